/*
 * Shows a paged list of media topics in a RecyclerView. Page 1 is requested in onCreate, and
 * InfiniteScrollProvider asks for each later page by raising the page counter and calling
 * mediaResponce. Each successful reply goes through setList to the adapter, and a failed request
 * lowers the counter so the same page is asked for again. Other controls dial the two phone
 * numbers, open two fixed web links, start AddMediaActivity, or store the tapped item in
 * C.mediaModel before opening MediaDetailActivity. In onCreate, initView must come before
 * setupRecycler and clicked, since they use its views and the activity field.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.adapter.MediaAdapter;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.MediaModel;
import com.norvelin.chashmeoghab.model.MediaResponce;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.infinitescrollprovider.InfiniteScrollProvider;
import ss.com.infinitescrollprovider.OnLoadMoreListener;

public class MediaActivity extends AppCompatActivity {
    Activity activity;
    protected TextView txtTell01, txtTell02;
    protected RecyclerView recyclerView;
    protected ImageView back_icon, imgInsta, imgWeb;
    protected Toolbar maintoolbar;
    protected TextView tooltxt;
    MediaAdapter adapter;
    protected FloatingActionButton btnAddMedia;
    List<MediaModel> mediaModel;
    /**
     * A 1-based number for the latest page requested; it starts at 1 for the request made in
     * onCreate.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        A.A();
        initView();
        setupRecycler();
        clicked();
        getData();
        inittoolbar("رسانه عمومی");
    }

    private void setupRecycler() {
        adapter = new MediaAdapter(activity);
        mediaModel = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        InfiniteScrollProvider infiniteScrollProvider = new InfiniteScrollProvider();
        infiniteScrollProvider.attach(recyclerView, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter goes up before the request, so the first load-more after page 1 asks
                // for page 2.
                page += 1;
                mediaResponce(page);
                Log.i("AAA", "onLoadMore: " + page);
            }
        });
    }

    /**
     * The toolbar views are looked up here rather than in initView; the back icon just finishes
     * this activity.
     */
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


    private void clicked() {
        btnAddMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AddMediaActivity.class));
            }
        });
        txtTell01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the TextView shows at the moment of the click.
                call(txtTell01.getText().toString());
            }
        });

        txtTell02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(txtTell02.getText().toString());
            }
        });


        imgWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both link icons open a fixed URL with ACTION_VIEW, leaving the choice of app to
                // the system.
                getLink("http://www.media-studio.example/");
            }
        });

        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLink("http://www.instagram.com/mediastudio");
            }
        });
        btnAddMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AddMediaActivity.class));
            }
        });
    }

    private void initView() {
        activity = this;
        txtTell01 = findViewById(R.id.txtTell01);
        txtTell02 = findViewById(R.id.txtTell02);
        recyclerView = findViewById(R.id.recyclerView);
        imgInsta = findViewById(R.id.imgInsta);
        imgWeb = findViewById(R.id.imgWeb);
        btnAddMedia = findViewById(R.id.btn_add_media);
    }


    private void getData() {
        // At creation page is still 1, so this loads the first page.
        mediaResponce(page);
    }

    private void mediaResponce(int index) {
        ApiClient.createAPI().getMedia(index).enqueue(new Callback<MediaResponce>() {
            @Override
            public void onResponse(Call<MediaResponce> call, Response<MediaResponce> response) {
                // Success needs both a 2xx status and a parsed body; anything else is logged and
                // shown as the HTTP status message.
                if (response.isSuccessful() && response.body() != null) {
                    setList(response.body().getTopics());
                    Log.i("AAA", "onResponse: " + response.body());
                } else {
                    String errorBody = "";
                    try {
                        // The error body is read as a string only so it can be logged; an
                        // IOException while reading leaves it empty.
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    A.L("AAA", errorBody);

                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MediaResponce> call, Throwable t) {
                // Rolls the counter back to the page before the failed one. For example, if page 3
                // fails, page becomes 2, and the next load-more asks for page 3 again.
                page = index - 1;
                Toast.makeText(activity, "خطای ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void call(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user must place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void setList(List<MediaModel> topics) {
        // The list is emptied first, so it holds only the topics of the reply just received when
        // it is passed to the adapter.
        mediaModel.clear();
        // A null topics list leaves mediaModel empty, and the empty list still goes to AddToList.
        if (topics != null) {
            mediaModel.addAll(topics);
        }
        adapter.AddToList(mediaModel);
        // The item-click listener is set again on every successful page.
        adapter.SetOnItemClicked(new MediaAdapter.OnnItemSelect() {
            @Override
            public void OnItemClicked(MediaModel model, int position) {
                // The tapped model is assigned before MediaDetailActivity starts.
                C.mediaModel = model;
                startActivity(new Intent(activity , MediaDetailActivity.class));
            }
        });
    }


    public void getLink(String Url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Url));
        startActivity(intent);
    }
}
