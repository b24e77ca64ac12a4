/*
 * Inflates the second sub-category layout and calls A.A(); neither the activity field nor the
 * RecyclerView field is assigned in this class.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.A;

public class SubCategory2Activity extends AppCompatActivity {
    Activity activity;
    protected RecyclerView sub2category_List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category2);
        A.A();
    }
}
