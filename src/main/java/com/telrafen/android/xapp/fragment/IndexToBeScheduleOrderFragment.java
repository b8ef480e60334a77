/*
 * Shows orders with status 4 for the current organization in a plain RecyclerView inside a
 * SmartRefreshFragment, paging by hand ten rows at a time. handleData attaches the adapter and
 * loads page 1. Each success appends records and records the server's total, and onLoadMore
 * compares that total with page × 10 to decide whether another page exists. The page field is
 * shared by onLoadMore, the error callbacks and the Order event handler, which starts over from
 * page 1 after calling set(null) on the adapter.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.IndexToBeScheduleOrderItemViewHolder;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.Order;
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

public class IndexToBeScheduleOrderFragment extends SmartRefreshFragment {

    private static final String TAG = "IndexToBeScheduleOrderFragment";
    public RecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;
    /**
     * The last page requested. onLoadMore advances it before sending, and a failed request moves
     * it back by one.
     */
    int page = 1;
    /**
     * The total from the last response that carried records. It stays 0 until then, so at page 1
     * no further page is fetched.
     */
    private int mTotal=0;
    public IndexToBeScheduleOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment IndexToBeScheduleOrderFragment.
     */
    public static IndexToBeScheduleOrderFragment newInstance() {
        IndexToBeScheduleOrderFragment fragment = new IndexToBeScheduleOrderFragment();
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
     * An Order event reloads the list from page 1, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Order order) {

      // A null Order is ignored. set(null) precedes the reload because successful loads append
      // with addAll, and page 1 should not follow rows already shown.
      if (order != null) {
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
                return new IndexToBeScheduleOrderItemViewHolder(getActivity(), 2);
            }
        };
        // The adapter is attached before page 1 is requested, so the list exists while loading.
        srt_recycler.setAdapter(srt_adapter);

           getOrderList(page);

    }


    private void getOrderList(final int page){
        // One HUD is shown per request, and every callback closes it.
        ProgressDialogUtils.showHUD(getActivity(), "加载中…");

        // With no organization set, the request is sent with organizations set to 0.
        long organizationId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
        Map<String, Object> params = new HashMap<>();
        // Status 4 and limit 10 are fixed, so only page varies.
        params.put("status",4);
        params.put("page",page);
        params.put("organizations",organizationId);
        params.put("limit",10);

        XHttp.postNormal(ServiceAPI.class).orderListByStatus(
                params
        ).enqueue(new XCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                Log.d(TAG, "onSuccess: orderListByStatus" + data);
                ProgressDialogUtils.closeHUD();
                finishLoadMore();

                List listData = new ArrayList<>();
                if (data != null && data.records!=null) {
                    // The records are used as returned. mTotal is updated only inside this check,
                    // so a null response keeps the old total.
                    listData = data.records;

                    mTotal = data.total;
                }
                // The records are appended first, then the adapter is attached again.
                srt_adapter.addAll(listData);
                srt_recycler.setAdapter(srt_adapter);


                ProgressDialogUtils.closeHUD();
            }

            @Override
            public void onErrCode(String code, String msg, OrderListResponse data) {
                ProgressDialogUtils.closeHUD();

                ToastUtils.show(msg);
                finishLoadMore();
                // The parameter page hides the field, so the field is written through this. If
                // page 2 fails, it drops back to 1, and the next load-more retries page 2.
                if (page > 1) IndexToBeScheduleOrderFragment.this.page = page - 1;
            }

            @Override
            public void onFailure(String err) {
                ProgressDialogUtils.closeHUD();

                ToastUtils.show(err);
                // A transport failure ends the load-more and rolls back the page just like an
                // error code.
                finishLoadMore();
                if (page > 1) IndexToBeScheduleOrderFragment.this.page = page - 1;
            }
        });
    }
    @Override
    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);

        // With a total of 31 at page 3, 31 - 30 = 1 > 0, so page 4 is fetched. At page 4, 31 - 40
        // < 0, so loading just finishes.
        if ((mTotal - page*10)>0 ){
            page = page+1;

            getOrderList(page);
        }else{
            finishLoadMore();
        }

    }


}
