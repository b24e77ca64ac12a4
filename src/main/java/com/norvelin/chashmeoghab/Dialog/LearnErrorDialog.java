/*
 * Shows a caller-supplied message in a cancelable dialog with a checkbox that stores a showLearn
 * flag through A.setBoolean. Submit reports true via setYesDialog and then dismisses; close only
 * dismisses. The flag is written on every checkbox toggle, whichever way the dialog is later
 * closed.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.A;

public class LearnErrorDialog {
    private Dialog dialog;
    private TextView txtContent;
    private TextView btnSubmit;
    private TextView btnClose;
    private EditText editName;
    private EditText btnMap;
    private EditText editAddress;
    private EditText editPhone;
    private CheckBox dontShow;
    private Activity activity;

    public LearnErrorDialog(final Activity activity, String text,
                            final setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        this.activity = activity;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_learn_error);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initView();
        // Requires initView first, since txtContent stays null until it is looked up.
        txtContent.setText(text);

        dialog.show();

        // The listener is added after the views exist, so only user toggles are written; the
        // checkbox's initial state from the layout is never stored.
        dontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked writes true and unchecked writes false, so toggling back undoes the
                // choice at once, even if the dialog is then closed.
                if(isChecked){
                    A.setBoolean(activity, "showLearn", true);
                } else {
                    A.setBoolean(activity, "showLearn", false);
                }
            }
        });

        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback first, then dismiss. Cancelling by back press or outside touch skips
                // the callback, just like close.
                setYesDialog.setOkDialog(dialog, true);
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void initView() {
        editName = dialog.findViewById(R.id.edit_name);
        btnSubmit = dialog.findViewById(R.id.btn_submit);
        btnClose = dialog.findViewById(R.id.btn_close);
        dontShow = dialog.findViewById(R.id.dont_show);
        txtContent = dialog.findViewById(R.id.txtContent);

    }


    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean status);
    }

}
