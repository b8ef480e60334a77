/*
 * Shows one order in a list row and routes taps on it. handleData fills the row from the
 * VaccineOrder inside a WrokMutiacBean and stores it in order, which onClick later reads, so a tap
 * acts on the last order bound to this holder. A statusCode of 9 or 10 replaces the status text
 * with an action button. A row tap opens ProxyOrderDetailActivity. The button opens
 * ProxyCheckReportActivity for code 10; for code 9 it sends an insurance review request whose
 * every outcome closes the progress HUD, shows a toast and posts an empty VaccineOrder on the
 * default EventBus.
 */
package com.telrafen.android.xapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.activity.ProxyOrderDetailActivity;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.photo.utils.BaseUtils;
import com.raldenex.user.UserManager;
import com.raldenex.utils.ToastUtils;
import com.raldenex.utils.json.GsonUtils;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ProxyAllItemViewHolder implements IBaseViewHolder<WrokMutiacBean<VaccineOrder>>, View.OnClickListener {
    public ImageView iv_cover;
    private Context context;
    private TextView tv_name;
    private TextView tv_paient_name;
    private TextView tv_date;
    private TextView tv_price;
    private TextView tv_count;
    Button btn_schedule;
    Activity mActivity;
    private TextView tv_orginazation;
    private TextView tv_state;
    private TextView tv_yaoqingma;

    /**
     * Set on each handleData call and read by onClick; null means the last bound item had no
     * order, and clicks are then ignored.
     */
    VaccineOrder order;

    int mType;

    /**
     * Leaves context null, so bindViews falls back to the row view's context.
     */
    public ProxyAllItemViewHolder(Activity activity, int type) {
        this.mActivity = activity;
        this.mType = type;
    }

    /**
     * A context given here takes precedence over the row view's context in bindViews.
     */
    public ProxyAllItemViewHolder(Context context, Activity activity, int type) {
        this.mActivity = activity;
        this.context = context;
        this.mType = type;
    }

    public ProxyAllItemViewHolder() {

    }

    @Override
    public Object getContentView() {
        return R.layout.list_item_tobe_schedule;
    }

    @Override
    public void bindViews(final View view) {
        context = context == null ? view.getContext() : context;
        btn_schedule = view.findViewById(R.id.btn_schedule);
        btn_schedule.setOnClickListener(this);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_name = view.findViewById(R.id.tv_name);
        tv_paient_name = view.findViewById(R.id.tv_paient_name);
        tv_date = view.findViewById(R.id.tv_date);
        tv_price = view.findViewById(R.id.tv_medi_price);
        tv_count = view.findViewById(R.id.tv_count);
        tv_orginazation = view.findViewById(R.id.tv_orginazation);
        tv_state = view.findViewById(R.id.tv_state);
        tv_yaoqingma = view.findViewById(R.id.tv_yaoqingma);
        // The invite-code line is only made visible here, for proxy users; otherwise it keeps the
        // visibility set in the layout.
        if (UserManager.isProxy()) {
            tv_yaoqingma.setVisibility(View.VISIBLE);
        }
        tv_state.setVisibility(View.VISIBLE);

        // The button starts hidden; handleData shows it only for statusCodes 9 and 10.
        btn_schedule.setVisibility(View.GONE);
        // The row and the button share this listener, and onClick tells them apart by view id.
        view.setOnClickListener(this);
    }

    @Override
    public void handleData(final WrokMutiacBean<VaccineOrder> data, final int position) {
        // Stored before the null check, so a null obj clears order and later clicks do nothing.
        order = data.obj;
        if (order == null)
            return;
        // An empty URL passes null, so only the placeholder drawable is shown.
        if (!TextUtils.isEmpty(order.productImg)) {
            ImageCache.display(order.productImg, iv_cover, R.drawable.icon_zhanwei_big_);
        } else {
            ImageCache.display(null, iv_cover, R.drawable.icon_zhanwei_big_);
        }
        tv_name.setText(order.productName);
        tv_price.setText("总价:"+order.payAmount+"元");
        // Built as name, space, age, age suffix, space, sex. A missing name or sex becomes an
        // empty string, but the age number is always printed.
        String patientInfo = (TextUtils.isEmpty(order.medicineManName) ? "" : order.medicineManName) + " " + order.medicineManAge + "岁 "
                + (!TextUtils.isEmpty(order.medicineManSex) ? order.medicineManSex : "");
        tv_paient_name.setText(patientInfo);
        tv_date.setText(order.createTime);
        tv_orginazation.setText(order.organizationName);
        // A zero count hides the label but keeps its space, and the text is still set below.
        if (order.serviceNumber == 0){
            tv_count.setVisibility(View.INVISIBLE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
        }
        tv_count.setText(tv_count.getContext().getString(R.string.service_number_total,
                BaseUtils.switchNumber(order.serviceNumber)));
        if (UserManager.isProxy()) {
            tv_yaoqingma.setText("邀请码:" + order.proxyUserSign);
        }
        tv_state.setText(order.status);
        // Codes 9 and 10 each show the button with its own label and hide the status text, and any
        // other code reverses that. The same two codes pick the action in onClick.
        if (order.statusCode == 9) {
            btn_schedule.setText("保单校验");
            btn_schedule.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
        } else if (order.statusCode == 10) {
            btn_schedule.setText("审核");
            btn_schedule.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
        } else {
            btn_schedule.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (order == null)
            return;
        // Only codes 10 and 9 act on a button tap.
        if (view.getId() == R.id.btn_schedule) {
            if (order.statusCode == 10) {
                Intent intent = new Intent(context, ProxyCheckReportActivity.class);
                intent.putExtra("orderId", order.id);
                intent.putExtra("username", order.userName);
                intent.putExtra("userphone", order.userPhone);
                intent.putExtra("idcard", order.memberIdCard);
                intent.putExtra("yaoqingma", order.proxyUserSign);
                intent.putExtra("baodanId", order.insuranceNo);
                intent.putExtra("note", order.note);
                // Front and back image URLs are joined with a comma, so front.jpg and back.jpg
                // give front.jpg,back.jpg.
                intent.putExtra("idCardImgUrl", order.cardFrontImage + "," + order.cardBackImage);
                context.startActivity(intent);
            } else if (order.statusCode == 9) {
                insuranceReview(order.id, order.insuranceNo, order.insuranceNo, "");
            }
        } else {
            Intent intent = new Intent(context, ProxyOrderDetailActivity.class);
            intent.putExtra("orderId", order.id);
            context.startActivity(intent);
        }
    }

    /**
     * Sends a JSON body holding only orderId, taken from the bound order field, while a progress
     * HUD shows over mActivity. The request is queued, so the callbacks below run later.
     */
    private void insuranceReview(long orderId, String insuranceNo, String id, String orgId) {
        ProgressDialogUtils.showHUD(mActivity, "请求中...");
        Map<String, Object> properties = new HashMap<>();
        properties.put("orderId", order.id);
        Log.i("Test", "insuranceReview: " + GsonUtils.toString(properties));
        XHttp.postJson(ServiceAPI.class).insuranceReview(RequestBody.create(MediaType.parse("application/json"), GsonUtils.toString(properties)))
                .enqueue(new XCallback<XResponse>() {
                    @Override
                    public void onSuccess(XResponse response) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show("校验成功!");
                        // Success, error code and failure each post the same empty VaccineOrder,
                        // so subscribers to that type are notified whatever the result.
                        EventBus.getDefault().post(new VaccineOrder());
                    }

                    @Override
                    public void onErrCode(String errcode, String errmsg, XResponse response) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(errmsg);
                        EventBus.getDefault().post(new VaccineOrder());
                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        EventBus.getDefault().post(new VaccineOrder());
                    }
                });
    }

    public class InsuranceReviewEvent {
    }
}
