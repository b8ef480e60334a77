/*
 * Shows an auto-looping ad banner with one dot per ad and a label giving the current ad's name.
 * bindViews attaches the LooperPagerAdapter and starts the loop before any data exists. handleData
 * then gives the adapter the ad list, jumps the pager to a page far from both ends, rebuilds the
 * dots and installs a page listener. That listener maps each selected page back to an ad index by
 * modulo, and updateLooperIndicator recolours the dots and updates the label; a tap on a banner
 * page arrives through onLooperItemClick and opens the ad's URL.
 */
package com.telrafen.android.xapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.ADItemBean;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.util.AutoLoopViewPager;
import com.raldenex.base.activity.AWebActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.utils.DisplayUtils;

import java.util.List;

public class WorkFuncViewHolder implements IBaseViewHolder<WrokMutiacBean<List<ADItemBean>>>, View.OnClickListener,LooperPagerAdapter.OnLooperPageItemClickListener {


    private LinearLayout ll_report;
    private LinearLayout ll_qrcode;
    private LinearLayout ll_medicine;
    private LinearLayout ll_order;
    private LinearLayout ll_apoint;

    /**
     * Created together with the holder, so bindViews can wire its click listener and attach it to
     * the pager before any data arrives.
     */
    public LooperPagerAdapter mLooperPagerAdapter = new LooperPagerAdapter();
    private AutoLoopViewPager looperPager;
    public LinearLayout looperPointContainer;
    private Context context;
    private List<ADItemBean> adLists;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private TextView tv_name,tv_title,tv_store;

    private Activity mActivity;
    public WorkFuncViewHolder(Activity mActivity)  {
        this.mActivity=mActivity;
    }
    @Override
    public Object getContentView() {
        return R.layout.work_function;

    }

    @Override
    public void bindViews(View v) {
        looperPager = v.findViewById(R.id.looper_pager);
        looperPointContainer = v.findViewById(R.id.looper_point_container);

        mLooperPagerAdapter.setOnLooperPageItemClickListener(this);
        looperPager.setAdapter(mLooperPagerAdapter);
        looperPager.setDuration(5000);

        // Kept for building the indicator dots and for starting AWebActivity when a banner page is
        // tapped.
        context = v.getContext();

        looperPager.startLoop();
        tv_name = v.findViewById(R.id.tv_name);
    }

    @Override
    public void handleData(WrokMutiacBean dataObj, int position) {
        // This is an unchecked cast, so obj must be a List of ADItemBean, and it must not be null,
        // since isEmpty and size are called on it next.
        adLists = (List<ADItemBean>) dataObj.obj;

        this.mLooperPagerAdapter.setData(adLists);
        //选中中间位置，模拟无限轮播
        if (!adLists.isEmpty()) {
            int count = Integer.MAX_VALUE / 2;
            // Rounds the middle of the int range down to a multiple of the list size, so the start
            // page maps to ad 0. With 4 ads, count is 1073741823 and count % 4 is 3, so the pager
            // starts at 1073741820, and 1073741820 % 4 is 0.
            int currentItem = (count - count % adLists.size());
            looperPager.setCurrentItem(currentItem);
        }


        //轮播条目下的 indicator
        looperPointContainer.removeAllViews();
        // One dot is added per ad, so the child indexes of looperPointContainer line up with the
        // ad indexes that updateLooperIndicator uses.
        for (int i = 0; i < adLists.size(); i++) {
            View pointView = new View(context);

            ADItemBean adItemBean=adLists.get(i);
            // The label shows the name of ad 0, the ad the pager starts on, until a page is
            // selected.
            if(i == 0){
                tv_name.setText(adItemBean.name);
            }
            int pointLenDp = 8;
            // Each dot is an 8dp square with 5dp on each side, converted to pixels by
            // DisplayUtils.
            int pointLenPx = DisplayUtils.dp2px(pointLenDp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pointLenPx, pointLenPx);
            lp.leftMargin = DisplayUtils.dp2px(5);
            lp.rightMargin = DisplayUtils.dp2px(5);
            pointView.setLayoutParams(lp);
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.shape_indicator_point_selected);
            } else {
                pointView.setBackgroundResource(R.drawable.shape_indicator_point_normal);
            }
            looperPointContainer.addView(pointView);
        }

        // Each handleData call replaces the listener added by the one before.
        looperPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int dataSize = mLooperPagerAdapter.getDataSize();
                if (dataSize == 0) {
                    return;
                }
                // For example, with 4 ads, selecting page 1073741821 gives a real position of 1,
                // so dot 1 is highlighted and the label shows the name of ad 1.
                int realPosition = position % dataSize;
                updateLooperIndicator(realPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        looperPager.addOnPageChangeListener(pageChangeListener);


    }

    @Override
    public void onClick(View view) {
    }
    /**
     * 轮播条目的点击回调
     */
    @Override
    public void onLooperItemClick(ADItemBean item) {
        handleItemClick(item);
    }

    /**
     * position is an ad index below the dot count, so adLists.get(position) stays in range as long
     * as the dots were built from the current list.
     */
    private void updateLooperIndicator(int position) {
        for (int i = 0; i < looperPointContainer.getChildCount(); i++) {
            View childAt = looperPointContainer.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundResource(R.drawable.shape_indicator_point_selected);

                if(adLists!=null){
                    if(adLists.get(position)!=null){
                        tv_name.setText(adLists.get(position).name);
                    }
                }
            } else {
                childAt.setBackgroundResource(R.drawable.shape_indicator_point_normal);
            }
        }

    }

    private void handleItemClick(ADItemBean itemBean) {
        // An ad whose url is empty or null does nothing when tapped.
        if (!TextUtils.isEmpty(itemBean.url)) {
            Intent intent=new Intent(context, AWebActivity.class);
            intent.putExtra("h5",itemBean.url);
            context.startActivity(intent);
        }
    }

}
