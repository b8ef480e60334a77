/*
 * Lists the organization's orders with status 1 as a vertical, paged list of check-report rows.
 * handleData first requests page 1, then creates the adapter and an XRecyclerViewUtils pager. The
 * pager's refresh asks for page 1, and its load-more forwards the pager's page. getOrderList posts
 * the status, the page, the organization id and a limit of 10. It then hands the returned
 * VaccineOrder records unchanged to srt_utils, or shows the error and calls onFail. A posted Order
 * event reloads page 1 through the existing pager instead of rebuilding it.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.CheckReportListItemViewHolder;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.Order;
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

public class ToBeCheckReportFragment extends XFragment {

    private static final String TAG = "ToBeCheckReportFragment";
    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static ToBeCheckReportFragment newInstance() {
        return new ToBeCheckReportFragment();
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
        // Returning true opts into the event bus, so onMessageEvent receives posted Order objects
        // on the main thread.
        return true;
    }

    /**
     * 订单状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Order order) {
        // This fragment reacts to Order rather than VaccineOrder, and it reloads page 1 without
        // creating a new adapter or pager.
        if (order != null) {
            getOrderList(1);
        }
    }

    @Override
    public void handleData() {
        super.handleData();
        getOrderList(1);
        // Rows are raw VaccineOrder objects, and each is drawn by a CheckReportListItemViewHolder
        // whatever the view type.
        srt_adapter = new SimpleRcAdapter<VaccineOrder>() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new CheckReportListItemViewHolder();
            }
        };
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                // Refresh ignores the pager's page and always reloads page 1; load-more passes the
                // pager's page through, and showMore(10) uses the same 10 as each request's limit.
                getOrderList(1);
            }

            @Override
            public void onLoadMore(int page) {
                getOrderList(page);
            }
        }).showMore(10);

    }

    /**
     * 检查报告
     */
    private void getOrderList(int page) {
        // Without an organization, the id stays 0 and is still sent as the organizations value.
        long organizationId = 0;
        if (UserManager.getOrganization() != null) {
            organizationId = UserManager.getOrganization().id;
        }
        List<VaccineOrder> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // Status goes out as the single integer 1, not as a comma-separated list of codes.
        params.put("status", 1);
        params.put("page", page);
        params.put("organizations", organizationId);
        params.put("limit", 10);
        XHttp.postNormal(ServiceAPI.class)
                .getOrderList(params)
                .enqueue(new XCallback<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse data) {
                        Log.d(TAG, "onSuccess: getOrderList" + data);
                        ProgressDialogUtils.closeHUD();
                        // Null data or null records give an empty list, which still reaches
                        // srt_utils.onSuccess.
                        if (data != null && data.records != null) {
                            for (VaccineOrder order : data.records) {
                                // Records are added as they are, so the adapter's items are
                                // VaccineOrder objects with no wrapper.
                                list.add(order);
                            }
                        }
                        srt_utils.onSuccess(list);
                    }

                    @Override
                    public void onErrCode(String code, String msg, OrderListResponse response) {
                        ProgressDialogUtils.closeHUD();
                        // On a server error code, the message is toasted and the pager is told the
                        // load failed; onFailure does the same with the transport error text.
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
