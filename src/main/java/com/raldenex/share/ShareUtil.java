package com.raldenex.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link through the system chooser as plain text.
 */
public class ShareUtil {

    /**
     * Shares title and url as text. iconRes is part of the call's signature only: a plain text
     * share carries no icon.
     */
    public static void shareInfo(Activity activity, String url, int iconRes, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
