/*
 * Shows a payment-method dialog with an online and a custom option and reports the choice through
 * the setYesDialog callback. initView binds the views and hides the receipt layout. The radio
 * listeners toggle that layout and the code field, two buttons copy fixed numbers to the
 * clipboard, and the pay button reports the result and dismisses. Choosing custom yields isOk true
 * with the typed code; anything else yields false with an empty string.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.chashmeoghab.R;

public class PayDialog {
    
    private TextView btnPay, btnCart, btnHesab;
    private RadioButton rbCustom, rbOnline;
    private Dialog dialog;
    private EditText editCode;
    private LinearLayout payLayout;


    public interface setYesDialog {
        void setOkDialog(Dialog dialogfinal_factor, boolean isOk, String payCode);
    }

    public PayDialog(final Activity activity, final setYesDialog setYesDialog) {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must precede show and every listener below, since it assigns all the view fields they
        // use.
        initView();
        dialog.show();

        // Both start hidden, matching the state where custom is not selected.
        payLayout.setVisibility(View.GONE);
        editCode.setVisibility(View.GONE);


        // Show the receipt code field only for custom payment
        rbCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // rbOnline is tested first, so if both were checked the fields stay hidden. With
                // neither checked, visibility is left as it was.
                if (rbOnline.isChecked()) {
                    payLayout.setVisibility(View.GONE);
                    editCode.setVisibility(View.GONE);
                } else if (rbCustom.isChecked()) {
                    payLayout.setVisibility(View.VISIBLE);
                    editCode.setVisibility(View.VISIBLE);
                    editCode.setHint("کد فیش");
                }

            }
        });

        // The same check is attached to rbOnline, so switching in either direction updates the
        // fields whichever button fires the change.
        rbOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (rbOnline.isChecked()) {
                    payLayout.setVisibility(View.GONE);
                    editCode.setVisibility(View.GONE);
                } else if (rbCustom.isChecked()) {
                    payLayout.setVisibility(View.VISIBLE);
                    editCode.setVisibility(View.VISIBLE);
                    editCode.setHint("کد فیش");
                }

            }
        });


        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the fixed text goes on the primary clipboard, and
                // a toast confirms the copy.
                ClipData clip = ClipData.newPlainText("", "0000000000000000");
                clipboard.setPrimaryClip(clip);

                Toast.makeText(activity, "شماره کارت کپی شد!", Toast.LENGTH_SHORT).show();
            }
        });

        btnHesab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", "0000000000000");
                clipboard.setPrimaryClip(clip);

                Toast.makeText(activity, "شماره حساب کپی شد!", Toast.LENGTH_SHORT).show();
            }
        });


        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOk reflects which method is selected, not a confirmation, and the code may be
                // an empty string if nothing was typed.
                if (rbCustom.isChecked()){
                    setYesDialog.setOkDialog(dialog, true, editCode.getText().toString());
                }else {
                    setYesDialog.setOkDialog(dialog, false, "");
                }
                dialog.dismiss();
            }
        });

    }

    private void initView() {
        btnPay = dialog.findViewById(R.id.btn_close);
        rbCustom = dialog.findViewById(R.id.rb_custom);
        rbOnline = dialog.findViewById(R.id.rb_online);
        editCode = dialog.findViewById(R.id.edit_code);
        btnCart = dialog.findViewById(R.id.btn_cart);
        btnHesab = dialog.findViewById(R.id.btn_hesab);
        payLayout = dialog.findViewById(R.id.pay_layout);

        payLayout.setVisibility(View.GONE);
    }
}
