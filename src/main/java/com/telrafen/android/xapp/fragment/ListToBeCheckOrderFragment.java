/*
 * Shows a vertically scrolling list of orders loaded from the server one page at a time, and
 * reloads page 1 whenever an Order is posted on the event bus. bindViews sets up the recycler;
 * handleData builds the adapter, connects the refresh and load-more callbacks through
 * XRecyclerViewUtils, and requests the first page. getOrderList picks one of two queries depending
 * on whether the current user is a proxy. Every outcome closes the progress HUD and reports to the
 * shared srt_utils helper, so requests depend on handleData having assigned it first.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.IndexToBeCheckOrderItemViewHolder;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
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

public class ListToBeCheckOrderFragment extends XFragment {
    private static final String TAG = ListToBeCheckOrderFragment.class.getSimpleName();
    public SuperRecyclerView srt_recycler;//定义recycler_view
    public XRecyclerViewUtils srt_utils;//定义recycler_view的工具类
    /**
     * Assigned in handleData. Every row it creates is an IndexToBeCheckOrderItemViewHolder built
     * with the argument 2.
     */
    WrapperRcAdapter srt_adapter;

    public static ListToBeCheckOrderFragment newInstance() {
        return new ListToBeCheckOrderFragment();
    }

    @Override
    public boolean isUseEventBus() {
        // Opts this fragment into the event bus so the @Subscribe handler below can receive Order
        // posts.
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
        // The recycler is looked up by the id superRy in the shared base_default_ry layout.
        srt_recycler = mRootView.findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        srt_recycler.setLayoutManager(linearLayoutManager);
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0.5f, 10));
    }

    /**
     * Delivered on the main thread, so the HUD and list updates in getOrderList run on the UI
     * thread. The Order's fields are never read: any non-null Order only triggers a reload from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Order order) {
        if(order!=null){
            getOrderList(1);
        }
    }

    @Override
    public void handleData() {
        super.handleData();
        srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                // viewType is ignored, so every row uses the same holder type.
                return new IndexToBeCheckOrderItemViewHolder(getActivity(),2);
            }
        };
        // Refresh always reloads page 1. Load-more asks for whatever page number the helper passes
        // in.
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
        // The first load runs only after srt_utils is assigned, so the callbacks in getOrderList
        // can report into it.
        getOrderList(1);
    }

    private void getOrderList(int page) {
        // Shown before the request. Every success and error callback below closes it again.
        ProgressDialogUtils.showHUD(getActivity(), "加载中…");
        // Falls back to 0 when no organization is set. That 0 is still sent as "organizations" in
        // the non-proxy query.
        long organizationId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
        // A new list is made on each call, so srt_utils.onSuccess only ever receives the rows of
        // the page just fetched.
        List<WrokMutiacBean> mutiacBeanList = new ArrayList<>();
        // Proxy users are queried by their user sign with status 10. All other users are queried
        // by organization with status 4. Both ask for 10 rows per page.
        if(UserManager.isProxy()) {
            //查询代理商订单
            Map<String, Object> params = new HashMap();
            params.put("status", 10);
            params.put("page", page);
            params.put("proxyUserSign", UserManager.getUser().userSign);
            params.put("limit", 10);
            // The user sign goes both as the call's first argument and inside params under
            // "proxyUserSign".
            XHttp.postNormal(ServiceAPI.class).findByProxyUserSign(UserManager.getUser().userSign, params).enqueue(new XCallback<OrderListResponse>() {
                @Override
                public void onSuccess(OrderListResponse data) {
                    Log.d(TAG, "onSuccess: findByProxyUserSign" + data);
                    ProgressDialogUtils.closeHUD();
                    List<VaccineOrder> list = new ArrayList<>();
                    // A null response or null records becomes an empty list, so onSuccess always
                    // gets a non-null list. This branch hands the raw VaccineOrder records to the
                    // helper without wrapping them.
                    List<VaccineOrder> datas = data != null && data.records != null ? data.records : list;
                    srt_utils.onSuccess(datas);
                }

                @Override
                public void onErrCode(String code, String msg, OrderListResponse data) {
                    ProgressDialogUtils.closeHUD();
                    ToastUtils.show(msg);
                    // Each error path shows the server or transport message and then tells
                    // srt_utils that the page failed.
                    srt_utils.onFail();
                }

                @Override
                public void onFailure(String msg) {
                    ProgressDialogUtils.closeHUD();
                    ToastUtils.show(msg);
                    srt_utils.onFail();
                }
            });
        }else{
            //查询机构订单
            Map<String, Object> orderParams = new HashMap();
            orderParams.put("status", 4);
            orderParams.put("page", page);
            orderParams.put("organizations", organizationId);
            orderParams.put("limit", 10);
            XHttp.postNormal(ServiceAPI.class).getOrderList(orderParams).enqueue(new XCallback<OrderListResponse>() {
                @Override
                public void onSuccess(OrderListResponse data) {
                    Log.d(TAG, "onSuccess: getOrderList" + data);
                    ProgressDialogUtils.closeHUD();
                    if (data != null && data.records != null) {
                        //遍历
                        for (VaccineOrder order : data.records) {
                            // Each VaccineOrder is wrapped as a TYPE_SCHEDULE WrokMutiacBean
                            // before it reaches the adapter.
                            mutiacBeanList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_SCHEDULE, order));
                        }
                    }
                    // Receives an empty list when the response or its records were null.
                    srt_utils.onSuccess(mutiacBeanList);
                    ProgressDialogUtils.closeHUD();
                }

                @Override
                public void onErrCode(String code, String msg, OrderListResponse data) {
                    ProgressDialogUtils.closeHUD();
                    ToastUtils.show(msg);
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

}
