/*
 * Shows store products in a two-column grid and lets the user pay for one, either by opening a
 * payment web page or by sending a deposit report. Both fill paths end in setFinalList, which
 * builds ShoppingModelist items and hands them to setRecy. The grid is filled from
 * SplashActivity.shoppingCategoryList when that list already has entries, and otherwise from a
 * Retrofit request. Tapping an item opens PayDialog, whose answer picks between doPay and
 * sendLocation.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.Dialog.PayDialog;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.adapter.ShoppingAdapter;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.CallBackReport;
import com.norvelin.chashmeoghab.model.ShoppingCallBack;
import com.norvelin.chashmeoghab.model.ShoppingCategory;
import com.norvelin.chashmeoghab.model.ShoppingModelist;
import com.norvelin.chashmeoghab.utils.A;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingActivity extends AppCompatActivity {
    Activity activity;
    ShoppingAdapter adapter;
     protected   Toolbar maintoolbar ;
     protected   ImageView back_icon ;
     protected   TextView tooltxt ;

    /**
     * Adapter data; setFinalList appends to it without clearing, so each call adds its items after
     * those already present.
     */
    List<ShoppingModelist> list = new ArrayList<>();
    RecyclerView recyclerView;
    int customersId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        initView();
        getData();
        inittoolbar("فروشگاه");
        // A non-empty list filled earlier by SplashActivity skips the network request; an empty
        // one falls back to getShoppingList.
        if (SplashActivity.shoppingCategoryList.size() > 0) {
            setFinalList(SplashActivity.shoppingCategoryList);

        } else {
            getShoppingList();
        }

    }

    /**
     * Must run after initView, because A.getInt receives the activity field that initView assigns.
     */
    private void getData() {
        customersId = A.getInt(activity, "userId");


    }

    private void initView() {
        activity = this;
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

    }


    private void inittoolbar(String title) {
        maintoolbar =  findViewById(R.id.maintoolbar);
        back_icon =  findViewById(R.id.back_icon);
        tooltxt =  findViewById(R.id.tooltxt);
        tooltxt.setText(title);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Builds the URL from the two ids, e.g. customer 12 and product 5 give .../payment/12/5, and
     * hands it to whichever app handles ACTION_VIEW for it.
     */
    private void doPay(String customersId, String productId, String price) {

        String baseUrl = "https://app-server.example/api/v1/payment/" + customersId + "/" + productId;
        Log.i("URL IS:", "onClick: " + baseUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl)));
    }

    /**
     * Base64.DEFAULT wraps long output across lines and ends it with a newline, so "abc" encodes
     * to "YWJj" followed by a line break.
     */
    public static String inCodeBase64(String inputCode) throws UnsupportedEncodingException {
        byte[] data;
        data = inputCode.getBytes("UTF-8");
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Id, title and photo are copied as they are, the discount is fixed at "0", and the price
     * comes from the third entry of fields, so a category with fewer than three fields makes
     * get(2) throw IndexOutOfBoundsException.
     */
    public void setFinalList(List<ShoppingCategory> shoppingCategories) {
        for (int i = 0; i < shoppingCategories.size(); i++) {
            ShoppingModelist sh = new ShoppingModelist();
            sh.setId(shoppingCategories.get(i).getId());
            sh.setTitle(shoppingCategories.get(i).getTitle());
            sh.setPrice(shoppingCategories.get(i).getFields().get(2).getValue());
            sh.setPhoto_file(shoppingCategories.get(i).getPhoto_file());
            sh.setDescount("0");

            list.add(sh);
        }
        setRecy(list);
    }



    private void setRecy(List<ShoppingModelist> list) {
        adapter = new ShoppingAdapter(activity, list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClick(new ShoppingAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int positions, ShoppingModelist itm) {

                new PayDialog(activity, new PayDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isborsee, String dec) {
                        // The deposit choice sends the user's entered description as a report in
                        // group "3"; the other choice goes through doPay with the item's id and
                        // price.
                        if (isborsee) {
                              sendLocation("واریز پول", dec, "3");
                        } else {
                            doPay(String.valueOf(A.getInt(activity, "userId")), String.valueOf(itm.getId()), itm.getPrice());
                        }


                    }
                });
            }
        });

    }

    /**
     * Uses the "userNAme" and "phone" values that SignUpActivity hands to A after registering,
     * plus the given title, description and group id; both coordinates go as 0.0.
     */
    private void sendLocation(String title, String dec, String groupId) {
        ApiClient.createAPI().sendReport(A.getString(activity, "userNAme"), A.getString(activity, "phone"), title, dec, groupId, "YOUR_APP_ID", 0.0,
                0.0).enqueue(new Callback<CallBackReport>() {
            @Override
            public void onResponse(Call<CallBackReport> call, Response<CallBackReport> response) {
                // A non-2xx reply shows nothing; a successful one with code "1" shows the success
                // toast, and any other code shows the HTTP status message.
                if (response.isSuccessful()) {


                    if (response.body().getCode().equals("1")) {
                        Toast.makeText(activity, "پیغام شما با موفقیت ارسال، پس از بررسی توسط پشتیبانی به حساب شما واریز میشود", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<CallBackReport> call, Throwable t) {
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getShoppingList() {

        ApiClient.createAPI().getAllShoppingList().enqueue(new Callback<ShoppingCallBack>() {
            @Override
            public void onResponse(@NonNull Call<ShoppingCallBack> call, @NonNull Response<ShoppingCallBack> response) {
                // Retrofit leaves the body null for a non-2xx reply, so that case is routed to
                // onFailure with the HTTP message and both errors end in A.T.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                List<ShoppingCategory> shoppingCategories = response.body().getTopics();
                setFinalList(shoppingCategories);
            }

            @Override
            public void onFailure(@NonNull Call<ShoppingCallBack> call, @NonNull Throwable t) {
                A.T(t.toString());
            }
        });
    }



}
