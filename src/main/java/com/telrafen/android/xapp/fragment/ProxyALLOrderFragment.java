/*
 * Shows the proxy user's orders across ten status codes as a vertical, paged list that rebuilds
 * itself when an order or check-report event is posted. bindViews prepares the recycler view, and
 * handleData wraps it in a new adapter and XRecyclerViewUtils pager whose refresh and load-more
 * callbacks both call getOrderList. getOrderList posts one page request, wraps each returned
 * VaccineOrder as a schedule-type WrokMutiacBean, and reports the rows to srt_utils, or reports a
 * failure with a toast. The network callbacks report to whichever pager the latest handleData
 * stored in srt_utils.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.ProxyAllItemViewHolder;
import com.telrafen.android.xapp.bean.CompleteCheckEvent;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.telrafen.android.xapp.network.response.OrderListResponse;
import com.telrafen.android.xapp.util.ColorListItemDecoration;
import com.raldenex.base.activity.XFragment;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.UserManager;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProxyALLOrderFragment extends XFragment {

    private static final String TAG = "ProxyALLOrderFragment";
    /**
     * Bound once in bindViews, and handleData passes this same view to every pager it creates.
     */
    public SuperRecyclerView srt_recycler;
    /**
     * Replaced, together with srt_adapter, on each handleData call; the request callbacks read
     * this field when the response lands, not when the request was sent.
     */
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static ProxyALLOrderFragment newInstance() {
        return new ProxyALLOrderFragment();
    }

    @Override
    public Object getContentView() {
        return R.layout.base_default_ry;
    }

    @Override
    public void bindViews() {
        srt_recycler = mRootView.findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        srt_recycler.setLayoutManager(linearLayoutManager);
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0.5f, 10));
    }

    @Override
    public boolean isUseEventBus() {
        // Returning true opts into the event bus, which lets the two subscriber methods below
        // receive posted VaccineOrder and CompleteCheckEvent objects on the main thread.
        return true;
    }

    /**
     * 订单状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VaccineOrder order) {
        if (order != null) {
            // The reload goes through handleData, so the adapter and pager are built anew and
            // started again rather than only refreshed.
            handleData();
        }
    }

    /**
     * 检查报告页面刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompleteCheckEvent event) {
        if (event != null) {
            handleData();
        }
    }

    @Override
    public void handleData() {
        super.handleData();
        // A new adapter on each call, so rows from the previous pager are not carried over; every
        // row is a ProxyAllItemViewHolder built with the host activity and 2.
        srt_adapter = new SimpleRcAdapter<WrokMutiacBean>() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new ProxyAllItemViewHolder(getActivity(), 2);
            }
        };
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                // Refresh ignores the page the pager passes and always asks for page 1.
                getOrderList(1);
            }

            @Override
            public void onLoadMore(int page) {
                // Load-more forwards the pager's own page number; the 10 given to showMore matches
                // the limit sent with each request.
                getOrderList(page);
            }
        }).showMore(10);
        // call() starts the pager, and rows arrive only through the callbacks above, which route
        // into getOrderList.
        srt_utils.call();

    }

    /**
     * 代理用户的全部订单
     */
    private void getOrderList(int page) {
        // The loading HUD opened here is closed in each of the three response branches.
        ProgressDialogUtils.showHUD(getActivity(), "加载中…");
        long organizationId = 0;
        if (UserManager.getOrganization() != null) {
            organizationId = UserManager.getOrganization().id;
        }
        // A fresh list is made for each request, so srt_utils receives only the rows of the page
        // just fetched.
        List<WrokMutiacBean> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("status", "1,2,3,4,5,6,7,8,9,10");
        params.put("page", page);
        // The user sign is sent both in the body and as the first argument of findByProxyUserSign.
        params.put("proxyUserSign", UserManager.getUser().userSign);
        params.put("limit", 10);
        XHttp.postNormal(ServiceAPI.class)
                .findByProxyUserSign(UserManager.getUser().userSign, params)
                .enqueue(new XCallback<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse data) {
                        Log.d(TAG, "onSuccess: getOrderList" + data);
                        ProgressDialogUtils.closeHUD();
                        // A null response or null records leave the list empty, and the empty list
                        // is still passed to srt_utils.onSuccess.
                        if (data != null && data.records != null) {
                            for (VaccineOrder order : data.records) {
                                // Each order is wrapped with TYPE_SCHEDULE, so a page of 10 orders
                                // yields 10 beans of that one type.
                                list.add(new WrokMutiacBean(WrokMutiacBean.TYPE_SCHEDULE, order));
                            }
                        }

                        srt_utils.onSuccess(list);
                        ProgressDialogUtils.closeHUD();
                    }

                    @Override
                    public void onErrCode(String code, String msg, OrderListResponse response) {
                        ProgressDialogUtils.closeHUD();
                        // On a server error code, the server's message is shown and the pager is
                        // told the load failed; onFailure does the same with the failure text.
                        ToastUtils.show(msg);
                        srt_utils.onFail();
                    }

                    @Override
                    public void onFailure(String err) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(err);
                        srt_utils.onFail();
                    }
                });
    }

}
