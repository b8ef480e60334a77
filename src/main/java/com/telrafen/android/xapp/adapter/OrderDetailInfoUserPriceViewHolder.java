/*
 * Shows the patient's name and phone, the report status and the order's price breakdown (total,
 * discount, invoice amount and amount paid) as one row. bindViews looks up the text views and
 * handleData fills them from the order.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.bean.Order;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;

public class OrderDetailInfoUserPriceViewHolder implements IBaseViewHolder<WrokMutiacBean<Order>>{


    private Context mContext;
    private TextView tv_total_price_count;
    private TextView tv_total_price;
    private TextView tv_username;
    private TextView tv_userphone;
    private TextView tv_vip_price_count;
    private TextView tv_vip_price;
    private TextView tv_viccine_ticket_price_count;
    private TextView tv_viccine_ticket_price;
    private TextView tv_pay_price;
    private TextView tv_pay_price_count;
    private TextView tv_report;

    @Override
    public Object getContentView() {
        return R.layout.item_detail_order_totalprice;
    }

    @Override
    public void bindViews(View convertView) {
        tv_total_price= convertView.findViewById(R.id.tv_total_price);
        tv_total_price_count= convertView.findViewById(R.id.tv_total_price_count);
        tv_vip_price= convertView.findViewById(R.id.tv_vip_price);
        tv_vip_price_count= convertView.findViewById(R.id.tv_vip_price_count);
        tv_pay_price= convertView.findViewById(R.id.tv_pay_price);
        tv_pay_price_count= convertView.findViewById(R.id.tv_pay_price_count);
        tv_viccine_ticket_price= convertView.findViewById(R.id.tv_viccine_ticket_price);
        tv_viccine_ticket_price_count= convertView.findViewById(R.id.tv_viccine_ticket_price_count);
        tv_username= convertView.findViewById(R.id.tv_username);
        tv_userphone= convertView.findViewById(R.id.tv_userphone);
        tv_report= convertView.findViewById(R.id.tv_report);

        mContext = convertView.getContext();
    }

    @Override
    public void handleData(WrokMutiacBean data, int pos) {
        // The raw wrapper type lets obj be cast straight to VaccineOrder; an obj of any other
        // class throws ClassCastException here.
        VaccineOrder vaccineOrder=(VaccineOrder)data.obj;
        if (vaccineOrder==null) return;
        // prescribeStatus is shown as given, with no mapping to other text.
        tv_report.setText(vaccineOrder.prescribeStatus);


        tv_username.setText(vaccineOrder.medicineManName);
        tv_userphone.setText(vaccineOrder.medicineManPhone);
        // Each amount is prefixed with ¥ and shown as its string form, so a totalAmount of 200
        // shows ¥200.
        tv_total_price.setText("¥"+vaccineOrder.totalAmount);
        tv_vip_price.setText("¥"+vaccineOrder.preferentialAmount);
        // The invoice amount goes into the view whose id names the vaccine ticket price.
        tv_viccine_ticket_price.setText("¥"+vaccineOrder.invoiceAmount);


        // The count views found in bindViews get no text here, so they keep their layout content.
        tv_pay_price.setText("¥"+vaccineOrder.payAmount);

    }




}
