/*
 * Shows one order in a list row whose action button depends on mType, fixed at construction.
 * handleData fills the row from the VaccineOrder inside a WrokMutiacBean and keeps it in order for
 * onClick, so taps act on the last order bound. On a button tap, mType 0 opens a
 * ShowCancellationPopWin for the order, 1 starts ScheduleActivity and 2 starts
 * ProxyCheckReportActivity, with the order's details as extras. A tap elsewhere on the row opens
 * OrderDetailActivity. Activities are started from context, which is either the one given to the
 * constructor or the row view's.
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
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.activity.ScheduleActivity;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.custom.ShowCancellationPopWin;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.photo.utils.BaseUtils;

public class ToBeScheduleItemViewHolder implements IBaseViewHolder<WrokMutiacBean<VaccineOrder>>, View.OnClickListener {
    public ImageView iv_cover;
    private Context context;
    private TextView tv_name;
    private TextView tv_paient_name;
    private TextView tv_date;
    private TextView tv_price;
    private TextView tv_count;
    Button btn_schedule;
    Activity mActivity;
    private TextView tv_orginazation;
    private TextView tv_yaoqingma;
    private TextView tv_factory;

    VaccineOrder order;

    private String highLightKeyword;

    /**
     * Chooses both the button label and its action. onClick handles 0, 1 and 2; any other value
     * gets the third label but no action.
     */
    int mType;

    /**
     * Leaves context null, so bindViews uses the row view's context. mActivity is needed for mType
     * 0, where the popup is built on it.
     */
    public ToBeScheduleItemViewHolder(Activity activity, int mType) {
        this.mActivity = activity;
        this.mType = mType;
    }

    public ToBeScheduleItemViewHolder(Context context, Activity activity, int mType) {
        this.mActivity = activity;
        this.context = context;
        this.mType = mType;
    }

    /**
     * With this constructor mType is 0 and mActivity is null.
     */
    public ToBeScheduleItemViewHolder() {

    }

    @Override
    public Object getContentView() {
        return R.layout.list_item_tobe_schedule;
    }

    @Override
    public void bindViews(final View view) {
        // A context passed to the constructor wins; otherwise the row view's context is taken on
        // the first bind.
        context = context == null ? view.getContext() : context;
        btn_schedule = view.findViewById(R.id.btn_schedule);
        btn_schedule.setOnClickListener(this);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_name = view.findViewById(R.id.tv_name);
        tv_paient_name = view.findViewById(R.id.tv_paient_name);
        tv_date = view.findViewById(R.id.tv_date);
        tv_price = view.findViewById(R.id.tv_medi_price);
        tv_count = view.findViewById(R.id.tv_count);
        tv_orginazation = view.findViewById(R.id.tv_orginazation);
        tv_yaoqingma = view.findViewById(R.id.tv_yaoqingma);

        // Row and button share this listener and are told apart by view id in onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void handleData(final WrokMutiacBean<VaccineOrder> data, final int position) {
        // Stored before the null check, so a row with no order clears order and its taps are
        // ignored.
        order = data.obj;
        if (order == null)
            return;
        if (!TextUtils.isEmpty(order.productImg)) {
            ImageCache.display(order.productImg, iv_cover, R.drawable.icon_zhanwei_big_);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei_big_);
        }
        tv_name.setText(order.productName);
        tv_price.setText("总价:"+order.payAmount+"元");
        // Name, age with its suffix, then sex. A missing name or sex becomes empty, but the age is
        // always printed.
        String patientInfo = (TextUtils.isEmpty(order.medicineManName) ? "" : order.medicineManName) + " " + order.medicineManAge + "岁 "
                + (!TextUtils.isEmpty(order.medicineManSex) ? order.medicineManSex : "");
        tv_paient_name.setText(patientInfo);
        tv_date.setText(order.createTime);
        tv_orginazation.setText(order.organizationName);
        if (order.serviceNumber == 0){
            tv_count.setVisibility(View.INVISIBLE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
        }
        tv_count.setText(tv_count.getContext().getString(R.string.service_number_total,
                BaseUtils.switchNumber(order.serviceNumber)));
        // Example: mType 2 and mType 5 both get the third label.
        if (mType == 0) {
            btn_schedule.setText("核销");
        } else if(mType==1){
            btn_schedule.setText("排期");
        }else{
            btn_schedule.setText("审核");

        }
    }

    @Override
    public void onClick(View view) {
        if (order == null)
            return;
        if (view.getId() == R.id.btn_schedule) {
            if (mType == 0) {
                // The popup gets userName, userAge and userSex, while the ScheduleActivity branch
                // below uses the medicineMan fields.
                String userInfo = (!TextUtils.isEmpty(order.userName) ? order.userName : "") + " " + order.userAge + "岁 "
                    + (!TextUtils.isEmpty(order.userSex) ? order.userSex : "");
                ShowCancellationPopWin showCancellationPopWin = new ShowCancellationPopWin(mActivity
                        , order.id, order.productName, userInfo, order.createTime);
                showCancellationPopWin.show();
            }else if(mType==1){
                Intent intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("orderId", order.id);
                intent.putExtra("productImg", order.productImg);
                intent.putExtra("productName", order.productName);
                String userInfo = (!TextUtils.isEmpty(order.medicineManName) ? order.medicineManName : "") + " " + order.medicineManAge + "岁 "
                        + (!TextUtils.isEmpty(order.medicineManSex) ? order.medicineManSex : "");
                intent.putExtra("userInfo", userInfo);
                context.startActivity(intent);
            }else if(mType==2){
                Intent intent = new Intent(context, ProxyCheckReportActivity.class);
                intent.putExtra("orderId", order.id);
                intent.putExtra("username", order.userName);
                intent.putExtra("userphone", order.userPhone);
                intent.putExtra("idcard", order.memberIdCard);
                intent.putExtra("yaoqingma", order.proxyUserSign);
                intent.putExtra("baodanId", order.insuranceNo);
                intent.putExtra("note", order.note);
                // Front and back image URLs are joined with a comma into one extra.
                intent.putExtra("idCardImgUrl", order.cardFrontImage+","+order.cardBackImage);
                context.startActivity(intent);
            }

        } else {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", order.id);
            context.startActivity(intent);
        }
    }
}
