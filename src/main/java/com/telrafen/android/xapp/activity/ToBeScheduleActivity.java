/*
 * Lists orders fetched by status for the current user's organization, one
 * ToBeScheduleItemViewHolder per order. getOrderList builds the query map, wraps each returned
 * VaccineOrder in a WrokMutiacBean of TYPE_SCHEDULE, and hands the page to srt_utils. Refresh
 * reloads page 1, and load-more requests the page number srt_utils passes in. The first page is
 * requested at the end of bindViews.
 */
package com.telrafen.android.xapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.ToBeScheduleItemViewHolder;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.telrafen.android.xapp.network.response.OrderListResponse;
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

/**
 * 需要排期的确认通知
 */
public class ToBeScheduleActivity extends XCompatActivity {
    private static final String TAG = ToBeScheduleActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取布局ID
     */
    @Override
    public Object getContentView() {
        return R.layout.base_default_title_ry;
    }

    @Override
    public void bindViews() {
        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("接种核销")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        srt_recycler = findViewById(R.id.superRy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        srt_recycler.setLayoutManager(layoutManager);
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, DividerItemDecoration.VERTICAL, 0.5f, 10));
        // Every view type gets a ToBeScheduleItemViewHolder built with the context, this activity
        // and 0.
        srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new ToBeScheduleItemViewHolder(mContext, ToBeScheduleActivity.this, 0);
            }

        };

        // closeMore is applied after the callbacks are set, but onLoadMore still forwards whatever
        // page number it receives.
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                getOrderList(1);
            }

            @Override
            public void onLoadMore(int page) {
                getOrderList(page);
            }
        }).closeMore();
        // The first page is requested without a progress dialog; the callbacks only close one.
        getOrderList(1);

    }

    @Override
    public void handleData() {
        super.handleData();
    }

    private void getOrderList(int page) {
        // Stays 0 when UserManager has no organization, and the request then carries
        // organizations=0.
        long orgId = 0;
        if (UserManager.getOrganization() != null) {
            orgId = UserManager.getOrganization().id;
        }
        // A fresh list per call holds only this page's items, which srt_utils then applies for
        // that page.
        final List<WrokMutiacBean> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Query: status 4, the requested page, the organization id, and a limit of 10 orders per
        // page.
        map.put("status", 4);
        map.put("page", page);
        map.put("organizations", orgId);
        map.put("limit", 10);
        XHttp.postNormal(ServiceAPI.class)
                .orderListByStatus(map)
                .enqueue(new XCallback<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse orderListResponse) {
                        Log.d(TAG, "onSuccess: getOrderList" + orderListResponse);
                        ProgressDialogUtils.closeHUD();
                        // A null response or null records leaves the list empty, and that empty
                        // list is still passed to srt_utils.onSuccess.
                        if (orderListResponse != null && orderListResponse.records != null) {
                            for (VaccineOrder order : orderListResponse.records) {
                                list.add(new WrokMutiacBean<>(WrokMutiacBean.TYPE_SCHEDULE, order));
                            }
                        }
                        srt_utils.onSuccess(list);
                    }

                    @Override
                    public void onErrCode(String code, String msg, OrderListResponse orderListResponse) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        // Server-reported errors and transport failures both show the message and
                        // report failure to srt_utils.
                        srt_utils.onFail();

                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        srt_utils.onFail();
                    }
                });
    }
}
