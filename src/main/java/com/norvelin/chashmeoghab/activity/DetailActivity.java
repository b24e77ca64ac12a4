/*
 * Shows one category's details from the local database, with a header image and a favourite
 * toggle. onCreate first binds views and creates the DbHandler, then getData reads catId and
 * catTitle from the intent extras along with the stored favourite flag. The toolbar is set up
 * next, setData fills the list, and the favourite icon and click handler are set last. getData
 * needs db from initView, and inittoolbar and setData need the values getData reads, so this order
 * must hold. The favourite state is stored per catId as 0 or 1.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.adapter.DetailAdapter;
import com.norvelin.chashmeoghab.database.DbHandler;
import com.norvelin.chashmeoghab.model.DetailModel;
import com.norvelin.chashmeoghab.utils.A;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity {

    Activity activity;
    DetailAdapter adapter;
    protected RecyclerView detailList;

    FloatingActionButton FavoriteButton;
    int catId;
    protected ImageView backIcon;
    protected TextView tooltxt;
    protected ImageView cheshmeOghabLogo;
    protected Toolbar maintoolbar;
    protected ImageView topImg;
    TextView txtEmpty;
    int page = 0;
    /**
     * Default window size for getDetail's corent argument.
     */
    int corent = 260;
    String catTitle;
    DbHandler db;
    ProgressBar progress;
    int fav;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        A.A();
        initView();
        getData();
        inittoolbar(catTitle);
        setData();
        // The initial icon comes from the flag read in getData; any value other than 1 shows the
        // unpressed icon.
        if (fav == 1) {
            FavoriteButton.setImageResource(R.drawable.favorite_presesd);

        } else {
            FavoriteButton.setImageResource(R.drawable.favorite_unpressesd);
        }
        FavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the stored state afresh rather than the cached fav, so repeated
                // taps alternate 0 → 1 → 0.
                if (db.getNameFavorite(catId) == 0) {
                    db.SetFavorite(catId, 1);
                    FavoriteButton.setImageResource(R.drawable.favorite_presesd);
                    Toast.makeText(activity, "به لیست علاقمندی ها اضافه شد.", Toast.LENGTH_SHORT).show();

                } else {
                    db.SetFavorite(catId, 0);
                    FavoriteButton.setImageResource(R.drawable.favorite_unpressesd);
                    Toast.makeText(activity, "از لیست علاقمندی ها حذف شد.", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    public void initView() {
        activity = this;
        db = new DbHandler(activity);
        detailList = findViewById(R.id.detail_List);
        // The RecyclerView does not take part in nested scrolling with its parent.
        detailList.setNestedScrollingEnabled(false);
        progress = findViewById(R.id.progress);
        FavoriteButton = findViewById(R.id.FaavoriteButton);
        txtEmpty = findViewById(R.id.txtEmpty);
        detailList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty; setData fills it and attaches it to the list.
        adapter = new DetailAdapter(activity);
        backIcon = findViewById(R.id.back_icon);
        tooltxt = findViewById(R.id.tooltxt);
        cheshmeOghabLogo = findViewById(R.id.cheshme_oghab_logo);
        maintoolbar = findViewById(R.id.maintoolbar);
        topImg = findViewById(R.id.img);
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when "catId" is absent from the extras.
        this.catId = bundle.getInt("catId");
        this.catTitle = bundle.getString("catTitle");
        fav = db.getNameFavorite(this.catId);
    }

    private void inittoolbar(String title) {
        maintoolbar = findViewById(R.id.maintoolbar);

        tooltxt.setText(title);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void setData() {
        // Shows the empty label when the database holds no details for this catId, and hides it
        // otherwise.
        if (db.getDetailByCatId(this.catId).size() > 0) {
            txtEmpty.setVisibility(View.GONE);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
        }
        List<DetailModel> list = db.getDetailByCatId(this.catId);
        adapter.AddToList(list);
        detailList.setAdapter(adapter);
        // Picasso loads the header asynchronously from the "img" extra appended to the base path.
        Picasso.get()
                .load("http://app-server.example/public/files/" + getIntent().getStringExtra("img")).into(topImg);

    }

    /** Returns the category's details from index page up to page + corent. */
    public List<DetailModel> getDetail(int page, int corent) {
        // Indices past the end are skipped rather than thrown. For example, page 250 with corent
        // 260 over 300 rows loops over 250..509 and returns the 50 items 250..299.
        List<DetailModel> detailList = new ArrayList<>();
        for (int i = page; i < page + corent; i++) {
            if (i < db.getDetailByCatId(catId).size()) {
                detailList.add(db.getDetailByCatId(catId).get(i));
            }
        }
        return detailList;
    }


}
