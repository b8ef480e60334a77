/*
 * Shows one proxy vaccine order's details in a single pull-to-refresh list. The order id comes
 * from the launching intent. Each load posts that id to the detail endpoint and rebuilds the list
 * from scratch: one order-info row, then an image row if the order carries any ID card image URL.
 * A progress dialog is shown for each request and closed in each callback. Error and failure
 * replies are reported to the list helper through onFail. The inner view holder fills an order
 * number and creation time from a row that wraps an order.
 */
package com.telrafen.android.xapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class ProxyOrderDetailActivity extends XCompatActivity {

    private static final String TAG = ProxyOrderDetailActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    private SuperRecyclerView superRy;
    WorkMutiacAdapter adapter;
    XRecyclerViewUtils utils;
    /**
     * Read from the "orderId" intent extra in handleData, with 0 when the extra is absent, and
     * sent unchanged with every detail request.
     */
    private long orderId;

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
        mLayoutTitle.setCenter_txt("订单详情")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        superRy = findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        superRy.setLayoutManager(linearLayoutManager);

        superRy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // The adapter is handed to the list only through XRecyclerViewUtils in handleData, which
        // also uses superRy from this method, so bindViews must run before handleData.
        adapter = new WorkMutiacAdapter();

        superRy.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(12)));

    }

    @Override
    public void handleData() {
        super.handleData();
        orderId = getIntent().getLongExtra("orderId", 0L);
        // Neither callback uses the page number; both refetch the whole order, so load-more
        // repeats the same detail instead of appending a page. closeMore is chained on the helper
        // right after it is built.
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

        // Initial load; without it the list stays empty until the user pulls to refresh.
        appOrderDetail();

    }

    /**
     * A fresh list is built on every call, so utils.onSuccess always receives the complete content
     * rather than an increment.
     */
    private void appOrderDetail() {

        List<WrokMutiacBean> objectList = new ArrayList<>();
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        XHttp.postNormal(ServiceAPI.class).vaccineDetail(orderId).enqueue(new XCallback<VaccineOrder>() {
            @Override
            public void onSuccess(VaccineOrder vaccineOrder) {
                Log.d(TAG, "onSuccess: appOrderDetail" + vaccineOrder);
                ProgressDialogUtils.closeHUD();
                // The dialog is already closed by this point; a null body then returns without
                // calling utils.onSuccess or onFail, so the list keeps whatever it showed before.
                if (vaccineOrder == null) {
                    return;
                }

                objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_PROXY_ORDER_INFO, vaccineOrder));

                // The back image is added before the front one. With both present the image row
                // holds [back, front], with one it holds a single URL, and with neither no image
                // row is added, leaving only the info row.
                List<String> stringList = new ArrayList<>();

                if (!TextUtils.isEmpty(vaccineOrder.cardBackImage)) {
                    stringList.add(vaccineOrder.cardBackImage);
                }

                if (!TextUtils.isEmpty(vaccineOrder.cardFrontImage)) {
                    stringList.add(vaccineOrder.cardFrontImage);
                }

                if (stringList.size() > 0) {
                    objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_MUTIIMAGE, stringList));
                }

                utils.onSuccess(objectList);
            }

            @Override
            public void onErrCode(String errCode, String errMsg, VaccineOrder vaccineOrder) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(errMsg);
                utils.onFail();
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(message);
                utils.onFail();
            }
        });

    }

    private List<String> handlerString(String imgStr) {

        List<String> imgPaths = new ArrayList<>();

        if (imgStr.contains(",")) {
            String[] imgs = imgStr.split(",");

            for (int i = 0; i < imgs.length; i++) {
                imgPaths.add(imgs[i]);
            }

        } else {
            imgPaths.add(imgStr);
        }


        return imgPaths;
    }

    /**
     * Row holder for a bean that wraps an order. It casts obj to VaccineOrder and writes the order
     * number and creation time into the item layout's two text views; a null obj leaves both views
     * untouched.
     */
    public class ViccentStateViewHolder implements IBaseViewHolder<WrokMutiacBean<VaccineOrder>>, View.OnClickListener {

        private TextView tv_order_id_value, tv_order_time_value;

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
        public void handleData(WrokMutiacBean workMutiacBean, int position) {

            VaccineOrder vaccineOrder = (VaccineOrder) workMutiacBean.obj;

            if (vaccineOrder == null) {
                return;
            }
            tv_order_id_value.setText(vaccineOrder.orderSn);

            tv_order_time_value.setText(vaccineOrder.createTime);

        }

        @Override
        public void onClick(View v) {

        }
    }


}
