/*
 * A top-anchored popup for one vaccination order that lists its write-off entries and submits a
 * write-off once the entered code matches the expected one. The constructor only stores the order
 * id and the display text; show() registers the popup on EventBus, inflates the layout, fills the
 * labels, starts the list request, dims the activity and shows itself. WriteOffEvent messages
 * posted while it is registered supply the sort, the entered code and the expected code, and the
 * button click checks these before calling writeOff. A successful write-off posts an empty Order
 * on EventBus and dismisses, and dismiss() unregisters and restores the window alpha.
 */
package com.telrafen.android.xapp.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrafen.android.R;
import com.telrafen.android.xapp.adapter.PopCancellationViewHolder;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.Order;
import com.telrafen.android.xapp.network.bean.ScheduleWriteOff;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.ToastUtils;
import com.raldenex.utils.json.GsonUtils;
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
 * 接种服务 核销弹框
 */

public class ShowCancellationPopWin extends PopupWindow  implements View.OnClickListener {

    private final String TAG = ShowCancellationPopWin.class.getSimpleName();
    private Context mContext;
    private Activity activity;
    private ConstraintLayout lnlRoot;
    public TextView tv_date, tv_name, tv_viccine_name;
    public SuperRecyclerView recycler;
    /**
     * The same list instance is handed to every PopCancellationViewHolder, so rows read whatever
     * this list holds at bind time.
     */
    List<ScheduleWriteOff> writeList = new ArrayList<>();
    public Button btn_cancellation;
    WrapperRcAdapter srt_adapter;
    /**
     * Starts as the constructor's order id, but a WriteOffEvent overwrites it, and both requests
     * read it when they are sent.
     */
    long mOrderId = 0;
    private ImageView ivClose;
    String mPatientName;
    String mCreateTime;
    String mProductName;

    /**
     * The context is cast to Activity here and to XCompatActivity in show(), so passing any other
     * context fails with a ClassCastException.
     */
    public ShowCancellationPopWin(Context context, long orderId, String productName,
                                  String patientName, String time) {
        super(context);
        mContext = context;
        activity = (Activity) context;
        mOrderId = orderId;
        mPatientName = patientName;
        mCreateTime = time;
        mProductName = productName;

    }

    public static class WriteOffEvent {
        public long orderId;
        public String serialNumber;
        public String correctSerialNumber;
        public int sort;
    }

    /**
     * These stay null until the first WriteOffEvent, and in that state a button click only shows
     * the "enter a code" toast.
     */
    String mSerialNumber;
    String mCorrectSerialNumber;
    int mSort;

    /**
     * This runs on the main thread, the same thread as onClick, and only between show() and
     * dismiss(), while the popup is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WriteOffEvent event) {
        if (event != null) {
            mOrderId = event.orderId;
            mSort = event.sort;
            mSerialNumber = event.serialNumber;
            mCorrectSerialNumber = event.correctSerialNumber;
        }
    }


    /**
     * 接种服务 单个项目下的核销信息
     */

    private void getWriteOffList() {
        // The progress HUD opened here is closed in every one of the three callbacks.
        ProgressDialogUtils.showHUD(mContext, "请求中...");

        XHttp.postNormal(ServiceAPI.class)
                .getWriteOffList(mOrderId)
                .enqueue(new XCallback<List<ScheduleWriteOff>>() {

                    @Override
                    public void onSuccess(List<ScheduleWriteOff> value) {
                        Log.d(TAG, "onSuccess: getWriteOffList" + value);
                        ProgressDialogUtils.closeHUD();
                        // A null or empty result hides the submit button and leaves the list and
                        // adapter as they were.
                        if (value != null && value.size() > 0) {
                            // writeList is cleared first, so a second show() does not repeat rows.
                            writeList.clear();
                            writeList.addAll(value);
                            // Each successful load builds a new adapter, and each holder it
                            // creates gets a reference to writeList.
                            srt_adapter = new SimpleRcAdapter() {
                                @Override
                                public IBaseViewHolder bridge_createViewHolder(int itemViewType) {
                                    return new PopCancellationViewHolder(writeList);
                                }
                            };
                            srt_adapter.set(writeList);
                            recycler.setAdapter(srt_adapter);
                            srt_adapter.notifyDataSetChanged();
                        } else {
                            btn_cancellation.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onErrCode(String code, String msg, List<ScheduleWriteOff> error) {
                        // Server errors and transport failures only close the HUD and show the
                        // message; the list is not changed.
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);

                    }

                    @Override
                    public void onFailure(String failure) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(failure);

                    }
                });
    }

