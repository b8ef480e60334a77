/*
 * Shows one order that is waiting for scheduling as a list row and routes taps from that row. It
 * uses the same layout and view ids as the review-row holder, but labels the button 排期. bindViews
 * finds the views and sets this holder as click listener on both the button and the row.
 * handleData saves the order that onClick later reads. A button tap opens the schedule screen with
 * the order id, product image, product name and a patient summary, and a tap elsewhere on the row
 * opens the order detail screen by order id.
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
import com.telrafen.android.xapp.OrderDetailActivity;
import com.telrafen.android.xapp.activity.ScheduleActivity;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.photo.utils.BaseUtils;

public class IndexToBeScheduleOrderItemViewHolder implements IBaseViewHolder<VaccineOrder> ,View.OnClickListener{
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
     * Only this constructor sets a Context; with the others, bindViews takes the row's context
     * instead, so context is set before any click.
     */
    public IndexToBeScheduleOrderItemViewHolder(Context context, Activity mActivity,int type) {
        this.mActivity = mActivity;
        this.context = context;
        this.mType = type;
    }

    public IndexToBeScheduleOrderItemViewHolder(Activity activity,int type) {
        this.mActivity = activity;
        this.mType = type;
    }
    public IndexToBeScheduleOrderItemViewHolder() {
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
         // One listener serves the button and the row; onClick branches on the clicked view's id.
         convertView.setOnClickListener(this);

    }

    @Override
    public void handleData(VaccineOrder data, int pos) {
        // The field is assigned before the null check, so a null bind leaves no order and onClick
        // returns at once.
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
        // Empty name or sex fields are blanked and the age is always shown, so name 张, age 30 and
        // an empty sex give "张 30岁 ".
        tv_paient_name.setText((TextUtils.isEmpty(order.medicineManName)?"":order.medicineManName) + " " + order.medicineManAge + "岁 " + (TextUtils.isEmpty(order.medicineManSex)?"":order.medicineManSex));

        tv_date.setText(order.createTime);
        tv_orginazation.setText(order.organizationName);
        // A zero count hides the text but keeps its space, and the formatted text is still written
        // below.
        tv_count.setVisibility(order.serviceNumber==0 ? View.INVISIBLE : View.VISIBLE);
        tv_count.setText(tv_count.getContext().getString(R.string.service_number_total, BaseUtils.switchNumber(order.serviceNumber)));
        btn_schedule.setText("排期");
    }

    @Override
    public void onClick(View v) {
        if (order==null)return;
        if (v.getId()==R.id.btn_schedule){
            // The schedule screen receives the product image and name as extras along with the
            // order id.
            Intent intent =new Intent(context,ScheduleActivity.class);
            intent.putExtra("orderId",order.id);
            intent.putExtra("productImg",order.productImg);
            intent.putExtra("productName",order.productName);
            // The patient summary is rebuilt here the same way as in handleData.
            intent.putExtra("userInfo",(TextUtils.isEmpty(order.medicineManName)?"":order.medicineManName) + " " + order.medicineManAge + "岁 " + (TextUtils.isEmpty(order.medicineManSex)?"":order.medicineManSex));
            context.startActivity(intent);
            return;
        }

        // Any tap outside the button lands here and only the order id is passed on.
        Intent intent =new Intent(context,OrderDetailActivity.class);
        intent.putExtra("orderId",order.id);
        context.startActivity(intent);
        return;
    }
}
