/*
 * Shows a paged list of articles filtered by the public mode field, with pull-to-refresh and
 * load-more handled by XRecyclerViewUtils. bindViews sets up a vertical recycler with a 2dp gap
 * between rows. handleData builds the adapter and the helper and then requests page 1. articleList
 * posts page, a limit of 10 and the mode, and passes each page's results or failure back to the
 * helper.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.ArticleListItemViewHolder;
import com.telrafen.android.xapp.bean.ArticleBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.raldenex.base.activity.XFragment;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.LineSpacingItemDecoration;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostListFragment extends XFragment {

    private static final String TAG = PostListFragment.class.getSimpleName();

    private LayoutTitle mLayoutTitle;
    private RelativeLayout rnlTitle;
    private SuperRecyclerView superRy;
    WrapperRcAdapter srt_adapter;
    /**
     * The paging helper. Both articleList callbacks report into it.
     */
    XRecyclerViewUtils utils;
    /**
     * Read each time articleList builds its parameters, so a change only affects the next request.
     * The default is 1.
     */
    public int mode = 1;

    public static PostListFragment newInstance() {
        return new PostListFragment();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the light status bar each time the fragment is shown or hidden.
        StatusBarUtil.setLightMode(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object getContentView() {
        return R.layout.base_default_ry;
    }

    @Override
    public void bindViews() {
        rnlTitle = mRootView.findViewById(R.id.rnlTitle);
        // Uses the app's own StatusBarUtil, unlike the imported one in onHiddenChanged.
        com.telrafen.android.xapp.util.StatusBarUtil.statusBarLightMode(getActivity());

        superRy = mRootView.findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        superRy.setLayoutManager(linearLayoutManager);
        // 2dp is converted to pixels for the spacing between rows.
        LineSpacingItemDecoration lineSpacingItemDecoration = new LineSpacingItemDecoration(DisplayUtils.dp2px(2));
        superRy.addItemDecoration(lineSpacingItemDecoration);
    }


    @Override
    public void handleData() {
        super.handleData();
        srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                // viewType is ignored, so every row is an ArticleListItemViewHolder.
                return new ArticleListItemViewHolder();
            }
        };
        utils = new XRecyclerViewUtils(superRy, srt_adapter, new XRecyclerViewUtils.CallBack() {


            @Override
            public void onRefresh(int page) {
                // Refresh always restarts at page 1.
                articleList(1);
            }

            @Override
            public void onLoadMore(int page) {
                articleList(page);
            }

        }).showMore(10);
        // The first load runs after utils is assigned, so the callbacks can report into it.
        articleList(1);
    }

    /**
     * 查询文章列表
     *
     * @param page 页码
     */
    private void articleList(int page) {
        // A new list is made per request, so the helper receives only the current page's articles.
        List<ArticleBean> list = new ArrayList<>();
        Map<String, Object> params = new HashMap();
        params.put("page", page);
        params.put("limit", 10);
        params.put("mode", mode);
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        XHttp.postNormal(ServiceAPI.class).articleList(params).enqueue(new XCallback<List<ArticleBean>>() {
            @Override
            public void onSuccess(List<ArticleBean> data) {
                Log.d(TAG, "onSuccess: articleList" + data);
                ProgressDialogUtils.closeHUD();
                // A null response leaves the list empty, and the helper still receives that empty
                // list.
                if (data != null) {
                    list.addAll(data);
                }
                //上拉加载更多的组装
                utils.onSuccess(list);
            }

            @Override
            public void onErrCode(String code, String msg, List<ArticleBean> data) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                // Each error path shows the message and tells the helper that this page failed.
                utils.onFail();
            }

            @Override
            public void onFailure(String msg) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                utils.onFail();
            }
        });

    }
}
