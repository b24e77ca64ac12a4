/*
 * Binds a caller-supplied list of ShoppingModelist items to item_shopping grid cells. The adapter
 * keeps a reference to the list passed to its constructor, so changes the caller makes to that
 * list show up once the caller notifies the adapter. Each cell shows the title, the price after a
 * fixed label, and a photo. Picasso loads the photo from the item's photo_file used as a full
 * address, or the cell shows the bundled mipmap when photo_file is null or empty. A tap passes the
 * position and the item to the listener given to setOnItemClick.
 */
package com.norvelin.chashmeoghab.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.model.ShoppingModelist;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid cells of the shop: photo, title and price. Taps are passed to the listener set with
 * setOnItemClick.
 */
public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.Holder_Shopping> {
    private List<ShoppingModelist> shoppingModels;
    private OnItemClickListener onItemClickListener;
    private Activity activity;

    public ShoppingAdapter(Activity act, List<ShoppingModelist> models) {
        activity = act;
        // Stored by reference, not copied, so the caller still owns the contents.
        shoppingModels = models;
    }

    @Override
    public Holder_Shopping onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_shopping, parent,
                false);
        return new Holder_Shopping(view);
    }

    @Override
    public void onBindViewHolder(Holder_Shopping holder, int position) {
        final ShoppingModelist model = shoppingModels.get(position);
        // Made final so the click listener can capture the position as it was at bind time.
        final int index = position;
        holder.txtTitle.setText(model.getTitle());
        holder.txtPrice.setText("قیمت: " + model.getPrice());
        // Unlike CategoryAdapter, no server path is prepended; photo_file must already be a
        // complete address.
        if (model.getPhoto_file() != null && !model.getPhoto_file().equals("")) {
            Picasso.get().load(model.getPhoto_file()).into(holder.imgPhoto);
        } else {
            holder.imgPhoto.setImageResource(R.mipmap.icon_cheshmeoghab);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes first and the item second, which is the reverse order of
                // CategoryAdapter's listener.
                onItemClickListener.OnItemClick(index, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shoppingModels.size();
    }

    public class Holder_Shopping extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtPrice;
        ImageView imgPhoto;

        public Holder_Shopping(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
        }
    }

    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, ShoppingModelist item);
    }

}
