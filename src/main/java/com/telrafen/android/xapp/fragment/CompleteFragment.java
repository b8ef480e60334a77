/*
 * Shows a paged vertical list of orders with status 5 for the current organization, in a
 * SuperRecyclerView whose paging is run by XRecyclerViewUtils. bindViews sets up the recycler.
 * handleData then builds the adapter, routes the refresh and load-more callbacks into getOrderList
 * and asks for page 1. Every response closes the progress HUD and reports back to srt_utils
 * through onSuccess or onFail, so page numbers are kept by that helper and not by this fragment.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.CompleteItemViewHolder;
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

public class CompleteFragment extends XFragment {

    private static final String TAG = "StudyFragment";
    /**
     * Assigned in bindViews and passed to XRecyclerViewUtils in handleData, so bindViews must have
     * run before handleData.
     */
    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;

    public CompleteFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment CompleteFragment.
     */
    public static CompleteFragment newInstance() {
        CompleteFragment fragment = new CompleteFragment();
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
    public void handleData() { super.handleData();
         // viewType is ignored, so every row is a CompleteItemViewHolder.
         srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new CompleteItemViewHolder();
            }
        };
        // The 10 given to showMore equals the limit sent with every request in getOrderList.
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            // A refresh ignores the page argument and always reloads page 1.
            @Override
            public void onRefresh(int page) {
                getOrderList(1);

            }

            // A load-more passes on the page number chosen by XRecyclerViewUtils unchanged.
            @Override
            public void onLoadMore(int page) {
                getOrderList(page);
            }


        }).showMore(10);

        // The first page is requested only after srt_utils exists, because the callbacks report to
        // it.
        getOrderList(1);

    }




    private void getOrderList(final int page){
        // With no organization set, the request still goes out with organizations set to 0.
        long organizationId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
        // Each call gets its own list, which the callback captures and fills from data.records
        // only. A null response or null records therefore hands an empty list to srt_utils.
        List<VaccineOrder> listData = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // Status 5 and limit 10 are fixed, so only page changes between calls.
        params.put("status",5);
        params.put("page",page);
        params.put("organizations",organizationId);
        params.put("limit",10);
        XHttp.postNormal(ServiceAPI.class).getOrderList(
                params
        ).enqueue(new XCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                Log.d(TAG, "onSuccess: getOrderList" + data);
                // The HUD is closed on each of the three outcomes.
                ProgressDialogUtils.closeHUD();
                if (data != null && data.records!=null) {
                    for (VaccineOrder item : data.records) {
                        listData.add(item);
                    }
                }
                // Success is reported even when the list is empty.
                srt_utils.onSuccess(listData);
            }

            @Override
            public void onErrCode(String code, String msg, OrderListResponse data) {
                ProgressDialogUtils.closeHUD();

                // On a server error code the message is toasted and srt_utils is told the load
                // failed, with no list passed.
                ToastUtils.show(msg);
                srt_utils.onFail();
            }

            @Override
            public void onFailure(String err) {
                ProgressDialogUtils.closeHUD();

                // A transport failure is handled the same way as an error code: a toast, then
                // onFail.
                ToastUtils.show(err);
                 srt_utils.onFail();
            }
        });
    }


}
