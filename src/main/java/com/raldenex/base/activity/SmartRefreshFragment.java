package com.raldenex.base.activity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A fragment whose load-more is driven by a SmartRefreshLayout that belongs to its host: the host
 * hands the layout on in onLoadMore, and finishLoadMore ends that layout's loading state.
 */
public abstract class SmartRefreshFragment extends XFragment {

    protected SmartRefreshLayout mRefreshLayout;

    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void finishLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
    }

    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }
}
