package com.raldenex.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide progress dialog ("HUD"): showing a new one closes the previous one.
 */
public class ProgressDialogUtils {

    private static ProgressDialog sDialog;

    /** Shows msg in an indeterminate progress dialog; nothing for a finishing or destroyed Activity. */
    public static void showHUD(Context context, String msg) {
        closeHUD();
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(msg);
        dialog.show();
        sDialog = dialog;
    }

    /** Dismisses the open dialog, if any. */
    public static void closeHUD() {
        ProgressDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed (its activity is gone).
            }
        }
    }
}
