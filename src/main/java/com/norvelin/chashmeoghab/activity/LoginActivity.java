/*
 * Runs the login screen: it checks the phone and password fields locally, then sends them with the
 * device's ANDROID_ID to the login endpoint through Retrofit. A reply with code "1" writes fields
 * of the first user record through A under fixed keys, opens MainActivity and closes this screen.
 * The sign-up button opens SignUpActivity, and the forgot-password link opens a dialog whose phone
 * number goes to the forgetPassword endpoint. initView must run first in onCreate, because every
 * listener and callback shows toasts or starts screens through the activity field it sets.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.UserCallback;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.Dialog_ForgetPassword;
import com.norvelin.chashmeoghab.utils.PermissionActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The OK button is wired to this class's onClick in initView, while the other buttons get their
 * own anonymous listeners in onCreate.
 */
public class LoginActivity extends PermissionActivity implements View.OnClickListener {
    Activity activity;
    TextView btnSignUp, btnForgetPassword;
    protected TextView ruletxt;
    int jubNumber = 0;
    protected EditText edtPhone, edtPassword;
    protected Button btnOk;
    /**
     * Holds the body of the latest login response; it is assigned before the null check, so it can
     * be null.
     */
    UserCallback userCallback;
    boolean isRulchecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        A.A();
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SignUpActivity.class);
                startActivity(intent);
            }
        });

        // Move to the password field once a full phone number is typed
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus jumps only when the length is exactly 11, so it happens each time the 11th
                // character is reached, for example after deleting back to 10 and typing again.
                if (s.toString().length() == 11) {
                    edtPassword.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ForgetPassword(activity, "", "", "", new Dialog_ForgetPassword.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isOk, String phone, Button btnOK) {
                        if (isOk) {
                            // A number of 11 or more characters goes to the server, and a shorter
                            // one gets only a local toast.
                            if (phone.length() < 11) {
                                Toast.makeText(activity, "شماره تلفن صحیح نیست", Toast.LENGTH_SHORT).show();
                            } else {
                                doResetPassword(dialog, phone, btnOK);
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    private void doResetPassword(Dialog dialog, String phone, Button btnOK) {
        // The button is disabled before the request, so the same dialog cannot send a second
        // request while this one is pending.
        btnOK.setEnabled(false);
        ApiClient.createAPI().forgetPassword(phone).enqueue(new Callback<UserCallback>() {
            @Override
            public void onResponse(Call<UserCallback> call, Response<UserCallback> response) {
                // With Retrofit the body is null on non-2xx codes, so the success toast with the
                // server's message and the dismiss happen only on a parsed 2xx reply.
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(activity, "اشکالی در ارتباط با سرور به وجود آمد", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserCallback> call, Throwable t) {
                Toast.makeText(activity, "دسترسی به اینترنت خود را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only btnOk is registered with this listener; any other id falls through the switch with
        // no effect.
        switch (v.getId()) {
            case R.id.btnOk:
                if (isVerify()) {
                    doLogin(edtPhone.getText().toString().trim(), edtPassword.getText().toString().trim());
                }
                break;
        }
    }

    private void doLogin(String phone, String pass) {
        // Sends the trimmed phone and password, the ANDROID_ID from getUniqueId and a fixed string
        // literal as the fourth argument.
        ApiClient.createAPI().login(phone, pass, getUniqueId(), "APP_ID_PLACEHOLDER").enqueue(new Callback<UserCallback>() {
            @Override
            public void onResponse(Call<UserCallback> call, Response<UserCallback> response) {
                userCallback = response.body();
                if (response.body() == null) {
                    // A missing body is sent to onFailure with the HTTP status message, so it gets
                    // the same log call and connection toast as a network failure.
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // Only the code "1" counts as success; any other code just shows the server's msg
                // and stays on this screen.
                if (response.body().getCode().equals("1")) {
                    // userId is written only for a positive id; for 0 or less, whatever was stored
                    // earlier under that key stays.
                    if (userCallback.getData().get(0).getId() > 0) {
                        A.setInt(activity, "userId" , userCallback.getData().get(0).getId());
                    }
                    A.setBoolean(activity, "showLearn", false);
                    A.setInt(activity, "userCount" , userCallback.getData().get(0).getCan_use());
                    // The password saved is the field's raw text, not the trimmed value sent in
                    // the request.
                    A.setString(activity, "password" , edtPassword.getText().toString());
                    // A null name or mobile is stored as an empty string, so both keys are written
                    // on every successful login.
                    if (userCallback.getData().get(0).getName() != null){
                        A.setString(activity , "userNAme" , userCallback.getData().get(0).getName());
                    }else {
                        A.setString(activity , "userNAme" , "");
                    }

                    if (userCallback.getData().get(0).getMobile() != null){
                        A.setString(activity , "phone" , userCallback.getData().get(0).getMobile());
                    }else {
                        A.setString(activity , "phone" , "");
                    }
                    A.setInt(activity , "shopping" , userCallback.getData().get(0).getStatus());
                    A.setString(activity , "jub" , userCallback.getData().get(0).getType());

                    // isLogin is set only after every user field has been written.
                    A.setBoolean(activity, "isLogin", true);

                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    // finish removes the login screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                    Toast.makeText(activity, userCallback.getMsg(), Toast.LENGTH_SHORT).show();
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


    private void initView() {
        // activity must be assigned before any listener or callback runs, since they all use it as
        // their Context.
        activity = this;
        edtPhone = findViewById(R.id.edtPhone);
        ruletxt = findViewById(R.id.ruletxt);
        btnOk = findViewById(R.id.btnOk);
        btnSignUp = findViewById(R.id.btnSignUp);
        btnForgetPassword = findViewById(R.id.btnForgetPassword);
        btnOk.setOnClickListener(this);
        edtPassword = findViewById(R.id.edtPassword);
    }

    /**
     * Checks run in order and the first failure wins. For example, a 10-digit phone gets the
     * second toast and focus on the phone field even if the password is also short. A password
     * needs at least 5 characters.
     */
    private boolean isVerify() {
        if (edtPhone.getText().length() < 1) {
            Toast.makeText(this, "تلفن خود را وارد کنید", Toast.LENGTH_SHORT).show();
            edtPhone.requestFocus();
            return false;
        } else if (edtPhone.getText().toString().length() < 11) {
            Toast.makeText(this, "شماره تلفن صحیح نیست", Toast.LENGTH_SHORT).show();
            edtPhone.requestFocus();
            return false;
        } else if(edtPassword.getText().toString().length() < 5){
            Toast.makeText(this, "رمز عبور صحیح نیست", Toast.LENGTH_SHORT).show();
            edtPassword.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads through the activity field, so it works only after initView has run.
     */
    public String getUniqueId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Back presses go to A.doFinish(activity), and super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        A.doFinish(activity);
    }
}
