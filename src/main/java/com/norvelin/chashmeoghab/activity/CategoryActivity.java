/*
 * Shows categories read from the local database through DbHandler, with the screen title taken
 * from the intent. onCreate must run initView first, because inittoolbar and setData use the views
 * and adapter it creates, and setData attaches the tap listener to that adapter. No rows are
 * loaded in onCreate. onResume clears the adapter and refills it from categories(), so the list is
 * loaded there and reloaded each time the screen returns. title() and categories() are the two
 * hooks a subclass overrides to reuse this screen for another set of rows.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.adapter.CategoryAdapter;
import com.norvelin.chashmeoghab.database.DbHandler;
import com.norvelin.chashmeoghab.model.CategoryModel;

import java.util.List;

/**
 * Lists the database's categories under the main category mainCatId, re-read in onResume since DetailActivity
 * changes favourites; a tap opens DetailActivity.
 */
public class CategoryActivity extends AppCompatActivity {
    /**
     * The activity itself, kept so the anonymous listeners can build intents and the database
     * handler from it.
     */
    Activity activity;
    protected RecyclerView categoryList;
    protected Toolbar maintoolbar;
    protected ImageView back_icon;
    protected TextView tooltxt;
    CategoryAdapter adapter;
    /**
     * Created in initView before any query; categories() reads through it, and same-package
     * subclasses use it too.
     */
    DbHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
        inittoolbar(title());
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddToList appends rather than replaces, so without this clear each return to the screen
        // would show every row again.
        adapter.RemoveAll();
        adapter.AddToList(categories());
    }

    protected String title() {
        return getIntent().getStringExtra("mainCatTitle");
    }

    protected List<CategoryModel> categories() {
        // If the intent has no mainCatId extra, 0 is used as the parent id.
        return db.getCategoryByParentId(getIntent().getIntExtra("mainCatId", 0));
    }

    private void initView() {
        activity = this;
        db = new DbHandler(activity);
        categoryList = findViewById(R.id.category_List);
        categoryList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CategoryAdapter(activity);
        categoryList.setAdapter(adapter);
    }

    private void inittoolbar(String title) {
        maintoolbar = findViewById(R.id.maintoolbar);
        back_icon = findViewById(R.id.back_icon);
        tooltxt = findViewById(R.id.tooltxt);
        tooltxt.setText(title);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData() {
        adapter.SetOnItemClicked(new CategoryAdapter.OnnItemSelect() {
            @Override
            public void OnItemClicked(CategoryModel model, int index) {
                // The tapped category's id, title and icon file name go to DetailActivity as the
                // extras catId, catTitle and img.
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("catId", model.getId());
                intent.putExtra("catTitle", model.getTitle());
                intent.putExtra("img", model.getIcon());
                startActivity(intent);
            }
        });
    }
}
