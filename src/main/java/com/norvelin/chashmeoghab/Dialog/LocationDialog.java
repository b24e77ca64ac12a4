/*
 * Asks whether to turn on location in a cancelable dialog with a transparent background, and
 * reports the answer through setYesDialog: yes reports true and close reports false.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

public class LocationDialog {
    Dialog dialog;
    private TextView btnYes;
    private TextView btnClose;
    public LocationDialog(Context context, final setYesDialog dialogInterface){

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_location);
        // A back press or an outside touch closes it without either callback, so callers must not
        // wait for a false result.
        dialog.setCancelable(true);

        btnYes = dialog.findViewById(R.id.btn_yes);
        btnClose = dialog.findViewById(R.id.btn_close);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show()
        ;
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here dismiss happens before the callback, unlike the other dialogs, so the
                // callback gets an already dismissed dialog.
                dialog.dismiss();
                dialogInterface.setOkDialog(dialog, true);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialogInterface.setOkDialog(dialog, false);
            }
        });
    }

    public interface setYesDialog {
        void setOkDialog(Dialog Dialog, boolean status);
    }
}
