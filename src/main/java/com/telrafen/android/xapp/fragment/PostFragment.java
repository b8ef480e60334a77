/*
 * Builds a tabbed article screen. Article categories are fetched from the server, and each one
 * becomes a tab backed by a page from MedicineViewPagerAdapter. bindViews finds the views, applies
 * a light status bar and attaches a listener that swaps a custom centered TextView in the theme
 * color into the selected tab. handleData calls articleTypeList. Only its success path calls
 * initPager; on an error just a toast is shown and no adapter is attached.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.MedicineViewPagerAdapter;
import com.telrafen.android.xapp.bean.ArticleCategoryBean;
import com.telrafen.android.xapp.bean.TabColumnBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.raldenex.base.activity.XFragment;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class PostFragment extends XFragment {
    private static final String TAG = PostFragment.class.getSimpleName();


    private LayoutTitle mLayoutTitle;
    private RelativeLayout rnlTitle;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private MedicineViewPagerAdapter mViewPagerAdapter;


    public static PostFragment newInstance() {
        return new PostFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the light status bar on every visibility change, whether the fragment is being
        // shown or hidden.
        StatusBarUtil.setLightMode(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object getContentView() {
        return R.layout.fragment_post_viewpager;
    }

    @Override
    public void bindViews() {
        rnlTitle = mRootView.findViewById(R.id.rnlTitle);
        // Uses the app's own StatusBarUtil, which is separate from the imported one used in
        // onHiddenChanged.
        com.telrafen.android.xapp.util.StatusBarUtil.statusBarLightMode(getActivity());
        tablayout = mRootView.findViewById(R.id.tablayout);
        viewPager = mRootView.findViewById(R.id.vp_follow);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = new TextView(getActivity());
                // applyDimension with COMPLEX_UNIT_PX returns 16 unchanged, and setTextSize then
                // reads it as sp. So the selected tab's text is 16sp.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                view.setTextColor(getResources().getColor(R.color.theme_color));
                view.setText(tab.getText());
                view.setGravity(Gravity.CENTER);
                // Replaces the tab's default view. The text is copied from the tab so the label
                // stays the same.
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view puts the tab back to its default rendering.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void handleData() {
        super.handleData();
        articleTypeList();
    }

    /**
     * Rebuilt from scratch on each initPager call and shared with the adapter.
     */
    List<TabColumnBean> tabList;
    private void initPager(List<ArticleCategoryBean> categoryArticle) {
        tabList = new ArrayList<>();
        for (ArticleCategoryBean bean:categoryArticle) {
            TabColumnBean columnBean = new TabColumnBean();
            columnBean.name = bean.name;
            columnBean.mode = bean.mode;
            // The id is narrowed to int by a cast, so values outside the int range wrap around.
            columnBean.id = (int)bean.id;
            tabList.add(columnBean);
        }
        // The list of tabs and the value 4 are passed to the adapter's constructor.
        mViewPagerAdapter = new MedicineViewPagerAdapter(getChildFragmentManager(), tabList,4);
        viewPager.setAdapter(mViewPagerAdapter);
        // Called after setAdapter, so TabLayout builds its tabs from the adapter's pages.
        tablayout.setupWithViewPager(viewPager);
        // Jumps to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);
        mViewPagerAdapter.setTabList(tabList);

    }


    /**
     * 查询文章分列
     */
    private void articleTypeList() {
        ProgressDialogUtils.showHUD(mContext,"请求中...");
        XHttp.postNormal(ServiceAPI.class).articleListType().enqueue(new XCallback<List<ArticleCategoryBean>>() {
            @Override
            public void onSuccess(List<ArticleCategoryBean> data) {
                Log.d(TAG, "onSuccess: articleListType"+data);
                ProgressDialogUtils.closeHUD();
                // The list is passed on unchecked, so a null list would throw in initPager's
                // for-each loop.
                initPager(data);
            }

            @Override
            public void onErrCode(String code, String msg, List<ArticleCategoryBean> data) {
                ProgressDialogUtils.closeHUD();
                // No pager is created on failure, so the tabs stay empty until the fragment
                // fetches the categories again.
                ToastUtils.show(msg);
            }

            @Override
            public void onFailure(String msg) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
            }
        });
    }
}
