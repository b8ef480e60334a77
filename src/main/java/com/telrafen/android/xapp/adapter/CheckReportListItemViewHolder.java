/*
 * Binds one vaccine order to a report-list row and routes taps from it. handleData stores the
 * order in mOrder and fills the product name, product price, paid amount, patient, phone, time,
 * cover and status. Tapping the check button opens a report screen chosen by whether the user is a
 * proxy, while tapping anywhere else on the row opens the order detail. Both routes read mOrder,
 * so they act on the order last bound to this row.
 */
package com.telrafen.android.xapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.CheckReportActivity;
import com.telrafen.android.xapp.OrderDetailActivity;
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.user.UserManager;

public class CheckReportListItemViewHolder implements IBaseViewHolder<VaccineOrder>, View.OnClickListener {
    private Context context;
    public ImageView iv_cover;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_detail;
    private TextView tv_paient_name;
    private TextView tv_time;
    private TextView tv_phone;
    private TextView tv_price;
    private TextView tv_state;
    private TextView tv_vaccine_price;
    private TextView tv_to_check;

    @Override
    public Object getContentView() {
        return R.layout.list_item_report_list;
    }

    @Override
    public void bindViews(View itemView) {
        if (context == null) {
            context = itemView.getContext();
        }

        iv_cover = itemView.findViewById(R.id.iv_cover);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_paient_name = itemView.findViewById(R.id.tv_paient);
        tv_price = itemView.findViewById(R.id.tv_price);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_state = itemView.findViewById(R.id.tv_state);
        tv_vaccine_price = itemView.findViewById(R.id.tv_vaccine_price);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_detail = itemView.findViewById(R.id.tv_detail);

        tv_to_check = itemView.findViewById(R.id.tv_to_check);
        // The check button gets its own listener, and onClick tells it apart from the row by view
        // id.
        tv_to_check.setOnClickListener(this);

        itemView.setOnClickListener(this);
    }

    private VaccineOrder mOrder;

    @Override
    public void handleData(VaccineOrder t, int position) {
        if (t == null) {
            return;
        }
        mOrder = t;
        tv_name.setText(t.productName);
        // Both prices are prefixed with ¥, e.g. a productPrice of 128.0 shows as "¥128.0".
        tv_vaccine_price.setText("¥" + String.valueOf(t.productPrice));
        tv_price.setText("¥" + String.valueOf(t.payAmount));
        // A null or empty name is shown as an empty string.
        tv_paient_name.setText(TextUtils.isEmpty(t.medicineManName) ? "" : t.medicineManName);
        tv_phone.setText(t.medicineManPhone);
        tv_time.setText(t.createTime);
        // The image URL is passed to ImageCache as is, with icon_zhanwei_small as the placeholder.
        ImageCache.display(t.productImg, iv_cover, R.drawable.icon_zhanwei_small);
        tv_state.setText(t.status);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_check) {
            // Proxies get ProxyCheckReportActivity with the order's customer name and phone, ID
            // card number, proxy sign under yaoqingma, insurance number under baodanId, note and
            // card images; other users get CheckReportActivity with only the id and prescription
            // image.
            if (UserManager.isProxy()) {
                Intent intent = new Intent(context, ProxyCheckReportActivity.class);
                intent.putExtra("orderId", mOrder.id);

                intent.putExtra("username", mOrder.userName);
                intent.putExtra("userphone", mOrder.userPhone);
                intent.putExtra("idcard", mOrder.memberIdCard);
                intent.putExtra("yaoqingma", mOrder.proxyUserSign);
                intent.putExtra("baodanId", mOrder.insuranceNo);
                intent.putExtra("note", mOrder.note);
                // Front and back card image URLs are joined by a comma, e.g. "f.jpg" and "b.jpg"
                // give "f.jpg,b.jpg"; a null URL appears as the text "null".
                intent.putExtra("idCardImgUrl", mOrder.cardFrontImage + "," + mOrder.cardBackImage);

                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CheckReportActivity.class);
                intent.putExtra("orderId", mOrder.id);
                intent.putExtra("mBillImgUrl", mOrder.prescribeImgUrl);
                context.startActivity(intent);
            }

        } else {
            // Any other click, which here is the row itself, opens the order detail.
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", mOrder.id);
            context.startActivity(intent);
        }
    }
}
