/*
 * Feeds a ViewPager an effectively endless strip of ad images. getCount reports Integer.MAX_VALUE
 * whenever there is data, and each page builds a new ImageView for the ad at position modulo the
 * list size. A click passes that ad to the listener, which is read at click time. setData replaces
 * the list and tells the pager to refresh.
 */
package com.telrafen.android.xapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.raldenex.imageloader.ImageCache;
import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.ADItemBean;

import java.util.List;

/**
 * Endless pager of ad images: page position maps to ad position % ad count.
 */
public class LooperPagerAdapter extends PagerAdapter {

    public interface OnLooperPageItemClickListener {
        void onLooperItemClick(ADItemBean item);
    }

    private List<ADItemBean> data;
    private OnLooperPageItemClickListener listener;

    public void setData(List<ADItemBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The real ad count, for callers that need it apart from the inflated getCount.
     */
    public int getDataSize() {
        return data == null ? 0 : data.size();
    }

    public void setOnLooperPageItemClickListener(OnLooperPageItemClickListener l) {
        listener = l;
    }

    @Override
    public int getCount() {
        // Zero when there is no data, so the pager never calls instantiateItem, where an empty
        // list would make the modulo divide by zero.
        return getDataSize() > 0 ? Integer.MAX_VALUE : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example: with 3 ads, page position 7 shows ad 1 (7 % 3).
        ADItemBean item = data.get(position % data.size());
        ImageView view = new ImageView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageCache.display(item.image, view, R.drawable.icon_zhanwei_big_);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLooperItemClick(item);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page object is its ImageView, so removal and isViewFromObject work by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