    /**
     * 核销
     */

    public void writeOff(int sort, String serialNumber) {

        // For example, sort 1 and serialNumber "A1" on order 42 become a JSON body with the keys
        // orderId=42, sort=1 and serialNumber="A1".
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        Map map = new HashMap();
        map.put("orderId", mOrderId);
        map.put("sort", sort);
        map.put("serialNumber", serialNumber);
        XHttp.postNormal(ServiceAPI.class)
                .writeOff(RequestBody.create(MediaType.parse("application/json"), GsonUtils.toString(map)))
                .enqueue(new XCallback<XResponse>() {

                    @Override
                    public void onSuccess(XResponse value) {
                        Log.d(TAG, "onSuccess: writeOff" + value);
                        ToastUtils.show("核销成功");
                        ProgressDialogUtils.closeHUD();
                        // The Order carries no data; subscribers to Order receive it as a signal
                        // after a successful write-off.
                        EventBus.getDefault().post(new Order());
                        // Dismissing here also unregisters from EventBus and restores the
                        // activity's alpha.
                        ShowCancellationPopWin.this.dismiss();
                    }

                    @Override
                    public void onErrCode(String code, String msg, XResponse error) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);

                    }

                    @Override
                    public void onFailure(String failure) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(failure);

                    }
                });
    }

    /**
     * This is replaced by a freshly inflated layout on every show().
     */
    private View view;

    public void show() {

        // EventBus rejects registering the same subscriber twice, so the check lets show() be
        // called again safely; a subclass returning false from isUseEventBus skips registration.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_cancellation, null);
        lnlRoot = view.findViewById(R.id.lnlRoot);
        tv_name = view.findViewById(R.id.tv_name);
        tv_viccine_name = view.findViewById(R.id.tv_viccine_name);
        tv_viccine_name.setText(mProductName);
        tv_name.setText(mPatientName);
        tv_date = view.findViewById(R.id.tv_date);
        tv_date.setText(mCreateTime);
        ivClose = view.findViewById(R.id.iv_close);
        btn_cancellation = view.findViewById(R.id.btn_cancellation);
        btn_cancellation.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        recycler = view.findViewById(R.id.superRy);
        recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recycler.addItemDecoration(new LineSpacingItemDecoration(DisplayUtils.dp2px(5f)));

        // The request runs asynchronously, so the popup opens first and the rows appear when
        // onSuccess fills the recycler.
        getWriteOffList();


        this.setOutsideTouchable(true);

        // 点击内容区域上方时关闭弹框
        this.view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Takes the top of the content block. For example, with a top of 300px, lifting a
                // finger at y=120 dismisses the popup and lifting it at y=400 does not. Returning
                // true consumes every touch that reaches the root view.
                int height = view.findViewById(R.id.lnlRoot).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }
                return true;
            }
        });
        this.setContentView(this.view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置响应键盘的可用
        this.setFocusable(true);
        // Setting alpha 0.5 makes the whole activity window translucent behind the popup;
        // dismiss() sets it back to 1.0.
        WindowManager.LayoutParams lp = ((XCompatActivity) mContext).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((XCompatActivity) mContext).getWindow().setAttributes(lp);

        this.setAnimationStyle(R.style.Popupwindow);
        // The popup is anchored to the top of the screen and centered horizontally, with no
        // offset.
        showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void dismiss() {
        // A finishing activity keeps its dimmed attributes, but super.dismiss() always runs. The
        // popup stops taking write-off events until show() registers it again.
        EventBus.getDefault().unregister(this);
        // Along with the alpha, the window's width and height are forced back to MATCH_PARENT.
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.alpha = 1.0f;
            window.setAttributes(wl);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The checks run in order. A null, empty or blank code such as "  " gets the first toast.
        // A code that is not exactly equal to the expected one gets the second, so "A1 " against
        // "A1" fails because neither side is trimmed. Only an exact match sends the request, using
        // the sort from the last event.
        if (v.getId() == R.id.btn_cancellation) {
            //核销
            if (TextUtils.isEmpty(mSerialNumber) || mSerialNumber.trim().length() == 0) {
                ToastUtils.show("请输入核销码");

            } else if (!mSerialNumber.equals(mCorrectSerialNumber)) {
                ToastUtils.show("请输入正确的核销码");
            } else {
                writeOff(mSort, mSerialNumber);
            }

        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }

    }

    /**
     * This always returns true here; overriding it to return false makes show() skip EventBus
     * registration.
     */
    public boolean isUseEventBus() {
        return true;
    }
}
