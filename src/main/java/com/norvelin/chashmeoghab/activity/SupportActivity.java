/*
 * Browses support content over the network in three steps through ApiClient. getSupportList
 * fetches the categories, getSubSupportList fetches the topics of a tapped category, and
 * getSupportDetails fetches one topic's HTML text and shows it below the list. The first two steps
 * share the single ListView. Each one replaces both its adapter (through setTitles) and its
 * item-click listener, so a tap acts on whichever level is shown. Responses arrive through
 * Retrofit callbacks: an unsuccessful status or an empty body shows the HTTP status message, and a
 * failed call shows a fixed connection-error toast. The toolbar starts with the intent's
 * mainCatTitle and switches to the tapped category's title.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.ErrorCategory;
import com.norvelin.chashmeoghab.model.MediaModel;
import com.norvelin.chashmeoghab.model.SupportCallBack;
import com.norvelin.chashmeoghab.model.SupportDetailCallBack;
import com.norvelin.chashmeoghab.model.SupportSubCallBack;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Support: lists the support categories; a tap lists that category's topics in the same list, and
 * a tap on a topic shows its details below the list.
 */
public class SupportActivity extends AppCompatActivity {
    Activity activity;
    protected Toolbar maintoolbar;
    protected ImageView back_icon;
    protected TextView tooltxt;
    protected ListView supportList;
    protected ScrollView detailScroll;
    protected TextView txtDetail;
    String mainCatTitle;
    /**
     * Sent after 0 as the last two arguments of getAllSubSupportList when a category's topics are
     * requested.
     */
    int count = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        initView();
        // getData must run before inittoolbar, because the toolbar text is mainCatTitle, which
        // getData reads from the intent.
        getData();
        inittoolbar(mainCatTitle);
        getSupportList();
    }

    private void initView() {
        activity = this;
        supportList = findViewById(R.id.support_List);
        detailScroll = findViewById(R.id.detailScroll);
        txtDetail = findViewById(R.id.txtDetail);
    }

    private void getData() {
        mainCatTitle = getIntent().getStringExtra("mainCatTitle");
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

    private void setTitles(List<String> titles) {
        // A fresh adapter of plain text rows is built on each call, so the previous level's rows
        // are replaced rather than added to.
        supportList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
    }

    public void getSupportList() {
        ApiClient.createAPI().getAllSupportList().enqueue(new Callback<SupportCallBack>() {
            @Override
            public void onResponse(Call<SupportCallBack> call, Response<SupportCallBack> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Titles are added in the same order as categories, so the clicked row index i
                    // maps straight to categories.get(i). The list is final so the listener below
                    // can read it.
                    final List<ErrorCategory> categories = response.body().getCategories();
                    List<String> titles = new ArrayList<>();
                    for (ErrorCategory category : categories)
                        titles.add(category.getTitle());
                    setTitles(titles);
                    // This listener puts the tapped category's title in the toolbar and loads that
                    // category's topics, which then replace these rows.
                    supportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            tooltxt.setText(categories.get(i).getTitle());
                            getSubSupportList(categories.get(i).getId());
                        }
                    });
                } else {
                    // Covers a non-2xx status or a missing body; the list is left as it was.
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SupportCallBack> call, Throwable t) {
                // Retrofit calls onFailure when no response could be obtained or the response
                // could not be processed, so no HTTP message is available here.
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getSubSupportList(int id) {
        ApiClient.createAPI().getAllSubSupportList(id, 0, count).enqueue(new Callback<SupportSubCallBack>() {
            @Override
            public void onResponse(Call<SupportSubCallBack> call, Response<SupportSubCallBack> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // As with the categories, titles follow the order of topics, so index i maps
                    // to topics.get(i).
                    final List<MediaModel> topics = response.body().getTopics();
                    List<String> titles = new ArrayList<>();
                    for (MediaModel topic : topics)
                        titles.add(topic.getTitle());
                    setTitles(titles);
                    // This replaces the category listener, so taps on the topic rows now fetch
                    // details by topic id.
                    supportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            getSupportDetails(topics.get(i).getId());
                        }
                    });
                } else {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SupportSubCallBack> call, Throwable t) {
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getSupportDetails(int topicId) {
        ApiClient.createAPI().getAllSupportDetails(topicId).enqueue(new Callback<SupportDetailCallBack>() {
            @Override
            public void onResponse(Call<SupportDetailCallBack> call, Response<SupportDetailCallBack> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Type 0 is the case that shows details; any other type shows the server's msg
                    // text instead.
                    if (response.body().getType() == 0) {
                        // Only the first entry of the topic list is shown, and its details are
                        // parsed as HTML before display.
                        txtDetail.setText(Html.fromHtml(response.body().getTopic().get(0).getDetails()));
                        // The detail area is made visible only once a topic's text has been set.
                        detailScroll.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SupportDetailCallBack> call, Throwable t) {
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
