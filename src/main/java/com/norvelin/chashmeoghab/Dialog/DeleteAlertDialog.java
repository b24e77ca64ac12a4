/*
 * Asks the user to confirm a deletion in a cancelable dialog. Submit reports true through
 * setYesDialog and then dismisses. Close, a back press or an outside touch dismiss without calling
 * back, so a caller never receives false and should act only inside the callback.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

public class DeleteAlertDialog {

    private EditText editName;
    private EditText btnMap;
    private EditText editAddress;
    private EditText editPhone;
    private Dialog dialog;
    private TextView btnSubmit;
    private TextView btnClose;

    public DeleteAlertDialog(final Activity activity,
                             final setYesDialog setYesDialog) {
        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_alert);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Runs after setContentView so the lookups find the inflated views; otherwise the
        // listeners below would be set on null.
        initView();
        setData();

        dialog.show();


        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it receives a dialog that is still showing.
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

    }


    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean status);
    }

    private void setData() {
    }
}
