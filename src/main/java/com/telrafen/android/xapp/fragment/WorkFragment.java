/*
 * Builds a work screen from two network calls: a banner request fills a single-column list, and a
 * menu request fills a four-column grid and, when it returns role status relations, a tab-linked
 * pager of order status pages. bindViews must run before handleData, since handleData and the
 * callbacks use the views it finds. Pull-to-refresh and two EventBus events re-run only the menu
 * request. Load-more is passed on to the fragment shown on the current pager page.
 */
package com.telrafen.android.xapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.google.android.material.tabs.TabLayout;
import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.ImageTxtViewHolder;
import com.telrafen.android.xapp.adapter.MedicineViewPagerAdapter;
import com.telrafen.android.xapp.adapter.WorkFuncViewHolder;
import com.telrafen.android.xapp.bean.ADItemBean;
import com.telrafen.android.xapp.bean.CompleteCheckEvent;
import com.telrafen.android.xapp.bean.ScheduleEvent;
import com.telrafen.android.xapp.bean.TabColumnBean;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.response.AppMenuResponse;
import com.telrafen.android.xapp.util.AutoLoopViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.raldenex.base.activity.SmartRefreshFragment;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.multi.WrapperMultiRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.ry.GridSpacingItemDecoration;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.SysMenus;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.dialog.ProgressDialogUtils;
import com.raldenex.widget.nine.LineSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends SmartRefreshFragment {


    private static final String TAG = WorkFragment.class.getSimpleName();


    private RelativeLayout rnlTitle;
    /**
     * Reassigned rather than mutated: getAppMenu sets a new empty list and later the response's
     * list, and hands each to the grid adapter.
     */
    private List<SysMenus> menus;
    private ConsecutiveScrollerLayout scrollerLayout;

    private com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    private RecyclerView superRy;
    private RecyclerView bannerList;
    private AutoLoopViewPager looperPager;

    /**
     * Null until a menu response brings at least one role status relation; load-more returns early
     * while it is null, and each such response replaces it with a new adapter.
     */
    private MedicineViewPagerAdapter mViewPagerAdapter;
    public static WorkFragment newInstance() {
        return new WorkFragment();
    }

    private Context context;


    private ConsecutiveViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Runs on both hide and show, so the light status bar mode is set either way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StatusBarUtil.setLightMode(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public Object getContentView() {
        return R.layout.activity_main_work;
    }

    @Override
    public void bindViews() {
        rnlTitle = mRootView.findViewById(R.id.rnlTitle);
        // Uses the app's own StatusBarUtil, a different class from the imported one used in
        // onHiddenChanged.
        com.telrafen.android.xapp.util.StatusBarUtil.statusBarLightMode(getActivity());
        scrollerLayout = mRootView.findViewById(R.id.scrollerLayout);
        viewPager = mRootView.findViewById(R.id.vp_follow);
        tabLayout =  mRootView.findViewById(R.id.tablayout);

        refreshLayout = mRootView.findViewById(R.id.refreshLayout);

        superRy = mRootView.findViewById(R.id.superRy);
        bannerList = mRootView.findViewById(R.id.bannerlist);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4); // 4列
        // The decoration is told 4 spans, matching the layout manager above, so both numbers must
        // change together.
        superRy.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtils.dp2px(12), true));

        superRy.setLayoutManager(gridLayoutManager);
        superRy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        LinearLayoutManager bannerManager = new LinearLayoutManager(mContext);
        bannerList.setLayoutManager(bannerManager);
        bannerList.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        bannerList.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(2)));

    }

    WrapperRcAdapter adapter;
    WrapperRcAdapter bannerAdapter;
      XRecyclerViewUtils utils;
    List<WrokMutiacBean> objectList = new ArrayList<>();
    @Override
    public void handleData() {
        // Both requests are enqueued before the adapters exist; their success callbacks use
        // adapter and bannerAdapter, which are assigned further down in this method.
        super.handleData();
     getBanner();
        getAppMenu();
       adapter = new WrapperMultiRcAdapter() {
           @Override
           public IBaseViewHolder bridge_createViewHolder(int viewType) {
               return new ImageTxtViewHolder(getActivity());
           }
       };
       // Only the grid adapter is attached here; bannerAdapter is attached by getBanner's success
       // callback.
       superRy.setAdapter(adapter);

    bannerAdapter = new WrapperMultiRcAdapter() {
        @Override
        public IBaseViewHolder bridge_createViewHolder(int viewType) {
            return new WorkFuncViewHolder(getActivity());
        }
    };

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no pager yet, load-more returns without being finished. Otherwise it is
                // forwarded to the fragment on the current page, cast to SmartRefreshFragment,
                // with this fragment's refresh layout, so that page is left to finish it.
                if (mViewPagerAdapter == null) {
                    return;
                }

                // The pager has no page views, so the load-more state is ended here instead of by
                // a page.
                if (viewPager.getChildCount() == 0) {
                    finishLoadMore();
                    return;
                }

                ((SmartRefreshFragment) mViewPagerAdapter.getItem(viewPager.getCurrentItem())).onLoadMore(WorkFragment.this.refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads only the menu grid and the pager; the banner is not requested
                // again.
                getAppMenu();

            }
        });


        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int bottomHeight, int extendHeight) {
                Log.e("eee","****"+offset);
                // Feeds the footer's pull offset to the scroller as its sticky offset, so the
                // sticky part follows the footer while load-more is pulled.
                scrollerLayout.setStickyOffset(offset);
            }

        });

    }

    @Override
    public boolean isUseEventBus() {
        // Returned to the base class; the @Subscribe handlers below only get events while this
        // fragment is registered with EventBus.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompleteCheckEvent event) {
        // Both event types are delivered on the main thread and only reload the menu and pager.
        if (event != null) {
            getAppMenu();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScheduleEvent event) {
        if (event != null) {
            getAppMenu();
        }
    }

    @Override
    public void finishRefresh() {
        // refreshLayout is null until bindViews has run.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
    /**
     * Clears the grid first; a success replaces its items, so two calls in flight do not stack
     * their menus.
     */
    public void getAppMenu(){
        menus =new ArrayList<>();
        if(adapter!=null) {
            adapter.set(menus);
        }
        // Requests menus with systemId 2; the grid shows an empty list while the request is in
        // flight.
        XHttp.postNormal(ServiceAPI.class).getappMenus(2).enqueue(new XCallback<AppMenuResponse>() {
            @Override
            public void onSuccess(AppMenuResponse response) {
                Log.d(TAG, "onSuccess: getappMenus"+response);
                ProgressDialogUtils.closeHUD();
                finishRefresh();
                if(response!=null){
                    menus =response.sysMenus;
                    adapter.set(menus);
                    adapter.notifyDataSetChanged();
                    // initPager runs only for a non-empty relation list; otherwise the pager from
                    // an earlier response stays as it was.
                    if(response.roleStatusRelations!=null&&response.roleStatusRelations.size()>0){
                        initPager(response.roleStatusRelations);
                    }
                }
            }

            @Override
            public void onErrCode(String errCode, String errMsg, AppMenuResponse result) {
                ToastUtils.show(errMsg);
                finishRefresh();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
                finishRefresh();
            }
        });
    }
    private List<ADItemBean> adLists=new ArrayList<>();
    /**
     * Requests banners of type 1. Unlike getAppMenu, it is not re-run on refresh or events; here
     * it is only called from handleData. Because add appends, each success adds one more item to
     * bannerAdapter.
     */
    private void getBanner(){
        adLists=new ArrayList<>();
        // Closed by the first success of getBanner or getAppMenu, or by a getBanner failure.
        ProgressDialogUtils.showHUD(mContext, "加载中");
        XHttp.postNormal(ServiceAPI.class).getBanner(1).enqueue(new XCallback<List<ADItemBean>>() {
            @Override
            public void onSuccess(List<ADItemBean> response) {
                Log.d(TAG, "onSuccess: getBanner"+response);
                ProgressDialogUtils.closeHUD();

                if(response!=null){
                    adLists=response;
                    // The whole banner list becomes one item of type TYPE_FUN. The adapter is
                    // attached only once data arrives, so the list stays empty until then.
                    bannerAdapter.add(new WrokMutiacBean<>(WrokMutiacBean.TYPE_FUN, adLists));
                    bannerList.setAdapter(bannerAdapter);

                }
            }

            @Override
            public void onErrCode(String errCode, String errMsg, List<ADItemBean> result) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(errMsg);
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Maps each relation to a tab whose name is the order status name and whose id is the order
     * status code; for example, two relations give two tabs in response order. A null or empty
     * list returns before anything is built, leaving the current pager untouched.
     */
    private void initPager(List<AppMenuResponse.RoleStatusRelations> vpList){
        List<TabColumnBean>  titleLists = new ArrayList<>();
        if(vpList==null||vpList.size()==0  ){

            return;
        }
        for(AppMenuResponse.RoleStatusRelations  relation : vpList){
            TabColumnBean  columnBean =new TabColumnBean();


            columnBean.setName(relation.orderStatusName);

            columnBean.id =relation.orderStatusCode;


            titleLists.add(columnBean);

        }
        // A new adapter is built on every call, using the activity's support fragment manager.
        mViewPagerAdapter = new MedicineViewPagerAdapter(getActivity().getSupportFragmentManager(),titleLists,3);
        viewPager.setAdapter(mViewPagerAdapter);
        // setupWithViewPager comes after setAdapter so the tabs are built from the new adapter;
        // page 0 is then selected without animation.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0, false);
        // setTabList is given the same list the constructor already received.
        mViewPagerAdapter.setTabList(titleLists);

    }


}
