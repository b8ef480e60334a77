package com.raldenex.utils;

/**
 * Converts dp to pixels with the app's display density.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        float density = AppUtils.getApp().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
