/*
 * Shows an order for review as a three-row list: a header with the customer details from the
 * intent and an editable policy number, a row of ID card images, and a footer with pass and reject
 * buttons. The header and footer share the policy number only through sticky InsuranceEvent posts,
 * and handleData clears any earlier one first. The footer's buttons open full-screen popups.
 * Confirming in one sets a status and reason, then sends them as JSON with the order id and both
 * policy numbers. Success posts a CompleteCheckEvent and closes the screen; errors post the same
 * event but keep it open.
 */
package com.telrafen.android.xapp.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.WorkMutiacAdapter;
import com.telrafen.android.xapp.bean.CompleteCheckEvent;
import com.telrafen.android.xapp.bean.InsuranceEvent;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.UserManager;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads its order data from intent extras: orderId, username, userphone, idcard, yaoqingma,
 * baodanId, note and idCardImgUrl.
 */
public class ProxyCheckReportActivity extends XCompatActivity implements View.OnClickListener{

    private static final String TAG = ProxyCheckReportActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    private SuperRecyclerView superRy;
    String mIdCardUrl;
    /**
     * Rows handed to the list. They are filled once in handleData, in the order header, images,
     * footer.
     */
    private List<WrokMutiacBean> objectList=new ArrayList<>();
    XRecyclerViewUtils utils;
    WorkMutiacAdapter adapter;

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
        return R.layout.base_default_title_ry;
    }

    @Override
    public void bindViews() {
        // A comma-separated list of image URLs; it may be absent.
        mIdCardUrl = getIntent().getStringExtra("idCardImgUrl");
        mLayoutTitle = new LayoutTitle(ProxyCheckReportActivity.this);
        mLayoutTitle.setCenter_txt("订单审核");
        mLayoutTitle.setLeft_res(R.drawable.icon_back).setLeft_resOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        superRy = findViewById(R.id.superRy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        superRy.setLayoutManager(layoutManager);
        superRy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        superRy.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(12)));
    }

    @Override
    public void handleData() {
        super.handleData();
        // A number edited on an earlier screen is dropped; the footer starts from this intent's.
        EventBus.getDefault().removeStickyEvent(InsuranceEvent.class);
        adapter = new WorkMutiacAdapter(this);
        // Starts empty, so a missing or empty URL extra gives an image row with no images.
        String[] imgUrls = new String[0];
        if (!TextUtils.isEmpty(mIdCardUrl)) {
            imgUrls = mIdCardUrl.split(",");
        }
        List<String> imgs = new ArrayList<>();
        // The header row comes first, so it sits at position 0 above the images and the footer.
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_PROXY_CHECK_HEADER, imgs));
        for (int i = 0; i < imgUrls.length; i++) {
            // Skips empty pieces and the literal text "null". For example, "a.jpg,null,,b.jpg"
            // leaves [a.jpg, b.jpg].
            if (!imgUrls[i].equals("null") && !TextUtils.isEmpty(imgUrls[i])) {
                imgs.add(imgUrls[i]);
            }
        }
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_MUTIIMAGE, imgs));
        // Both paging callbacks do nothing, so the list is only ever filled by the single
        // onSuccess call below.
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int pageNumber) {

            }

            @Override
            public void onLoadMore(int pageNumber) {

            }
        }).closeRefresh();
        // The footer's holder reads its data from the intent, not from the bean it is given.
        objectList.add(new WrokMutiacBean(WrokMutiacBean.TYPE_PROXY_CHECK_FOOTER, imgs));
        // Hands all three rows to the list at once.
        utils.onSuccess(objectList);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds the header row. Each field is read from the activity's intent and set only when that
     * extra is non-empty; otherwise the layout's own text stays.
     */
    public class HeaderViewHolder implements IBaseViewHolder<WrokMutiacBean>, View.OnClickListener {
        private Activity mActivity;
        private TextView tv_username;
        private TextView tv_userphone;
        private TextView tv_idcard;
        private TextView tv_yaoqingma;
        private TextView tv_reason;
        private EditText edit_baodan;

        /**
         * Keeps the activity so each bind can read its intent.
         */
        public HeaderViewHolder(Activity activity) {
            mActivity = activity;
        }
        @Override
        public Object getContentView() {
            return R.layout.item_proxy_check_header;
        }

        @Override
        public void bindViews(View view) {
            tv_username = view.findViewById(R.id.tv_username);
            tv_userphone = view.findViewById(R.id.tv_userphone);
            tv_idcard = view.findViewById(R.id.tv_idcard);
            tv_yaoqingma = view.findViewById(R.id.tv_yaoqingma);
            tv_reason = view.findViewById(R.id.tv_reason);
            edit_baodan = view.findViewById(R.id.edit_baodan);
            TextView tvGetWay = view.findViewById(R.id.tv_get_way);
            // The heading text is fixed whatever the order.
            tvGetWay.setText("订单审核");

            if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("username"))){
                tv_username.setText(mActivity.getIntent().getStringExtra("username"));
            }
            if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("userphone"))){
                tv_userphone.setText(mActivity.getIntent().getStringExtra("userphone"));
            }
            if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("idcard"))){
                tv_idcard.setText(mActivity.getIntent().getStringExtra("idcard"));
            }
            if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("yaoqingma"))){
                tv_yaoqingma.setText(mActivity.getIntent().getStringExtra("yaoqingma"));
            }
            if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("baodanId"))){
                edit_baodan.setText(mActivity.getIntent().getStringExtra("baodanId"));
            }
            // The reason line stays at its layout visibility unless a note is passed.
            if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("note"))){
                tv_reason.setVisibility(View.VISIBLE);
                tv_reason.setText(mActivity.getIntent().getStringExtra("note"));
            }
        }

        @Override
        public void handleData(WrokMutiacBean object, int position) {
            // Only edits made after this watcher is attached post events. The number prefilled in
            // bindViews posts nothing; the footer starts from the same intent number. Each event
            // carries the current text plus the original number from the intent, and is sticky, so
            // a footer bound after the edit still gets it.
            edit_baodan.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit makes a new event holding the whole current text. Posting it
                    // sticky replaces the earlier sticky InsuranceEvent, so only the latest edit
                    // is kept.
                    InsuranceEvent e = new InsuranceEvent();
                    e.newInsuranceNo = edit_baodan.getText().toString();
                    e.oldInsuranceNo = mActivity.getIntent().getStringExtra("baodanId");
                    EventBus.getDefault().postSticky(e);
                }
            });
        }


        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Sends the review decision. Approval needs a policy number: the intent's number, or the one
     * an InsuranceEvent from the header row brings.
     */
    public class FooterViewHolder implements IBaseViewHolder<WrokMutiacBean>, View.OnClickListener {
        /**
         * Read from the intent in handleData; it is 0 when the extra is missing.
         */
        public long orderId;
        private String mNewInsuranceNo;
        private String mOldInsuranceNo;

        /**
         * Each show creates a new popup and stores it here. The success path uses these fields to
         * dismiss the one that was open.
         */
        private PopupWindow popUpPass;
        private PopupWindow popUpNotPass;
        public Button btn_pass;
        public Button btn_not_pass;
        /**
         * Sent as verifyFailCode: a fixed text on approval, or the label of the chosen reject
         * option.
         */
        private String mVerifyFailCode = "";
        /**
         * Set to 9 when approval is confirmed and to 3 when a reject option is picked. It is set
         * just before each request and also picks which popup to dismiss on success.
         */
        private int mStatus;
        private Activity mActivity;

        public FooterViewHolder(Activity activity) {
            this.mActivity = activity;
            // Starts from the number prefilled in the header until an edit sends another.
            mOldInsuranceNo = activity.getIntent().getStringExtra("baodanId");
            mNewInsuranceNo = mOldInsuranceNo;
        }

        @Override
        public Object getContentView() {
            return R.layout.item_listview_footer;
        }

        @Override
        public void bindViews(View view) {
            // Both buttons route to this holder's onClick, which opens the matching popup.
            btn_pass = view.findViewById(R.id.btn_pass);
            btn_pass.setOnClickListener(this);
            btn_not_pass = view.findViewById(R.id.btn_not_pass);
            btn_not_pass.setOnClickListener(this);
        }

        @Override
        public void handleData(WrokMutiacBean object, int position) {
            // handleData can run again when the row is rebound. The isRegistered check keeps the
            // holder from being registered twice, which EventBus rejects with an exception.
            orderId = mActivity.getIntent().getLongExtra("orderId", 0);
            if (isUseEventBus()) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }
        }

        /**
         * Delivered on the main thread, and on registering for the last edit made before. Only the
         * latest numbers are kept, and null events are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onMessageEvent(InsuranceEvent e) {
            if (e != null) {
                mNewInsuranceNo = e.newInsuranceNo;
                mOldInsuranceNo = e.oldInsuranceNo;
            }
        }

        /**
         * Always true, so every handleData call makes sure the holder is registered.
         */
        public boolean isUseEventBus() {
            return true;
        }

        /**
         * One listener serves both buttons and every view wired in the two popups, told apart by
         * id. Cancel only dismisses its popup; the confirm views set status and reason and then
         * send.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_pass) {
                showPassPopup(v);
            } else if (v.getId() == R.id.btn_not_pass) {
                showNotPassPopup(v);
            } else if (v.getId() == R.id.tv_cancle_not_pass) {
                popUpNotPass.dismiss();
            } else if (v.getId() == R.id.tv_cancle_pass) {
                popUpPass.dismiss();
            } else if (v.getId() == R.id.tv_pass) {
                // Approval always sends this fixed reason text.
                mStatus = 9;
                mVerifyFailCode = "审核通过";
                vaccineOrderReview();
            } else if (v.getId() == R.id.tv_notpass_one || v.getId() == R.id.tv_notpass_two || v.getId() == R.id.tv_notpass_three) {
                mStatus = 3;
                // The reason is the tapped option's own text.
                mVerifyFailCode = ((TextView) v).getText().toString();
                vaccineOrderReview();
            }
        }

        /**
         * Looks the option views up in the popup's content, so both reject layouts must contain
         * all four ids.
         */
        private void popupNotPassClick(View view) {
            TextView tv_one = view.findViewById(R.id.tv_notpass_one);
            TextView tv_two = view.findViewById(R.id.tv_notpass_two);
            TextView tv_three = view.findViewById(R.id.tv_notpass_three);
            TextView tvCancelNotPass = view.findViewById(R.id.tv_cancle_not_pass);

            tvCancelNotPass.setOnClickListener(this);
            tv_one.setOnClickListener(this);
            tv_two.setOnClickListener(this);
            tv_three.setOnClickListener(this);
        }

        /**
         * Wires the approval popup's confirm and cancel views to this holder's onClick.
         */
        private void popupPassClick(View view) {
            TextView tvPass = view.findViewById(R.id.tv_pass);
            TextView tvCancelPass = view.findViewById(R.id.tv_cancle_pass);

            tvCancelPass.setOnClickListener(this);
            tvPass.setOnClickListener(this);
        }

        /**
         * Approval is refused locally when the current number is empty, for example when the
         * header field was cleared. A reject is sent with whatever numbers are held, even empty
         * ones. Example: the intent number is A1 and the header is edited to A2, so insuranceNo is
         * A2 and oldInsuranceNo is A1; with no edit both are A1.
         */
        private void vaccineOrderReview() {
            if (mStatus == 9) {
                if (TextUtils.isEmpty(mNewInsuranceNo)) {
                    ToastUtils.show("保单号不得为空");
                    return;
                }
            }
            ProgressDialogUtils.showHUD(mActivity, "请求中...");
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("status", mStatus);
            map.put("insuranceNo", mNewInsuranceNo);
            map.put("oldInsuranceNo", mOldInsuranceNo);
            map.put("verifyFailCode", mVerifyFailCode);

            // Logs the whole request body, policy numbers included.
            Log.i(TAG, "vaccineOrderReview: " + GsonUtils.toString(map));

            // The map is serialized with GsonUtils and sent as a JSON string body rather than as
            // form fields.
            XHttp.postJson(ServiceAPI.class).proxyVaccineOrderReview(RequestBody.create(MediaType.parse("application/json"), GsonUtils.toString(map)))
                    .enqueue(new XCallback<XResponse>() {
                        @Override
                        public void onSuccess(XResponse data) {
                            Log.d(TAG, "onSuccess: vaccineOrderReview" + data);
                            ProgressDialogUtils.closeHUD();
                            ToastUtils.show("操作成功!");
                            // Closes the popup that started this request, picked by the status it
                            // set.
                            if (mStatus == 9) {
                                popUpPass.dismiss();
                            } else if (mStatus == 3) {
                                popUpNotPass.dismiss();
                            }
                            // A plain post, not sticky: only subscribers registered at this moment
                            // get it, before the screen closes.
                            EventBus.getDefault().post(new CompleteCheckEvent());
                            mActivity.finish();
                        }

                        @Override
                        public void onErrCode(String code, String msg, XResponse data) {
                            ProgressDialogUtils.closeHUD();
                            ToastUtils.show(msg);
                            // Failures also announce completion, but the screen and the open popup
                            // stay, so the reviewer can choose again.
                            EventBus.getDefault().post(new CompleteCheckEvent());
                        }

                        @Override
                        public void onFailure(String msg) {
                            ProgressDialogUtils.closeHUD();
                            ToastUtils.show(msg);
                            EventBus.getDefault().post(new CompleteCheckEvent());
                        }
                    });
        }

        private void showNotPassPopup(View v) {
            View contentView;
            // Users whose role code is PROXY get their own reject layout; everyone else gets the
            // general one.
            if (!TextUtils.isEmpty(UserManager.getRole().code) && UserManager.getRole().code.equals("PROXY")) {
                contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_proxy_check_not_pass, null);
            } else {
                contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_check_not_pass, null);
            }
            // Sized to the default display's width and height and focusable, so it covers the
            // screen and takes key input. It is centered over the window's decor view.
            popUpNotPass = new PopupWindow(contentView,
                    mActivity.getWindowManager().getDefaultDisplay().getWidth(),
                    mActivity.getWindowManager().getDefaultDisplay().getHeight(), true);
            popUpNotPass.setBackgroundDrawable(new ColorDrawable());
            popUpNotPass.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Listeners are wired after showing, on the newly inflated content.
            popupNotPassClick(contentView);
        }

        /**
         * The approval popup uses one layout for every role.
         */
        private void showPassPopup(View v) {
            View contentView;
            contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_check_pass, null);
            popUpPass = new PopupWindow(contentView,
                    mActivity.getWindowManager().getDefaultDisplay().getWidth(),
                    mActivity.getWindowManager().getDefaultDisplay().getHeight(), true);
            popUpPass.setBackgroundDrawable(new ColorDrawable());
            popUpPass.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            popupPassClick(contentView);
        }
    }
}
