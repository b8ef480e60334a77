package com.raldenex.utils;

import android.widget.Toast;

/**
 * Shows toasts through the Application context; a null message shows as an empty toast.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppUtils.getApp(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(AppUtils.getApp(), msg == null ? "" : msg, Toast.LENGTH_LONG).show();
    }
}
