/*
 * Shows a dialog with two choice rows, reports which one was tapped as type 1 or 2 through the
 * setYesDialog callback, then dismisses. The submit and close buttons only dismiss without
 * invoking the callback, as does cancelling with back.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.GPSTracker;

public class ShareDialog {


        private TextView btnClose, btnSubmit;
        private Dialog dialog;
        private LinearLayout btnCall1, btnCall2;
        GPSTracker gpsTracker;


    public interface setYesDialog {
        /**
         * type is 1 for btnCall1 and 2 for btnCall2; no other value is passed by this class.
         */
        void setOkDialog(Dialog dialogAdvertise, int type);
    }

    public ShareDialog(final Activity activityMain, final setYesDialog setYesDialog) {


        dialog = new Dialog(activityMain);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        dialog.setCancelable(true);
        gpsTracker = new GPSTracker(activityMain);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Views are bound before show and before any listener is attached, since the listeners
        // below dereference them.
        initView();

        setData();

        dialog.show();

        btnCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback runs before dismiss, so it receives a dialog that is still showing.
                setYesDialog.setOkDialog(dialog, 1);


                dialog.dismiss();
            }
        });

        btnCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setYesDialog.setOkDialog(dialog, 2);


                dialog.dismiss();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        btnCall1 = dialog.findViewById(R.id.btn_call1);
        btnCall2 = dialog.findViewById(R.id.btn_call2);
    }


}
