/*
 * Hosts three order tabs (pending review, scheduling, finished) in a ViewPager whose pages come
 * from MedicineViewPagerAdapter, with a TabLayout kept in step with the pager. The selected tab is
 * drawn with a custom centered text view in the theme color, and deselecting a tab removes that
 * view again.
 */
package com.telrafen.android.xapp;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.MedicineViewPagerAdapter;
import com.telrafen.android.xapp.bean.TabColumnBean;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends XCompatActivity {

    private static final String TAG = "OrderListActivity";
    private TabLayout tablayout;
    private ViewPager viewPager;
    private MedicineViewPagerAdapter mViewPagerAdapter;
    private LinearLayout rlTitleBar;
    private LayoutTitle mLayoutTitle;


    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public Object getContentView() {
        return R.layout.activity_order_viewpager;
    }

    @Override
    public void bindViews() {

        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("订单列表")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp_follow);

        // Registered before initPager calls setupWithViewPager, so it is in place when the tabs
        // are created.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = new TextView(OrderListActivity.this);
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the text
                // size comes out as 16 sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                textView.setTextColor(getResources().getColor(R.color.theme_color));
                textView.setText(tab.getText());
                textView.setGravity(Gravity.CENTER);
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view returns the tab to its default look.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        initPager();
    }



    /**
     * Tab order here is page order: index 0 is the pending-review tab, which is also the first
     * page shown.
     */
    private void initPager() {
        tabList = new ArrayList<>();
        TabColumnBean pending = new TabColumnBean();
        pending.setName("待审核");
        TabColumnBean scheduling = new TabColumnBean();
        scheduling.setName("排期中");
        TabColumnBean finished = new TabColumnBean();
        finished.setName("已完成");
        tabList.add(pending);
        tabList.add(scheduling);
        tabList.add(finished);
        mViewPagerAdapter = new MedicineViewPagerAdapter(getSupportFragmentManager(), tabList, 0);
        viewPager.setAdapter(mViewPagerAdapter);
        tablayout.setupWithViewPager(viewPager);
        // false skips the scroll animation when showing the first page.
        viewPager.setCurrentItem(0, false);
        mViewPagerAdapter.setTabList(tabList);
    }

    @Override
    public void handleData() {
        super.handleData();
    }


    /**
     * Assigned in initPager; the same list is given both to the adapter's constructor and to
     * setTabList.
     */
    List<TabColumnBean> tabList;


}
