/*
 * Loads the stores tied to the signed-in user's organization and shows one pager tab per store.
 * handleData starts storeList, which posts the organization id and the user's sign. On success,
 * initProxyPager turns each returned name into a TabColumnBean, builds the pager adapter and links
 * the TabLayout to the ViewPager. The tab listener set up in bindViews gives the selected tab a
 * centered, theme-colored text view and clears it when the tab loses selection. Both pager setups
 * use the views that bindViews looked up, so they rely on it having run first.
 */
package com.telrafen.android.xapp;

import android.os.Bundle;
import android.util.Log;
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
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.response.ListByMedicalStoreResponse;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.user.UserManager;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VaccineListActivity extends XCompatActivity {

	private static final String TAG = "OrderListActivity";
	private LayoutTitle mLayoutTitle;
	private LinearLayout rlTitleBar;
	private TabLayout tablayout;
	private ViewPager viewPager;
	private MedicineViewPagerAdapter mViewPagerAdapter;
	List<TabColumnBean> tabList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Object getContentView() {
		return R.layout.activity_medicine_viewpager;
	}

	@Override
	public void bindViews() {
		mLayoutTitle = new LayoutTitle(VaccineListActivity.this);
		mLayoutTitle.setCenter_txt("已上架");
		mLayoutTitle.setLeft_res(R.drawable.icon_back).setLeft_resOnClick(new View.OnClickListener() {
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
				TextView text = new TextView(VaccineListActivity.this);
				// applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so this sets
				// the text to 16 sp.
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
				text.setTextColor(getResources().getColor(R.color.theme_color));
				text.setText(tab.getText());
				text.setGravity(Gravity.CENTER);
				tab.setCustomView(text);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Dropping the custom view puts the tab back to its default look.
				tab.setCustomView(null);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		StatusBarUtil.setLightMode(this);
	}

	/**
	 * Same pager setup as initProxyPager, but with columns already built by the caller and kept as
	 * tabList.
	 */
	private void initPager(List<TabColumnBean> tabColumns) {
		tabList = tabColumns;
		mViewPagerAdapter = new MedicineViewPagerAdapter(getSupportFragmentManager(), tabList, 1);
		viewPager.setAdapter(mViewPagerAdapter);
		// setupWithViewPager rebuilds the tabs from the adapter's pages, so it has to follow
		// setAdapter.
		tablayout.setupWithViewPager(viewPager);
		// Jumps to the first tab without animation.
		viewPager.setCurrentItem(0, false);
		mViewPagerAdapter.setTabList(tabList);
	}

	private void initProxyPager(List<ListByMedicalStoreResponse> responses) {
		// A fresh list on each call: one column per store, in response order, holding only the
		// name. An empty response gives a pager with no tabs.
		tabList = new ArrayList<>();
		for (ListByMedicalStoreResponse response : responses) {
			TabColumnBean columnBean = new TabColumnBean();
			columnBean.name = response.name;
			tabList.add(columnBean);
		}
		mViewPagerAdapter = new MedicineViewPagerAdapter(getSupportFragmentManager(), tabList, 1);
		viewPager.setAdapter(mViewPagerAdapter);
		tablayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0, false);
		mViewPagerAdapter.setTabList(tabList);
	}

	@Override
	public void handleData() {
		super.handleData();
		storeList();
	}

	private void storeList() {
		ProgressDialogUtils.showHUD(mContext, "请求中...");
		// Without an organization the id sent is 0.
		long orgId = UserManager.getOrganization() != null ? UserManager.getOrganization().id : 0;
		Map<String, Object> map = new HashMap<>();
		map.put("medicalStoreId", orgId);
		map.put("proxyUserSign", UserManager.getUser().userSign);
		// The call is asynchronous and every callback closes the progress dialog. Only onSuccess
		// builds the pager, so on an error code or a failure the screen keeps no tabs and only
		// shows the message.
		XHttp.postNormal(ServiceAPI.class).getStoreList(map).enqueue(new XCallback<List<ListByMedicalStoreResponse>>() {
			@Override
			public void onSuccess(List<ListByMedicalStoreResponse> storeList) {
				Log.d(TAG, "onSuccess: listByProxyUserSign" + storeList);
				ProgressDialogUtils.closeHUD();
				initProxyPager(storeList);
			}

			@Override
			public void onErrCode(String code, String msg, List<ListByMedicalStoreResponse> storeList) {
				ProgressDialogUtils.closeHUD();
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
