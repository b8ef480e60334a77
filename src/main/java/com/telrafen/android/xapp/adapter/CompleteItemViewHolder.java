/*
 * Binds one completed vaccine order to a list row and opens its order detail on tap. bindViews
 * finds the widgets and makes the whole row clickable. handleData keeps the order in mOrder and
 * fills the cover, product name, phone, both prices, patient and time, and onClick sends mOrder's
 * id to OrderDetailActivity.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.OrderDetailActivity;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;

public class CompleteItemViewHolder implements IBaseViewHolder<VaccineOrder>, View.OnClickListener {


    private Context context;
    public ImageView iv_cover;
    private TextView tv_name;
    private TextView tv_paient_name;
    private TextView tv_time;
    private TextView tv_phone;
    private TextView tv_price;
    private TextView tv_vaccine_price;

    @Override
    public Object getContentView() {
        return R.layout.list_item_complete;
    }

    @Override
    public void bindViews(View itemView) {

        // The context is taken from the first bound view and later used to start the detail
        // screen.
        if (context == null) {
            context = itemView.getContext();
        }

        iv_cover = itemView.findViewById(R.id.iv_cover);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_paient_name = itemView.findViewById(R.id.tv_paient);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_vaccine_price = itemView.findViewById(R.id.tv_vaccine_price);
        tv_price = itemView.findViewById(R.id.tv_price);
        tv_phone = itemView.findViewById(R.id.tv_phone);

        itemView.setOnClickListener(this);

    }

    VaccineOrder mOrder;

    @Override
    public void handleData(VaccineOrder item, int position) {

        // A null item returns early and leaves mOrder on the previous order, which a tap would
        // then open.
        if (item == null) {
            return;
        }
        mOrder = item;

        // With no image URL the cover shows the placeholder.
        if (!TextUtils.isEmpty(item.productImg)) {
            ImageCache.display(item.productImg, iv_cover, R.drawable.icon_zhanwei_big_);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei_big_);
        }

        tv_name.setText(item.productName);
        tv_phone.setText(item.medicineManPhone);
        // String concatenation formats the number, e.g. a payAmount of 99.5 gives "¥99.5".
        tv_vaccine_price.setText("¥" + item.productPrice);
        tv_price.setText("¥" + item.payAmount);
        // A null or empty name is shown as an empty string.
        tv_paient_name.setText(TextUtils.isEmpty(item.medicineManName) ? "" : item.medicineManName);
        tv_time.setText(item.createTime);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", mOrder.id);
        context.startActivity(intent);
    }
}
