/*
 * Runs the app's home screen: a right-side navigation drawer, four category buttons plus shop and
 * media buttons, a random banner, and login-driven counters. On creation, initView binds every
 * view and must run first, since the other setup steps and click handlers use the activity, views
 * and GPS tracker it assigns. The click handlers usually check the network first, then open
 * another activity, a dialog, or a Retrofit call whose callback shows a toast. Login results, the
 * remaining-code count and user details live in preferences read and written through A, so
 * doLogin, setData, logout and the button checks all share that state. Location reports read
 * coordinates from the gps field, which is recreated at several lifecycle points.
 */
package com.norvelin.chashmeoghab.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import co.ronash.pushe.Pushe;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;
import com.norvelin.chashmeoghab.Dialog.CallUsDialog;
import com.norvelin.chashmeoghab.Dialog.CommentDialog;
import com.norvelin.chashmeoghab.Dialog.ExitDialog;
import com.norvelin.chashmeoghab.Dialog.LocationDialog;
import com.norvelin.chashmeoghab.Dialog.ShareDialog;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.Banner;
import com.norvelin.chashmeoghab.model.BannerCallBack;
import com.norvelin.chashmeoghab.model.CallBackReport;
import com.norvelin.chashmeoghab.model.MediaResponce;
import com.norvelin.chashmeoghab.model.UserCallback;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.GPSTracker;
import com.norvelin.chashmeoghab.utils.MyDialog;
import com.norvelin.chashmeoghab.utils.PermissionActivity;
import com.norvelin.chashmeoghab.utils.Swipe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on PermissionActivity; everything here runs on the UI thread, and the Retrofit callbacks
 * also post back to it, so the handlers can touch views directly.
 */
public class MainActivity extends PermissionActivity {

    /**
     * Holds this same instance, assigned in initView; handlers use it as the Context so anonymous
     * classes need no MainActivity.this.
     */
    Activity activity;
    private DrawerLayout drawer;
    private ImageView btnDrawer;
    private LinearLayout l1, l2, l3;
    protected RelativeLayout btnHelp;
    RelativeLayout mainLayout;
    /**
     * Replaced in initView, onStart, onResume and isLocationEnabled; sendLocation and the location
     * handlers read whichever instance was assigned last.
     */
    private GPSTracker gps;
    protected ImageView imgShop, imgMedia;
    /**
     * Static fields, so they keep pointing at this activity's views after initView assigns them,
     * until the next instance replaces them.
     */
    public static TextView txtCount, txtCount02;
    protected RelativeLayout btnAnswer, btnReport, btnSendLocation, rootMedia;
    /**
     * Static like txtCount; setImageBackground draws the chosen background bitmap into it.
     */
    public static ImageView imgMain;
    TextView txtName;
    RelativeLayout rootSetting;
    RelativeLayout favSetting;
    RelativeLayout logout;
    UserCallback userCallback;
    RelativeLayout shopping;
    RelativeLayout myMedia;
    RelativeLayout share;
    RelativeLayout profile;
    RelativeLayout sendLocation;
    RelativeLayout myTicket;
    RelativeLayout sendMyLocation;
    RelativeLayout callUs;
    ImageView imgBanner;
    /**
     * Target URL for a banner tap, set by setBannerInfo; it stays null until a banner response
     * arrives, and the tap handler ignores null or empty values.
     */
    String link;
    RoundRectView rootBanner;
    ImageView imgClose;

    /**
     * Background file name read from the "imgSelected" preference; "image1.jpg" is used when
     * nothing has been chosen.
     */
    String backgroundimgName;
    protected ImageView img01;
    protected TextView txtBtn1;
    protected RelativeLayout rootBtn01;
    protected ImageView img02;
    protected TextView txtBtn2;
    protected RelativeLayout rootBtn02;
    protected ImageView img03;
    protected TextView txtBtn3;
    protected RelativeLayout rootBtn03;
    protected ImageView img04;
    protected TextView txtBtn4;
    protected RelativeLayout rootBtn04;
    protected RelativeLayout rootBtnShop;
    protected TextView txtShop;
    protected TextView txtMedia;

