/*
 * Inflates the sub-category layout and binds subcategoryList to the RecyclerView with id
 * subcategory_List; no adapter is attached and the activity field stays unassigned here.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.R;

public class SubCategoryActivity extends AppCompatActivity {
    Activity activity;
    protected RecyclerView subcategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sub_category);
        initView();
    }

    private void initView() {
        subcategoryList= findViewById(R.id.subcategory_List);
    }
}
