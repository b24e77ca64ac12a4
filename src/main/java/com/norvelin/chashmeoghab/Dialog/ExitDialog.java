package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;

import com.norvelin.chashmeoghab.utils.MyDialog;

/**
 * Asks whether to leave the app; reports true for yes, false for no.
 */
public class ExitDialog {

    public ExitDialog(Activity activity, final setYesDialog setYesDialog) {
        new MyDialog(activity, "آیا می‌خواهید از برنامه خارج شوید؟", "بله", "خیر", setYesDialog);
    }

    public interface setYesDialog extends MyDialog.setYesDialog {
    }
}
