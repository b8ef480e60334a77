/*
 * Shows the services of one membership benefit, named and identified by the launching intent, as a
 * list made of a header row followed by service rows, and lets the user share an activation link
 * or open a QR-code share screen. bindViews reads the name, wires the three click targets and
 * prepares the list and its adapter. handleData then reads the id, wraps list and adapter in
 * XRecyclerViewUtils and runs the first request. Every refresh or load-more reruns
 * getWelfareDetail, which posts the id with the user's sign and feeds the rows back through the
 * same helper, while the share button calls findEquitiesUserProxyActivateUrl and hands the
 * returned link to ShareUtil.
 */
package com.telrafen.android.xapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.WorkMutiacAdapter;
import com.telrafen.android.xapp.bean.ActivateCode;
import com.telrafen.android.xapp.bean.WelfareBean;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.share.ShareUtil;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.UserManager;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;
import com.raldenex.widget.nine.LineSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelfareDetailActivity extends XCompatActivity implements View.OnClickListener {

    private static final String TAG = WelfareDetailActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    private TextView tv_name;
    private SuperRecyclerView superRy;
    private TextView tvName;
    private RelativeLayout rnlTitle;
    private WelfareBean wb;
    /**
     * Read from the intent in handleData and 0 when the extra is absent; sent with both requests
     * and passed on to the QR-code screen.
     */
    private long memberEquitiesId;
    /**
     * Read in bindViews; shown as the page title, used as the share text and passed to the QR-code
     * screen.
     */
    private String memberEquitiesName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public Object getContentView() {
        return R.layout.activity_detail_welfare;
    }

    @Override
    public void bindViews() {
        rnlTitle = findViewById(R.id.rnlTitle);
        tvName = findViewById(R.id.tv_name);
        memberEquitiesName = getIntent().getStringExtra("memberEquitiesName");
        tvName.setText(memberEquitiesName);
        findViewById(R.id.left_res).setOnClickListener(this);
        findViewById(R.id.right_res).setOnClickListener(this);
        findViewById(R.id.iv_qrcode).setOnClickListener(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rnlTitle);

        superRy = findViewById(R.id.superRy);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(mContext);
        superRy.setLayoutManager(verticalLayoutManager);

        // Created here but attached to the list only in handleData through XRecyclerViewUtils, so
        // handleData depends on bindViews having run first.
        adapter = new WorkMutiacAdapter(this);
        // Puts a 12 dp gap between rows.
        superRy.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(12.0F)));
    }

    @Override
    public void handleData() {
        super.handleData();
        memberEquitiesId = getIntent().getLongExtra("memberEquitiesId", 0l);
        // Refresh and load-more both reload the whole detail and ignore the page number; closeMore
        // turns load-more off because one request returns everything.
        utils = new XRecyclerViewUtils(superRy, adapter, (new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                getWelfareDetail();
            }

            @Override
            public void onLoadMore(int page) {
                getWelfareDetail();
            }
        })).closeMore();
        // First load; later loads come from pull-to-refresh.
        getWelfareDetail();
    }

    WorkMutiacAdapter adapter;
    /**
     * getWelfareDetail calls utils, so it must not run before handleData has assigned it.
     */
    XRecyclerViewUtils utils;


    /**
     * 获取福利详情
     */
    private void getWelfareDetail() {
        // A fresh list on each call, so a reload replaces the rows instead of appending to the
        // previous ones.
        List<WrokMutiacBean> objectList = new ArrayList<>();
        // a header row, then one TYPE_WELFARE_FOOTER row per service
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_WELFARE_HEADER, new WelfareBean()));
        // Shows the header at once, before the request returns; when the request yields no
        // services, this header-only list is what stays shown.
        utils.onSuccess(objectList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("systemId", 2);
        map.put("proxyUserSign", UserManager.getUser().userSign);
        map.put("memberEquitiesId", memberEquitiesId);

        ProgressDialogUtils.showHUD(mContext, "请求中...");
        XHttp.postNormal(ServiceAPI.class).findEquitiesUserProxyDetail(map).enqueue(new XCallback<List<WelfareBean.WelFareService>>() {
            @Override
            public void onSuccess(List<WelfareBean.WelFareService> obj) {
                Log.d(TAG, "onSuccess: " + "findEquitiesUserProxyDetail" + obj);
                ProgressDialogUtils.closeHUD();
                // A null or empty result returns after closing the HUD, with no second onSuccess
                // call.
                if (obj == null || obj.size() == 0) {
                    return;
                }
                for (WelfareBean.WelFareService service : obj) {
                    objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_WELFARE_FOOTER, service));
                }
                // Second delivery of the same list, now the header plus the service rows, e.g. 3
                // services give 4 rows.
                utils.onSuccess(objectList);
            }

            @Override
            public void onErrCode(String errCode, String msg, List<WelfareBean.WelFareService> obj) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
                utils.onFail();
            }

            @Override
            public void onFailure(String error) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(error);
                utils.onFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // left_res closes the page, right_res shares the activation link, and iv_qrcode opens
        // QrcodeShareActivity with the id and name.
        if (v.getId() == R.id.left_res) {
            finish();
        } else if (v.getId() == R.id.right_res) {
            findEquitiesUserProxyActivateUrl();
        } else if (v.getId() == R.id.iv_qrcode) {

            Intent intent = new Intent(this, QrcodeShareActivity.class);
            intent.putExtra("memberEquitiesId", memberEquitiesId);
            intent.putExtra("memberEquitiesName", memberEquitiesName);
            startActivity(intent);
        }
    }

    /**
     * 获取代理人；激活码
     */
    private void findEquitiesUserProxyActivateUrl() {
        // Same three parameters as the detail request: systemId, the current user's sign and the
        // benefit id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("systemId", 2);
        map.put("proxyUserSign", UserManager.getUser().userSign);
        map.put("memberEquitiesId", memberEquitiesId);
        XHttp.postNormal(ServiceAPI.class).findEquitiesUserProxyActivateUrl(map).enqueue(new XCallback<ActivateCode>() {
            @Override
            public void onSuccess(ActivateCode obj) {
                Log.d(TAG, "onSuccess: " + "findEquitiesUserProxyActivateUrl" + obj);
                // A null response returns straight away, so nothing is shared and the HUD is not
                // closed here.
                if (obj == null) {
                    return;
                }
                ProgressDialogUtils.closeHUD();
                // Shares activateUrl with the launcher icon and the benefit name as its text.
                ShareUtil.shareInfo(WelfareDetailActivity.this, obj.activateUrl, R.drawable.ic_launcher, memberEquitiesName);

            }

            @Override
            public void onErrCode(String errCode, String msg, ActivateCode obj) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
            }

            @Override
            public void onFailure(String error) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(error);
            }
        });
    }
}
