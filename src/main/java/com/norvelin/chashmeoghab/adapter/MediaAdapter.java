/*
 * Shows MediaModel entries as rows with a title, author name, details, date and a picture.
 * AddToList adds rows and removeAll clears them, and each is followed by a full refresh. Each bind
 * loads the entry's photo address with Picasso, falling back to the app icon, and passes taps to
 * the listener set through SetOnItemClicked along with the entry and its position.
 */
package com.norvelin.chashmeoghab.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.model.MediaModel;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder_CateGory> {
    private List<MediaModel> mediaModels = new ArrayList<>();
    private OnnItemSelect onnItemSelect;
    private Activity activity;
    private String filePath;
    Typeface typeface;
    int fontSize;
    String fontName;

    /**
     * Reads the keys "fontname2" and "fontsize2", which are separate from DetailAdapter's, with
     * defaults "iransans.ttf" and 15.
     */
    public MediaAdapter(Activity act) {
        activity = act;
        filePath = C.BASEPATH;
        fontName = A.getString(activity, "fontname2", "iransans.ttf");
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/" + fontName);
        fontSize = A.getInt(activity, "fontsize2", 15);
    }

    /**
     * Appends to the current rows; call removeAll first to replace them.
     */
    public void AddToList(List<MediaModel> Models) {
        mediaModels.addAll(Models);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mediaModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public MediaAdapter.Holder_CateGory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_media_list, parent,
                false);
        return new Holder_CateGory(view);
    }

    @Override
    public void onBindViewHolder(MediaAdapter.Holder_CateGory holder, int position) {
        final MediaModel model = mediaModels.get(position);
        final int index = position;
        holder.txtTitle.setText(model.getTitle());
        // getUserInfo() must be non-null for every entry, since its name is read here during bind
        // without a check.
        holder.txtUserName.setText(model.getUserInfo().getName());
        holder.txtDetail.setText(model.getDetails());
        holder.txtDate.setText(model.getDate());
        try {
            // A null or empty photo shows the app icon. Any exception while starting the load also
            // falls back to the icon, so the recycled view's previous picture is always replaced.
            if (model.getPhoto_file() != null && !model.getPhoto_file().equals("")) {
                Picasso.get().load(model.getPhoto_file()).into(holder.imgIcon);
            } else {
                holder.imgIcon.setImageResource(R.mipmap.icon_cheshmeoghab);
            }
        } catch (Exception ex) {
            holder.imgIcon.setImageResource(R.mipmap.icon_cheshmeoghab);
        }

        // The index is captured at bind time, and notifyDataSetChanged rebinds every row, so it
        // stays current after AddToList or removeAll. SetOnItemClicked must be called before a row
        // is tapped, because the listener is invoked without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onnItemSelect.OnItemClicked(model, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mediaModels != null) {
            return mediaModels.size();
        } else {
            return 0;
        }
    }

    /**
     * Only the title gets the loaded typeface; the other text views keep the layout's font.
     */
    public class Holder_CateGory extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        TextView txtUserName;
        TextView txtDate;
        TextView txtDetail;

        public Holder_CateGory(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle.setTypeface(typeface);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtDetail=itemView.findViewById(R.id.txtDetail);
            txtUserName=itemView.findViewById(R.id.txtUser);

        }
    }

    public void SetOnItemClicked(OnnItemSelect select) {
        onnItemSelect = select;
    }

    public interface OnnItemSelect {
        void OnItemClicked(MediaModel mdl, int index);
    }

}
