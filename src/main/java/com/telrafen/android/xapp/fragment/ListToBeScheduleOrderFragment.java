/*
 * Shows paged organization orders with status 4, and reloads page 1 whenever a ScheduleEvent is
 * posted on the event bus. bindViews sets up a vertical recycler with dividers. handleData starts
 * the first request and then builds the adapter and the XRecyclerViewUtils helper. The helper is
 * chained with showMore(10), and each request asks for 10 rows. Every response is wrapped into
 * WrokMutiacBean rows and passed to srt_utils, and every failure is reported to srt_utils.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.ToBeScheduleItemViewHolder;
import com.telrafen.android.xapp.bean.ScheduleEvent;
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

public class ListToBeScheduleOrderFragment extends XFragment {
    private static final String TAG = ListToBeScheduleOrderFragment.class.getSimpleName();
    public SuperRecyclerView srt_recycler;//定义recycler_view
    public XRecyclerViewUtils srt_utils;//定义recycler_view的工具类
    /**
     * Every row it creates is a ToBeScheduleItemViewHolder built with the argument 1.
     */
    WrapperRcAdapter srt_adapter;

    public static ListToBeScheduleOrderFragment newInstance() {
        return new ListToBeScheduleOrderFragment();
    }

    @Override
    public boolean isUseEventBus() {
        // Required for the ScheduleEvent subscription below to receive posts.
        return true;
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
        srt_recycler = mRootView.findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        srt_recycler.setLayoutManager(linearLayoutManager);
        // Same vertical divider decoration as the to-be-checked list.
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0.5f, 10));
    }

    /**
     * Runs on the main thread. Any non-null event reloads from page 1, and the event's contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScheduleEvent event) {
        if(event!=null){
            getOrderList(1);
        }
    }

    @Override
    public void handleData() {
        super.handleData();
        // This first request is enqueued before srt_adapter and srt_utils are assigned below. Its
        // callbacks only read srt_utils when the response arrives.
        getOrderList(1);
        srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                // viewType is ignored, so all rows share this holder type.
                return new ToBeScheduleItemViewHolder(getActivity(),1);
            }
        };
        // Refresh resets to page 1. Load-more requests the page number supplied by the helper.
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                getOrderList(1);
            }

            @Override
            public void onLoadMore(int page) {
                getOrderList(page);
            }
        }).showMore(10);
    }

    private void getOrderList(int page) {
        ProgressDialogUtils.showHUD(getActivity(), "加载中…");
        // Defaults to 0 when the user has no organization, and 0 is then sent as "organizations".
        long organizationId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
        // A new list is made per call, so each onSuccess carries only the rows of the current
        // page.
        List<WrokMutiacBean> mutiacBeanList = new ArrayList<>();
        //查询机构订单
        Map<String, Object> orderParams = new HashMap();
        orderParams.put("status", 4);
        orderParams.put("page", page);
        orderParams.put("organizations", organizationId);
        orderParams.put("limit", 10);
        // Uses orderListByStatus, unlike the organization query in ListToBeCheckOrderFragment,
        // which calls getOrderList with the same parameters.
        XHttp.postNormal(ServiceAPI.class).orderListByStatus(orderParams).enqueue(new XCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                Log.d(TAG, "onSuccess: getOrderList" + data);
                ProgressDialogUtils.closeHUD();
                // A null response or null records leaves the list empty, and the helper still
                // receives that empty list.
                if (data != null && data.records != null) {
                    //遍历
                    for (VaccineOrder order : data.records) {
                        // Each order becomes a TYPE_SCHEDULE row.
                        mutiacBeanList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_SCHEDULE, order));
                    }
                }
                srt_utils.onSuccess(mutiacBeanList);
                ProgressDialogUtils.closeHUD();
            }

            @Override
            public void onErrCode(String code, String msg, OrderListResponse data) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                // Each error path shows the message and tells the helper that this page failed.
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
