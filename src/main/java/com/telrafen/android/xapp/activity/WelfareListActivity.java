/*
 * Lists the benefits tied to the current proxy user in one scrolling list. bindViews builds the
 * title bar with a back button and sets up the recycler. handleData then creates a simple adapter
 * whose every row is a WelfareListItemViewHolder, wraps adapter and recycler in
 * XRecyclerViewUtils, and runs the first request. welfareList posts the user's sign and hands the
 * returned beans to the helper, which also drives pull-to-refresh; a failure shows a toast and
 * reports the failure to the helper.
 */
package com.telrafen.android.xapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.WelfareListItemViewHolder;
import com.telrafen.android.xapp.bean.WelfareBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.util.ColorListItemDecoration;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.UserManager;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelfareListActivity extends XCompatActivity {

    private static final String TAG = WelfareListActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    public SuperRecyclerView srt_recycler;
    /**
     * Created in handleData, after bindViews has set srt_recycler, and fed by each welfareList
     * response.
     */
    public XRecyclerViewUtils srt_utils;
    /**
     * Built in handleData and handed to srt_utils together with srt_recycler.
     */
    WrapperRcAdapter srt_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Object getContentView() {
        return R.layout.base_default_title_ry;
    }

    @Override
    public void bindViews() {
        // Title bar built in code, with the text 福利列表 ("welfare list") and a back icon that
        // finishes the activity.
        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("福利列表");

        mLayoutTitle.setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        srt_recycler = findViewById(R.id.superRy);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        srt_recycler.setLayoutManager(verticalLayoutManager);
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, LinearLayoutManager.VERTICAL, 10.0f, 10));
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void handleData() {
        super.handleData();
        // Every view type maps to the same holder, so all rows share one layout.
        srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new WelfareListItemViewHolder();
            }
        };
        // Both callbacks ignore the page number, and no page is sent to the server: the full list
        // comes in one call, so load-more stays closed.
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, (new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                welfareList();
            }

            @Override
            public void onLoadMore(int page) {
                welfareList();
            }
        })).closeMore();
        // First load; later loads come from pull-to-refresh.
        welfareList();
    }

    /**
     * 获取福利列表
     */
    private void welfareList() {
        // A new list per call, so each response replaces the rows shown instead of adding to them.
        List<WelfareBean> welfareBeans = new ArrayList<>();
        // The HUD opened here is closed in each of the three callbacks.
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        Map<String, Object> map = new HashMap<>();
        map.put("systemId", 2);
        map.put("proxyUserSign", UserManager.getUser().userSign);
        XHttp.postNormal(ServiceAPI.class).findEquitiesUserProxyRelationList(map).enqueue(new XCallback<List<WelfareBean>>() {
            @Override
            public void onSuccess(List<WelfareBean> obj) {
                Log.d(TAG, "onSuccess: " + "welfareList" + obj);
                ProgressDialogUtils.closeHUD();
                // Null or empty responses still reach srt_utils.onSuccess, with an empty list,
                // rather than skipping the call.
                if (obj != null && obj.size() > 0) {
                    welfareBeans.addAll(obj);
                }
                srt_utils.onSuccess(welfareBeans);
            }

            @Override
            public void onErrCode(String errCode, String msg, List<WelfareBean> obj) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                // A server error code shows its message and tells the helper the load failed.
                srt_utils.onFail();
            }

            @Override
            public void onFailure(String error) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(error);
                srt_utils.onFail();
            }
        });

    }
}
