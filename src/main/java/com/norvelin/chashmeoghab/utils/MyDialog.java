/*
 * Builds a titleless dialog from dialog_my, fills the message and both button texts, shows it,
 * then wires both buttons. Each button calls the callback with its status and then dismisses the
 * dialog. Because the dialog is cancelable and no cancel listener is set, back closes it without
 * any callback.
 */
package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

/**
 * Yes/no dialog with the given message and button texts; reports true for yes, false for no.
 */
public class MyDialog {
    private Dialog dialog;
    private TextView txtMessage;
    private TextView btnYes;
    private TextView btnNo;

    public MyDialog(Activity activity, String message, String yesText, String noText,
                    final setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_my);
        dialog.setCancelable(true);
        // The transparent background leaves only the layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initView();
        txtMessage.setText(message);
        btnYes.setText(yesText);
        btnNo.setText(noText);

        dialog.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the dialog while it is still showing; the dismissal below
                // follows whatever the callback does.
                setYesDialog.setOkDialog(dialog, true);
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No is reported the same way as yes, with false, so callers tell the two apart
                // only by status.
                setYesDialog.setOkDialog(dialog, false);
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        txtMessage = dialog.findViewById(R.id.txt_message);
        btnYes = dialog.findViewById(R.id.btn_yes);
        btnNo = dialog.findViewById(R.id.btn_no);
    }

    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean status);
    }
}
