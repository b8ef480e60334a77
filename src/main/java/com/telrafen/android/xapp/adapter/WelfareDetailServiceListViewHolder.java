/*
 * Binds one service entry of a welfare detail list: bindViews looks up three text views in the
 * item_detail_welfare_service_list_item layout, and handleData fills them from the WelFareService
 * carried in the WrokMutiacBean's obj field, numbering the entry by its adapter position.
 */
package com.telrafen.android.xapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WelfareBean;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.photo.utils.BaseUtils;

public class WelfareDetailServiceListViewHolder implements IBaseViewHolder<WrokMutiacBean<WelfareBean.WelFareService>> {

    Activity mActivity;
    private Context context;
    WelfareBean welfareBean;

    private TextView tv_service_name,tv_service_type,tv_service_title;

    public WelfareDetailServiceListViewHolder(Context context,Activity mActivity)  {
        this.mActivity=mActivity;
        this.context=context;
    }

    public WelfareDetailServiceListViewHolder()  {

    }
    @Override
    public Object getContentView() {
        return R.layout.item_detail_welfare_service_list_item;
    }

    @Override
    public void bindViews(View v) {
        // The no-arg constructor (used for TYPE_WELFARE_FOOTER) leaves context null, so it falls
        // back to the inflated view's context.
        if (context == null) {
            context = v.getContext();

        }
        tv_service_name=v.findViewById(R.id.tv_service_name);
        tv_service_type=v.findViewById(R.id.tv_service_type);
        tv_service_title=v.findViewById(R.id.tv_service_title);


    }

    @Override
    public void handleData(WrokMutiacBean<WelfareBean.WelFareService> data, int position) {
        // A bean whose obj is null returns here, so none of the three views gets any text set.
        if(data.obj==null){
            return;
        }
        tv_service_name.setText(data.obj.serviceName);
        tv_service_type.setText(data.obj.serviceTypeDesc);
        // The title comes from R.string.service_title formatted with
        // BaseUtils.switchNumber(position), and it takes its context from the text view itself, so
        // it does not depend on the context field.
        tv_service_title.setText(tv_service_title.getContext().getString(R.string.service_title, BaseUtils.switchNumber(position)));

    }



}
