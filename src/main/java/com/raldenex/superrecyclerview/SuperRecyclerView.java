/*
 * Adds pull-to-refresh and load-more detection to RecyclerView and guards both with the single
 * flag mLoading. While either one runs, neither is reported again until loadingComplete. A pull
 * counts from an ACTION_DOWN made while the list cannot scroll up to the matching ACTION_UP.
 * Load-more fires when scrolling stops with the last adapter row visible under a
 * LinearLayoutManager.
 */
package com.raldenex.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with pull-to-refresh (a downward drag of a list already at its top) and load-more
 * (scrolling to the last row), each reported once to the LoadingListener until it is completed.
 */
public class SuperRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * In dp, converted to pixels by the screen density: at density 3 a pull must exceed 180 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private LoadingListener mListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoading;
    /**
     * -1 means no pull is being measured.
     */
    private float mDownY = -1;

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * Ends the refresh or load-more in progress, so the next one can be reported.
     */
    public void loadingComplete() {
        mLoading = false;
    }

    public void refresh() {
        // Also callable directly; when refresh is disabled or no listener is set nothing happens
        // and mLoading is untouched.
        if (mRefreshEnabled && !mLoading && mListener != null) {
            mLoading = true;
            mListener.onRefresh();
        }
    }

    public void loadMore() {
        if (mLoadMoreEnabled && !mLoading && mListener != null) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A pull starts only if the list is already at its top at touch-down.
            mDownY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // Touch-down at y=100 and release at y=300 on a density-3 screen gives 200 px, over
            // the 180 px needed, so a refresh is reported.
            float pulled = mDownY < 0 ? 0 : e.getY() - mDownY;
            mDownY = -1;
            if (pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                refresh();
            }
        }
        // The event still goes to RecyclerView, so ordinary scrolling and flinging keep working.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // GridLayoutManager is a LinearLayoutManager, so grids are covered as well.
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // An empty list never asks for more.
            if (getAdapter().getItemCount() > 0 && last == getAdapter().getItemCount() - 1) {
                loadMore();
            }
        }
    }
}
