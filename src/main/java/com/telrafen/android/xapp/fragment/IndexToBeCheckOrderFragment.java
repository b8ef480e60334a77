/*
 * Shows the current user's orders with status 10, fetched by user sign, in a plain RecyclerView
 * inside a SmartRefreshFragment, and pages by hand ten rows at a time. handleData attaches the
 * adapter and loads page 1. onLoadMore uses the total from the last response to decide whether to
 * ask for the next page, and each success appends its records to the adapter. The page field is
 * shared by onLoadMore, the two error callbacks and the CompleteCheckEvent handler, which resets
 * it to 1 and calls set(null) on the adapter before reloading.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.IndexToBeCheckOrderItemViewHolder;
import com.telrafen.android.xapp.bean.CompleteCheckEvent;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.response.OrderListResponse;
import com.telrafen.android.xapp.util.ColorListItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.raldenex.base.activity.SmartRefreshFragment;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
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

public class IndexToBeCheckOrderFragment extends SmartRefreshFragment {

    private static final String TAG = "IndexToBeCheckOrderFragment";
    public RecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;
    /**
     * The last page requested. onLoadMore raises it before sending the request, and the error
     * callbacks lower it by one again.
     */
    private int page = 1;
    /**
     * The record count from the last successful response that carried records. It stays 0 until
     * then, and at page 1 that gives 0 - 10 < 0, so load-more does not fetch further pages before
     * a success.
     */
    public int mTotal = 0;
    public IndexToBeCheckOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment IndexToBeCheckOrderFragment.
     */
    public static IndexToBeCheckOrderFragment newInstance() {
        IndexToBeCheckOrderFragment fragment = new IndexToBeCheckOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Object getContentView() {
        return R.layout.base_default_list;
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
     * A CompleteCheckEvent reloads the list from page 1, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompleteCheckEvent event) {

        // A null event is ignored. set(null) is called before page 1 is fetched because onSuccess
        // adds records with addAll instead of replacing them.
        if (event != null) {
            page = 1;
            srt_adapter.set(null);
            getOrderList(page);
        }
    }

    @Override
    public void handleData() {
        super.handleData();
         srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                // viewType is ignored, so every row is built from the host activity and 2.
                return new IndexToBeCheckOrderItemViewHolder(getActivity(), 2);
            }
        };
        // The adapter is attached before the first request, so the list exists while page 1 loads.
        srt_recycler.setAdapter(srt_adapter);

        getOrderList(page);

    }


    private void getOrderList(final int page){
        // One HUD is shown per request, and each callback closes it.
        ProgressDialogUtils.showHUD(getActivity(), "加载中…");

        long organizationId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("status",10);
        params.put("page",page);
        // The user's userSign goes both as the first argument of findByProxyUserSign and as
        // proxyUserSign in the map. Status and limit are fixed at 10.
        params.put("proxyUserSign",UserManager.getUser().userSign);
        params.put("limit",10);

        XHttp.postNormal(ServiceAPI.class).findByProxyUserSign(UserManager.getUser().userSign,
                params
        ).enqueue(new XCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                Log.d(TAG, "onSuccess: findByProxyUserSign" + data);
                ProgressDialogUtils.closeHUD();
                finishLoadMore();

                List listData = new ArrayList<>();
                if (data != null && data.records!=null) {
                    // The records list is used directly, not copied. mTotal changes only when
                    // records are present, so a null response keeps the previous total.
                    listData = data.records;
                    mTotal = data.total;
                }
                // On each success the adapter is attached again, the records are appended and a
                // full data change is signalled.
                srt_recycler.setAdapter(srt_adapter);
                srt_adapter.addAll(listData);
                srt_adapter.notifyDataSetChanged();



            }

            @Override
            public void onErrCode(String code, String msg, OrderListResponse data) {
                ProgressDialogUtils.closeHUD();

                ToastUtils.show(msg);
                finishLoadMore();
                // The parameter page hides the field, hence the qualified this.page. If page 3
                // fails, the field goes back to 2, so the next load-more asks for page 3 again. A
                // failed page 1 leaves the field at 1.
                if (page > 1) IndexToBeCheckOrderFragment.this.page = page - 1;
            }

            @Override
            public void onFailure(String err) {
                ProgressDialogUtils.closeHUD();

                ToastUtils.show(err);
                finishLoadMore();;
                if (page > 1) IndexToBeCheckOrderFragment.this.page = page - 1;
            }
        });


    }

    @Override
    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);

        // With mTotal 25 at page 2, 25 - 20 = 5 > 0, so page 3 is requested. At page 3, 25 - 30 is
        // negative, so the load-more just finishes. A total of exactly 20 at page 2 gives 0, which
        // also stops paging.
        if ((mTotal - page*10)>0 ){
            page = page+1;

            getOrderList(page);
        }else{
            finishLoadMore();
        }

    }


}
