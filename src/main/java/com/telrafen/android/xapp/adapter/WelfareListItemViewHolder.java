/*
 * Renders one welfare list row and opens its detail screen. handleData keeps the bound WelfareBean
 * in a field and fills the cover, name, price and validity views. onClick later reads that same
 * bean to copy its id, image, name, memo and both dates into intent extras for
 * WelfareDetailActivity, so handleData must have run before the button is tapped.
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
import com.telrafen.android.xapp.activity.WelfareDetailActivity;
import com.telrafen.android.xapp.bean.WelfareBean;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;

public class WelfareListItemViewHolder implements IBaseViewHolder<WelfareBean>, View.OnClickListener {

    Activity mActivity;
    private String highLightKeyword;
    WelfareBean welfareBean;
    public ImageView iv_cover;
    Button btn_detail;

    private TextView tv_name, tv_date, tv_price, tv_time;
    private Context context;

    public WelfareListItemViewHolder(Context context,Activity mActivity)  {
        this.mActivity=mActivity;
        this.context=context;
    }

    /**
     * Leaves context and mActivity null, and bindViews then takes context from the inflated view.
     */
    public WelfareListItemViewHolder()  {

    }
    @Override
    public Object getContentView() {
        return R.layout.list_item_welfare;
    }

    @Override
    public void bindViews(View v) {
        if (context == null) {
            context = v.getContext();

        }

        btn_detail=v.findViewById(R.id.btn_detail);
        btn_detail.setOnClickListener(this);

        iv_cover = v.findViewById(R.id.iv_cover);

        tv_name = v.findViewById(R.id.tv_name);
        tv_date = v.findViewById(R.id.tv_date);
        tv_price = v.findViewById(R.id.tv_price);
        tv_time = v.findViewById(R.id.tv_time);
        // The row and btn_detail share this listener, but onClick acts only on the btn_detail id,
        // so a tap elsewhere on the row does nothing.
        v.setOnClickListener(this);
    }

    @Override
    public void handleData(WelfareBean item, int position) {
        if (item == null) {
            return;
        }

        // Stored for onClick, which has no other way to reach the bound item.
        this.welfareBean = item;

        if (!TextUtils.isEmpty(item.memberEquitiesImg)) {
            ImageCache.display(item.memberEquitiesImg, iv_cover, R.drawable.icon_zhanwei_small);
        } else {
            // A null or empty image URL is still sent to ImageCache, as null, with the same
            // placeholder drawable.
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei_small);
        }

        tv_name.setText(item.memberEquitiesName);
        // Wraps memberEquitiesDiscount in fixed prefix and suffix text, and the validity line
        // below puts a fixed label before the two dates joined by a hyphen.
        tv_price.setText("¥"+item.memberEquitiesDiscount+"元");
        tv_time.setText("有效期："+item.memberEquitiesExpiryStartDate+"-"+item.memberEquitiesExpiryEndDate);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_detail){
            Intent intent=new Intent(context, WelfareDetailActivity.class);
            intent.putExtra("memberEquitiesId",welfareBean.memberEquitiesId);
            intent.putExtra("memberEquitiesImg",welfareBean.memberEquitiesImg);
            intent.putExtra("memberEquitiesName",welfareBean.memberEquitiesName);
            intent.putExtra("memberEquitiesMemo",welfareBean.memberEquitiesMemo);
            intent.putExtra("memberEquitiesExpiryStartDate",welfareBean.memberEquitiesExpiryStartDate);
            intent.putExtra("memberEquitiesExpiryEndDate",welfareBean.memberEquitiesExpiryEndDate);

            context.startActivity(intent);
        }
    }

}
