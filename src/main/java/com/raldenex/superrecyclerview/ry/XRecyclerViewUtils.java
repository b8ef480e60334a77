package com.raldenex.superrecyclerview.ry;

import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * Pages a SuperRecyclerView: the constructor attaches the adapter; a refresh asks the CallBack for
 * page 1 and a load-more for the page after the last one shown. onSuccess replaces the rows for
 * page 1 and appends them for a load-more; when showMore(size) is set, a page shorter than size
 * stops further load-more. onFail only ends the loading state.
 */
public class XRecyclerViewUtils implements SuperRecyclerView.LoadingListener {

    public interface CallBack {
        void onRefresh(int page);

        void onLoadMore(int page);
    }

    private final SuperRecyclerView mRecyclerView;
    private final WrapperRcAdapter mAdapter;
    private final CallBack mCallBack;
    private int mPage = 1;
    private int mPageSize = 0;
    private boolean mMoreClosed;
    private boolean mLoadingMore;

    public XRecyclerViewUtils(SuperRecyclerView recyclerView, WrapperRcAdapter adapter, CallBack callBack) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mCallBack = callBack;
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    public XRecyclerViewUtils closeRefresh() {
        mRecyclerView.setRefreshEnabled(false);
        return this;
    }

    public XRecyclerViewUtils closeMore() {
        mMoreClosed = true;
        mRecyclerView.setLoadMoreEnabled(false);
        return this;
    }

    /**
     * Keeps load-more open while pages come back full (pageSize rows).
     */
    public XRecyclerViewUtils showMore(int pageSize) {
        mPageSize = pageSize;
        mMoreClosed = false;
        mRecyclerView.setLoadMoreEnabled(true);
        return this;
    }

    /**
     * Loads page 1, as a refresh does.
     */
    public void call() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mLoadingMore = false;
        mCallBack.onRefresh(1);
    }

    @Override
    public void onLoadMore() {
        mLoadingMore = true;
        mCallBack.onLoadMore(mPage + 1);
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(List list) {
        if (mLoadingMore) {
            mPage++;
            mAdapter.addAll(list);
        } else {
            mPage = 1;
            mAdapter.set(list);
        }
        mLoadingMore = false;
        mRecyclerView.setLoadMoreEnabled(!mMoreClosed && mPageSize > 0 && list != null && list.size() >= mPageSize);
        mRecyclerView.loadingComplete();
    }

    public void onFail() {
        mLoadingMore = false;
        mRecyclerView.loadingComplete();
    }
}
