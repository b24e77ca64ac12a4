/*
 * Shows a guide dialog with a confirm and a close button. Confirm calls the setYesDialog callback
 * with isOk true and dismisses, while close or cancelling dismisses without calling back.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

public class UploadGuideDialog {


        private TextView btnClose, btnSubmit;
        private Dialog dialog;

    public interface setYesDialog {
        /**
         * isOk is only ever true here; declining is signalled by the callback not being called at
         * all.
         */
        void setOkDialog(Dialog dialogAdvertise, boolean isOk);
    }

    public UploadGuideDialog(Activity activityMain, final setYesDialog setYesDialog) {

        dialog = new Dialog(activityMain);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_guide);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();

        setData();

        dialog.show();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Called before dismiss, so the callback sees the dialog still showing.
                setYesDialog.setOkDialog(dialog, true);


                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void setData() {


    }

    private void initView() {
        btnSubmit = dialog.findViewById(R.id.btn_submit);
        btnClose = dialog.findViewById(R.id.btn_close);
    }


}
