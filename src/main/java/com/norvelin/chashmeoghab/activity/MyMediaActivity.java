/*
 * Lists media fetched page by page from getMyMedia for the id read through A.getInt under
 * "userId", in a RecyclerView backed by MyMediaAdapter. onCreate binds the views, builds the
 * adapter and scroll listener, then requests page 1. InfiniteScrollProvider requests each
 * following page as the list is scrolled. Each successful response goes through setList to the
 * adapter, and tapping an item stores it in C.mediaModel before opening MediaDetailActivity, which
 * reads it from there.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.adapter.MyMediaAdapter;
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

public class MyMediaActivity extends AppCompatActivity {

    protected ImageView backIcon;
    protected TextView tooltxt;
    Activity activity;
    protected ImageView cheshmeOghabLogo;
    protected Toolbar maintoolbar;
    protected LinearLayout rootToolbar;
    protected FloatingActionButton btnAddMedia;
    protected RecyclerView myMediaRecycler;
    MyMediaAdapter adapter;
    List<MediaModel> mediaModel;
    /**
     * Last page number requested. It starts at 1, and onLoadMore increments it before each further
     * request.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_media);
        initView();
        tooltxt.setText("رسانه های من");
        setupRecycler();
        clicked();
        getData();
    }

    private void clicked() {
        btnAddMedia.setOnClickListener(view -> {
            startActivity(new Intent(activity, AddMediaActivity.class));
        });
        backIcon.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    private void setupRecycler() {
        adapter = new MyMediaAdapter(activity);
        mediaModel = new ArrayList<>();
        myMediaRecycler.setLayoutManager(new LinearLayoutManager(activity));
        myMediaRecycler.setAdapter(adapter);
        // The increment comes before the request, so with page at 1 the first load-more fetches
        // page 2.
        new InfiniteScrollProvider().attach(myMediaRecycler, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                mediaResponce(page);
                Log.i("AAA", "onLoadMore: " + page);
            }
        });
    }

    private void getData() {
        mediaResponce(page);
    }

    /**
     * The parameter shadows the page field. The user id, the constant 11 and the page are passed
     * through to the API call unchanged.
     */
    private void mediaResponce(int page) {
        ApiClient.createAPI().getMyMedia(A.getInt(activity, "userId"), 11, page).enqueue(new Callback<MediaResponce>() {
            @Override
            public void onResponse(Call<MediaResponce> call, Response<MediaResponce> response) {
                // Any other outcome reads the error body text, passes it to A.L, and shows the
                // HTTP status message in a toast.
                if (response.isSuccessful() && response.body() != null) {
                    setList(response.body().getTopics());
                    Log.i("AAA", "onResponse: " + response.body());

                } else {
                    String errorMessage = "";
                    // string() can throw IOException; errorMessage then stays empty.
                    try {
                        errorMessage = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    A.L("AAA", errorMessage);
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                    Log.i("AAA", "onResponse: " + response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<MediaResponce> call, Throwable t) {
                // Called for transport failures such as no connection; the page counter is left as
                // it was.
                Toast.makeText(activity, "خطای ارتباط با سرور", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * mediaModel is cleared on each call, so it holds only the latest response's topics, and those
     * are handed to AddToList. Null topics yield an empty list.
     */
    private void setList(List<MediaModel> topics) {
        mediaModel.clear();
        if (topics != null) {
            mediaModel.addAll(topics);
        }
        adapter.AddToList(mediaModel);
        // The listener is installed again after every page. The tapped model goes into
        // C.mediaModel before startActivity so that MediaDetailActivity's setData sees this item.
        adapter.SetOnItemClicked(new MyMediaAdapter.OnnItemSelect() {
            @Override
            public void OnItemClicked(MediaModel mediaModel, int position) {
                Toast.makeText(activity, mediaModel.getId() + "", Toast.LENGTH_SHORT).show();
                C.mediaModel = mediaModel;
                startActivity(new Intent(activity, MediaDetailActivity.class));
            }
        });

    }

    private void initView() {

        // Set first because setupRecycler, the listeners and the toasts use it as their Context.
        activity = this;
        backIcon = findViewById(R.id.back_icon);
        tooltxt = findViewById(R.id.tooltxt);
        cheshmeOghabLogo = findViewById(R.id.cheshme_oghab_logo);
        maintoolbar = findViewById(R.id.maintoolbar);
        rootToolbar = findViewById(R.id.rootToolbar);
        btnAddMedia = findViewById(R.id.btn_add_media);
        myMediaRecycler = findViewById(R.id.my_media_recycler);
    }
}
