/*
 * Tests scheduling service dates and writing off services by code as the merchant. services and
 * codes flatten the scheduling screen and the write-off popup into "field|field|flag;" strings.
 * enter types a code into a popup row and submits, so the popup must already be open through
 * codes. The tests reach their lists through OrderTest's tile, tab and column.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.telrafen.android.xapp.OrderListActivity;
import com.telrafen.android.xapp.activity.ScheduleActivity;
import com.telrafen.android.xapp.activity.ToBeScheduleActivity;
import com.telrafen.android.xapp.custom.ShowCancellationPopWin;
import com.telrafen.android.xapp.network.bean.VaccineOrder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class ScheduleTest extends AppTest {

    /** "name|time|picker shown;" per service row of the scheduling screen. */
    private static String services(ScheduleActivity schedule) {
        StringBuilder s = new StringBuilder();
        // Three service rows; the calendar icon's visibility marks the one row that can take a
        // date.
        for (View row : rows(schedule.findViewById(R.id.superRy), 3)) {
            s.append(textOf(row, R.id.tv_name)).append('|').append(textOf(row, R.id.tv_time)).append('|')
                    .append(row.findViewById(R.id.iv_calendar).getVisibility() == View.VISIBLE).append(';');
        }
        return s.toString();
    }

    /** Opens the write-off popup of row i and returns its "name|code|enabled;" per service row. */
    private static String codes(RecyclerView orders, int i, int services) {
        // Needs at least i+1 rows laid out; the row's button opens the popup.
        rows(orders, i + 1).get(i).findViewById(R.id.btn_schedule).performClick();
        waitFor(() -> view(R.id.btn_cancellation) != null);
        StringBuilder s = new StringBuilder();
        for (View row : rows(view(R.id.superRy), services)) {
            s.append(textOf(row, R.id.tv_name)).append('|').append(textOf(row, R.id.edit_code)).append('|')
                    .append(row.findViewById(R.id.edit_code).isEnabled()).append(';');
        }
        return s.toString();
    }

    private static void enter(int row, String code) {
        // Waits for row+1 popup rows so that the row at index row exists before typing.
        List<View> rows = rows(view(R.id.superRy), row + 1);
        ((EditText) rows.get(row).findViewById(R.id.edit_code)).setText(code);
        view(R.id.btn_cancellation).performClick();
    }

    @Test
    public void scheduleADateFromTheSchedulingTab() {
        OrderListActivity list = OrderTest.tile(signInMerchant(), "订单列表", OrderListActivity.class);
        RecyclerView scheduling = OrderTest.tab(list, 1, 2);
        rows(scheduling, 2).get(0).findViewById(R.id.btn_schedule).performClick();
        ScheduleActivity schedule = next(ScheduleActivity.class);
        // Only the first service without a date offers the picker.
        assertEquals("第一次服务|2021-07-05 9:00:00|false;第二次服务||true;第三次服务||false;", services(schedule));
        schedule.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择日期!", toast());

        View second = rows(schedule.findViewById(R.id.superRy), 3).get(1);
        second.findViewById(R.id.iv_calendar).performClick();
        click("确定");
        TextView time = second.findViewById(R.id.tv_time);
        // A touch at the rightmost pixel of the time field clears the chosen date, as the next
        // assertion expects, so the submit is refused again.
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, time.getWidth() - 1, 1, 0));
        assertEquals("", time.getText().toString());
        schedule.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请先选择日期!", toast());
        second.findViewById(R.id.iv_calendar).performClick();
        click("确定");
        String date = textOf(second, R.id.tv_time);
        // The picked time is always a whole hour.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
        // Keeps the first row's object so the reload after submit shows up as a different object
        // by identity.
        Object shown = ((WrapperRcAdapter<?>) scheduling.getAdapter()).getItem(0);
        schedule.findViewById(R.id.btn_submit).performClick();
        waitFor(schedule::isFinishing);
        waitFor(() -> ((WrapperRcAdapter<?>) scheduling.getAdapter()).getItem(0) != shown);

        rows(scheduling, 2).get(0).findViewById(R.id.btn_schedule).performClick();
        // The dated second service now shows its date, and the picker moves on to the third.
        assertEquals("第一次服务|2021-07-05 9:00:00|false;第二次服务|" + date + "|false;第三次服务||true;", services(next(ScheduleActivity.class)));
    }

    @Test
    public void writeOffTheLastServiceCompletesTheOrder() {
        MainActivity main = signInMerchant();
        ViewPager tab = main.findViewById(R.id.vp_follow);
        // Waits for the workbench pager's list so its rows can be counted now and checked to
        // shrink later.
        waitFor(() -> tab.findViewById(R.id.superRy) != null);
        RecyclerView toVaccinate = tab.findViewById(R.id.superRy);
        rows(toVaccinate, 2);
        ToBeScheduleActivity writeOff = OrderTest.tile(main, "接种核销", ToBeScheduleActivity.class);
        RecyclerView orders = writeOff.findViewById(R.id.superRy);
        assertEquals("九价HPV疫苗;乙肝疫苗;", OrderTest.column(orders, 2, R.id.tv_name));
        assertEquals("核销;核销;", OrderTest.column(orders, 2, R.id.btn_schedule));
        assertEquals("第一次服务|SN100401|false;第二次服务||true;", codes(orders, 1, 2));
        enter(1, "SN100401");
        // The first service's code is already used, so it is refused with a toast.
        assertEquals("请输入正确的核销码", toast());
        enter(1, "SN100402");
        waitForToast("核销成功");
        waitFor(() -> view(R.id.btn_cancellation) == null);
        // Once the popup closes, no subscriber for WriteOffEvent remains on the default EventBus.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ShowCancellationPopWin.WriteOffEvent.class));

        waitFor(() -> toVaccinate.getAdapter().getItemCount() == 1);
        assertEquals("九价HPV疫苗;", OrderTest.column(toVaccinate, 1, R.id.tv_name));
        RecyclerView done = OrderTest.tab(OrderTest.tile(main, "订单列表", OrderListActivity.class), 2, 10);
        // Writing off the last service completes order 1004, which now heads the completed tab.
        assertEquals(1004L, ((VaccineOrder) ((WrapperRcAdapter<?>) done.getAdapter()).getItem(0)).id);
    }

    @Test
    public void aWrittenOffServiceTakesNoDateNorCodeAndARowAfterItTakesACode() {
        // Status 3 is what a write-off leaves on a service, as
        // MainActivityTest.scannedSerialIsWrittenOff asserts, so the third order's second service
        // starts as written off.
        JsonObject second = server.db.getAsJsonArray("orders").get(2).getAsJsonObject().getAsJsonArray("services").get(1).getAsJsonObject();
        second.addProperty("status", 3);
        MainActivity main = signInMerchant();
        RecyclerView orders = OrderTest.tile(main, "接种核销", ToBeScheduleActivity.class).findViewById(R.id.superRy);
        // The written-off row shows its code and is locked, while the rows before and after it
        // take codes.
        assertEquals("第一次服务||true;第二次服务|SN100302|false;第三次服务||true;", codes(orders, 0, 3));
        ((RecyclerView) view(R.id.superRy)).getAdapter().notifyDataSetChanged();
        // Rows are rebound and queued work runs before submitting with both editable codes still
        // empty.
        settle();
        view(R.id.btn_cancellation).performClick();
        // Submitting with no code entered is refused.
        assertEquals("请输入核销码", toast());

        RecyclerView scheduling = OrderTest.tab(OrderTest.tile(main, "订单列表", OrderListActivity.class), 1, 2);
        rows(scheduling, 2).get(0).findViewById(R.id.btn_schedule).performClick();
        // With the middle service written off, no service offers a date picker.
        assertEquals("第一次服务|2021-07-05 9:00:00|false;第二次服务||false;第三次服务||false;", services(next(ScheduleActivity.class)));
    }
}
