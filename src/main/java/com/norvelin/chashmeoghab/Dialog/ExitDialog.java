package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

/**
 * Asks whether to leave the app; reports true for yes, false for no.
 */
public class ExitDialog {
    private Dialog dialog;
    private TextView btnYes;
    private TextView btnNo;

    public ExitDialog(Activity activity, final setYesDialog setYesDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initView();

        dialog.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYesDialog.setOkDialog(dialog, true);
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYesDialog.setOkDialog(dialog, false);
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        btnYes = (TextView) dialog.findViewById(R.id.btn_yes);
        btnNo = (TextView) dialog.findViewById(R.id.btn_no);
    }

    public interface setYesDialog {
        void setOkDialog(Dialog dialog, boolean status);
    }
}
