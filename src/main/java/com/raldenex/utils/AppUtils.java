package com.raldenex.utils;

import android.app.Application;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Holds the Application, set once from its onCreate, for code that has no Context at hand.
 */
public class AppUtils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * versionCode of this app's own package, or 0 when it cannot be read.
     */
    public static long getVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    sApp.getPackageManager().getPackageInfo(sApp.getPackageName(), 0));
        } catch (Exception e) {
            return 0;
        }
    }
}
