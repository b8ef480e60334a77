/*
 * Binds one appointment to a list row: cover image, product type, patient name, creation time, age
 * and phone. The adapter calls bindViews once per row view to look up the widgets, then handleData
 * for each item shown in that row; the row has no click handling.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.network.bean.Order;
import com.telrafen.android.xapp.network.response.AppointListResponse;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;

public class AppointmentItemViewHolder implements IBaseViewHolder<AppointListResponse.Appoint> {


    private Context context;
    public ImageView iv_cover;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_paient_name;
    private TextView tv_time;
    private TextView tv_phone;
    Order order;

    @Override
    public Object getContentView() {
        return R.layout.list_item_appointment;
    }

    @Override
    public void bindViews(View itemView) {
        // The context is taken from the first bound view and kept.
        if (context == null) {
            context = itemView.getContext();
        }

        iv_cover = itemView.findViewById(R.id.iv_cover);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_age = itemView.findViewById(R.id.tv_age);
        tv_paient_name = itemView.findViewById(R.id.tv_paient_name);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_phone = itemView.findViewById(R.id.tv_phone);
    }

    @Override
    public void handleData(AppointListResponse.Appoint appoint, int position) {

        // A null item returns early and leaves the row showing whatever it displayed last.
        if (appoint == null) {
            return;
        }

        // With no image URL the cover shows the placeholder.
        if (!TextUtils.isEmpty(appoint.img)) {
            ImageCache.display(appoint.img, iv_cover, R.drawable.icon_zhanwei_big_);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei_big_);
        }
        tv_name.setText(appoint.productTypeName);
        // A null or empty name is shown as an empty string.
        tv_paient_name.setText(TextUtils.isEmpty(appoint.name) ? "" : appoint.name);
        tv_time.setText(appoint.createTime);
        // The age is followed by 岁 ("years"), e.g. an age of 30 shows as "30岁".
        tv_age.setText(appoint.age + "岁");
        tv_phone.setText(appoint.mobile);
    }
}
