/*
 * Shows a list of media entries in a RecyclerView, each row with title, user name, details, date
 * and an image loaded by Picasso or a fallback app icon. Entries come in through AddToList, which
 * appends, and removeAll, which clears, and each call is followed by notifyDataSetChanged. A row
 * tap goes to the listener set with SetOnItemClicked. The edit button stores the entry in
 * C.mediaModel and opens AddMediaActivity with an "edit" flag. The delete button asks through
 * DeleteAlertDialog and, on yes, sends removeMedia with the entry's id and reports the outcome in
 * a Toast.
 */
package com.norvelin.chashmeoghab.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.Dialog.DeleteAlertDialog;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.activity.AddMediaActivity;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.MediaModel;
import com.norvelin.chashmeoghab.model.UploadMedia;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMediaAdapter extends RecyclerView.Adapter<MyMediaAdapter.Holder_CateGory> {

    /**
     * Owned by the adapter: AddToList copies the given elements in and does not keep the caller's
     * list.
     */
    private List<MediaModel> mediaModels = new ArrayList<>();
    private OnnItemSelect onnItemSelect;
    private Activity activity;
    private String filePath;

    String fontName;
    Typeface typeface;
    int fontSize;

    /**
     * The typeface is built once here and reused by every holder; createFromAsset throws if
     * "font/" plus the name read through A is not an asset.
     */
    public MyMediaAdapter(Activity activity) {
        this.activity = activity;
        filePath = C.BASEPATH;


        fontName = A.getString(activity, "fontname2", "iransans.ttf");
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/" + fontName);
        fontSize = A.getInt(activity, "fontsize2", 15);
    }

    /**
     * Appends without checking for duplicates, so adding the same entry twice shows two rows.
     */
    public void AddToList(List<MediaModel> data) {
        this.mediaModels.addAll(data);
        notifyDataSetChanged();
    }

    public void removeAll() {
        this.mediaModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder_CateGory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_media_list, parent, false);
        return new Holder_CateGory(view);
    }

    @Override
    public void onBindViewHolder(Holder_CateGory holder, final int pos) {
        final MediaModel model = mediaModels.get(pos);
        holder.txtTitle.setText(model.getTitle());
        holder.txtUserName.setText(model.getUserInfo().getName());
        holder.txtDetail.setText(model.getDetails());
        holder.txtDate.setText(model.getDate());

        // Any exception while starting the image load falls back to the app icon instead of
        // leaving the row's previous image.
        try {

            // Picasso rejects an empty path, so null and empty paths go straight to the fallback
            // icon.
            if (model.getPhoto_file() != null && !model.getPhoto_file().equals("")) {
                Picasso.get()
                        .load(model.getPhoto_file())
                        .into(holder.imgIcon);
            } else {
                holder.imgIcon.setImageResource(R.mipmap.icon_cheshmeoghab);

            }
        } catch (Exception e) {

            holder.imgIcon.setImageResource(R.mipmap.icon_cheshmeoghab);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SetOnItemClicked must have been called before a row is tapped; the listener is
                // used without a null check.
                onnItemSelect.OnItemClicked(model, pos);
            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only the "edit" flag, so the entry to edit is handed over
                // through the static field C.mediaModel.
                C.mediaModel = mediaModels.get(pos);
                Intent intent = new Intent(activity, AddMediaActivity.class);
                intent.putExtra("edit", true);
                activity.startActivity(intent);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteAlertDialog(activity, new DeleteAlertDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isYes) {
                        if (isYes) {
                            // Passes the entry's server id, not its list position; deleteItem's
                            // parameter holds that id.
                            deleteItem(mediaModels.get(pos).getId());
                        }
                    }
                });

            }
        });

    }

    /**
     * The request is asynchronous, and the result is only shown in a Toast; mediaModels and the
     * displayed rows are not changed by this method.
     */
    private void deleteItem(int postion) {
        ApiClient.createAPI().removeMedia(postion, "YOUR_API_KEY").enqueue(new Callback<UploadMedia>() {
            @Override
            public void onResponse(Call<UploadMedia> call, Response<UploadMedia> response) {

                if (response.isSuccessful()) {


                    // Both server codes show the server's own message; the body is read without a
                    // null check after an HTTP success.
                    if (response.body().getCode().equals("1")) {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // A non-2xx reply shows the HTTP status message instead of a body message.
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<UploadMedia> call, Throwable t) {

                // Called on network or parsing failure, when there is no response to read a
                // message from.
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mediaModels != null) {
            return mediaModels.size();
        }
        return 0;
    }

    /**
     * Runs as an inner class, so it can apply the adapter's typeface; only the title gets it.
     */
    public class Holder_CateGory extends RecyclerView.ViewHolder {
        TextView txtTitle,txtUserName, txtDetail , txtDate , btnEdit , btnDelete;
        ImageView imgIcon;

        public Holder_CateGory(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle.setTypeface(typeface);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            txtUserName = itemView.findViewById(R.id.txtUser);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            btnEdit = itemView.findViewById(R.id.btn_edit);



        }

    }

    public interface OnnItemSelect {
        void OnItemClicked(MediaModel blogModel, int pos);
    }

    public void SetOnItemClicked(OnnItemSelect onnItemSelect) {
        this.onnItemSelect = onnItemSelect;
    }
}
