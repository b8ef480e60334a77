/*
 * Shows the vaccines of one category from the proxy user's store list in a two-column grid.
 * bindViews sets up the grid and its spacing. handleData builds a multi-type adapter and a pager
 * with load-more closed, then starts the first load directly. storeVaccineList fetches the whole
 * list for the user sign in one call, takes the entry at index pos, gives its product list to
 * srt_utils, and redraws the adapter. The pos field is the state that selects which category
 * appears.
 */
package com.telrafen.android.xapp.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.VaccineStoreListItemViewHolder;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.response.ProxyVaccineStoreListResponse;
import com.raldenex.base.activity.XFragment;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.multi.WrapperMultiRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.GridSpacingItemDecoration;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.UserManager;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class VaccineFragment extends XFragment {

    private static final String TAG = "StudyFragment";
    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperMultiRcAdapter srt_adapter;
    /**
     * Index of the category to show. With a response of 3 entries, pos 1 shows the second entry's
     * products, and pos 3 or more shows an empty grid.
     */
    public int pos = 0;

    public int tabId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static VaccineFragment newInstance() {
        return new VaccineFragment();
    }

    @Override
    public Object getContentView() {
        return R.layout.base_default_ry;
    }

    @Override
    public void bindViews() {
        srt_recycler = mRootView.findViewById(R.id.superRy);
        // The two spans here match the two columns given to the spacing decoration, which uses
        // 12dp converted to pixels as the gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(2, DisplayUtils.dp2px(12), true);
        srt_recycler.addItemDecoration(spacingItemDecoration);
        srt_recycler.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void handleData() {
        super.handleData();
        srt_adapter = new WrapperMultiRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                // Every view type gets the same VaccineStoreListItemViewHolder.
                return new VaccineStoreListItemViewHolder();
            }
        };
        // closeMore() is applied to this pager, so the list arrives through refresh and the direct
        // call below.
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                // The page number is never sent: the full list comes in one call, so load-more
                // stays closed.
                storeVaccineList(page);
            }

            @Override
            public void onLoadMore(int page) {
                storeVaccineList(page);
            }
        }).closeMore();
        // The first load is started directly here rather than through the pager.
        storeVaccineList(1);
    }


    /**
     * 查询门店疫苗列表
     */
    private void storeVaccineList(int page) {

        // A raw list made for each request, filled only with the chosen category's products.
        List list = new ArrayList<>();

        long organizationId = 1;
        if (UserManager.getOrganization() != null) {
            organizationId = UserManager.getOrganization().id;
        }

        // The HUD opened here is closed in each of the three response branches.
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        XHttp.postNormal(ServiceAPI.class)
                .listByProxyUserSign(UserManager.getUser().userSign)
                .enqueue(new XCallback<List<ProxyVaccineStoreListResponse>>() {
                    @Override
                    public void onSuccess(List<ProxyVaccineStoreListResponse> response) {
                        Log.d(TAG, "onSuccess: storeVaccineList" + response);
                        ProgressDialogUtils.closeHUD();
                        // 只取当前分类下的疫苗
                        if (response != null && pos < response.size() && response.get(pos).product != null) {
                            list.addAll(response.get(pos).product);
                        }
                        srt_utils.onSuccess(list);
                        // After srt_utils takes the list, the adapter is told to redraw all of its
                        // rows.
                        srt_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrCode(String code, String msg, List<ProxyVaccineStoreListResponse> response) {
                        ProgressDialogUtils.closeHUD();
                        // On a server error code, the message is toasted and the pager's load is
                        // marked failed; onFailure does the same with the transport text.
                        ToastUtils.show(msg);
                        srt_utils.onFail();
                    }

                    @Override
                    public void onFailure(String err) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(err);
                        srt_utils.onFail();
                    }
                });
    }

}
