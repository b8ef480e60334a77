/*
 * Shows an order's product name, amount paid, organization name and organization address as one
 * row. bindViews looks up the four views used, and handleData fills them from the VaccineOrder
 * inside the wrapper, building the address from up to four parts.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.bean.Order;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;

public class OrderDetailInfoViewHolder implements IBaseViewHolder<WrokMutiacBean<Order>> ,View.OnClickListener{


    private Context mContext;
    private TextView tv_vaccine_price_count;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_orginazation;
    private TextView tv_orginazation_addr;
    private RelativeLayout rnlAddress;
    private RelativeLayout rnlExpressno;
    private TextView tv_viccine_price;
    private TextView tv_doctor_price_count;
    private TextView tv_doctor_price;
    private TextView tv_service_price_count;
    private TextView tv_service_price;

    @Override
    public Object getContentView() {
        return R.layout.item_detail_order_info;
    }

    @Override
    public void bindViews(View convertView) {
        tv_name = convertView.findViewById(R.id.tv_name);
        tv_price = convertView.findViewById(R.id.tv_price);
        tv_orginazation = convertView.findViewById(R.id.tv_orginazation);
        tv_orginazation_addr = convertView.findViewById(R.id.tv_orginazation_addr);

        mContext = convertView.getContext();

    }

    @Override
    public void handleData(WrokMutiacBean data, int pos) {
        // obj is cast to VaccineOrder whatever the declared type argument; a different class
        // throws ClassCastException.
        VaccineOrder vaccineOrder=(VaccineOrder)data.obj;
        if (vaccineOrder==null) return;
        tv_name.setText(vaccineOrder.productName);

        // The price shown is payAmount, the amount paid, with a ¥ prefix.
        tv_price.setText("¥"+vaccineOrder.payAmount);
        tv_orginazation.setText(vaccineOrder.organizationName);

        // Non-empty parts are joined in the order province, city, region, detail with no
        // separator, so "A", empty, "C", "D" give "ACD", and four empty parts leave the text
        // empty.
        String address = "";
        if (!TextUtils.isEmpty(vaccineOrder.orgProvince)) {
            address += vaccineOrder.orgProvince;
        }

        if (!TextUtils.isEmpty(vaccineOrder.orgCity))     {
            address += vaccineOrder.orgCity;
        }
        if (!TextUtils.isEmpty(vaccineOrder.orgRegion))   {
            address += vaccineOrder.orgRegion;
        }
        if (!TextUtils.isEmpty(vaccineOrder.orgDetailAddress)) {
            address += vaccineOrder.orgDetailAddress;
        }
        tv_orginazation_addr.setText(address);

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }
}
