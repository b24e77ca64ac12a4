/*
 * Displays contact details in a cancelable, borderless dialog. Its four text fields are filled
 * from A.getString under fixed keys, and a close button is its only action.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.A;

public class CallUsDialog {
	private Dialog dialog;
	private TextView btnClose;
	private TextView txtAbout;
	private TextView txtAddress;
	private TextView txtPhone1;
	private TextView txtPhone2;
	/**
	 * Kept as a field so setData, a separate method, can hand the activity to A.getString.
	 */
	private Activity activity;

    public CallUsDialog(final Activity activity,
                        final setYesDialog setYesDialog) {
		dialog = new Dialog(activity);
		this.activity = activity;
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_call_us);
		// A back press or an outside touch also closes it, the same as the close button.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		initView();
		// setData depends on initView having assigned the text views; swapping the two calls would
		// dereference null fields.
		setData();

		dialog.show();


		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void setData() {
		txtAbout.setText(A.getString(activity,"about"));
		txtPhone2.setText(A.getString(activity,"ph2"));
		txtPhone1.setText(A.getString(activity,"ph1"));
		txtAddress.setText(A.getString(activity,"address"));

	}

	private void initView() {
		btnClose = dialog.findViewById(R.id.btn_close);
		txtAbout = dialog.findViewById(R.id.txt_about);
		txtAddress = dialog.findViewById(R.id.txt_address);
		txtPhone1 = dialog.findViewById(R.id.txt_phone1);
		txtPhone2 = dialog.findViewById(R.id.txt_phone2);
	}

	public interface setYesDialog {
		void setOkDialog(Dialog dialog, boolean status);
	}

}
