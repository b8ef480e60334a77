/*
 * Adapter for a mixed list in which every row is a WrokMutiacBean. getItemViewType returns the
 * bean's own type field, and bridge_createViewHolder turns that number into a holder, so the kind
 * of each row is fixed by whoever builds the bean list. Holders that take an Activity receive
 * mActivity as it was given to the constructor, which is null when the no-arg constructor is used.
 */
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

        // Each type here must match the type set on the WrokMutiacBean items; any other value
        // falls through to EmptyViewHolder.
        if (viewType == WrokMutiacBean.TYPE_FUN) {
            return new WorkFuncViewHolder(mActivity);
        } else if (viewType == WrokMutiacBean.TYPE_SCHEDULE) {//入口
            // The second constructor argument is 2 when UserManager.isProxy() is true and 1
            // otherwise, and the check runs when the holder is created, not when it is bound.
            if(UserManager.isProxy()){
                return new ToBeScheduleItemViewHolder(mActivity,2);
            }else{
                return new ToBeScheduleItemViewHolder(mActivity,1);
            }

        }else if (viewType == WrokMutiacBean.TYPE_ORDER_INFO) {//信息
            return new OrderDetailInfoViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_PROXY_ORDER_INFO) {//信息
            return new ProxyOrderDetailInfoViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_ORDER_INFO_PRICE) {//价格 合计
            return new OrderDetailInfoPriceViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_ORDER_INFO_USER_PRICE) {//价格 合计
            return new OrderDetailInfoUserPriceViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_ORDER_WRITEOFF_INFO) {
            return new LineViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_MUTIIMAGE) {//介绍
            return new MutiImageViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_ORDER_STATE) {//体征状态
            // These holders are inner classes, so Java needs an enclosing instance, and a new
            // activity object is constructed just to serve as that instance.
            return new OrderDetailActivity().new ViccentStateViewHolder();
        }else if(viewType == WrokMutiacBean.TYPE_SCHEDULE_HEADER){
            return new ScheduleActivity().new HeaderInfoViewHolder(mActivity);
        }else if(viewType == WrokMutiacBean.TYPE_SCHEDULE_CONTENT){
            return new ScheduleActivity().new ContentInfoViewHolder(mActivity);
        }else if(viewType == WrokMutiacBean.TYPE_SCHEDULE_FOOTER){
            return new ScheduleActivity().new FooterInfoViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_LINE_TITLE_BILL||viewType == WrokMutiacBean.TYPE_LINE_TITLE_EXPRESS) {
            return new TitleViewHolder();
        }else if (viewType == WrokMutiacBean.TYPE_INPUT_TICKET) {
            return new TitleViewHolder();
        } else if (viewType == WrokMutiacBean.TYPE_CHECK_HEADER) {
            return new CheckReportActivity().new  HeaderViewHolder();
        } else if(viewType == WrokMutiacBean.TYPE_CHECK_FOOTER){
            return new CheckReportActivity().new  FooterViewHolder(mActivity);
        }else if (viewType == WrokMutiacBean.TYPE_PROXY_CHECK_HEADER) {
            return new ProxyCheckReportActivity().new  HeaderViewHolder(mActivity);
        } else if(viewType == WrokMutiacBean.TYPE_PROXY_CHECK_FOOTER){
            return new ProxyCheckReportActivity().new  FooterViewHolder(mActivity);
        }else if(viewType == WrokMutiacBean.TYPE_WELFARE_HEADER){
            return new WelfareInfoViewHolder(mActivity);
        }else if(viewType == WrokMutiacBean.TYPE_WELFARE_FOOTER){
            // Built without a context or an activity, so it takes its context from the inflated
            // view in bindViews.
            return new WelfareDetailServiceListViewHolder();
        }
        else {
            return new EmptyViewHolder<>();
        }

    }

    @Override
    public int getItemViewType(int position) {
        WrokMutiacBean bean = getItem(position);
        // getItem comes from WrapperRcAdapter, and the item at this position must be non-null,
        // since its type field is read directly.
        return bean.type;
    }


}
