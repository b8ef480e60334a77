package com.telrafen.android.xapp.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, once startLoop is called, moves to the next page every duration ms while it is
 * attached to a window.
 */
public class AutoLoopViewPager extends ViewPager {

    private int duration = 3000;
    private boolean looping;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, duration);
        }
    };

    public AutoLoopViewPager(Context context) {
        super(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int millis) {
        duration = millis;
    }

    /** Starts (or restarts) the ticking; calling it again does not add a second tick. */
    public void startLoop() {
        looping = true;
        removeCallbacks(tick);
        postDelayed(tick, duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            removeCallbacks(tick);
            postDelayed(tick, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
