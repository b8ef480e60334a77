/*
 * Lists the current organisation's orders with status 1 as report-review rows in a paged,
 * pull-to-refresh list. getOrderList posts the status, a page number, the organisation id and a
 * page size of 10 to the order-list endpoint. It hands the returned records to the list helper,
 * whose adapter renders each one with CheckReportListItemViewHolder. Page 1 is requested from
 * bindViews, on pull-to-refresh, and whenever an OrganCheckReportEvent arrives over EventBus, so
 * other screens can trigger a reload. Error and failure replies show a toast and report failure to
 * the helper.
 */
package com.telrafen.android.xapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.CheckReportListItemViewHolder;
import com.telrafen.android.xapp.bean.OrganCheckReportEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportCheckActivity extends XCompatActivity {

    private static final String TAG = ReportCheckActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;

    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;

    /**
     * Delivered on the main thread. A null event is ignored; any other event reloads the list from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrganCheckReportEvent organCheckReportEvent) {

        if (organCheckReportEvent == null) {
            return;
        }

        getOrderList(1);

    }


    /**
     * Opts this screen into EventBus so onMessageEvent can receive reload events.
     */
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }


    @Override
    public Object getContentView() {
        return R.layout.base_default_title_ry;
    }


    @Override
    public void bindViews() {

        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("报告审核")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        this.srt_recycler = findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        this.srt_recycler.setLayoutManager(linearLayoutManager);

        this.srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, RecyclerView.VERTICAL, 0.5f, 10));
        this.srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new CheckReportListItemViewHolder();
            }
        };
        // Refresh always asks for page 1, while load-more passes the helper's page number through;
        // closeMore is chained on the helper after it is built.
        this.srt_utils = new XRecyclerViewUtils(this.srt_recycler, this.srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                getOrderList(1);

            }

            @Override
            public void onLoadMore(int page) {
                getOrderList(page);

            }
        }).closeMore();


        // The first load starts here in bindViews, not in handleData, which does nothing beyond
        // calling super.
        getOrderList(1);

    }

    @Override
    public void handleData() {
        super.handleData();


    }


    private void getOrderList(int page) {
        // Without an organisation, 0 is sent as the organizations filter.
        long orgId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0L;

        // Built fresh on each call and filled from the response's records in the order they
        // arrive, so each call hands the helper only that page.
        List<VaccineOrder> orderList = new ArrayList<>();


        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("status", 1);
        queryMap.put("page", page);
        queryMap.put("organizations", orgId);
        queryMap.put("limit", 10);

        XHttp.postNormal(ServiceAPI.class).getOrderList(queryMap).enqueue(new XCallback<OrderListResponse>() {
            @Override
            public void onSuccess(@Nullable OrderListResponse orderListResponse) {
                Log.d(TAG, "onSuccess: getOrderList" + orderListResponse);
                ProgressDialogUtils.closeHUD();

                // A null response, like null records below, still calls onSuccess with the empty
                // list, so the helper gets an empty page rather than a failure.
                if (orderListResponse == null) {
                    srt_utils.onSuccess(orderList);
                    return;

                }

                if (orderListResponse.records == null) {
                    srt_utils.onSuccess(orderList);
                    return;
                }

                // For example, if page 2 returns 10 records, the helper receives exactly those 10
                // orders in the server's order.
                for (VaccineOrder vaccineOrder : orderListResponse.records) {
                    orderList.add(vaccineOrder);
                }

                srt_utils.onSuccess(orderList);
            }

            @Override
            public void onErrCode(String errCode, String errMsg, OrderListResponse orderListResponse) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(errMsg);
                srt_utils.onFail();
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(message);
                srt_utils.onFail();
            }
        });


    }


}
