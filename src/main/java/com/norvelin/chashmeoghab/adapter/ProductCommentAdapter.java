/*
 * Shows product comments in a RecyclerView, each row with the comment's date, title and text, plus
 * an answer card when the comment has an answer. The adapter keeps the list given to the
 * constructor, so the caller and the adapter share one list.
 */
package com.norvelin.chashmeoghab.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends RecyclerView.Adapter<ProductCommentAdapter.ViewHolder> {
    public Activity activity;
    public List<CommentModel> data = new ArrayList<>();
    private  boolean canReply = false  ;

    public ProductCommentAdapter(Activity activity, List<CommentModel> data){
        this.activity = activity;
        // Stores the caller's list by reference, replacing the empty list from the field
        // initializer; passing null gives zero rows through getItemCount.
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int pos) {

        // Keeps only the part before the first space and turns dashes into slashes, so "aaaa-bb-cc
        // tt:mm" shows as "aaaa/bb/cc"; getDate must not be null.
        String[] sp = data.get(pos).getDate().split(" ");
        holder.txtDate.setText(sp[0].replace("-", "/"));
        holder.txtNumber.setText(data.get(pos).getTitle());
        holder.txtComment.setText(data.get(pos).getDetails());

        // Holders are recycled, so the card must be hidden explicitly when there is no answer, or
        // a row could keep a previous comment's answer card.
        if(data.get(pos).getAnswer() != null){
            holder.replyComment.setVisibility(View.VISIBLE);
            holder.txtReplyComment.setText(data.get(pos).getAnswer());
            // The answer's date shown is the comment's own date, since the model gives no separate
            // answer date here.
            holder.txtReplyDate.setText(sp[0].replace("-", "/"));
        }else {
            holder.replyComment.setVisibility(View.GONE);
        }

        holder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list handed to the constructor.
        if(data != null){
            return data.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNumber, txtDate, txtComment , txtReplyComment , txtReplyDate ;
        private LinearLayout btnComment;
        private ImageView imgProfile;
        private CardView replyComment;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtNumber = itemView.findViewById(R.id.txt_number);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtComment = itemView.findViewById(R.id.txt_comment);
            btnComment = itemView.findViewById(R.id.btn_comment);
            txtReplyComment = itemView.findViewById(R.id.txt_reply);
            txtReplyDate = itemView.findViewById(R.id.txt_reply_date);
            replyComment = itemView.findViewById(R.id.comment_reply);
        }
    }

    public void addItems(List<CommentModel> data){

    }

    private void commentResponce() {

    }

}
