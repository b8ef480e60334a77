/*
 * Loads one vaccine order by the "orderId" intent extra and shows it as a typed row list in
 * WorkMutiacAdapter. appOrderDetail requests vaccineDetail, then builds rows in a fixed order:
 * order info, one row per price item, user price, optional prescription images, state, and one row
 * per appointment. It hands the rows to XRecyclerViewUtils, and error callbacks call onFail
 * instead. Refresh and load-more both rerun the same request, and each run builds a fresh list.
 * ViccentStateViewHolder binds the order number and creation time of a state row.
 */
package com.telrafen.android.xapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.WorkMutiacAdapter;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;
import com.raldenex.widget.nine.LineSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends XCompatActivity {

    private static final String TAG = "OrderDetailActivity";
    /**
     * 0 when the intent has no orderId extra; that 0 is still sent to vaccineDetail.
     */
    private long orderId;
    private LayoutTitle mLayoutTitle;
    private SuperRecyclerView superRy;
    XRecyclerViewUtils utils;
    WorkMutiacAdapter adapter;


    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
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
        mLayoutTitle.setCenter_txt("订单详情")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });


        superRy = findViewById(R.id.superRy);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        superRy.setLayoutManager(linearLayoutManager);
        superRy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // handleData passes this adapter to XRecyclerViewUtils, so it must exist before handleData
        // runs.
        adapter = new WorkMutiacAdapter();
        superRy.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(12)));
    }

    @Override
    public void handleData() {
        super.handleData();

        orderId = getIntent().getLongExtra("orderId", 0);

        // Refresh and load-more both reload the full order; the page number is ignored.
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                appOrderDetail();
            }

            @Override
            public void onLoadMore(int page) {
                appOrderDetail();
            }
        }).closeMore();


        appOrderDetail();
    }

    private void appOrderDetail() {
        // A fresh list for each request, so rows never carry over from an earlier run of this
        // method.
        List<WrokMutiacBean> objectList = new ArrayList<>();
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        XHttp.postNormal(ServiceAPI.class).vaccineDetail(orderId).enqueue(new XCallback<VaccineOrder>() {
            @Override
            public void onSuccess(VaccineOrder result) {
                Log.d(TAG, "onSuccess: appOrderDetail" + result);
                // A null result closes the HUD and returns without calling utils.onSuccess or
                // utils.onFail.
                if (result == null) {
                    ProgressDialogUtils.closeHUD();
                    return;
                }
                ProgressDialogUtils.closeHUD();
                objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_ORDER_INFO, result));

                if (result.itemProductPriceDtos != null && result.itemProductPriceDtos.size() > 0) {
                    for (VaccineOrder.ItemProductPriceDtos bean : result.itemProductPriceDtos) {
                        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_ORDER_INFO_PRICE, bean));
                    }
                }

                objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_ORDER_INFO_USER_PRICE, result));

                // The image row is added only for a non-empty prescribeImgUrl, split into one URL
                // per comma-separated entry.
                if (!TextUtils.isEmpty(result.prescribeImgUrl)){
                    objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_MUTIIMAGE, handlerString(result.prescribeImgUrl)));
                }

                objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_ORDER_STATE, result));


                if (result.appointList != null && result.appointList.size() > 0) {
                    for (VaccineOrder.Appoint appoint : result.appointList) {
                        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_ORDER_WRITEOFF_INFO, appoint));
                    }
                }

                utils.onSuccess(objectList);

            }

            @Override
            public void onErrCode(String code, String msg, VaccineOrder raw) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                utils.onFail();
            }

            @Override
            public void onFailure(String msg) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                utils.onFail();
            }
        });
    }

    /**
     * Splits on commas: "a.jpg,b.jpg" gives [a.jpg, b.jpg], "a.jpg,,b.jpg" keeps the empty middle
     * entry, "a.jpg," gives [a.jpg] because split drops trailing empties, and a string with no
     * comma becomes a one-item list. Entries are neither trimmed nor filtered.
     */
    private List<String>handlerString(String string){
        List<String> list = new ArrayList<>();
        if (string.contains(",")){
            String[] strings = string.split(",");
            for (int i=0; i<strings.length; i++){
                list.add(strings[i]);
            }
        }else {
            list.add(string);
        }
        return list;
    }


    /**
     * Holder for an order state row; it shows the order number and creation time from the row's
     * VaccineOrder.
     */
    public class ViccentStateViewHolder implements IBaseViewHolder<WrokMutiacBean<VaccineOrder>>, View.OnClickListener {

        private TextView tv_order_id_value;
        private TextView tv_order_time_value;

        @Override
        public Object getContentView() {
            return R.layout.item_viccine_detail_state;
        }

        @Override
        public void bindViews(View itemView) {
            tv_order_id_value = itemView.findViewById(R.id.tv_order_id_value);
            tv_order_time_value = itemView.findViewById(R.id.tv_order_time_value);
        }

        @Override
        public void handleData(WrokMutiacBean<VaccineOrder> item, int position) {
            VaccineOrder bean = item.obj;
            // A row with no order leaves both text views as they were.
            if (bean == null) {
                return;
            }
            tv_order_id_value.setText(bean.orderSn);
            tv_order_time_value.setText(bean.createTime);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
