package com.raldenex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling: a white bar with dark icons, or a transparent bar drawn over the content.
 */
public class StatusBarUtil {

    /** Marks a view whose top padding already holds the status-bar height. */
    private static final String OFFSET_TAG = "statusBarOffset";

    /**
     * Dark status-bar icons (API 23+). The bar turns white, unless
     * setTranslucentForImageViewInFragment made the content draw under it; then it stays
     * transparent.
     */
    public static void setLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if ((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Makes the status bar transparent with the content laid out under it, and pushes
     * viewNeedOffset (may be null) down by the status-bar height, once per view.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, View viewNeedOffset) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (viewNeedOffset != null && !OFFSET_TAG.equals(viewNeedOffset.getTag())) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            viewNeedOffset.setPadding(viewNeedOffset.getPaddingLeft(), viewNeedOffset.getPaddingTop() + height,
                    viewNeedOffset.getPaddingRight(), viewNeedOffset.getPaddingBottom());
            viewNeedOffset.setTag(OFFSET_TAG);
        }
    }
}
