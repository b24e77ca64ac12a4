/*
 * Shows a list of DetailModel rows, each with an optional block of text and an optional picture.
 * AddToList adds rows and RemoveAll clears them, and each is followed by a full refresh. Pictures
 * are read from the directory in C.BASEPATH; a missing file is first downloaded there with
 * MyDownloadManager and then loaded with Glide. Font name and size are read once in the
 * constructor and applied to each holder's text when that holder is created.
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

import com.bumptech.glide.Glide;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.model.DetailModel;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.MyDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.Holder_Detail> {
    private List<DetailModel> detailModels = new ArrayList<>();
    private OnnItemSelect onnItemSelect;
    private Activity activity;
    private String filePath;
    Typeface typeface;
    int fontSize;
    String fontName;

    /**
     * Font settings are read under "fontname" and "fontsize", with defaults "iransans.ttf" and 15.
     * The typeface file must exist in the assets' font folder, or createFromAsset throws here.
     */
    public DetailAdapter(Activity activity) {
        this.activity = activity;
        filePath = C.BASEPATH;
        fontName = A.getString(activity, "fontname", "iransans.ttf");
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/" + fontName);
        fontSize = A.getInt(activity, "fontsize", 15);
    }

    /**
     * Appends to the current rows, so a caller that wants to replace the list calls RemoveAll
     * first.
     */
    public void AddToList(List<DetailModel> models) {
        detailModels.addAll(models);
        notifyDataSetChanged();
    }

    public void RemoveAll() {
        detailModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder_Detail onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_detail_list, parent,
                false);
        return new Holder_Detail(view);
    }

    @Override
    public void onBindViewHolder(Holder_Detail holder, int position) {
        final DetailModel detailModel = detailModels.get(position);
        // Null, "0" and empty all mean there is no text, and the view is hidden rather than left
        // as an empty line.
        if (detailModel.getContent()!=null && !detailModel.getContent().equals("0") && ! detailModel.getContent().equals("")) {
            try {
                holder.txtContent.setVisibility(View.VISIBLE);
                // Every "*" becomes "-", so "* step one" is shown as "- step one".
                String txtContent=detailModel.getContent().replace("*", "-");
                holder.txtContent.setText(txtContent);
                A.L("Error",txtContent);

            } catch (Exception ex) {
                A.L("Error!!",ex.toString());
            }
        } else {
            holder.txtContent.setVisibility(View.GONE);
        }
        // The same null, "0" or empty rule as for the text decides whether a picture is shown.
        if (detailModel.getPic()!=null && !detailModel.getPic().equals("0") && ! detailModel.getPic().equals("")) {
                holder.imgPic.setVisibility(View.VISIBLE);
                // The picture name is appended directly to C.BASEPATH, so that path must end with
                // a separator.
                final File file = new File(filePath + detailModel.getPic());
                // When the file is absent, the holder's image is cleared first so a recycled
                // holder does not keep another row's picture while this one downloads.
                if (!file.exists()) {
                    // Spaces are percent-encoded only in the download address. The local file
                    // keeps the raw name, and Glide loads it only after the download reports
                    // success, while the holder still shows this row.
                    Glide.with(activity).clear(holder.imgPic);
                    new MyDownloadManager(activity, "http://media-host.example/public/files/" + detailModel.getPic().replace(" ", "%20") , filePath, false,
                            new MyDownloadManager.AfterDownload() {
                                @Override
                                public void DownloadComplete(boolean compleate) {
                                    if (compleate && holder.getAdapterPosition() == position) {
                                        Glide.with(activity).load(file).into(holder.imgPic);
                                    }
                                }
                            });
                } else {
                    // A file already on disk loads at once, with no download.
                    Glide.with(activity).load(file).into(holder.imgPic);
                }
            }
         else {
            holder.imgPic.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if (detailModels != null) {
            return detailModels.size();
        } else {
            return 0;
        }
    }

    /**
     * Typeface and size are set once here, so binding only changes the text and the picture, and
     * font settings changed later reach only a newly built adapter.
     */
    public class Holder_Detail extends RecyclerView.ViewHolder {
        TextView txtContent;
        ImageView imgPic;

        public Holder_Detail(View itemView) {
            super(itemView);
            txtContent = itemView.findViewById(R.id.txtContent);
            imgPic = itemView.findViewById(R.id.imgPic);
            txtContent.setTypeface(typeface);
            txtContent.setTextSize(fontSize);
        }
    }

    public void SetOnItemClicked(OnnItemSelect select) {
        onnItemSelect = select;
    }

    public interface OnnItemSelect {
        void OnItemClicked(DetailModel detailModel, int index);
    }

}
