/*
 * Runs the launch flow: it starts a pulsing icon animation, fetches contact/about data, asks for
 * storage and location permissions, then picks a path by the stored "userId". With a positive id
 * it logs in again through doLogin, which opens MainActivity or falls back. Otherwise it runs the
 * chain getShoppingList → getAllError → afterDownload, which prepares background images and, after
 * a 2000 ms delay, routes to the intro, login or main screen. Downloaded categories are kept in
 * the static lists. Every network callback reaches the next step whether it succeeds or fails, so
 * the splash never stops on a failed request.
 */
package com.norvelin.chashmeoghab.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.ErrorCallBack;
import com.norvelin.chashmeoghab.model.ErrorCategory;
import com.norvelin.chashmeoghab.model.ShoppingCallBack;
import com.norvelin.chashmeoghab.model.ShoppingCategory;
import com.norvelin.chashmeoghab.model.UpdateModels;
import com.norvelin.chashmeoghab.model.UserCallback;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.MyDownloadManager;
import com.norvelin.chashmeoghab.utils.PermissionActivity;
import com.norvelin.chashmeoghab.utils.UpdateNotificationDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends PermissionActivity {
    ImageView icon;
    Activity activity;
    /**
     * Static so the fetched categories outlive this activity after finish() hands over to the next
     * screen.
     */
    public static List<ErrorCategory> errorCategoryList = new ArrayList<>();
    public static List<ShoppingCategory> shoppingCategoryList = new ArrayList<>();
    /**
     * Holds the last login response body, assigned in doLogin before it is null-checked.
     */
    UserCallback userCallback;
    String downloadUrl = "https://app-host.example/eagleeye/EagleEye.apk";
    String cheCkVersion = "http://app-host.example/version.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        A.A();
        // Must run before the other calls, because it assigns activity, which the callbacks,
        // idReady and getUniqueId all read.
        initView();
        getCallUs();
        idReady();
        isPermissionset();
        Log.i("AAA", "onCreate: " + getUniqueId());
    }

    /**
     * Requests the update endpoint only to take its data block into C.callUs and four keys; the
     * version fields are not looked at here.
     */
    private void getCallUs() {
        ApiClient.createAPI().update()
                .enqueue(new Callback<UpdateModels>() {
                    @Override
                    public void onResponse(Call<UpdateModels> call, Response<UpdateModels> response) {
                        // Both a success status and a non-null data block are required; anything
                        // else goes to the logging branch.
                        if (response.isSuccessful() && response.body().getData() != null) {
                            C.callUs = response.body().getData();

                            A.setString(activity, "about", response.body().getData().getAbout());
                            A.setString(activity, "address", response.body().getData().getAddress());
                            A.setString(activity, "ph1", response.body().getData().getPhone());
                            A.setString(activity, "ph2", response.body().getData().getMobile());


                        } else {
                            // Stays empty if there is no error body or reading it throws, so the
                            // log still gets a line.
                            String error = "";
                            try {
                                if (response.errorBody() != null) error = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            A.L("AAA", error);
                            A.L("AAA", response.toString());

                        }
                    }

                    // A network failure is ignored: C.callUs and the stored keys keep whatever
                    // values they had before.
                    @Override
                    public void onFailure(Call<UpdateModels> call, Throwable t) {

                    }

                });
    }

    /**
     * Runtime permission requests exist only from API 23 (M), so older devices skip this.
     */
    private void idReady() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
            if (activity != null) {
                // request all permissions once when any one is not granted yet
                for (String permission : PERMISSIONS) {
                    // One missing permission is enough to request all three together; break stops
                    // a second dialog for the same set.
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A positive stored "userId" (default 0) means an earlier login succeeded, so the stored phone
     * and password are replayed.
     */
    private void isPermissionset() {
        if (A.getInt(activity, "userId", 0) > 0) {
            doLogin(A.getString(activity, "phone"), A.getString(activity, "password"));

        } else {
            getShoppingList();
        }
    }

    /**
     * Final step of the guest chain, reached from getAllError on both success and failure.
     */
    private void afterDownload() {
        createFile();
        A.setDelay(2000, new A.OnDelay() {
            @Override
            public void AfterOnDelay() {
                // Routing: "isSecond" false opens IntroScreen; if it is true, "isLogin" chooses
                // MainActivity or LoginActivity. finish() on each branch takes the splash off the
                // back stack.
                if (A.getBoolean(activity, "isSecond")) {
                    if (A.getBoolean(activity, "isLogin")) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(activity, IntroScreen.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Creates the base folder if needed and copies each of the three bundled images only when its
     * file is missing, so existing files are not overwritten on later launches.
     */
    private void createFile() {
        setPermission(20, WRITE_EXTERNAL_STORAGE);
        File file = new File(C.BASEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!new File(C.BackgroundPATH + "/image1.jpg").exists()) {
            A.CopyMyPick(activity, C.BackgroundPATH, "image1.jpg");
        }
        if (!new File(C.BackgroundPATH + "/image2.jpg").exists()) {
            A.CopyMyPick(activity, C.BackgroundPATH, "image2.jpg");
        }
        if (!new File(C.BackgroundPATH + "/image3.jpg").exists()) {
            A.CopyMyPick(activity, C.BackgroundPATH, "image3.jpg");
        }
    }

    public void initView() {
        activity = this;
        icon = findViewById(R.id.icon);
        // 3000 ms per half cycle: the icon shrinks over 3 s, then grows back over 3 s.
        setHeartAnim(icon, 3000);

    }

    /**
     * Second link of the guest chain; on success it replaces errorCategoryList, but on a null body
     * or failure the list keeps its previous contents.
     */
    public void getAllError() {
        ApiClient.createAPI().getAllError().enqueue(new Callback<ErrorCallBack>() {
            @Override
            public void onResponse(Call<ErrorCallBack> call, Response<ErrorCallBack> response) {
                ErrorCallBack res = response.body();
                if (res != null) {
                    errorCategoryList = res.getCategories();
                }
                // Runs after the null check so an empty body still moves the splash forward.
                afterDownload();
                A.C();
            }

            @Override
            public void onFailure(Call<ErrorCallBack> call, Throwable t) {
                // The failure text goes to A.T, then the chain continues to afterDownload as if
                // the fetch had worked.
                A.T(t.toString());
                afterDownload();

            }
        });
    }

    /**
     * First link of the guest chain, started from isPermissionset, gotomain or a rejected login.
     */
    public void getShoppingList() {
        // The list is emptied before the request, so if the request fails the list stays empty and
        // no stale categories remain.
        shoppingCategoryList.clear();
        ApiClient.createAPI().getAllShoppingList().enqueue(new Callback<ShoppingCallBack>() {
            @Override
            public void onResponse(Call<ShoppingCallBack> call, Response<ShoppingCallBack> response) {
                ShoppingCallBack res = response.body();
                if (res != null) {
                    shoppingCategoryList = res.getTopics();
                }
                // Called on every outcome so getAllError and afterDownload always follow.
                getAllError();
            }

            @Override
            public void onFailure(Call<ShoppingCallBack> call, Throwable t) {
                A.T(t.toString());
                getAllError();

            }
        });
    }

    /**
     * Replays stored credentials together with the device's ANDROID_ID.
     */
    private void doLogin(String username, String password) {

        ApiClient.createAPI().login(username, password, getUniqueId(), "YOUR_APP_ID").enqueue(new Callback<UserCallback>() {
            @Override
            public void onResponse(Call<UserCallback> call, Response<UserCallback> response) {
                userCallback = response.body();
                // A missing body is passed into this callback's own onFailure with the HTTP
                // message, so it also ends in MainActivity.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // Only code "1" counts as a successful login; every other code drops back to the
                // guest chain.
                if (response.body().getCode().equals("1")) {

                    // A non-positive id does not overwrite "userId", so the previous value is
                    // kept.
                    if (userCallback.getData().get(0).getId() > 0) {
                        A.setInt(activity, "userId", userCallback.getData().get(0).getId());

                    }
                    A.setInt(activity, "userCount", userCallback.getData().get(0).getCan_use());

                    // Null name or mobile is stored as "" so later reads get a string.
                    if (userCallback.getData().get(0).getName() != null) {
                        A.setString(activity, "userNAme", userCallback.getData().get(0).getName());

                    } else {
                        A.setString(activity, "userNAme", "");

                    }
                    if (userCallback.getData().get(0).getMobile() != null) {
                        A.setString(activity, "phone", userCallback.getData().get(0).getMobile());
                    } else {
                        A.setString(activity, "phone", "");

                    }
                    A.setInt(activity, "shopping", userCallback.getData().get(0).getStatus());
                    A.setString(activity, "jub", userCallback.getData().get(0).getType());
                    // Setting "isLogin" true makes a later afterDownload route go to MainActivity
                    // rather than LoginActivity.
                    A.setBoolean(activity, "isLogin", true);
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(activity, userCallback.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, userCallback.getMsg(), Toast.LENGTH_SHORT).show();
                    // Clearing "isLogin" before getShoppingList means the delayed route in
                    // afterDownload picks LoginActivity, or IntroScreen if "isSecond" is false.
                    A.setBoolean(activity, "isLogin", false);
                    getShoppingList();
                }
            }

            // A transport failure still opens MainActivity and does not clear "isLogin" or
            // "userId".
            @Override
            public void onFailure(Call<UserCallback> call, Throwable t) {
                A.L("AAA", t.getMessage());
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Reads ANDROID_ID through activity, so activity must already be set by initView.
     */
    public String getUniqueId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each property gets only one target value, so ObjectAnimator starts from the view's current
     * scale. With REVERSE and INFINITE, a view at scale 1.0 pulses between 1.0 and 0.90.
     */
    public static void setHeartAnim(View view, long delay) {
        PropertyValuesHolder propertyValuesHolderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.90f);
        PropertyValuesHolder propertyValuesHolderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.90f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolderScaleX, propertyValuesHolderScaleY);
        objectAnimator.setDuration(delay);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
    }

    /**
     * Checks for an app update before the login/guest path; any failure, non-"1" success code or
     * version of 5 or lower falls through to gotomain.
     */
    private void getversion() {
        ApiClient.createAPI().update()
                .enqueue(new Callback<UpdateModels>() {
                    @Override
                    public void onResponse(Call<UpdateModels> call, Response<UpdateModels> response) {
                        if (response.body() != null) {
                            if (response.body().getSuccess().equals("1")) {
                                C.callUs = response.body().getData();
                                // Only a remote version above 5 shows the dialog: for example, 6
                                // prompts the user and 5 continues straight on.
                                if (response.body().getVersion() > 5) {
                                    final String link = response.body().getLink();
                                    new UpdateNotificationDialog(activity, response.body().getMessage(), response.body().getType(), new UpdateNotificationDialog.AfterClick() {
                                        @Override
                                        public void VenClick(Dialog dialog, boolean tv) {
                                            // Type 1 leaves no way forward: declining dismisses
                                            // the dialog and finishes the activity, while other
                                            // types let the user decline and continue through
                                            // gotomain.
                                            if (response.body().getType() == 1) {
                                                if (tv) {
                                                    // Links containing one of three store substrings
                                                    // open in an external viewer; any other link is
                                                    // fetched with MyDownloadManager into the download
                                                    // cache directory.
                                                    if (link.contains("google.com") || link.contains("cafebazaar") || link.contains("myket")) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(link));
                                                        startActivity(intent);
                                                    } else {
                                                        new MyDownloadManager(activity, link, Environment.getDownloadCacheDirectory().toString(), new MyDownloadManager.AfterDownload() {
                                                            @Override
                                                            public void DownloadComplete(boolean isComplete) {
                                                                if (isComplete){
                                                                    // After a finished download the system downloads
                                                                    // list opens; if the download fails, the raw link is
                                                                    // opened instead.
                                                                    startActivity(new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS));
                                                                }else {
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.setData(Uri.parse(link));
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                    }


                                                } else {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            } else {
                                                if (tv) {
                                                    if (link.contains("google.com") || link.contains("cafebazaar") || link.contains("myket")) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(link));
                                                        startActivity(intent);
                                                    } else {
                                                        new MyDownloadManager(activity, link, Environment.getDownloadCacheDirectory().toString(), new MyDownloadManager.AfterDownload() {
                                                            @Override
                                                            public void DownloadComplete(boolean isComplete) {
                                                                // On completion a toast is shown and an install
                                                                // intent with the package-archive MIME type is sent;
                                                                // on failure the link is opened for the user.
                                                                if (isComplete) {
                                                                    Toast.makeText(getApplicationContext(), "با موفقیت دانلود شد.", Toast.LENGTH_SHORT).show();
                                                                    File toInstall = new File(Environment.DIRECTORY_DOWNLOADS);
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
                                                                    startActivity(intent);
                                                                } else {
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.setData(Uri.parse(link));
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        });

                                                    }
                                                } else {
                                                    dialog.dismiss();
                                                    gotomain();
                                                }

                                            }
                                        }
                                    });
                                } else {
                                    gotomain();
                                }
                            } else {
                                gotomain();
                            }
                        } else {
                            gotomain();
                        }
                    }


                    @Override
                    public void onFailure(Call<UpdateModels> call, Throwable t) {
                        gotomain();
                    }

                });
    }

    /**
     * Same branching as isPermissionset, reached from every exit of getversion that does not show
     * or block on the dialog.
     */
    private void gotomain() {
        if (A.getInt(activity, "userId", 0) > 0) {
            doLogin(A.getString(activity, "phone"), A.getString(activity, "password"));

        } else {
            getShoppingList();
        }
    }


}
