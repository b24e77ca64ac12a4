/*
 * Shows a question-and-answer screen. On creation it binds the views, asks the API for a page of
 * comments, and fills a vertical list with the result. It then paints the status bar white and
 * wires up the buttons. The send button opens a CommentDialog, whose confirm callback posts the
 * entered author and text through sendReport. Both network calls run asynchronously through
 * Retrofit callbacks and report their outcome with Toasts. initView must run first, because the
 * callbacks and listeners read the activity field and views it sets.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.Dialog.CommentDialog;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.adapter.ProductCommentAdapter;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.CallBackReport;
import com.norvelin.chashmeoghab.model.CommentModel;
import com.norvelin.chashmeoghab.model.CommentResponce;
import com.norvelin.chashmeoghab.utils.A;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends AppCompatActivity {
    protected TextView tooltxt;
    protected ImageView cheshmeOghabLogo;
    protected ImageView backIcon;
    protected Toolbar maintoolbar;
    protected LinearLayout l1;
    protected RelativeLayout r1;
    protected LinearLayout rootToolbar;

    private LinearLayout btnSendComment;
    private TextView txtNoComment;
    private EditText editComment;
    public RecyclerView commentRecycler;
    /**
     * Page index passed to getReport; nothing here changes it, so the request always asks for page
     * 0 with a size of 20.
     */
    private int page = 0;
    private Activity activity;
   private ProductCommentAdapter productCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        // The request is only enqueued here, so the list is filled later, when onResponse arrives;
        // the listeners below are wired without waiting for it.
        commentResponce();
          setLightStatusBar(this);
          click();
    }

    /**
     * The back icon defers to onBackPressed. The send button builds a new CommentDialog on each
     * tap, passing the constant 1 as its last argument.
     */
    private void click() {
        backIcon.setOnClickListener(view -> onBackPressed());
        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommentDialog(activity, new CommentDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, String comment, String author) {
                        // The dialog hands back comment before author; they are reordered here to
                        // match sendLocation's (author, comment, catId) parameters, and the
                        // category is fixed to "1".
                        sendLocation(author,comment,"1");

                    }

                }, 1);
            }
        });
    }

    /**
     * Posts a report made of two values read through A, the author, the comment, the category id,
     * a fixed numeric string and the coordinates 0.0, 0.0; the result comes back on Retrofit's
     * callback.
     */
    private void sendLocation(String author, String comment,String catId) {
        ApiClient.createAPI().sendReport(
                A.getString(activity,"userNAme"),
                A.getString(activity,"phone"),
                author,comment,
                catId, "402784613679330",0.0,0.0) .enqueue(new Callback<CallBackReport>() {
            @Override
            public void onResponse(Call<CallBackReport> call, Response<CallBackReport> response)
            {
                // Only a successful HTTP response leads to a Toast; a non-successful one shows
                // nothing from this branch.
                if (response.isSuccessful()){
                    // A body code of "1" brings the confirmation message; any other code shows the
                    // HTTP status message instead.
                    if (response.body().getCode().equals("1")){
                        Toast.makeText(activity, "سوال شما به پشتیبانی ارسال شد.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackReport> call, Throwable t) {
                // Reached when the request could not be completed at all, for example with no
                // connection or an unreadable response.
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initView() {
        // Set before anything else because the dialog, Toasts and adapter all use this reference.
        activity = this;
        txtNoComment=findViewById(R.id.txt_empty);
        commentRecycler = findViewById(R.id.comment_recycler);
        editComment = findViewById(R.id.edit_comment);
        btnSendComment = findViewById(R.id.btn_send_comment);
        backIcon = findViewById(R.id.back_icon);
        tooltxt = findViewById(R.id.tooltxt);
        cheshmeOghabLogo = findViewById(R.id.cheshme_oghab_logo);
        maintoolbar = findViewById(R.id.maintoolbar);
        rootToolbar = findViewById(R.id.rootToolbar);
        r1 = findViewById(R.id.r1);
        l1 = findViewById(R.id.l1);
        tooltxt.setText("پرسش و پاسخ");

    }

    private void commentResponce() {
        // Calls getReport with 1, the current page and a page size of 20.
        ApiClient.createAPI().getReport(1,page,20).enqueue(new Callback<CommentResponce>() {
            @Override
            public void onResponse(Call<CommentResponce> call, Response<CommentResponce> response)
            {
                // Data is read only from a successful, non-null body; any other response falls
                // through to logging the error body.
                if (response.isSuccessful()&&response.body()!=null)
                {
                    setupRecycler(response.body().getData());
                }
                else
                {
                    // Starts empty, so the log call still receives a string if reading the error
                    // body throws.
                    String errorBody="";
                    try
                    {
                        errorBody = response.errorBody().string();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    A.L("AAA",errorBody);
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponce> call, Throwable t) {
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setupRecycler(List<CommentModel> data) {
        // A new adapter is built on every call, replacing any previous one rather than appending
        // to it.
        productCommentAdapter =new ProductCommentAdapter(activity,data);
        commentRecycler.setAdapter(productCommentAdapter);
        // Vertical and not reversed, so the first comment returned appears at the top.
        commentRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        commentRecycler.setNestedScrollingEnabled(true);

    }
    public static void setLightStatusBar(Activity activity) {
        // The white status bar is applied only on API 23 and above; older devices keep the theme's
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity .getWindow().setStatusBarColor(Color.WHITE);
        }

    }

}
