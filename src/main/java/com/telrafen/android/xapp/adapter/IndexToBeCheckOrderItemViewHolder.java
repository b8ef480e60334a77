/*
 * Shows one order that is waiting for review as a list row and sends taps from that row to other
 * screens. The list framework calls getContentView to get the layout, then bindViews once per
 * inflated row to find its views and set this holder as click listener, then handleData for each
 * order shown. onClick reads the order saved by the latest handleData. A tap on the button opens
 * the review screen with the order's id, user, insurance and ID-card image data as extras. A tap
 * anywhere else on the row opens the order detail screen by order id.
 */
package com.telrafen.android.xapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.activity.ProxyOrderDetailActivity;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.photo.utils.BaseUtils;

public class IndexToBeCheckOrderItemViewHolder implements IBaseViewHolder<VaccineOrder> ,View.OnClickListener{
    Activity mActivity;
    int mType;
    private Context context;
    public ImageView iv_cover;
    private TextView tv_yaoqingma;
    private TextView tv_paient_name;
    private TextView tv_name;//返回产品名称
    private TextView tv_price;//返回 疫苗价格
    private TextView tv_factory;
    private TextView tv_date;//用于返回下单时间
    private TextView tv_count;
    private TextView tv_orginazation;
    Button btn_schedule;
    VaccineOrder order;
    private String highLightKeyword;


    /**
     * Only this constructor supplies a Context; the other two leave it null, so bindViews falls
     * back to the inflated row's own context before any click can need it.
     */
    public IndexToBeCheckOrderItemViewHolder(Context context, Activity mActivity,int type) {
        this.mActivity = mActivity;
        this.context = context;
        this.mType = type;
    }

    public IndexToBeCheckOrderItemViewHolder(Activity activity,int type) {
        this.mActivity = activity;
        this.mType = type;
    }
    public IndexToBeCheckOrderItemViewHolder() {
    }
    @Override
    public Object getContentView() {
        return R.layout.list_item_tobe_schedule;
    }

    @Override
    public void bindViews(View convertView) {
        this.context = context == null ? convertView.getContext() : context;

        btn_schedule = convertView.findViewById(R.id.btn_schedule);
        btn_schedule.setOnClickListener(this);
         iv_cover = convertView.findViewById(R.id.iv_cover);
         tv_name = convertView.findViewById(R.id.tv_name);
         tv_paient_name = convertView.findViewById(R.id.tv_paient_name);
         tv_date = convertView.findViewById(R.id.tv_date);
         tv_price = convertView.findViewById(R.id.tv_medi_price);
         tv_count = convertView.findViewById(R.id.tv_count);
         tv_orginazation = convertView.findViewById(R.id.tv_orginazation);
         tv_yaoqingma = convertView.findViewById(R.id.tv_yaoqingma);
         // The button and the whole row share this listener, and onClick tells them apart by view
         // id.
         convertView.setOnClickListener(this);

    }

    @Override
    public void handleData(VaccineOrder data, int pos) {
        // The order is stored before the null check, so binding null clears it and later taps on
        // this row then do nothing.
        this.order = data;
        if (data==null)return;
        if (!TextUtils.isEmpty(order.productImg)) {
            ImageCache.display(order.productImg, iv_cover, R.drawable.icon_zhanwei_big_);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei_big_);
        }
        tv_name.setText(order.productName);
        // Example: a payAmount of 120 shows as 总价:120元.
        tv_price.setText("总价:"+order.payAmount+"元");
        // An empty name or sex becomes empty text, while the age is always included; for example
        // an empty name, age 5 and sex 男 give " 5岁 男".
        tv_paient_name.setText((TextUtils.isEmpty(order.medicineManName)?"":order.medicineManName) + " " + order.medicineManAge + "岁 " + (TextUtils.isEmpty(order.medicineManSex)?"":order.medicineManSex));

        tv_date.setText(order.createTime);
        tv_orginazation.setText(order.organizationName);
        // INVISIBLE keeps the space the count takes in the layout, and the text is still set on
        // the next line even when hidden.
        tv_count.setVisibility(order.serviceNumber==0 ? View.INVISIBLE : View.VISIBLE);
        tv_count.setText(tv_count.getContext().getString(R.string.service_number_total, BaseUtils.switchNumber(order.serviceNumber)));
        btn_schedule.setText("审核");
        // This holder always shows the invitation code, so a recycled row is made visible again on
        // every bind.
        tv_yaoqingma.setText("邀请码:"+order.proxyUserSign);
        tv_yaoqingma.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (order==null)return;
        if (v.getId()==R.id.btn_schedule){
            Intent intent =new Intent(context,ProxyCheckReportActivity.class);
            intent.putExtra("orderId",order.id);
            intent.putExtra("username",order.userName);
            intent.putExtra("userphone",order.userPhone);
            intent.putExtra("idcard",order.memberIdCard);
            intent.putExtra("yaoqingma",order.proxyUserSign);
            intent.putExtra("baodanId",order.insuranceNo);
            intent.putExtra("note",order.note);//备注
            // Both ID-card images travel in one extra joined by a comma, so a.jpg and b.jpg give
            // a.jpg,b.jpg; string concatenation turns a null part into the text null.
            intent.putExtra("idCardImgUrl",order.cardFrontImage+","+order.cardBackImage);//cardFrontImage,cardBackImage
            context.startActivity(intent);
            return;
        }

        // Reached for taps on the row itself, because only the button has the btn_schedule id.
        Intent intent =new Intent(context,ProxyOrderDetailActivity.class);
        intent.putExtra("orderId",order.id);
        context.startActivity(intent);
        return;
    }
}
