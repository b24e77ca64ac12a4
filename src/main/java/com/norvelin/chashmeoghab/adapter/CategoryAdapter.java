/*
 * Binds CategoryModel rows to item_category views in a RecyclerView. The owning activity fills the
 * adapter with AddToList and empties it with RemoveAll; both redraw the whole list. Each title
 * uses a typeface built once from the font assets. Each icon is loaded with Picasso from a server
 * path plus the model's icon file name, or falls back to the bundled mipmap. A tap passes the
 * model and its position to the OnnItemSelect given to SetOnItemClicked, so the listener is
 * expected to be set before rows can be tapped.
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
import com.norvelin.chashmeoghab.model.CategoryModel;
import com.norvelin.chashmeoghab.utils.A;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the database's categories (CategoryActivity and FavoriteActivity): title and
 * icon. Taps are passed to the listener set with SetOnItemClicked.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder_CateGory> {
    /**
     * The adapter owns this list. AddToList copies the caller's elements into it instead of
     * keeping the caller's list.
     */
    private List<CategoryModel> categoryModels = new ArrayList<>();
    private OnnItemSelect onnItemSelect;
    private Activity activity;
    Typeface typeface;
    String fontName;

    public CategoryAdapter(Activity act) {
        activity = act;
        fontName = A.getString(activity, "fontname", "iransans.ttf");
        // The font file is looked up under assets/font/ using the name obtained on the line above;
        // the resulting typeface is shared by every holder.
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/" + fontName);
    }

    public void AddToList(List<CategoryModel> Models) {
        categoryModels.addAll(Models);
        notifyDataSetChanged();
    }

    public void RemoveAll() {
        categoryModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public CategoryAdapter.Holder_CateGory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_category, parent,
                false);
        return new Holder_CateGory(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.Holder_CateGory holder, int position) {
        final CategoryModel model = categoryModels.get(position);
        // Copied into a final local so the anonymous click listener can capture it; it is the
        // position at bind time.
        final int index = position;
        holder.txtTitle.setText(model.getTitle());
        // The icon is a file name on the server, loaded from the address DetailActivity uses.
        if (model.getIcon() != null && !model.getIcon().equals("")) {
            Picasso.get().load("http://app-server.example/public/files/" + model.getIcon()).into(holder.imgIcon);
        } else {
            // A null or empty icon name shows the bundled image instead of making a network
            // request.
            holder.imgIcon.setImageResource(R.mipmap.icon_cheshmeoghab);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected model and its position go to the listener in that order.
                onnItemSelect.OnItemClicked(model, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    public class Holder_CateGory extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;

        public Holder_CateGory(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            // Set once when the holder is created; holders are reused across positions, so binding
            // does not need to set it again.
            txtTitle.setTypeface(typeface);
        }
    }

    public void SetOnItemClicked(OnnItemSelect select) {
        onnItemSelect = select;
    }

    public interface OnnItemSelect {
        void OnItemClicked(CategoryModel model, int index);
    }

}
