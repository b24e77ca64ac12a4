/*
 * Shows a modal dialog that edits one profile value (a name, a password or an email), chosen by an
 * integer type. The constructor builds the dialog, binds its views in initView, shows only the
 * fields for that type in setupWithType, then wires the confirm button to check the input and pass
 * it to the caller's setYesDialog callback, which receives the dialog and the accepted text.
 */
package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.chashmeoghab.R;

public class UpdateProfileDialog {
    Dialog dialog ;
    private Activity activity;
    private TextView txtTitle;
    private TextView txtDetail;
    private TextView btnClose;
    private EditText name;
    private EditText email;
    private EditText password;
    private EditText passAgain;
    private TextView btnChose;
    /**
     * Holds both password fields, so setupWithType can show or hide them together.
     */
    private LinearLayout pass;

    /**
     * Type 0 edits the name, 1 the password and 2 the email. Any other value leaves the fields as
     * the layout defines them, and the confirm button then does nothing. currentValue must not be
     * null, since equals is called on it.
     */
    public UpdateProfileDialog(final Activity activity, final int type, String currentValue,final setYesDialog listener) {
        dialog = new Dialog(activity);
        this.activity =activity;
        // The title feature has to be requested before setContentView, which is why this step
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_profile);
        dialog.setCancelable(true);
        // Views can be looked up only after the content is set. They must be bound before the
        // prefill and setupWithType use them.
        initView();
        // Don't prefill the default placeholder name
        if (!currentValue.equals("نام شما")){
            // The value goes into the name field whatever the type, though only type 0 shows that
            // field.
            name.setText(currentValue);
        }
        setupWithType(type);
        dialog.show();
        btnChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type ==0){
                    // A length above two means at least three characters: "Al" gets a toast, while
                    // "Ali" is passed on.
                    if (name.getText().toString().length() > 2){
                        // The listener runs before the dialog is dismissed. Whenever a check
                        // fails, the dialog stays open.
                        listener.setOkDialog(dialog,name.getText().toString());
                        dialog.dismiss();
                     } else {
                        Toast.makeText(activity,"نام کاربری باید بیشتر از دو حرف باشد." , Toast.LENGTH_SHORT).show();
                    }
                } else if (type ==2) {
                    if (email.getText().toString().length() > 2){
                        listener.setOkDialog(dialog,email.getText().toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity,"ایمیل معتبر نیست." , Toast.LENGTH_SHORT).show();
                    }
                }else if (type ==1){
                   // The mismatch is checked before the length. So "abc" against "abd" reports the
                   // mismatch, while "abc" against "abc" reports the six-character minimum.
                   if (password.getText().toString().equals(passAgain.getText().toString())){
                    if (password.getText().toString().length() >= 6){
                       listener.setOkDialog(dialog,password.getText().toString());
                       dialog.dismiss();
                   } else {
                       Toast.makeText(activity,"پسورد باید بیشتر از 6 کاراکتر باشد." , Toast.LENGTH_SHORT).show();
                   }

                   }else {
                       Toast.makeText(activity,"پسورد ها متفاوت هستند." , Toast.LENGTH_SHORT).show();
                   }
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private void setupWithType(int type){
        if (type == 0){
            txtTitle.setText("تغییر نام");
            txtDetail.setText("لطفا نام جدید خود را وارد نمایید.");
            name.setVisibility(View.VISIBLE);
            email.setVisibility(View.GONE);
            pass.setVisibility(View.GONE);
        } else if (type == 1){
            txtTitle.setText("تغییر کلمه عبور");
            txtDetail.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            pass.setVisibility(View.VISIBLE);


        } else if (type == 2){
            txtTitle.setText("تغییر ایمیل");
            txtDetail.setText("لطفا ایمیل جدید خود را وارد نمایید.");
            name.setVisibility(View.GONE);
            pass.setVisibility(View.GONE);
            email.setVisibility(View.VISIBLE);

        }
    }
    private void initView(){
        btnChose = dialog.findViewById(R.id.btn_chose);
        btnClose = dialog.findViewById(R.id.btn_close);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txtTitle = dialog.findViewById(R.id.txt_title);
        txtDetail = dialog.findViewById(R.id.txt_detail);
        name = dialog.findViewById(R.id.edit_name);
        email = dialog.findViewById(R.id.edit_email);
        password = dialog.findViewById(R.id.edit_pass);
        passAgain = dialog.findViewById(R.id.edit_pass_again);
        pass = dialog.findViewById(R.id.pass);
    }


    /**
     * Receives the accepted value, and is called only after the checks for that type pass.
     */
    public interface setYesDialog {
        void setOkDialog(Dialog dialog,String dataSave);
    }
}
