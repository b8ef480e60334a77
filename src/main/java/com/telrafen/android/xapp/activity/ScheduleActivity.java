/*
 * Shows one order's schedule rows and lets the user pick a date for a row and submit it. bindViews
 * reads the order id from the launching Intent, builds the list and requests the rows, and
 * handleData fills the header text and image from other Intent extras. Each ContentInfoViewHolder
 * row writes its picked date and its row's sort into the activity fields appointmentDate and sort.
 * The submit button sends those two values plus the order id. After a successful submit, a
 * ScheduleEvent is posted on the default EventBus and the activity finishes.
 */
package com.telrafen.android.xapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.ScheduleEvent;
import com.telrafen.android.xapp.bean.WrokMutiacBean;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.telrafen.android.xapp.network.bean.ScheduleWriteOff;
import com.telrafen.android.xapp.util.ColorListItemDecoration;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.photo.utils.BaseUtils;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.utils.json.GsonUtils;
import com.raldenex.widget.DateTimePickerDialog;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the list and the shared picking state. The inner row holders read and write the activity's
 * fields directly, so one holder's pick is visible to submit and to the other holders.
 */
public class ScheduleActivity extends XCompatActivity implements View.OnClickListener {
    private static final String TAG = ScheduleActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    private TextView tv_name;
    private TextView tv_paient_name;
    private ImageView iv_cover;
    private Button btn_submit;
    public SuperRecyclerView srt_recycler;
    public XRecyclerViewUtils srt_utils;
    WrapperRcAdapter srt_adapter;
    public List<WrokMutiacBean<ScheduleWriteOff>> scheduleList = new ArrayList<>();
    /**
     * Collects the rows returned by getScheduleList. ContentInfoViewHolder looks up the previous
     * row here by adapter position, so this list's order must match the adapter's.
     */
    public List<ScheduleWriteOff> scheduleDataList = new ArrayList<>();
    /**
     * Taken from the "orderId" Intent extra, and 0 when the extra is absent. Sent with both the
     * list request and the confirm request.
     */
    long mOrderId;

    String mProductImg;
    String mProductName;
    String mUserInfo;
    /**
     * Sort number of the row whose date was picked last. Starts at 1, and confirmAppoit sends it
     * together with appointmentDate.
     */
    public int sort = 1;
    /**
     * Text of the last picked date, in year-month-day hour:00:00 form. It is null until a date is
     * picked and again after the picked date is cleared, and confirmAppoit refuses to submit while
     * it is empty.
     */
    public String appointmentDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取布局ID
     */
    @Override
    public Object getContentView() {
        // The activity is laid out with item_schedule_header, the same layout HeaderInfoViewHolder
        // returns. bindViews looks up tv_name, btn_submit, superRy and the other views in it.
        return R.layout.item_schedule_header;
    }

    @Override
    public void bindViews() {
        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("订单排期")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tv_name = findViewById(R.id.tv_name);
        tv_paient_name = findViewById(R.id.tv_paient_name);
        iv_cover = findViewById(R.id.iv_cover);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        srt_recycler = findViewById(R.id.superRy);
        // Every view type gets a ContentInfoViewHolder, so each item handed to srt_utils is bound
        // as a ScheduleWriteOff row.
        srt_adapter = new SimpleRcAdapter() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
               return new ContentInfoViewHolder(ScheduleActivity.this);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        srt_recycler.setLayoutManager(layoutManager);
        srt_recycler.addItemDecoration(new ColorListItemDecoration(mContext, DividerItemDecoration.VERTICAL, 0.5f, 10));
        // Both list callbacks are empty and refresh is closed. The rows come only from the single
        // getScheduleList call below.
        srt_utils = new XRecyclerViewUtils(srt_recycler, srt_adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {

            }

            @Override
            public void onLoadMore(int page) {

            }
        }).closeRefresh();
        srt_recycler.setAdapter(srt_adapter);
        srt_adapter.notifyDataSetChanged();

