/*
 * Binds a row whose obj is a list of image URLs by rebuilding the GridLayout from item_muti_image.
 * Each URL gets a fixed 100dp square ImageView, loaded through ImageCache with a small
 * placeholder.
 */
package com.telrafen.android.xapp.adapter;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.utils.DisplayUtils;

import java.util.List;

/**
 * The images of a row (its obj is the list of image URLs) as a grid of three columns.
 */
public class MutiImageViewHolder implements IBaseViewHolder<WrokMutiacBean<List<String>>> {

    private GridLayout grid_images;

    @Override
    public Object getContentView() {
        return R.layout.item_muti_image;
    }

    @Override
    public void bindViews(View itemView) {
        grid_images = itemView.findViewById(R.id.grid_images);
    }

    @Override
    public void handleData(WrokMutiacBean<List<String>> item, int position) {
        // Holders are reused, so the grid is cleared first. Without this, a recycled row would
        // keep the previous row's images, even when obj is null.
        grid_images.removeAllViews();
        if (item.obj == null) {
            return;
        }
        // The size is converted from dp to pixels, while the margins of 4 below are raw pixels,
        // not dp.
        int size = DisplayUtils.dp2px(100);
        for (String url : item.obj) {
            ImageView image = new ImageView(grid_images.getContext());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(4, 4, 4, 4);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            grid_images.addView(image, lp);
            ImageCache.display(url, image, R.drawable.icon_zhanwei_small);
        }
    }
}