    Context context;

    /**
     * Icons in button order: indexes 0–3 are the four category buttons, 4 is the shop and 5 is
     * media; setBottons and setBoomButton index it the same way as StringResources.
     */
    private static int[] imageResources = new int[]{
            R.drawable.bell02,
            R.drawable.bullhorn02,
            R.drawable.location02,
            R.drawable.home02,
            R.mipmap.box,
            R.mipmap.monitor
    };

    /**
     * Next StringResources slot handed out by getSquareTextInsideCircleButtonBuilder; static, so
     * it keeps counting across calls and instances.
     */
    private static int StringResourceIndex = 0;
    /**
     * Labels parallel to imageResources, so index i names the button whose icon is
     * imageResources[i].
     */
    private static int[] StringResources = new int[]{
            R.string.num01,
            R.string.num02,
            R.string.num03,
            R.string.num04,
            R.string.shop,
            R.string.media
    };

    /**
     * Next colorResources slot for getSquareTextInsideCircleButtonBuilder, advanced once per call.
     */
    private static int colorgResourceIndex = 0;
    /**
     * Only four colours, one per boom-menu button, matching the first four entries of the icon and
     * label arrays.
     */
    private static int[] colorResources = new int[]{
            R.color.colorPrimary,
            R.color.colorPrimary2,
            R.color.colorPrimary2,
            R.color.colorPrimary,
    };

