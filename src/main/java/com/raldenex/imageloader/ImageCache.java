package com.raldenex.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads remote images into ImageViews through Glide, with a placeholder shown meanwhile.
 */
public class ImageCache {

    /**
     * Shows placeholderRes, then the image at url. An empty url only shows the placeholder and
     * cancels any earlier load into the view (e.g. a recycled list row).
     */
    public static void display(String url, ImageView view, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(view).clear(view);
            view.setImageResource(placeholderRes);
            return;
        }
        view.setImageResource(placeholderRes);
        Glide.with(view).load(url).placeholder(placeholderRes).into(view);
    }
}
