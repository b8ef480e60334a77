/*
 * Shows the header of a welfare detail screen, taking every value from extras on the hosting
 * Activity's intent rather than from the bean passed to handleData. The extra keys are the same
 * ones WelfareListItemViewHolder puts on the intent it starts.
 */
package com.telrafen.android.xapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.WelfareBean;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;

public class WelfareInfoViewHolder implements IBaseViewHolder<WrokMutiacBean<WelfareBean>> {

    private ImageView iv_cover;
    private TextView tv_welfare_introduce,tv_expire;
    private Activity mActivity;

    public WelfareInfoViewHolder(Activity mActivity) {
        this.mActivity=mActivity;
    }

    @Override
    public Object getContentView() {
        return R.layout.item_detail_welfare_info;
    }

    @Override
    public void bindViews(View v) {

        tv_welfare_introduce=v.findViewById(R.id.tv_welfare_introduce);
        iv_cover=v.findViewById(R.id.iv_cover);
        tv_expire=v.findViewById(R.id.tv_expire);
    }

    @Override
    public void handleData(WrokMutiacBean<WelfareBean> welfareBeanWrokMutiacBean, int position) {
        tv_welfare_introduce.setText(mActivity.getIntent().getStringExtra("memberEquitiesMemo"));
        // The cover is loaded only when the image extra is non-empty; otherwise iv_cover keeps
        // whatever the layout or an earlier bind gave it.
        if(!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("memberEquitiesImg"))){
            ImageCache.display(mActivity.getIntent().getStringExtra("memberEquitiesImg"), iv_cover, R.drawable.icon_zhanwei_small);
        }

        // The start and end dates are joined by a hyphen, and a missing extra is null, which
        // string concatenation turns into the text "null".
        tv_expire.setText(mActivity.getIntent().getStringExtra("memberEquitiesExpiryStartDate")+"-"+mActivity.getIntent().getStringExtra("memberEquitiesExpiryEndDate"));
    }

}