    /**
     * Next imageResources slot for getSquareTextInsideCircleButtonBuilder, advanced together with
     * the other two indexes.
     */
    private static int imageResourceIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_main);

        // Initialises the A helper before any preference read below.
        A.A();
        Pushe.initialize(this, true);
        // Must come before every other setup call: it assigns activity, gps and all views, which
        // the later steps dereference.
        initView();

        setAnimation();
        setToolbar();
        // Fills the name and counters from the stored preferences at once; doLogin calls setData
        // again when fresh values arrive.
        setData();
        setBottons();
        clicked();
        // Starts the async banner request; the banners list stays empty until it answers, so the
        // error-code button may pass a null image path before then.
        setBanner();

        // A positive stored userId means an earlier login succeeded, so the saved phone and
        // password are sent again to refresh the stored count and details.
        if (A.getInt(MainActivity.this, "userId", 0) > 0) {
            doLogin(A.getString(MainActivity.this, "phone"), A.getString(MainActivity.this, "password"));

        }

        // Shows the location-settings dialog at start-up when the tracker reports that location
        // cannot be read.
        isLocationEnabled(activity);

    }

    /**
     * Hides the three rows, then after a 500 ms delay slides them up with durations of 500, 600
     * and 700 ms, so they all start together and finish in a stagger.
     */
    private void setAnimation() {
        // Rows start GONE so that they do not flash in place before the slide-in; each row is made
        // visible in its animation's onStart.
        l1.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);
        l3.setVisibility(View.GONE);
        A.setDelay(500, new A.OnDelay() {
            @Override
            public void AfterOnDelay() {
                YoYo.with(Techniques.SlideInUp)
                        .duration(500)
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                l1.setVisibility(View.VISIBLE);

                            }
                        })
                        .playOn(l1);

                YoYo.with(Techniques.SlideInUp)
                        .duration(600)
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                l2.setVisibility(View.VISIBLE);

                            }
                        })
                        .playOn(l2);

                YoYo.with(Techniques.SlideInUp)
                        .duration(700)
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                l3.setVisibility(View.VISIBLE);

                            }
                        })
                        .playOn(l3);


            }
        });

    }

    /**
     * Reverse of setAnimation: after 100 ms slides the rows down over 500, 600 and 700 ms and sets
     * each to GONE in onEnd, so a later swipe up sees l1 GONE and replays the entry.
     */
    private void setAnimationDown() {
        A.setDelay(100, new A.OnDelay() {
            @Override
            public void AfterOnDelay() {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                l1.setVisibility(View.GONE);

                            }
                        })
                        .playOn(l1);

                YoYo.with(Techniques.SlideOutDown)
                        .duration(600)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                l2.setVisibility(View.GONE);

                            }
                        })
                        .playOn(l2);

                YoYo.with(Techniques.SlideOutDown)
                        .duration(700)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                l3.setVisibility(View.GONE);

                            }
                        })
                        .playOn(l3);

            }
        });
    }

    /**
     * Sets labels and icons from the parallel arrays by fixed index and wires the four category
     * buttons and the shop button.
     */
    private void setBottons() {
        txtBtn1.setText(StringResources[0]);
        txtBtn2.setText(StringResources[1]);
        txtBtn3.setText(StringResources[2]);
        txtBtn4.setText(StringResources[3]);
        txtShop.setText(StringResources[4]);
        txtShop.setText(StringResources[4]);
        txtMedia.setText(StringResources[5]);


        // Each icon is looked up through getResources by the same index used for its label above.
        img01.setImageDrawable(getResources().getDrawable(imageResources[0]));
        img02.setImageDrawable(getResources().getDrawable(imageResources[1]));
        img03.setImageDrawable(getResources().getDrawable(imageResources[2]));
        img04.setImageDrawable(getResources().getDrawable(imageResources[3]));
        imgShop.setImageDrawable(getResources().getDrawable(imageResources[4]));
        imgMedia.setImageDrawable(getResources().getDrawable(imageResources[5]));

        rootBtn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category buttons 1, 2 and 4 pass a numeric mainCatId and a display title; the
                // target activity reads both from the extras.
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.putExtra("mainCatId", 1);
                intent.putExtra("mainCatTitle", "راهنما تابلو برق");
                startActivity(intent);
            }
        });

        rootBtn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.putExtra("mainCatId", 2);
                intent.putExtra("mainCatTitle", "راهنما صفحه کیلومتر");
                startActivity(intent);
            }
        });

        rootBtn03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error-code screen needs both a network connection and a positive stored
                // "userCount".
                if (A.isNetworkAvailable(activity)) {
                    // A count of 0 means no codes remain, so instead of opening the screen a
                    // dialog is shown; a yes answer (b true) opens ShoppingActivity, and the
                    // dialog closes either way.
                    if (A.getInt(activity, "userCount", 0) == 0) {
                        new MyDialog(activity, "تعداد کد خطای شما به پایان رسیده است.\n لطفا حساب خود را شارژ کنید", "شارژ حساب", "انصراف", new MyDialog.setYesDialog() {
                            @Override
                            public void setOkDialog(Dialog dialog, boolean b) {
                                if (b) {
                                    Intent intent = new Intent(activity, ShoppingActivity.class);
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Picks one loaded banner at random to send as an image path; with 3
                        // banners nextInt(3) gives 0, 1 or 2, and with none the index is -1 and
                        // the extra is null.
                        Random random = new Random();
                        int index = banners.isEmpty() ? -1 : random.nextInt(banners.size());

                        Intent intent = new Intent(activity, FindErrorActivity.class);
                        intent.putExtra("mainCatId", 3);
                        intent.putExtra("mainCatTitle", "کدهای خطا و عیب یابی");
                        intent.putExtra("imgpath", index < 0 ? null : banners.get(index).getFile());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootBtn04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SupportActivity.class);
                intent.putExtra("mainCatId", 4);
                intent.putExtra("mainCatTitle", "پشتیبانی و خدمات");
                startActivity(intent);
            }
        });

        rootBtnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (A.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ShoppingActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches help media and, on a successful non-null body, shows a ShareDialog whose choice
     * selects the link from the first topic; an error status shows the response message and a
     * network failure a fixed toast.
     */
    private void getMedia() {
        ApiClient.createAPI().getHelp().enqueue(new Callback<MediaResponce>() {
            @Override
            public void onResponse(Call<MediaResponce> call, Response<MediaResponce> response) {
                if (response.isSuccessful() && response.body() != null) {
                    new ShareDialog(activity, new ShareDialog.setYesDialog() {
                        @Override
                        public void setOkDialog(Dialog dialog, int selection) {
                            // Selection 1 opens the first topic's video URL and selection 2 its
                            // attached file, both handed to the system with ACTION_VIEW; any other
                            // selection does nothing.
                            if (selection == 1) {
                                String url = response.body().getTopics().get(0).getVideo_file();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                activity.startActivity(i);
                            } else if (selection == 2) {
                                String url = response.body().getTopics().get(0).getAttach_file();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                activity.startActivity(i);
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MediaResponce> call, Throwable t) {
                Toast.makeText(activity, "خطای ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches click handlers to the main buttons, the drawer entries and the banner; most check
     * the network first and fall back to the same toast when offline.
     */
    private void clicked() {

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (A.isNetworkAvailable(activity)) {
                    getMedia();
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (A.isNetworkAvailable(activity)) {
                    startActivity(new Intent(activity, CommentActivity.class));
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reports and tickets open a CommentDialog in mode 2 and submit the entered title and text
        // as group "2".
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (A.isNetworkAvailable(activity)) {
                    new CommentDialog(activity, new CommentDialog.setYesDialog() {
                        @Override
                        public void setOkDialog(Dialog dialog, String title, final String text) {
                            sendLocation(text, title, "2");
                        }
                    }, 2);
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A location request needs the GPS tracker to be able to read a fix; if not, a
        // LocationDialog offers to open the system location settings.
        btnSendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (A.isNetworkAvailable(activity)) {
                    if (gps.canGetLocation()) {

                        new CommentDialog(activity, new CommentDialog.setYesDialog() {
                            @Override
                            public void setOkDialog(Dialog dialog, String title, final String text) {

                                // Group "3" makes sendLocation show the longer location-sent toast
                                // on success.
                                sendLocation(text, title, "3");

                            }
                        }, 3);

                    } else {
                        new LocationDialog(activity, new LocationDialog.setYesDialog() {
                            @Override
                            public void setOkDialog(Dialog dialog, boolean bl) {
                                if (bl) {
                                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Drawer version of the location button: closes the drawer first, then follows the same
        // steps as btnSendLocation.
        sendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);

                if (A.isNetworkAvailable(activity)) {
                    if (gps.canGetLocation()) {

                        new CommentDialog(activity, new CommentDialog.setYesDialog() {
                            @Override
                            public void setOkDialog(Dialog dialog, String title, final String text) {

                                sendLocation(text, title, "3");

                            }
                        }, 3);

                    } else {
                        new LocationDialog(activity, new LocationDialog.setYesDialog() {
                            @Override
                            public void setOkDialog(Dialog dialog, boolean bl) {
                                if (bl) {
                                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Drawer version of the report button, sending group "2" after closing the drawer.
        myTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);
                if (A.isNetworkAvailable(activity)) {


                    new CommentDialog(activity, new CommentDialog.setYesDialog() {
                        @Override
                        public void setOkDialog(Dialog dialog, String title, final String text) {
                            sendLocation(text, title, "2");
                        }
                    }, 2);

                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares the current coordinates as a maps query link through a text/plain chooser; no
        // server call is made.
        sendMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);
                if (A.isNetworkAvailable(activity)) {


                    if (gps.canGetLocation()) {


                        // Builds the query as latitude then longitude, comma-separated, from the
                        // current gps instance.
                        String uri = "http://maps.google.com/?q=" + gps.getLatitude() + "," + gps.getLongitude();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, uri);

                        startActivity(Intent.createChooser(share, "یک مورد را انتخاب نمایید"));
                    } else {
                        new LocationDialog(activity, new LocationDialog.setYesDialog() {
                            @Override
                            public void setOkDialog(Dialog dialog, boolean bl) {
                                if (bl) {
                                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, ProfileSettingActivity.class);
                startActivity(intent);
            }
        });

        // The drawer is anchored on the right, so every open and close call here uses
        // Gravity.RIGHT.
        btnDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.RIGHT);

            }
        });

        rootMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);
                if (A.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, MediaActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        favSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);

                Intent intent = new Intent(activity, FavoriteActivity.class);
                startActivity(intent);
            }
        });

        // Clears the stored identity and flags, then returns to SplashActivity and finishes this
        // screen; with userId 0 the next MainActivity skips the automatic login.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                A.setInt(activity, "userId", 0);
                A.setString(activity, "userNAme", "");
                A.setString(activity, "phone", "");
                A.setString(activity, "password", "");

                A.setInt(activity, "shopping", 0);
                A.setInt(activity, "jub", 0);
                // Clearing "isLogin" makes isLogin() return false, which setBoomButton uses to
                // gate the error-code entry.
                A.setBoolean(activity, "isLogin", false);
                Intent intent = new Intent(activity, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);

                if (A.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ShoppingActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);
                shareApp();
            }
        });

        // Shows the contact dialog; its callback ignores the answer.
        callUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);

                new CallUsDialog(activity, new CallUsDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean bl) {

                    }
                });
            }
        });

        myMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.RIGHT);

                if (A.isNetworkAvailable(activity)) {
                    startActivity(new Intent(activity, MyMediaActivity.class));
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Follows the banner link only when setBannerInfo stored one; before the banner response
        // link is null and a tap does nothing.
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (A.isNetworkAvailable(activity)) {
                    if (link != null && !link.equals("")) {
                        goToLink(link);
                    }
                } else {
                    Toast.makeText(activity, "برای این قسمت دسترسی به اینترنت الزامی است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // INVISIBLE keeps the banner's space in the layout while hiding it.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootBanner.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Repeats the stored-credential login whenever the activity becomes visible, and rebuilds the
     * GPS tracker for fresh location state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (A.getInt(activity, "userId", 0) > 0) {
            doLogin(A.getString(MainActivity.this, "phone"), A.getString(MainActivity.this, "password"));

        }

        gps = new GPSTracker(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt again on resume so location reads after returning from the settings screen use a
        // new tracker.
        gps = new GPSTracker(activity);
    }

    /**
     * Posts a report with the stored name and phone, the text and title, the group ID and the
     * tracker's current coordinates; on success the group chooses the toast.
     */
    private void sendLocation(String text, String title, final String groupID) {
        ApiClient.createAPI().sendReport(A.getString(activity, "userNAme"),
                A.getString(activity, "phone"),
                text,
                title,
                groupID,
                "APP_ID_PLACEHOLDER",
                gps.getLatitude(),
                gps.getLongitude()).enqueue(new Callback<CallBackReport>() {
            @Override
            public void onResponse(Call<CallBackReport> call, Response<CallBackReport> response) {
                if (response.isSuccessful()) {
                    // Server code "1" means accepted; any other code shows the HTTP response
                    // message. An unsuccessful HTTP status shows nothing.
                    if (response.body().getCode().equals("1")) {

                        // Groups "1", "2" and "3" each have their own confirmation; callers here
                        // pass only "2" and "3".
                        if (groupID.equals("1")) {
                            Toast.makeText(activity, "سوال شما به پشتیبانی ارسال شد.", Toast.LENGTH_SHORT).show();

                        } else if (groupID.equals("2")) {
                            Toast.makeText(activity, "پیشنهاد شما به پشتیبانی ارسال شد.", Toast.LENGTH_SHORT).show();

                        } else if (groupID.equals("3")) {
                            Toast.makeText(activity, "موقعیت مکانی شما جهت دریافت کمک فنی به پشتیبانی ارسال گردید. منتظر تماس پشتیبان باشید.", Toast.LENGTH_LONG).show();

                        }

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

    /**
     * Shares the download link; when a phone number is stored it appends a referral code made by
     * prefixing "0", so phone "9000000000" becomes "09000000000".
     */
    private void shareApp() {
        String uiid = "0" + A.getString(activity, "phone");
        String sharBody;
        sharBody = "https://downloads.example/app/app.apk";

        // With no stored phone the body stays as the bare link.
        if (!A.getString(activity, "phone").equals("")) {
            sharBody = "https://downloads.example/app/app.apk\r\n\n  کد معرف:" + uiid;
        }

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharBody);
        startActivity(Intent.createChooser(sharingIntent, "ارسال با :"));
    }

    private void goToLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Logs in with the given credentials plus the device's unique ID, then copies the first data
     * record into preferences and refreshes the labels.
     */
    private void doLogin(String phone, String pass) {
        ApiClient.createAPI().login(phone, pass, getUniqueId(), "APP_ID_PLACEHOLDER").enqueue(new Callback<UserCallback>() {
            @Override
            public void onResponse(Call<UserCallback> call, Response<UserCallback> response) {
                // Keeps the whole response in userCallback so the later reads and the error
                // message use the same body.
                userCallback = response.body();
                // A null body (for example an HTTP error) is routed to onFailure with the response
                // message, so both paths show the same toast and log entry.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                if (response.body().getCode().equals("1")) {
                    // A returned ID is stored only when positive, so a zero ID does not overwrite
                    // the stored one.
                    if (response.body().getData().get(0).getId() > 0) {
                        A.setInt(activity, "userId", response.body().getData().get(0).getId());
                    }
                    // can_use becomes the stored "userCount" that setData shows and the error-code
                    // button checks before setData runs just below.
                    A.setInt(activity, "userCount", response.body().getData().get(0).getCan_use());
                    setData();

                    // Null name and mobile are stored as empty strings, so later equals checks on
                    // these preferences do not meet a null.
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
                    A.setBoolean(activity, "isLogin", true);

                } else {
                    Toast.makeText(activity, userCallback.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserCallback> call, Throwable t) {
                A.L("Throwable", t.getMessage());
                Toast.makeText(activity, "ارتباط با سرور برقرار نشد", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads Settings.Secure.ANDROID_ID, sent with each login as the device identifier.
     */
    public String getUniqueId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Refreshes the header: with a non-empty stored name (the guest label is the default when the
     * key is absent) both counters are shown, otherwise only the guest name is set.
     */
    private void setData() {
        // Marks in preferences that the main screen has been reached.
        A.setBoolean(activity, "isSecond", true);
        if (!A.getString(activity, "userNAme", "مهمان").equals("")) {
            txtCount.setVisibility(View.VISIBLE);
            txtCount02.setVisibility(View.VISIBLE);
            txtName.setText(A.getString(activity, "userNAme", "مهمان"));
            txtCount.setText("تعداد کد باقیمانده :" + A.getInt(activity, "userCount", 0));
            // At zero remaining codes the second counter shows an out-of-credit label, a different
            // background, and opens ShoppingActivity when tapped.
            if (A.getInt(activity, "userCount", 0) == 0) {
                txtCount02.setText("اتمام موجودی");
                txtCount02.setBackground(getResources().getDrawable(R.drawable.back_btn3));
                txtCount02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ShoppingActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                // With codes left it shows the same count as txtCount; a listener attached earlier
                // at zero stays on the view.
                txtCount02.setText("تعداد کد باقیمانده :" + A.getInt(activity, "userCount", 0));
            }
        } else {
            txtName.setText("مهمان");

        }
    }

    /**
     * Builds a boom menu with one square button per piece position, taking icon, colour and label
     * from the arrays by loop index, and routes taps like the four category buttons.
     */
    private void setBoomButton() {
        BoomMenuButton bmb = findViewById(R.id.bmb2);
        bmb.setVisibility(View.VISIBLE);
        bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
        bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
        // The builder count comes from the piece layout, and each index i reads imageResources[i],
        // colorResources[i] and StringResources[i] together.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++)
            bmb.addBuilder(new TextInsideCircleButton.Builder()
                    .isRound(false)
                    .shadowCornerRadius(Util.dp2px(10))
                    .buttonCornerRadius(Util.dp2px(10))
                    .normalImageRes(imageResources[i])
                    .normalColorRes(colorResources[i])
                    .normalTextRes(StringResources[i]));

        bmb.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
                switch (index) {
                    case 0:

                        Intent intent = new Intent(activity, CategoryActivity.class);
                        intent.putExtra("mainCatId", 1);
                        intent.putExtra("mainCatTitle", "راهنما تابلو برق");
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, CategoryActivity.class);
                        intent.putExtra("mainCatId", 2);
                        intent.putExtra("mainCatTitle", "راهنما صفحه کیلومتر");
                        startActivity(intent);
                        break;
                    // Index 2 opens the error-code screen only when the stored "isLogin" flag is
                    // set; otherwise the tap does nothing.
                    case 2:
                        if (isLogin()) {
                            intent = new Intent(activity, FindErrorActivity.class);
                            intent.putExtra("mainCatId", 3);
                            intent.putExtra("mainCatTitle", "کدهای خطا و عیب یابی");
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        intent = new Intent(activity, SupportActivity.class);
                        intent.putExtra("mainCatId", 4);
                        intent.putExtra("mainCatTitle", "پشتیبانی و خدمات");
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomDidHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onBoomDidShow() {

            }
        });
    }

    /**
     * Returns the stored "isLogin" flag, which doLogin sets true and logout sets false.
     */
    private boolean isLogin() {
        if (A.getBoolean(activity, "isLogin")) {
            return true;
        }
        return false;
    }

    /**
     * Returns a square button builder and advances all three static indexes by one on each call,
     * so the nth call gets the nth icon, colour and label.
     */
    static TextInsideCircleButton.Builder getSquareTextInsideCircleButtonBuilder() {
        return (TextInsideCircleButton.Builder) new TextInsideCircleButton.Builder()
                .isRound(false)
                .shadowCornerRadius(Util.dp2px(10))
                .buttonCornerRadius(Util.dp2px(10))
                .normalImageRes(imageResources[imageResourceIndex++])
                .normalColorRes(colorResources[colorgResourceIndex++])
                .normalTextRes(StringResources[StringResourceIndex++]);
    }

    /**
     * A first back press closes an open drawer; otherwise an exit dialog appears, and confirming
     * it sends the user to the home screen and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            new ExitDialog(activity, new ExitDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean b) {
                    if (b) {
                        // Launching the HOME category with FLAG_ACTIVITY_NEW_TASK brings the
                        // launcher forward before finish() removes this screen.
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(homeIntent);
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Binds every view field and assigns activity and gps; onCreate calls it first because every
     * later setup step and handler depends on these fields.
     */
    public void initView() {
        activity = this;
        gps = new GPSTracker(activity);
        drawer = findViewById(R.id.drawer_layout);
        rootSetting = findViewById(R.id.rootSetting);
        favSetting = findViewById(R.id.favSetting);
        logout = findViewById(R.id.logout);
        shopping = findViewById(R.id.shopping);
        share = findViewById(R.id.share);
        myMedia = findViewById(R.id.myMedia);
        imgMain = findViewById(R.id.imgMain);
        txtName = findViewById(R.id.txtName);
        txtCount = findViewById(R.id.txtCount);
        txtCount02 = findViewById(R.id.txtCount02);

        imgBanner = findViewById(R.id.imgBanner);
        imgClose = findViewById(R.id.imgClose);
        rootBanner = findViewById(R.id.rootBanner);

        rootMedia = findViewById(R.id.rootBtnMedia);
        btnHelp = findViewById(R.id.help);
        // The background is drawn from the stored file name before the buttons are bound.
        backgroundimgName = A.getString(activity, "imgSelected", "image1.jpg");
        ImageView logo = findViewById(R.id.imgLogo);
        A.getInt(activity, "imgnum");
        setImageBackground(backgroundimgName);
        img01 = findViewById(R.id.img01);
        txtBtn1 = findViewById(R.id.txtBtn1);
        rootBtn01 = findViewById(R.id.rootBtn01);
        img02 = findViewById(R.id.img02);
        txtBtn2 = findViewById(R.id.txtBtn2);
        rootBtn02 = findViewById(R.id.rootBtn02);
        img03 = findViewById(R.id.img03);
        txtBtn3 = findViewById(R.id.txtBtn3);
        rootBtn03 = findViewById(R.id.rootBtn03);
        img04 = findViewById(R.id.img04);
        txtBtn4 = findViewById(R.id.txtBtn4);
        imgMedia = findViewById(R.id.imgMedia);
        txtMedia = findViewById(R.id.txtMedia);
        rootBtn04 = findViewById(R.id.rootBtn04);
        imgShop = findViewById(R.id.imgShop);
        txtShop = findViewById(R.id.txtShop);
        rootBtnShop = findViewById(R.id.rootBtnShop);
        btnDrawer = findViewById(R.id.btn_drawer);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        profile = findViewById(R.id.rootProfile);
        sendMyLocation = findViewById(R.id.myLocation);
        myTicket = findViewById(R.id.myTicket);
        sendLocation = findViewById(R.id.sendLocatiom);
        l3 = findViewById(R.id.l3);
        btnAnswer = findViewById(R.id.btn_answer);
        btnReport = findViewById(R.id.btn_report);
        btnSendLocation = findViewById(R.id.btn_send_location);
        mainLayout = findViewById(R.id.main_layout);
        callUs = findViewById(R.id.call_us);

        // Swipe gestures on the main layout drive the row animations: up replays the entry only
        // when the rows are hidden, down slides them out.
        mainLayout.setOnTouchListener(new Swipe(MainActivity.this) {
            @Override
            public void onSwipeTop() {
                // l1 stands for all three rows, since setAnimation and setAnimationDown change
                // them together.
                if (l1.getVisibility() == View.GONE) {
                    setAnimation();
                }
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeBottom() {
                setAnimationDown();
            }

        });
    }

    private void setToolbar() {
        TextView toolbar_text = findViewById(R.id.txtTitle);
        toolbar_text.setText(getResources().getString(R.string.app_name));
    }

    /**
     * Decodes the named file from the background folder and draws it into imgMain only if the file
     * exists; otherwise the layout's image stays.
     */
    public void setImageBackground(String img) {
        File file = new File(C.BackgroundPATH, img);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (file.exists())
            imgMain.setImageBitmap(bitmap);
    }

    /**
     * Requests the banner list asynchronously and, on a non-null list, adds it to banners and
     * shows one entry; failures leave the banner area as it is.
     */
    public void setBanner() {
        ApiClient.createAPI().getBanner().enqueue(new Callback<BannerCallBack>() {
            @Override
            public void onResponse(Call<BannerCallBack> call, Response<BannerCallBack> response) {


                if (response.isSuccessful() && response.body() != null && response.body().getBanners() != null) {
                    // Items are appended to the shared list, which the error-code button also
                    // samples for its image path.
                    banners.addAll(response.body().getBanners());
                    setBannerInfo(banners);
                }
            }

            @Override
            public void onFailure(Call<BannerCallBack> call, Throwable t) {

            }
        });

    }

    /**
     * Filled only by setBanner; it is empty until the request answers.
     */
    List<Banner> banners = new ArrayList<>();

    /**
     * Shows one random banner: loads its image with Picasso, stores its link, and slides the
     * banner in when it has a file path.
     */
    private void setBannerInfo(List<Banner> banners) {
        // nothing to pick from
        if (banners.isEmpty()) {
            return;
        }
        Random random = new Random();
        // nextInt(size) gives 0 to size-1, e.g. 0–3 for four banners; the early return above
        // guards the empty list, for which nextInt would throw.
        int index = random.nextInt(banners.size());

        Picasso.get().load(banners.get(index).getFile()).into(imgBanner);

        // A null link URL falls back to a fixed site address, so every shown banner has something
        // to open.
        if (banners.get(index).getLink_url() != null) {
            link = banners.get(index).getLink_url();
        } else {
            link = "https://www.company.example";
        }

        // A missing or empty file hides the banner area entirely with GONE; otherwise it is made
        // visible as the 700 ms slide-in starts.
        if (banners.get(index).getFile() != null && !banners.get(index).getFile().equals("")) {
            YoYo.with(Techniques.SlideInUp).onStart(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    rootBanner.setVisibility(View.VISIBLE);
                }
            }).duration(700).
                    playOn(rootBanner);
        } else {
            rootBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh tracker and, when it cannot read a location, offers to open the system
     * location settings; a yes answer (bl true) starts that screen.
     */
    private void isLocationEnabled(final Activity activity) {
        gps = new GPSTracker(activity);
        if (!gps.canGetLocation()) {
            new LocationDialog(activity, new LocationDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean bl) {
                    if (bl) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }
            });
        }

    }

}