        // Must be read before getScheduleList, which sends it as the request's only argument.
        mOrderId = getIntent().getLongExtra("orderId", 0);

        getScheduleList();

    }

    @Override
    public void handleData() {
        super.handleData();
        Intent intent = getIntent();
        // The three extras are shown as given. A missing extra yields null text and a null image
        // address passed to ImageCache along with the placeholder resource.
        mProductImg = intent.getStringExtra("productImg");
        mProductName = intent.getStringExtra("productName");
        mUserInfo = intent.getStringExtra("userInfo");
        tv_name.setText(mProductName);
        tv_paient_name.setText(mUserInfo);
        ImageCache.display(mProductImg, iv_cover, R.drawable.icon_zhanwei_big_);


    }

    /**
     * //    需要疫苗排期的详情
     */
    private void getScheduleList() {
        // A separate list is handed to srt_utils, while scheduleDataList keeps the same rows for
        // the neighbour checks in the row holders.
        final List<ScheduleWriteOff> list = new ArrayList<>();
        ProgressDialogUtils.showHUD(mContext, "请求中...");

        XHttp.postNormal(ServiceAPI.class)
                .getAppoitDateList(mOrderId)
                .enqueue(new XCallback<List<ScheduleWriteOff>>() {
                    @Override
                    public void onSuccess(List<ScheduleWriteOff> scheduleWriteOffs) {
                        Log.d(TAG, "onSuccess: getScheduleList" + scheduleWriteOffs);
                        ProgressDialogUtils.closeHUD();
                        // A null or empty reply leaves the list untouched and only closes the
                        // progress dialog.
                        if (scheduleWriteOffs != null && scheduleWriteOffs.size() > 0) {
                            scheduleDataList.addAll(scheduleWriteOffs);
                            list.addAll(scheduleWriteOffs);

                            srt_utils.onSuccess(list);
                        }
                    }

                    @Override
                    public void onErrCode(String code, String msg, List<ScheduleWriteOff> scheduleWriteOffs) {

                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        // Server-reported errors and transport failures are handled the same way:
                        // close the dialog, show the message, and report failure to srt_utils.
                        srt_utils.onFail();

                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        srt_utils.onFail();
                    }
                });
    }

    /**
     * 确认排期
     *
     * @param appointmentDate
     */
    public void confirmAppoit(int sort, String appointmentDate) {

        // TextUtils.isEmpty is true for both null and "". Submit is therefore blocked until a
        // row's date dialog has set appointmentDate and it has not been cleared since.
        if (TextUtils.isEmpty(appointmentDate)) {
            ToastUtils.show("请先选择日期!");
            return;
        }
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        // The JSON body has three keys: orderId from the Intent, the sort of the last picked row,
        // and the picked date text.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderId);
        map.put("sort", sort);
        map.put("appointmentDate", appointmentDate);
        Log.i(TAG, "confirmAppoit: " + GsonUtils.toString(map));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toString(map));
        XHttp.postNormal(ServiceAPI.class)
                .confirmAppoit(body)
                .enqueue(new XCallback<XResponse>() {
                    @Override
                    public void onSuccess(XResponse xResponse) {
                        Log.d(TAG, "onSuccess: confirmAppoit" + xResponse);
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show("操作成功!");
                        // The event is posted before finish(), so any subscriber registered on the
                        // default EventBus receives it while this screen closes.
                        EventBus.getDefault().post(new ScheduleEvent());
                        finish();
                    }

                    @Override
                    public void onErrCode(String code, String msg, XResponse xResponse) {

                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        // On a confirm error the activity stays open with the picked date still
                        // set, so the user can press submit again.
                        srt_utils.onFail();

                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                        srt_utils.onFail();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Sends whatever the last row pick left in sort and appointmentDate.
                confirmAppoit(sort, appointmentDate);
                break;
        }

    }


    /**
     * Holder for the header layout. handleData ignores its item and position and reads the product
     * image, name and user info from the host Activity's Intent. It also writes those values into
     * the outer activity's mProductImg, mProductName and mUserInfo fields.
     */
    public class HeaderInfoViewHolder implements IBaseViewHolder<WrokMutiacBean>, View.OnClickListener {

        private TextView tv_name;
        private TextView tv_paient_name;
        private ImageView iv_cover;
        private Activity mActivity;

        public HeaderInfoViewHolder(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public Object getContentView() {
            return R.layout.item_schedule_header;
        }

        @Override
        public void bindViews(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            tv_paient_name = view.findViewById(R.id.tv_paient_name);
            iv_cover = view.findViewById(R.id.iv_cover);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }

        @Override
        public void handleData(WrokMutiacBean wrokMutiacBean, int position) {
            Intent intent = mActivity.getIntent();
            mProductImg = intent.getStringExtra("productImg");
            mProductName = intent.getStringExtra("productName");
            mUserInfo = intent.getStringExtra("userInfo");
            tv_name.setText(mProductName);
            tv_paient_name.setText(mUserInfo);
            ImageCache.display(mProductImg, iv_cover, R.drawable.icon_zhanwei_big_);

        }
    }

    /**
     * One schedule row. It shows the row's sort label and either its stored date or a calendar
     * icon for picking one. Because a pick writes into the activity's single sort and
     * appointmentDate fields, the last row picked or cleared decides what submit sends.
     */
    public class ContentInfoViewHolder implements IBaseViewHolder<ScheduleWriteOff>, View.OnClickListener{
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_calendar;
        private Activity mActivity;
        /**
         * Item from the latest handleData call. Both the calendar click and the clear-icon touch
         * act on this item.
         */
        private ScheduleWriteOff schedule;
        DateTimePickerDialog dtpd;
        private Calendar mCalendar;
        private int mYear;// 获取当前年份
        private int mMonth;// 获取当前月份
        private int mDay;// 获取当前月份的日期号码
        private int mHour;//获取当前的小时数
        public ContentInfoViewHolder(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public Object getContentView() {
            return R.layout.item_schedule_content;
        }

        @Override
        public void bindViews(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            iv_calendar = view.findViewById(R.id.iv_calendar);
            // Only the calendar icon gets this click listener; tv_time is handled by the touch
            // listener set in handleData.
            iv_calendar.setOnClickListener(this);
            initCalendar();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_calendar:
                    showTimeDialog(schedule);
                    break;
                case R.id.tv_time:
                case R.id.btn_submit:
                    break;
            }
        }

        @Override
        public void handleData(final ScheduleWriteOff schedule, final int position) {
            this.schedule = schedule;
            if (schedule != null){
                // The label is formatted from R.string.service_number with the row's sort passed
                // through BaseUtils.switchNumber.
                tv_name.setText(tv_name.getContext().getString(R.string.service_number, BaseUtils.switchNumber(schedule.sort)));
                // A row that already has a date is marked committed and shows the date, with the
                // picker icon hidden.
                if (!TextUtils.isEmpty(schedule.appointmentDate)){
                    schedule.isCommit = true;
                    tv_time.setText(schedule.appointmentDate);
                    iv_calendar.setVisibility(View.GONE);
                }else if (TextUtils.isEmpty(schedule.appointmentDate) && schedule.status != 3){
                    iv_calendar.setVisibility(View.VISIBLE);
                    schedule.isCommit = false;
                }
                // The icon is also hidden while the previous row has no date, so dates are picked
                // in order. For example, rows with dates [set, empty, empty] show the icon only at
                // position 1.
                if (position > 0 && scheduleDataList.get(position - 1) != null && TextUtils.isEmpty(scheduleDataList.get(position - 1).appointmentDate)){
                    iv_calendar.setVisibility(View.GONE);
                }
            }

            /* 设置右侧按钮的监听 */
            tv_time.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. It is set only
                    // after a date is picked in this holder, so touches on other rows return at
                    // once.
                    Drawable drawable = tv_time.getCompoundDrawables()[2];
                    // 如果右边没有图片，不再处理
                    if (drawable == null)
                        return false;
                    // 如果不是按下事件，不再处理
                    if (event.getAction() != MotionEvent.ACTION_DOWN)
                        return false;
                    // A press counts as a tap on the clear icon when x falls within the icon's
                    // width left of the right padding. For example, width 300, padding 20 and icon
                    // 40 give a hit zone of x > 240.
                    if (event.getX() > tv_time.getWidth()
                            - tv_time.getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        tv_time.setText("");
                        // Clearing resets this row's view and flag and the activity's picked
                        // date, so submit asks for a date again.
                        schedule.isCommit = false;
                        appointmentDate = null;
                        iv_calendar.setVisibility(View.VISIBLE);
                        tv_time.setCompoundDrawables(null, null, null, null);

                    }
                    // Returns false in every case, so the touch is never consumed by this
                    // listener.
                    return false;
                }

            });
        }

        private void showTimeDialog(final ScheduleWriteOff schedule) {
            // A new dialog is built on each call and kept in dtpd; the schedule parameter is the
            // row item current at click time.
            dtpd = new DateTimePickerDialog(mActivity, R.style.calendar_dialog);
            dtpd.setOnSelectedListener(new DateTimePickerDialog.OnSelectedListener() {
                @Override
                public void ok(DateTimePickerDialog dtpd, String strYear, String strMonth, String strDay, String strHour, String strMinute) {
                    // strMinute is not used, so the time always ends in :00:00. For example, hour
                    // "9" gives "... 9:00:00".
                    tv_time.setText(strYear + "-" + strMonth + "-" + strDay + " " + strHour+":"+"00"+":"+"00");
                    schedule.isCommit = true;
                    // Replaces any sort and date picked in another row, since the activity keeps
                    // only one pending pick.
                    sort = schedule.sort;
                    appointmentDate = strYear + "-" + strMonth + "-" + strDay + " " + strHour+":"+"00"+":"+"00";
                    dtpd.dismiss();
                    iv_calendar.setVisibility(View.GONE);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first. Showing this icon also enables the clear handling
                    // in the touch listener.
                    Drawable drawable = mActivity.getResources().getDrawable(
                            R.drawable.icon_clear);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    tv_time.setCompoundDrawables(null, null, drawable, null);

                }

                @Override
                public void cancel(DateTimePickerDialog dtpd) {
                    dtpd.dismiss();
                }
            });
            dtpd.show();
        }
        /**
         * 初始化日历
         */
        private void initCalendar

                () {
            mCalendar = Calendar.getInstance();
            mYear = mCalendar.get(Calendar.YEAR);// 获取当前年份
            // Calendar.MONTH is zero-based, hence the +1; for example, March is returned as 2 and
            // stored as 3.
            mMonth = mCalendar.get(Calendar.MONTH) + 1;// 获取当前月份
            mDay = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);// 获取当前的小时数
        }


    }

    /**
     * Footer holder whose button submits the activity's current sort and appointmentDate through
     * confirmAppoit, the same as the activity's own btn_submit.
     */
    public class FooterInfoViewHolder implements IBaseViewHolder<WrokMutiacBean>, View.OnClickListener {

        private Button btn_submit;
        @Override
        public Object getContentView() {
            return R.layout.item_schedule_footer;
        }

        @Override
        public void bindViews(View view) {
            btn_submit = view.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    confirmAppoit(sort, appointmentDate);
                    break;
            }
        }

        /**
         * Nothing is bound here; the button reads the activity fields only at click time.
         */
        @Override
        public void handleData(WrokMutiacBean wrokMutiacBean, int position) {

        }
    }
}
