/*
 * Fills a read-only detail block for one order with its product name, its price after a currency
 * sign, the organization and its address, the insurance number, and the user's name, phone, invite
 * code and ID card. The class is typed for WrokMutiacBean<Order>, but handleData takes the raw
 * type and casts obj to VaccineOrder. The bound object must therefore be a VaccineOrder, or the
 * cast throws ClassCastException.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.bean.Order;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;

public class ProxyOrderDetailInfoViewHolder implements IBaseViewHolder<WrokMutiacBean<Order>>, View.OnClickListener {

    private Context mContext;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_orginazation;
    private TextView tv_orginazation_addr;
    private TextView tv_username;
    private TextView tv_userphone;
    private TextView tv_idcard;
    private TextView tv_baodan;
    private TextView tv_yaoqingma;

    @Override
    public Object getContentView() {
        return R.layout.item_proxy_detail_order_info;
    }

    @Override
    public void bindViews(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        tv_price = view.findViewById(R.id.tv_price);
        tv_orginazation = view.findViewById(R.id.tv_orginazation);
        tv_orginazation_addr = view.findViewById(R.id.tv_orginazation_addr);
        tv_username = view.findViewById(R.id.tv_username);
        tv_userphone = view.findViewById(R.id.tv_userphone);
        tv_idcard = view.findViewById(R.id.tv_idcard);
        tv_yaoqingma = view.findViewById(R.id.tv_yaoqingma);
        tv_baodan = view.findViewById(R.id.tv_baodan);
    }

    @Override
    public void handleData(WrokMutiacBean data, int position) {
        // A null obj passes the cast, and the check below then skips filling, leaving the views as
        // last set.
        VaccineOrder order = (VaccineOrder) data.obj;
        if (order == null)
            return;
        tv_name.setText(order.productName);
        tv_price.setText("¥" + order.payAmount);
        tv_orginazation.setText(order.organizationName);
        tv_baodan.setText(order.insuranceNo);

        // The address joins province, city, region and detail address with no separator and skips
        // empty parts. For example P, an empty city, R and D give PRD, and all parts empty leave
        // the label blank.
        String addr = "";
        if (!TextUtils.isEmpty(order.orgProvince)) {
            addr += order.orgProvince;
        }
        if (!TextUtils.isEmpty(order.orgCity)) {
            addr += order.orgCity;
        }
        if (!TextUtils.isEmpty(order.orgRegion)) {
            addr += order.orgRegion;
        }
        if (!TextUtils.isEmpty(order.orgDetailAddress)) {
            addr += order.orgDetailAddress;
        }
        tv_orginazation_addr.setText(addr);
        tv_username.setText(order.userName);
        tv_userphone.setText(order.userPhone);
        tv_yaoqingma.setText(order.proxyUserSign);
        tv_idcard.setText(order.memberIdCard);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
