/*
 * Shows one VaccineStore in a product list with its image or a placeholder, its name, a price or
 * stock line and a flag icon. What the price area shows depends on whether the current user is a
 * proxy, which is checked through UserManager on every bind.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.network.bean.VaccineStore;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.photo.utils.BaseUtils;
import com.raldenex.user.UserManager;

public class VaccineStoreListItemViewHolder implements IBaseViewHolder<VaccineStore> {
    public ImageView iv_cover;
    private Context context;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_unit;
    public ImageView iv_flag;

    public VaccineStoreListItemViewHolder() {

    }

    @Override
    public Object getContentView() {
        return R.layout.list_item_medicine_list;
    }

    @Override
    public void bindViews(View view) {
        // Only the first bind sets context, from the row view, and it is later used to load the
        // flag drawables.
        context = context == null ? view.getContext() : context;
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_name = view.findViewById(R.id.tv_name);
        tv_price = view.findViewById(R.id.tv_price);
        tv_unit = view.findViewById(R.id.tv_unit);
        iv_flag = view.findViewById(R.id.iv_flag);
    }

    @Override
    public void handleData(VaccineStore vaccineStore, int position) {
        if (vaccineStore == null)
            return;
        if (!TextUtils.isEmpty(vaccineStore.medicalImg)) {
            ImageCache.display(vaccineStore.medicalImg, iv_cover, R.drawable.icon_zhanwei);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei);
        }
        // A zero serviceNumber shows the bare name. Otherwise a space and the service_number_total
        // string follow it; for serviceNumber 3, that string is built from switchNumber(3).
        if (vaccineStore.serviceNumber == 0) {
            tv_name.setText(vaccineStore.name);
        } else {
            tv_name.setText(vaccineStore.name + " "
                    + tv_name.getContext().getString(R.string.service_number_total,
                    BaseUtils.switchNumber(vaccineStore.serviceNumber)));
        }
        // Proxy users see the stock count with its unit. Others see the price after a currency
        // sign, with the unit hidden.
        if (UserManager.isProxy()) {
            tv_price.setText("剩余" + String.valueOf(vaccineStore.stock));
            tv_unit.setText(vaccineStore.unit);
            tv_unit.setVisibility(View.VISIBLE);
        } else {
            tv_price.setText("¥" + String.valueOf(vaccineStore.price));
            tv_unit.setVisibility(View.GONE);
        }
        // A mark of 0 picks the organization icon; any other value, negatives included, picks the
        // proxy icon.
        if (vaccineStore.mark == 0){
            iv_flag.setImageDrawable(context.getDrawable(R.drawable.icon_organization));
        }else {
            iv_flag.setImageDrawable(context.getDrawable(R.drawable.icon_proxy));
        }
    }
}
