package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

/**
 * Shows the update message. Update reports true, the other button false; the dialog stays until
 * the callback dismisses it. Type 1 is a required update, so its second button reads "exit"
 * (SplashActivity closes the app on it); other types offer "later".
 */
public class UpdateNotificationDialog {
    private Dialog dialog;
    private TextView txtMessage;
    private TextView btnUpdate;
    private TextView btnLater;

    public UpdateNotificationDialog(Activity activity, String message, int type, final AfterClick afterClick) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_notification);
        // Not cancelable: the app goes on only through the callback.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initView();
        txtMessage.setText(message);
        if (type == 1) {
            btnLater.setText("خروج");
        }

        dialog.show();

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterClick.VenClick(dialog, true);
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterClick.VenClick(dialog, false);
            }
        });
    }

    private void initView() {
        txtMessage = dialog.findViewById(R.id.txt_message);
        btnUpdate = dialog.findViewById(R.id.btn_update);
        btnLater = dialog.findViewById(R.id.btn_later);
    }

    public interface AfterClick {
        void VenClick(Dialog dialog, boolean tv);
    }
}
