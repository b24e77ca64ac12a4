/*
 * Shows a borderless, cancelable dialog with four buttons. Two open the phone dialer on fixed
 * numbers, submit reports true through setYesDialog and then closes, and close only dismisses.
 * Listeners are attached after show, which works because the views already exist once
 * setContentView has run.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;

public class CallDialog {
	private Dialog dialog;
	private LinearLayout btnCall1;
	private LinearLayout btnCall2;
	private TextView btnSubmit;
	private TextView btnClose;

	public CallDialog(final Activity activity,
                      final setYesDialog setYesDialog) {
		dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_call);
		dialog.setCancelable(true);
		// A color of 0 is fully transparent, so only the layout's own background is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Must follow setContentView, because findViewById searches the inflated content; called
		// earlier, every button would stay null and the listener setup below would throw.
		initView();
		setData();

		dialog.show();

		btnCall1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "09000000001"));
                activity.startActivity(intent);
            }
		});

		btnCall2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "09000000002"));
                activity.startActivity(intent);
            }
		});

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setYesDialog.setOkDialog(dialog,true);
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
		btnSubmit = dialog.findViewById(R.id.btn_submit);
		btnClose = dialog.findViewById(R.id.btn_close);
		btnCall1 = dialog.findViewById(R.id.btn_call1);
		btnCall2 = dialog.findViewById(R.id.btn_call2);
	}

	public interface setYesDialog {
		void setOkDialog(Dialog dialog, boolean status);
	}

	private void setData() {
	}
}
