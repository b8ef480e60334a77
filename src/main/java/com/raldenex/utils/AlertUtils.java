/*
 * Builds, shows and returns alert dialogs. Both shorter overloads pass a null content view into
 * the full overload, so every dialog gets setCancelable(false) and the same null and empty
 * handling.
 */
package com.raldenex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows non-cancelable AlertDialogs with up to two buttons; a null button text leaves that
 * button out.
 */
public class AlertUtils {

    /**
     * Full form. The returned dialog is already showing, so a caller keeps it only to dismiss it
     * or change it later.
     */
    public static AlertDialog showAlert(Context c, View content, String title, String message,
                                        String positive, DialogInterface.OnClickListener onPositive,
                                        String negative, DialogInterface.OnClickListener onNegative) {
        // With setCancelable(false), back press and outside touches cannot close the dialog; the
        // user has to use a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative);
        if (content != null) {
            builder.setView(content);
        }
        // A null or empty message sets nothing, so no blank message area sits above a custom
        // content view.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showAlert(Context c, String title, String message,
                                        String positive, DialogInterface.OnClickListener onPositive) {
        // Single-button form: the negative text and listener are null, so only the positive button
        // appears.
        return showAlert(c, null, title, message, positive, onPositive, null, null);
    }

    public static AlertDialog showAlert(Context c, String title, String message,
                                        String positive, DialogInterface.OnClickListener onPositive,
                                        String negative, DialogInterface.OnClickListener onNegative) {
        return showAlert(c, null, title, message, positive, onPositive, negative, onNegative);
    }
}
