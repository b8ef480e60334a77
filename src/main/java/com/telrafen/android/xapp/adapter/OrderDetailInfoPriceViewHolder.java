/*
 * Shows one priced item of an order as a list row with its name, quantity and total price. Rows
 * alternate between two background colours by position.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;

public class OrderDetailInfoPriceViewHolder implements IBaseViewHolder<WrokMutiacBean<VaccineOrder.ItemProductPriceDtos>>{


    private Context mContext;
    private TextView tv_count;
    private TextView tv_name;
    private TextView tv_value;
    private RelativeLayout lnlRoot;
    @Override
    public Object getContentView() {
        return R.layout.item_product_price_item;
    }

    @Override
    public void bindViews(View convertView) {

        mContext = convertView.getContext();
        tv_name= convertView.findViewById(R.id.tv_name);
        tv_value= convertView.findViewById(R.id.tv_value);
        tv_count= convertView.findViewById(R.id.tv_count);
        lnlRoot= convertView.findViewById(R.id.lnlRoot);
    }

    @Override
    public void handleData(WrokMutiacBean<VaccineOrder.ItemProductPriceDtos> data, int pos) {
        // The wrapper must be non-null; a null item inside it leaves the row unchanged.
        VaccineOrder.ItemProductPriceDtos item=data.obj;
        if (item==null) return;
        tv_name.setText(item.itemProductName);
        // itemProductNumber is the argument of the count string resource.
        tv_count.setText(tv_count.getContext().getString(R.string.count,item.itemProductNumber));
        // The total is shown after a ¥ sign as its plain string form, for example ¥35.5.
        tv_value.setText("¥"+item.itemProductTotalPrice);

        // Even positions are white and odd ones background_shortcut, so rows 0, 1 and 2 give
        // white, shaded, white.
        if (pos%2==0){
            lnlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            lnlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.background_shortcut));
        }

    }




}
