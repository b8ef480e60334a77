package com.telrafen.android.xapp.util;

import android.app.Activity;

/**
 * Light status bar (dark icons) for the app's screens.
 */
public class StatusBarUtil {

    public static void statusBarLightMode(Activity activity) {
        com.raldenex.utils.StatusBarUtil.setLightMode(activity);
    }
}
