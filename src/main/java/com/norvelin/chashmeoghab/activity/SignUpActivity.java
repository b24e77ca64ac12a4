/*
 * Collects a name, password, phone number, optional referral code and one of five job choices, and
 * registers the account through Retrofit. The OK button stays disabled until the rules checkbox is
 * ticked. A tap runs isVerify, and doRegister is called only when every check passes; it sends the
 * request with the device's ANDROID_ID. On a reply with code "1", the reply's id, name, phone and
 * status are handed to A, together with the typed password, under keys that ShoppingActivity reads
 * back. Then MainActivity starts and this screen finishes.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.UserCallback;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.PermissionActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends PermissionActivity implements View.OnClickListener {
    Activity activity;
    protected EditText edtUserNAme;
    protected EditText edtPassword;
    protected EditText edtPhone;
    protected EditText edtRefCode;
    protected RadioButton rbCarOver;
    protected RadioButton rbSelerParts;
    protected RadioButton rbDriver;
    protected RadioButton rbRepairMan;
    protected RadioButton rbOther;
    /**
     * 0 means no job chosen, which isVerify rejects; onClick sets 1 to 5 for rbCarOver,
     * rbSelerParts, rbDriver, rbRepairMan and rbOther in that order.
     */
    int jubNumber = 0;
    /**
     * Label text of the chosen radio button; this, not jubNumber, is what the register request
     * carries as the job.
     */
    String jubName = "";
    protected CheckBox chRule;
    protected TextView ruletxt;
    protected Button btnOk;
    boolean isRulchecked = false;
    UserCallback userCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
        A.A();
        edtUserNAme.requestFocus();
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 11 characters focus moves on to the referral code field; 11 is also the
                // minimum phone length isVerify accepts.
                if (s.toString().length() == 11) {
                    edtRefCode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        btnOk.setEnabled(false);

        chRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                isRulchecked = isChecked;
                if (isChecked) {
                    // The background swaps between back_btn and back_btn2 together with the
                    // enabled state, so the button's look follows whether it can be pressed.
                    btnOk.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.back_btn));
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.back_btn2));
                    btnOk.setEnabled(false);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each radio click unchecks all five buttons and checks the clicked one, then records its
        // number and label; a later click on another button replaces both.
        if (view.getId() == R.id.rbCarOver) {
            setAllRadioButtonFalse(rbCarOver);
            jubNumber = 1;
            jubName = rbCarOver.getText().toString();
        } else if (view.getId() == R.id.rbSelerParts) {
            setAllRadioButtonFalse(rbSelerParts);
            jubNumber = 2;
            jubName = rbSelerParts.getText().toString();

        } else if (view.getId() == R.id.rbDriver) {
            setAllRadioButtonFalse(rbDriver);
            jubNumber = 3;
            jubName = rbDriver.getText().toString();
        } else if (view.getId() == R.id.rbRepairMan) {
            setAllRadioButtonFalse(rbRepairMan);
            jubNumber = 4;
            jubName = rbRepairMan.getText().toString();
        } else if (view.getId() == R.id.rbOther) {
            setAllRadioButtonFalse(rbOther);
            jubNumber = 5;
            jubName = rbOther.getText().toString();
        } else if (view.getId() == R.id.btnOk) {
            // Nothing is sent unless isVerify passes; on failure it shows its own toast and moves
            // focus.
            if (!isVerify()) {
                return;
            } else {

                // Values are trimmed here, while isVerify measured the untrimmed text, so a name
                // typed as "ab " passes the three-character check but is sent as "ab".
                doRegister(
                        edtUserNAme.getText().toString().trim(),
                        edtPassword.getText().toString().trim(),
                        edtPhone.getText().toString().trim(),
                        jubNumber,

                        edtRefCode.getText().toString().trim(),
                        "YOUR_APP_ID"

                );
            }
        }
    }

    private void doRegister(String name, String password, String phone, int jubNumber, String refCode, String apiKey) {

        // The job goes as the jubName label, and getUniqueId supplies the device id alongside the
        // name, phone, password, referral code and app key.
        ApiClient.createAPI().register(name, phone, password, jubName, getUniqueId(), refCode, apiKey).enqueue(new Callback<UserCallback>() {
            @Override
            public void onResponse(@NonNull Call<UserCallback> call, @NonNull Response<UserCallback> response) {
                // A null body, as Retrofit gives for a non-2xx reply, falls through to the generic
                // connection-error toast.
                userCallback = response.body();
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {


                        // Everything below reads the first entry of the data list, so a code "1"
                        // reply is expected to carry at least one user.
                        if (userCallback.getData().get(0) != null) {
                            A.setInt(activity, "userCount", userCallback.getData().get(0).getCan_use());
                            A.setInt(activity, "userId", userCallback.getData().get(0).getId());

                        }

                        // Saved from the field as typed, without the trim applied to the request.
                        A.setString(activity, "password", edtPassword.getText().toString());

                        // A missing name or mobile is stored as "", so these keys are still
                        // written when the server omits them.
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

                        // Set after the other values, right before MainActivity starts and this
                        // activity finishes; the toast is shown after the screen change is
                        // requested.
                        A.setBoolean(activity, "isLogin", true);

                        Intent intent = new Intent(activity, MainActivity.class);
                        startActivity(intent);
                        finish();

                        Toast.makeText(activity, userCallback.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any code other than "1" shows the server's msg and leaves the form open
                        // for another attempt.
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "اشکالی در برقراری ارتباط بوجود آمده است" , Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<UserCallback> call, @NonNull Throwable t) {
                // Network or parse failures pass the throwable's message to A.L and show a toast;
                // nothing is handed to A's setters.
                A.L("Throwable", t.getMessage());
                Toast.makeText(activity, "ارتباط با سرور برقرار نشد", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void initView() {
        activity = this;

        edtUserNAme = findViewById(R.id.edtUserNAme);
        edtRefCode = findViewById(R.id.edtRefCode);
        edtPassword = findViewById(R.id.edtPassword);
        edtPhone = findViewById(R.id.edtPhone);

        rbCarOver = findViewById(R.id.rbCarOver);
        rbCarOver.setOnClickListener(this);
        rbSelerParts = findViewById(R.id.rbSelerParts);
        rbSelerParts.setOnClickListener(this);
        rbDriver = findViewById(R.id.rbDriver);
        rbDriver.setOnClickListener(this);
        rbRepairMan = findViewById(R.id.rbRepairMan);
        rbRepairMan.setOnClickListener(this);
        rbOther = findViewById(R.id.rbOther);
        rbOther.setOnClickListener(this);

        chRule = findViewById(R.id.chRule);
        ruletxt = findViewById(R.id.ruletxt);

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

    }


    /**
     * Gives the five buttons single-choice behaviour by hand: all are unchecked first, then cur is
     * checked, so exactly one remains checked.
     */
    public void setAllRadioButtonFalse(RadioButton cur) {
        rbCarOver.setChecked(false);
        rbDriver.setChecked(false);
        rbOther.setChecked(false);
        rbRepairMan.setChecked(false);
        rbSelerParts.setChecked(false);

        cur.setChecked(true);

    }


    /**
     * Checks in a fixed order and stops at the first failure: name present, name at least 3
     * characters, password at least 5, phone present, phone at least 11, job chosen. E.g. name
     * "Ali" with password "1234" passes both name checks and fails on the password.
     */
    private boolean isVerify() {
        if (edtUserNAme.getText().toString().length() < 1) {
            Toast.makeText(this, "نام خود را وارد کنید", Toast.LENGTH_SHORT).show();
            edtUserNAme.requestFocus();
            return false;
        } else if (edtUserNAme.getText().toString().length() < 3) {
            Toast.makeText(this, "نام باید بیش از 3 کاراکتر باشد", Toast.LENGTH_SHORT).show();
            edtUserNAme.requestFocus();
            return false;
        } else if (edtPassword.getText().toString().length() < 5) {
            Toast.makeText(this, "رمز عبور باید بیش از 5 کاراکتر باشد", Toast.LENGTH_SHORT).show();
            edtPassword.requestFocus();
            return false;
        } else if (edtPhone.getText().length() < 1) {
            Toast.makeText(this, "تلفن خود را وارد کنید", Toast.LENGTH_SHORT).show();
            edtPhone.requestFocus();
            return false;
        } else if (edtPhone.getText().toString().length() < 11) {
            Toast.makeText(this, "شماره تلفن صحیح نیست", Toast.LENGTH_SHORT).show();
            edtPhone.requestFocus();
            return false;
        } else if (jubNumber < 1) {
            Toast.makeText(this, "شغل خود را مشخص کنید", Toast.LENGTH_SHORT).show();
            edtPhone.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * ANDROID_ID is a hex string the platform keeps for this app on this device; it is sent with
     * the registration as the device id.
     */
    public String getUniqueId() {
        return Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
