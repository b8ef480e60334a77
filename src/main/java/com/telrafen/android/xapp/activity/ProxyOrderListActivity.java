/*
 * Hosts a tabbed pager of order lists with two fixed tabs, "全部" and "待审核", whose pages come from
 * the shared pager adapter. bindViews sets up the title bar and registers a tab listener that
 * replaces the selected tab's label with a text view in the theme colour, then builds the pager.
 * The listener is registered before setupWithViewPager, so the tab that TabLayout selects while
 * filling itself from the adapter also gets the custom view.
 */
package com.telrafen.android.xapp.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class ProxyOrderListActivity extends XCompatActivity {

    private static final String TAG = "ProxyOrderListActivity";
    private LayoutTitle mLayoutTitle;

    private TabLayout tablayout;
    private ViewPager viewPager;

    private MedicineViewPagerAdapter mViewPagerAdapter;
    /**
     * Tab descriptors handed to the pager adapter. Their order here fixes the tab order, with
     * index 0, "全部", shown first.
     */
    List<TabColumnBean> tabList;
    private LinearLayout rlTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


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
                    public void onClick(View v) {
                        finish();
                    }
                });


        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp_follow);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTv = new TextView(ProxyOrderListActivity.this);
                // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so this yields
                // 16, and the text size ends up as 16sp on every screen density.
                tabTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                tabTv.setTextColor(getResources().getColor(R.color.theme_color));
                tabTv.setText(tab.getText());
                tabTv.setGravity(Gravity.CENTER);
                tab.setCustomView(tabTv);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view restores the tab's default label, so only the selected
                // tab uses the styled text view.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initPager();


    }


    private void initPager() {

        tabList = new ArrayList<>();

        TabColumnBean all = new TabColumnBean();
        all.setName("全部");

        TabColumnBean pending = new TabColumnBean();
        pending.setName("待审核");

        tabList.add(all);
        tabList.add(pending);

        // The adapter is built with the same two-item list, and setTabList passes that list again
        // once the tab layout is wired to the pager.
        mViewPagerAdapter = new MedicineViewPagerAdapter(getSupportFragmentManager(), tabList, 2);
        viewPager.setAdapter(mViewPagerAdapter);
        tablayout.setupWithViewPager(viewPager);
        // Shows the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false);
        mViewPagerAdapter.setTabList(tabList);

    }


    @Override
    public void handleData() {
        super.handleData();


    }


}
