/*
 * Shows the stored user name, phone and password, lets the user edit name, email and password
 * through UpdateProfileDialog, and sends the changes to the server through ApiClient when the save
 * button is pressed. onCreate must run initView before click and setData, because both use the
 * view fields and the activity field that initView assigns. The edits only change the on-screen
 * text and the two password fields until updateProfile reads them. On a successful reply the
 * returned name and password are stored under the same keys that setData reads, so the screen
 * shows them the next time it opens.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.UserCallback;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.UpdateProfileDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileSettingActivity extends AppCompatActivity {

    private Activity activity;
    private ArrayList<Uri> uriPath;
    private LinearLayout btnNumber, btnName, btnChangePass, btnEmail, btnHelp;
    private TextView userName, userPhone, btnLogout;
    private Button btnSaveProfile;
    private ImageView btnBack;
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    /**
     * Filled from the stored password in setData only; if "isLogin" is false it stays "" and
     * updateProfile sends "" as the old password.
     */
    private String oldPass = "";
    TextView userEmail, userPass;
    /**
     * Stays "" until the password dialog is confirmed, so saving without changing the password
     * sends "" as the new password.
     */
    String newPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);

        A.A();

        initView();

        click();

        setLightStatusBar(this);

        // When "isLogin" is false, the text views keep their layout text and oldPass stays "".
        if (A.getBoolean(this, "isLogin")) {
            setData();
        }
    }

    private void setData() {

        // The key "userNAme" must match the key written in updateProfile's success branch, or the
        // saved name will not show here.
        userName.setText(A.getString(activity, "userNAme"));
        userPhone.setText(A.getString(activity, "phone"));
        userPass.setText(A.getString(activity, "password"));
        oldPass = A.getString(activity, "password");

    }

    private void click() {

        btnNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, "شماره تلفن غیر قابل تغییر است", Toast.LENGTH_SHORT).show();
            }
        });

        btnSaveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 0 opens the dialog with the current name; the callback only changes the
                // TextView, and nothing is sent until btnSaveProfile is pressed.
                new UpdateProfileDialog(activity, 0, userName.getText().toString(), new UpdateProfileDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, String text) {

                        userName.setText(text);

                    }
                });

            }
        });

        // Mode 2 opens the dialog with the current email text, and the confirmed text replaces it
        // on screen.
        btnEmail.setOnClickListener(v -> new UpdateProfileDialog(activity, 2, userEmail.getText().toString(), new UpdateProfileDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog dialog, String text) {

                userEmail.setText(text);

            }
        }));

        // Mode 1 opens the dialog empty; the confirmed text is shown in userPass and kept in
        // newPass for the next updateProfile call.
        btnChangePass.setOnClickListener(v -> new UpdateProfileDialog(activity, 1, "", new UpdateProfileDialog.setYesDialog() {
            @Override
            public void setOkDialog(Dialog dialog, String text) {

                userPass.setText(text);
                newPass = text;

            }
        }));

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnBack.setOnClickListener(view -> onBackPressed());

    }

    private void updateProfile() {

        // The request takes the stored userId, the name currently shown, oldPass and newPass, plus
        // a fixed string argument that is passed as it stands.
        ApiClient
                .createAPI()
                .updateProfile(
                        A.getInt(activity, "userId"),
                        userName.getText().toString(),
                        oldPass,
                        newPass,
                        "402784613679330"
                )
                .enqueue(new Callback<UserCallback>() {
                    @Override
                    public void onResponse(Call<UserCallback> call, Response<UserCallback> response) {
                        // A non-2xx status or an empty body goes to the else branch, which shows
                        // the HTTP status message.
                        if (response.isSuccessful() && response.body() != null) {

                            // Only code "1" counts as success; any other code shows the server's
                            // msg text.
                            if (response.body().getCode().equals("1")) {

                                Toast.makeText(activity, "ویرایش با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                // Reads the first entry of the returned data list and stores its
                                // name and connect password under the keys setData reads.
                                A.setString(activity, "userNAme", response.body().getData().get(0).getName());
                                A.setString(activity, "password", response.body().getData().get(0).getConnect_password());

                            } else {

                                Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<UserCallback> call, Throwable t) {

                        // Retrofit calls onFailure when the request could not be completed or its
                        // response could not be converted, so one generic connection-error toast
                        // covers all of these cases.
                        Toast.makeText(activity, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    private void initView() {

        // Assigned first because the click listeners, setData and updateProfile all pass this
        // field as their context.
        activity = this;
        btnName = findViewById(R.id.btn_name);
        btnBack = findViewById(R.id.btn_back);
        btnChangePass = findViewById(R.id.btn_change_password);
        btnSaveProfile = findViewById(R.id.btn_save_profile);
        btnLogout = findViewById(R.id.btn_exit);
        btnEmail = findViewById(R.id.btn_email);
        userName = findViewById(R.id.user_name);
        userPhone = findViewById(R.id.user_phone);
        userEmail = findViewById(R.id.user_email);
        userPass = findViewById(R.id.user_pass);
        btnNumber = findViewById(R.id.btn_change_number);

    }

    // Sets the status bar color to white
    public static void setLightStatusBar(Activity activity) {
        // Below Android M the status bar color is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

}
