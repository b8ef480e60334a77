package com.telrafen.android.xapp.adapter;

import android.app.Activity;

import com.telrafen.android.xapp.CheckReportActivity;
import com.telrafen.android.xapp.OrderDetailActivity;
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.activity.ScheduleActivity;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.user.UserManager;

/**
 * Multi-type list adapter; each item's type field picks the holder built in
 * bridge_createViewHolder.
 */
public class WorkMutiacAdapter extends WrapperRcAdapter<WrokMutiacBean> {

    private Activity mActivity;

    public WorkMutiacAdapter()
    {

    }
    public WorkMutiacAdapter(Activity mActivity)
    {
        this.mActivity=mActivity;
    }

    public int headerType = 0;

    @Override
    public IBaseViewHolder bridge_createViewHolder(int viewType) {

        // Each number here must match the type values set on the WrokMutiacBean items; any other
        // value falls through to EmptyViewHolder.
        if (viewType == 0) {
            return new WorkFuncViewHolder(mActivity);
        } else if (viewType == 1) {//入口
            // Proxy users get mode 2 of the schedule entry row, all others mode 1.
            if(UserManager.isProxy()){
                return new ToBeScheduleItemViewHolder(mActivity,2);
            }else{
                return new ToBeScheduleItemViewHolder(mActivity,1);
            }

        }else if (viewType == 2) {//信息
            return new OrderDetailInfoViewHolder();
        }else if (viewType == 18) {//信息
            return new ProxyOrderDetailInfoViewHolder();
        }else if (viewType == 16) {//价格 合计
            return new OrderDetailInfoPriceViewHolder();
        }else if (viewType == 15) {//价格 合计
            return new OrderDetailInfoUserPriceViewHolder();
        }else if (viewType == 17) {
            return new LineViewHolder();
        }else if (viewType == 3) {//介绍
            return new MutiImageViewHolder();
        }else if (viewType == 11) {//体征状态
            // These holders are inner classes, so a fresh activity object is created only to serve
            // as their enclosing instance.
            return new OrderDetailActivity().new ViccentStateViewHolder();
        }else if(viewType==12){
            return new ScheduleActivity().new HeaderInfoViewHolder(mActivity);
        }else if(viewType==13){
            return new ScheduleActivity().new ContentInfoViewHolder(mActivity);
        }else if(viewType==14){
            return new ScheduleActivity().new FooterInfoViewHolder();
        }else if (viewType==4||viewType==6) {
            return new TitleViewHolder();
        }else if (viewType==5) {
            return new TitleViewHolder();
        } else if (viewType == 8) {
            return new CheckReportActivity().new  HeaderViewHolder();
        } else if(viewType == 9){
            return new CheckReportActivity().new  FooterViewHolder(mActivity);
        }else if (viewType == 19) {
            return new ProxyCheckReportActivity().new  HeaderViewHolder(mActivity);
        } else if(viewType == 20){
            return new ProxyCheckReportActivity().new  FooterViewHolder(mActivity);
        }else if(viewType==21){
            return new WelfareInfoViewHolder(mActivity);
        }else if(viewType==22){
            // Built without a context; the holder takes it from its view in bindViews.
            return new WelfareDetailServiceListViewHolder();
        }
        else {
            return new EmptyViewHolder<>();
        }

    }

    @Override
    public int getItemViewType(int postion) {
        WrokMutiacBean bean = getItem(postion);
        // The item's type field is returned as the view type, so a null item at this position
        // fails here.
        return bean.type;
    }


}
