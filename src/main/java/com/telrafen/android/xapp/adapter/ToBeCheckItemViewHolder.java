/*
 * Prepares a row of the list_item_complete layout: bindViews looks up the cover image and the
 * name, patient, time, price and phone labels, and makes the holder the click listener of the
 * whole row.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.bean.Order;
import com.raldenex.base.adapter.base.IBaseViewHolder;

public class ToBeCheckItemViewHolder implements IBaseViewHolder<WrokMutiacBean<Order>>, View.OnClickListener {
    public ImageView iv_cover;
    private Context context;
    private TextView tv_name;
    private TextView tv_paient_name;
    private TextView tv_time;
    private TextView tv_vaccine_price;
    private TextView tv_price;
    private TextView tv_phone;

    Order order;


    public ToBeCheckItemViewHolder() {

    }

    @Override
    public Object getContentView() {
        return R.layout.list_item_complete;
    }

    @Override
    public void bindViews(final View view) {
        // A context already held is kept. Because the constructor sets none, the first bind takes
        // it from the row view.
        context = context == null ? view.getContext() : context;
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_name = view.findViewById(R.id.tv_name);
        tv_paient_name = view.findViewById(R.id.tv_paient_name);
        tv_time = view.findViewById(R.id.tv_time);
        tv_vaccine_price = view.findViewById(R.id.tv_vaccine_price);
        tv_price = view.findViewById(R.id.tv_price);
        tv_phone = view.findViewById(R.id.tv_phone);
        view.setOnClickListener(this);
    }

    @Override
    public void handleData(final WrokMutiacBean<Order> o, final int position) {
    }

    @Override
    public void onClick(View view) {
    }
}
