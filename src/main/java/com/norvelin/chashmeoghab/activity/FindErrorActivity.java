/*
 * Lets the user look up an error code: they pick a system category in a spinner, type a code, and
 * the server returns its description, which is shown in a styled text view. onCreate runs
 * initView, then getData, then setData, then inittoolbar. getData reads the launching extras and
 * loads categories, either from SplashActivity's list or from the API. Each successful search
 * lowers the stored "userCount" counter by one, updates the counters shown on MainActivity, and
 * once it reaches zero the screen sends the user to ShoppingActivity.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.norvelin.chashmeoghab.Dialog.CallDialog;
import com.norvelin.chashmeoghab.Dialog.LearnErrorDialog;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.database.DbHandler;
import com.norvelin.chashmeoghab.model.CallBackFindErrorModels;
import com.norvelin.chashmeoghab.model.ErrorCallBack;
import com.norvelin.chashmeoghab.model.ErrorCategory;
import com.norvelin.chashmeoghab.model.ErrorModels;
import com.norvelin.chashmeoghab.model.ErrorSubCategory;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.MySpinner02;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindErrorActivity extends AppCompatActivity {

    protected ImageView back_icon;
    protected TextView tooltxt;
    protected Spinner spinnerSystem;
    protected Button btnSearch;
    String Title, Subtitle;
    int parentId, detail_id;
    Activity activity;
    protected Toolbar maintoolbar;
    protected EditText edtErrorCode;
    List<ErrorModels> list;
    DbHandler db;
    protected TextView txtShowError;
    String fontName;
    Typeface typeface;
    int fontSize;
    protected TextView btnCall;
    protected ImageView topImage;
    protected LinearLayout rootView;
    ImageView call;
    protected CardView rootView02;
    /**
     * Spinner labels in the same order as the category list given to setList, so spinner position
     * i maps to categories.get(i).
     */
    List<String> systemNameList = new ArrayList<>();
    List<String> systemCodeList = new ArrayList<>();
    String backgroundimgName;
    /**
     * Cached copy of the "userCount" preference. The search click re-reads it, and FindMyError's
     * callback checks and decrements this field.
     */
    int count;
    /**
     * Id of the category last reported by the spinner's selection listener, sent as catId with
     * each search. It stays at the int default of 0 until that listener fires.
     */
    int parentSelectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_find_error);

        A.A();
        // initView must run first, because getData (through setList) and inittoolbar use views and
        // the activity field that it assigns.
        initView();
        getData();
        setData();
        inittoolbar(Subtitle);

        Log.i("AAA", "onCreate: " + A.getBoolean(activity, "showLearn"));

        // The introductory help dialog appears only when the "showLearn" preference is false. Its
        // callback does nothing.
        if (!A.getBooleanTrue(activity, "showLearn")) {
            new LearnErrorDialog(activity, "لطفا جهت یافتن توضیحات در مورد کد خطای خود ابتدا نوع سیستم را مشخص کرده و سپس کد خطا را وارد کنید و سپس دکمه جستجو را فشار دهید", new LearnErrorDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean b) {

                }
            });
        }

        // The toolbar call icon and btnCall both open the same CallDialog with an empty callback.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CallDialog(activity, new CallDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean b) {
                    }
                });
            }
        });

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CallDialog(activity, new CallDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean b) {
                    }
                });
            }
        });

        // Tapping the background of either root view hides the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A.hideSoftKeyboard(activity);
            }
        });

        rootView02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A.hideSoftKeyboard(activity);
            }
        });

    }

    private void setData() {
        // If no background has been chosen, "image1.jpg" is used.
        backgroundimgName = A.getString(activity, "imgSelected", "image1.jpg");
        setImageBackground(backgroundimgName);
        A.C();
    }

    /**
     * Looks up the file name under C.BackgroundPATH and sets it on topImage only if the file
     * exists. Otherwise the layout's image is left unchanged.
     */
    public void setImageBackground(String string) {
        File myImageFile = new File(C.BackgroundPATH, string);
        Bitmap myImage = BitmapFactory.decodeFile(myImageFile.getAbsolutePath());
        if (myImageFile.exists()) {
            topImage.setImageBitmap(myImage);
        }
    }

    /**
     * Builds "title - desc" labels, for example title "A" and desc "B" give "A - B". It wires the
     * spinner so that each selection clears the code field, records the category id and passes
     * that category's subcategories on. Labels are appended, so systemNameList grows on each call.
     */
    private void setList(List<ErrorCategory> categories) {
        for (int a = 0; a < categories.size(); a++)
            systemNameList.add(categories.get(a).getTitle() + " - " + categories.get(a).getDesc());
        String[] spinnerArrayList = new String[systemNameList.size()];
        for (int c = 0; c < systemNameList.size(); c++)
            spinnerArrayList[c] = systemNameList.get(c);

        // Tapping the code field clears any previous input.
        edtErrorCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtErrorCode.setText("");
            }
        });
        MySpinner02 spinnerArrayAdapter = new MySpinner02(activity, R.layout.simple_list_item_1, spinnerArrayList);
        spinnerSystem.setAdapter(spinnerArrayAdapter);
        spinnerSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edtErrorCode.setText("");
                // The position indexes categories directly, which relies on the label order built
                // above.
                List<ErrorSubCategory> subCategories = categories.get(i).getSub_categories();
                parentSelectId = categories.get(i).getId();
                setSubSelection(subCategories);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Rebuilds systemCodeList from the subcategory titles. It is cleared first so that each
     * spinner selection starts from an empty list.
     */
    private void setSubSelection(List<ErrorSubCategory> subCategories) {
        systemCodeList.clear();
        for (int a = 0; a < subCategories.size(); a++)
            systemCodeList.add(subCategories.get(a).getTitle());

        String[] spinnerArrayList = new String[systemCodeList.size()];
        for (int c = 0; c < systemCodeList.size(); c++)
            spinnerArrayList[c] = systemCodeList.get(c);

        A.C();

    }

    private void getData() {
        // Expects extras holding "mainCatId", "mainCatTitle" and "id". The title becomes the
        // toolbar text in onCreate.
        Bundle myBundle = getIntent().getExtras();
        parentId = myBundle.getInt("mainCatId");
        Subtitle = myBundle.getString("mainCatTitle");
        detail_id = myBundle.getInt("id");

        getAllError();
    }


    private void inittoolbar(String Subtitle) {

        maintoolbar = findViewById(R.id.maintoolbar);
        back_icon = findViewById(R.id.back_icon);
        // tooltxt was assigned in initView, which is why that method must run before this one.
        tooltxt.setText(Subtitle);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        activity = FindErrorActivity.this;
        db = new DbHandler(activity);

        tooltxt = findViewById(R.id.tooltxt);
        edtErrorCode = findViewById(R.id.edtErrorCode);
        txtShowError = findViewById(R.id.txtShowError);
        maintoolbar = findViewById(R.id.maintoolbar);
        spinnerSystem = findViewById(R.id.spinnerSystem);
        btnSearch = findViewById(R.id.btnSearch);
        topImage = findViewById(R.id.top_img);
        btnCall = findViewById(R.id.btn_call);

        // Font file and size come from preferences, with defaults "iransans.ttf" and 15. The font
        // is loaded from the assets "font/" folder.
        fontName = A.getString(activity, "fontname2", "iransans.ttf");
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/" + fontName);
        fontSize = A.getInt(activity, "fontsize2", 15);
        // Initial value uses default 5, while the search click below re-reads the same key with
        // default 0.
        count = A.getInt(activity, "userCount", 5);

        txtShowError.setTypeface(typeface);
        txtShowError.setTextSize(fontSize);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only when the stored counter is positive and the code field is
                // not empty. Otherwise a toast explains what is missing. Example: if userCount is
                // 0, the recharge message is shown and no request is made.
                count = A.getInt(activity, "userCount", 0);
                if (count > 0) {
                    if (edtErrorCode.getText().toString().length() > 0) {
                        int userId = A.getInt(activity, "userId");
                        FindMyError(edtErrorCode.getText().toString(), parentSelectId, userId);
                    } else {
                        Toast.makeText(activity, "کد خطا را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "لطفا حساب خود را شارژ کنید", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootView02 = findViewById(R.id.rootView02);
        rootView = findViewById(R.id.rootView);

        call = findViewById(R.id.call);
    }

    public void getAllError() {
        // Reuses categories already held by SplashActivity. The network request is made only when
        // that list is empty.
        if (SplashActivity.errorCategoryList.size() > 0) {
            setList(SplashActivity.errorCategoryList);
        } else {
            Call<ErrorCallBack> call = ApiClient.createAPI().getAllError();
            call.enqueue(new Callback<ErrorCallBack>() {
                @Override
                public void onResponse(Call<ErrorCallBack> call, Response<ErrorCallBack> response) {
                    // A null body, for example on an error status, is sent to onFailure with the
                    // response's message.
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    List<ErrorCategory> categories = response.body().getCategories();
                    setList(categories);
                    A.C();
                }

                @Override
                public void onFailure(Call<ErrorCallBack> call, Throwable t) {
                    A.T(t.toString());
                }
            });
        }
    }

    /**
     * Sends the code, the selected category id and the stored user id. When the counter is still
     * positive, a result of type 0 counts as a hit. Any other type shows the server's message and
     * leaves the counter alone.
     */
    public void FindMyError(String errorCode, int catId, int id) {
        Call<CallBackFindErrorModels> call = ApiClient.createAPI().FindMyError(errorCode, catId, id);
        call.enqueue(new Callback<CallBackFindErrorModels>() {
            @Override
            public void onResponse(Call<CallBackFindErrorModels> call, Response<CallBackFindErrorModels> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                CallBackFindErrorModels searchResult = response.body();
                // Checks the field cached by the search click, not a fresh preference read.
                if (count > 0) {
                    if (searchResult.getType() == 0) {
                        // Example: a counter of 3 becomes 2, is saved back to "userCount", and
                        // both MainActivity labels then read the remaining-codes text followed by
                        // 2.
                        count = count - 1;
                        A.setInt(activity, "userCount", count);
                        MainActivity.txtCount.setText("تعداد کد باقیمانده :" + A.getInt(activity, "userCount", 0));
                        MainActivity.txtCount02.setText("تعداد کد باقیمانده :" + A.getInt(activity, "userCount", 0));

                        // Displays only the details of the first topic in the result.
                        txtShowError.setText(searchResult.getTopic().get(0).getDetails());
                        // A follow-up hint about the call button appears while "showLearn" is
                        // false.
                        if (!A.getBoolean(activity, "showLearn")) {
                            new LearnErrorDialog(activity, "در صورت نیاز با استفاده از کلید تماس بالای صفحه با پشتیبانی تماس حاصل فرمایید.", new LearnErrorDialog.setYesDialog() {
                                @Override
                                public void setOkDialog(Dialog dialog, boolean b) {
                                }
                            });
                        }
                        A.hideSoftKeyboard(activity);
                    } else {
                        Toast.makeText(activity, searchResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "لطفا حساب خود را شارژ کنید", Toast.LENGTH_SHORT).show();
                    // The counter has run out, so the user is sent to the shop.
                    goToShopping();
                }
            }

            @Override
            public void onFailure(Call<CallBackFindErrorModels> call, Throwable t) {
                A.T(t.toString());
            }
        });
    }

    public void goToShopping() {
        // finish() removes this screen, so going back from the shop does not return here.
        startActivity(new Intent(activity, ShoppingActivity.class));
        finish();
    }

    private void setAdapterSystem() {
    }
}
