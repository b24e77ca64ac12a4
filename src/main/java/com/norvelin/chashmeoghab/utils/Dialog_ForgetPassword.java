/*
 * Builds a titleless dialog from dialog_forget_password, applies the optional texts, prefills the
 * phone and shows it. Both buttons then go to one callback, which also receives the typed phone
 * and the OK button. OK leaves the dialog open for the callback to close, while close dismisses it
 * after reporting. The dialog is cancelable and has no cancel listener, so back dismisses it
 * without any report.
 */
package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

/**
 * Asks for a phone number. OK reports true with the phone and the OK button (the caller disables
 * it while its request runs and dismisses the dialog); close reports false.
 * title, message and phone replace the layout's texts when not empty.
 */
public class Dialog_ForgetPassword {
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMessage;
    private EditText edtPhone;
    private Button btnOK;
    private TextView btnClose;

    public Dialog_ForgetPassword(Activity activity, String title, String message, String phone,
                                 final setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_password);
        dialog.setCancelable(true);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initView();
        // title and message must not be null because equals is called on them; passing "" keeps
        // the layout's own text.
        if (!title.equals("")) {
            txtTitle.setText(title);
        }
        if (!message.equals("")) {
            txtMessage.setText(message);
        }
        // The phone is set even when empty, so callers pass "" for a blank field.
        edtPhone.setText(phone);

        dialog.show();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so edits made after opening are what the
                // callback gets.
                setYesDialog.setOkDialog(dialog, true, edtPhone.getText().toString(), btnOK);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports before dismissing, so the callback still sees the typed phone and a
                // showing dialog.
                setYesDialog.setOkDialog(dialog, false, edtPhone.getText().toString(), btnOK);
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        txtTitle = dialog.findViewById(R.id.txt_title);
        txtMessage = dialog.findViewById(R.id.txt_message);
        edtPhone = dialog.findViewById(R.id.edt_phone);
        btnOK = dialog.findViewById(R.id.btn_ok);
        btnClose = dialog.findViewById(R.id.btn_close);
    }

    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean isOk, String phone, Button btnOK);
    }
}
