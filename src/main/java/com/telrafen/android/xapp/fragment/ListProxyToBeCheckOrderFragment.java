/*
 * Shows the current user's orders with status 10, looked up by user sign, in a SuperRecyclerView
 * whose paging and results are run by XRecyclerViewUtils. handleData builds the adapter, connects
 * refresh and load-more to getOrderList and loads page 1. An Order or a CompleteCheckEvent from
 * EventBus also reloads page 1. The fragment keeps no page number or total: srt_utils passes in
 * the page and takes each outcome through onSuccess or onFail.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.IndexToBeCheckOrderItemViewHolder;
import com.telrafen.android.xapp.bean.CompleteCheckEvent;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.Order;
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

public class ListProxyToBeCheckOrderFragment extends XFragment {

    private static final String TAG = "ListProxyToBeCheckOrderFragment";
    /**
     * Bound in bindViews and passed to XRecyclerViewUtils in handleData, so bindViews must come
     * first.
     */
    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;

    public ListProxyToBeCheckOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ListProxyToBeCheckOrderFragment.
     */
    public static ListProxyToBeCheckOrderFragment newInstance() {
        ListProxyToBeCheckOrderFragment fragment = new ListProxyToBeCheckOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object getContentView() {
        return R.layout.base_default_ry;
    }

    @Override
    public void bindViews() {
        srt_recycler = mRootView.findViewById(R.id.superRy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
        srt_recycler.setLayoutManager(layoutManager);
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, LinearLayout.VERTICAL, 0.5f, 10));


    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * A non-null Order reloads page 1. The adapter is not touched here; the result goes through
     * srt_utils.onSuccess like any other page-1 load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Order order) {

        if (order != null) {
            getOrderList(1);
        }
    }

    /**
     * The same reload is triggered by a CompleteCheckEvent. The two handlers are chosen by the
     * type of the posted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompleteCheckEvent event) {

        if (event != null) {
            getOrderList(1);
        }
    }

    @Override
    public void handleData() { super.handleData();
         // viewType is ignored, so every row is built from the host activity and 2.
         srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new IndexToBeCheckOrderItemViewHolder(getActivity(), 2);
            }
        };
         // A refresh always asks for page 1 and a load-more uses the page that srt_utils supplies.
         // The 10 passed to showMore matches the request limit.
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

        // Page 1 is requested only once srt_utils exists, because every callback reports to it.
        getOrderList(1);

    }



    private void getOrderList(final int page){
        // One HUD is shown for each request, and every callback closes it.
        ProgressDialogUtils.showHUD(getActivity(), "加载中…");


        long organizationId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("status",10);
        params.put("page",page);
        // userSign is sent both as the first argument of findByProxyUserSign and as proxyUserSign
        // in the map. Status and limit are fixed at 10.
        params.put("proxyUserSign",UserManager.getUser().userSign);
        params.put("limit",10);

        XHttp.postNormal(ServiceAPI.class).findByProxyUserSign(UserManager.getUser().userSign,
                params
        ).enqueue(new XCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                Log.d(TAG, "onSuccess: findByProxyUserSign" + data);
                ProgressDialogUtils.closeHUD();

                // If the response or its records are null, an empty list is still passed to
                // onSuccess.
                List listData = new ArrayList<>();
                if (data != null && data.records!=null) {
                    listData = data.records;
                }
                srt_utils.onSuccess(listData);
            }

            @Override
            public void onErrCode(String code, String msg, OrderListResponse data) {
                ProgressDialogUtils.closeHUD();

                ToastUtils.show(msg);
                // On an error code the message is toasted and srt_utils is told of the failure
                // with no list.
                srt_utils.onFail();
            }

            @Override
            public void onFailure(String err) {
                ProgressDialogUtils.closeHUD();

                ToastUtils.show(err);
                // A transport failure is reported to srt_utils the same way as an error code.
                srt_utils.onFail();
            }
        });
    }


}
