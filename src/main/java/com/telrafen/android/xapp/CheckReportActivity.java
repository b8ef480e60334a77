/*
 * Shows a review screen for one order's report. Image URLs parsed from the "mBillImgUrl" intent
 * extra go into one list, and three rows (header, images, footer) that all carry that list are
 * handed to WorkMutiacAdapter through XRecyclerViewUtils. The footer holder reads "orderId" from
 * the activity's intent and opens a full-screen pass or not-pass popup. A choice in that popup
 * posts the order id, a status code and a reason text as JSON to vaccineOrderReview. A successful
 * review dismisses the open popup, posts an OrganCheckReportEvent on EventBus and finishes the
 * activity; a failed one keeps the screen open but still posts the event.
 */
package com.telrafen.android.xapp;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.WorkMutiacAdapter;
import com.telrafen.android.xapp.bean.OrganCheckReportEvent;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.utils.json.GsonUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;
import com.raldenex.widget.nine.LineSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CheckReportActivity extends XCompatActivity implements View.OnClickListener{

    private static final String TAG = "CheckReportActivity";
    private LayoutTitle mLayoutTitle;
    private SuperRecyclerView superRy;
    XRecyclerViewUtils utils;
    WorkMutiacAdapter adapter;
    /**
     * Rows for the adapter in display order; only handleData fills it.
     */
    private List<WrokMutiacBean> objectList = new ArrayList<>();
    /**
     * Comma-separated image URLs from the intent; null when the extra is missing, which leaves the
     * image list empty.
     */
    String mBillImgUrl;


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
        return R.layout.base_default_title_ry;
    }

    @Override
    public void bindViews() {
        mBillImgUrl = getIntent().getStringExtra("mBillImgUrl");

        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("报告审核")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        superRy = findViewById(R.id.superRy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        superRy.setLayoutManager(linearLayoutManager);
        // Rows are separated by a 12 dp gap, converted to pixels for the decoration.
        superRy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        superRy.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(12)));
    }

    @Override
    public void handleData() {
        super.handleData();
        adapter = new WorkMutiacAdapter(CheckReportActivity.this);
        // Starts empty so that a missing or empty extra yields no URLs and the filter loop runs
        // zero times.
        String[] imgUrls = new String[0];
        if (!TextUtils.isEmpty(mBillImgUrl)) {
            // Split keeps inner empty entries but drops trailing ones: "a.jpg,,null,b.jpg," gives
            // ["a.jpg", "", "null", "b.jpg"], which the loop below reduces to ["a.jpg", "b.jpg"].
            imgUrls = mBillImgUrl.split(",");
        }


        // One list is shared by the header, image and footer rows. It is filled after the header
        // row is created, so that row still sees every image.
        List list = new ArrayList();
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_CHECK_HEADER, list));


        for (int i = 0; i < imgUrls.length; i++) {
            // Skips blank entries and entries that are the literal text "null".
            if (!imgUrls[i].equals("null") && !TextUtils.isEmpty(imgUrls[i])) {
                list.add(imgUrls[i]);
            }
        }
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_MUTIIMAGE, list));

        // Both paging callbacks are empty, so nothing here ever reloads the rows passed to
        // onSuccess below.
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
            }

            @Override
            public void onLoadMore(int page) {
            }
        }).closeRefresh();

        // Rows reach the adapter in the order added: header, images, footer.
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_CHECK_FOOTER, list));


        utils.onSuccess(objectList);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Header row holder; it inflates item_listview_header and binds no data, so the header shows
     * only what that layout holds.
     */
    public class HeaderViewHolder implements IBaseViewHolder<WrokMutiacBean>, View.OnClickListener {

        @Override
        public Object getContentView() {
            return R.layout.item_listview_header;
        }

        @Override
        public void bindViews(View itemView) {

        }

        @Override
        public void handleData(WrokMutiacBean item, int position) {

        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Footer row holder that drives the review. Its two buttons open popups, the popup options set
     * mStatus and mVerifyFailCode, and vaccineOrderReview sends them with orderId. It needs the
     * host activity for the intent, layout inflater, window and finish().
     */
    public class FooterViewHolder implements IBaseViewHolder<WrokMutiacBean>, View.OnClickListener {

        public Button btn_pass;
        public Button btn_not_pass;
        private PopupWindow popUpPass;
        private PopupWindow popUpNotPass;


        private Activity mActivity;
        /**
         * Read from the intent on each bind; 0 when the extra is absent, and that 0 is sent
         * unchanged.
         */
        public long orderId;
        private int mStatus;  //2 审核通过 3 不通过
        /**
         * Reason text sent to the server: the fixed pass text, or the label of the not-pass option
         * tapped.
         */
        private String mVerifyFailCode = "";


        public FooterViewHolder(Activity activity) {
            mActivity = activity;
        }

        @Override
        public Object getContentView() {
            return R.layout.item_listview_footer;
        }

        @Override
        public void bindViews(View itemView) {
            btn_pass = itemView.findViewById(R.id.btn_pass);
            btn_pass.setOnClickListener(this);
            btn_not_pass = itemView.findViewById(R.id.btn_not_pass);
            btn_not_pass.setOnClickListener(this);
        }

        @Override
        public void handleData(WrokMutiacBean item, int position) {
            orderId = mActivity.getIntent().getLongExtra("orderId", 0);
        }

        /**
         * One listener serves the footer buttons and every popup option; popup options reach here
         * only after popupPassClick or popupNotPassClick has bound them.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_pass) {
                showPassPopup(v);
            } else if (v.getId() == R.id.btn_not_pass) {
                showNotPassPopup(v);
            } else if (v.getId() == R.id.tv_cancle_not_pass) {
                // Cancel only closes the popup; no request is sent and mStatus keeps any earlier
                // value.
                popUpNotPass.dismiss();
            } else if (v.getId() == R.id.tv_cancle_pass) {
                popUpPass.dismiss();
            } else if (v.getId() == R.id.tv_pass) {
                mStatus = 2;
                mVerifyFailCode = "审核通过";
                vaccineOrderReview();
            } else if (v.getId() == R.id.tv_notpass_one || v.getId() == R.id.tv_notpass_two || v.getId() == R.id.tv_notpass_three || v.getId() == R.id.tv_notpass_four) {
                 mStatus = 3;
                // The option's label becomes the reason, so changing the popup texts changes what
                // the server receives.
                mVerifyFailCode = ((TextView)v).getText().toString();
                vaccineOrderReview();
            }
        }



        /**
         * Wires the four reason options and the cancel button of a freshly inflated not-pass popup
         * to this holder's onClick.
         */
        private void popupNotPassClick(View contentView) {
            TextView tv_notpass_one = contentView.findViewById(R.id.tv_notpass_one);
            TextView tv_notpass_two = contentView.findViewById(R.id.tv_notpass_two);
            TextView tv_notpass_three = contentView.findViewById(R.id.tv_notpass_three);
            TextView tv_notpass_four = contentView.findViewById(R.id.tv_notpass_four);
            TextView tv_cancel = contentView.findViewById(R.id.tv_cancle_not_pass);

            tv_cancel.setOnClickListener(this);
            tv_notpass_one.setOnClickListener(this);
            tv_notpass_two.setOnClickListener(this);
            tv_notpass_three.setOnClickListener(this);
            tv_notpass_four.setOnClickListener(this);
        }

        private void popupPassClick(View contentView) {

            TextView tv_pass = contentView.findViewById(R.id.tv_pass);
            TextView tv_cancel = contentView.findViewById(R.id.tv_cancle_pass);
            tv_cancel.setOnClickListener(this);
            tv_pass.setOnClickListener(this);
        }

        /**
         * Shows a progress HUD, then posts {orderId, status, verifyFailCode} as a JSON body. All
         * three callbacks close the HUD and post OrganCheckReportEvent; only onSuccess also
         * dismisses the popup and finishes the activity.
         */
        private void vaccineOrderReview() {
            ProgressDialogUtils.showHUD(mActivity, "请求中...");
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("status", mStatus);
            map.put("verifyFailCode", mVerifyFailCode);
            Log.i(TAG, "vaccineOrderReview: " + GsonUtils.toString(map));
            XHttp.postJson(ServiceAPI.class).vaccineOrderReview(RequestBody.create(MediaType.parse("application/json"),
                    GsonUtils.toString(map))).enqueue(new XCallback<XResponse>() {
                @Override
                public void onSuccess(XResponse result) {
                    Log.d(TAG, "onSuccess: vaccineOrderReview" + result);
                    ProgressDialogUtils.closeHUD();
                    ToastUtils.show("操作成功!");
                    // mStatus tells which popup is open: 2 means the pass popup, 3 the not-pass
                    // popup.
                    if (mStatus == 2) {
                        popUpPass.dismiss();
                    } else if (mStatus == 3) {
                        popUpNotPass.dismiss();
                    }
                    // Posted before finish() so subscribers learn of the review outcome.
                    EventBus.getDefault().post(new OrganCheckReportEvent());
                    mActivity.finish();
                }

                @Override
                public void onErrCode(String code, String msg, XResponse raw) {
                    ProgressDialogUtils.closeHUD();
                    ToastUtils.show(msg);
                    // On a server error the popup stays open, so the user can pick again or
                    // cancel.
                    EventBus.getDefault().post(new OrganCheckReportEvent());
                }

                @Override
                public void onFailure(String msg) {
                    ProgressDialogUtils.closeHUD();
                    ToastUtils.show(msg);
                    EventBus.getDefault().post(new OrganCheckReportEvent());
                }
            });
        }


        private void showNotPassPopup(View view) {
            View contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_check_not_pass, null);
            // The popup spans the full display width and height and is focusable (last argument
            // true), so it takes touches and key events from the screen beneath.
            popUpNotPass = new PopupWindow(contentView, mActivity.getWindowManager().getDefaultDisplay().getWidth(), mActivity.getWindowManager().getDefaultDisplay().getHeight(), true);
            popUpNotPass.setBackgroundDrawable(new ColorDrawable());
            popUpNotPass.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Listeners are bound right after showing; popUpNotPass is already assigned by then,
            // which the cancel branch and onSuccess rely on when they dismiss it.
            popupNotPassClick(contentView);
        }

        /**
         * Same steps as showNotPassPopup, but for the single confirm option and its cancel.
         */
        private void showPassPopup(View view) {
            View contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_check_pass, null);
            popUpPass = new PopupWindow(contentView, mActivity.getWindowManager().getDefaultDisplay().getWidth(), mActivity.getWindowManager().getDefaultDisplay().getHeight(), true);
            popUpPass.setBackgroundDrawable(new ColorDrawable());
            popUpPass.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            popupPassClick(contentView);
        }
    }

}
