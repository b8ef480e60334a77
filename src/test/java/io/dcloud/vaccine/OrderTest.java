/*
 * Covers the merchant's order screens: the tabbed order list with paging, the order detail, and
 * the report review that passes or fails orders, plus the proxy role's redirect to its own review
 * screen. tile, tab, texts and column are shared with ScheduleTest. tile opens a workbench screen,
 * tab waits for a list page to reach a row count, and texts and column flatten views into strings
 * for the assertions to compare.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telrafen.android.xapp.CheckReportActivity;
import com.telrafen.android.xapp.OrderDetailActivity;
import com.telrafen.android.xapp.OrderListActivity;
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.activity.ReportCheckActivity;
import com.telrafen.android.xapp.activity.ToBeScheduleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 2000dp-tall screen lets the lists lay out many rows at once, such as the ten rows of the
 * completed tab.
 */
@Config(qualifiers = "h2000dp")
public class OrderTest extends AppTest {

    /** Taps the workbench tile with this name and starts the screen it routes to. */
    static <T extends Activity> T tile(MainActivity main, String name, Class<T> cls) {
        // Clicks every workbench tile whose title matches; when none matches nothing is clicked,
        // and next is left to fail.
        for (View tile : rows(main.findViewById(R.id.superRy), 4)) {
            if (name.equals(textOf(tile, R.id.tv_title))) tile.performClick();
        }
        return next(cls);
    }

    /** Selects tab i of the order list and returns its list once it shows count rows. */
    static RecyclerView tab(OrderListActivity list, int i, int count) {
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(i).select();
        ViewPager pager = list.findViewById(R.id.vp_follow);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // A pager page may have no view right after selection, so its list is looked up only once
        // the view exists.
        waitFor(() -> pages.getItem(i).getView() != null);
        RecyclerView rows = pages.getItem(i).getView().findViewById(R.id.superRy);
        // Waits for an exact count, e.g. 10 for the completed tab's first page before more rows
        // are paged in.
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** Every text shown under the view, each followed by "|". */
    static String texts(View v) {
        // Walks depth-first: a TextView adds its own text and "|", then each child of a ViewGroup
        // is visited in order, so a layout holding TextViews "a" and "b" gives "a|b|".
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Joins each row's text for the given view id with ";" after it, so two rows reading A and B
     * give "A;B;".
     */
    static String column(RecyclerView list, int count, int id) {
        StringBuilder s = new StringBuilder();
        for (View row : rows(list, count)) s.append(textOf(row, id)).append(';');
        return s.toString();
    }

    @Test
    public void orderListTabsPageAndOpenTheDetail() {
        OrderListActivity list = tile(signInMerchant(), "订单列表", OrderListActivity.class);
        TabLayout tabs = list.findViewById(R.id.tablayout);
        assertEquals("四价流感疫苗;乙肝疫苗;", column(tab(list, 0, 2), 2, R.id.tv_name));
        // Only the selected tab carries a custom view: tab 0 has one while selected and loses it
        // once tab 1 is chosen.
        assertNotNull(tabs.getTabAt(0).getCustomView());
        assertEquals("九价HPV疫苗;乙肝疫苗;", column(tab(list, 1, 2), 2, R.id.tv_name));
        assertNull(tabs.getTabAt(0).getCustomView());
        assertEquals("排期中", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        RecyclerView done = tab(list, 2, 10);
        assertEquals("已完成", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        // Scrolling to the tenth row pages in the next batch, growing the list from 10 to 12 rows.
        done.smoothScrollToPosition(9);
        waitFor(() -> done.getAdapter().getItemCount() == 12);
        // Returns to the top so the first row is laid out before it is clicked.
        done.scrollToPosition(0);
        rows(done, 1).get(0).performClick();
        Intent detail = nextIntent();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006L, detail.getLongExtra("orderId", 0));
    }

    @Test
    public void orderDetailShowsTheOrder() {
        signInMerchant();
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", 1001L));
        RecyclerView list = detail.findViewById(R.id.superRy);
        // Waits for the detail's seven rows before flattening them into one string.
        rows(list, 7);
        String shown = texts(list);
        // Each part is a run of consecutive texts, so a match checks both the values and their
        // order within a section.
        for (String part : new String[]{"四价流感疫苗|实付金额|¥148.00|接种机构|康宁社区卫生服务中心|机构地址|浙江省杭州市西湖区文三路100号|",
                "四价流感疫苗|x1|¥128.00|", "接种服务费|x1|¥20.00|", "接种人|黄勇|联系电话|13900002222|订单总额|¥148.00|优惠金额|¥0.00|发票金额|¥148.00|实付金额|¥148.00|",
                "订单编号|VO202106101001|下单时间|2021-06-10 09:30:00|", "第1次服务||待排期|"}) {
            assertTrue(shown, shown.contains(part));
        }
        // The fifth detail row must show the order's two images.
        assertEquals(2, ((ViewGroup) list.getChildAt(4).findViewById(R.id.grid_images)).getChildCount());
    }

    @Test
    public void merchantReviewPassesAndFailsOrders() {
        MainActivity main = signInMerchant();
        ReportCheckActivity review = tile(main, "报告审核", ReportCheckActivity.class);
        RecyclerView list = review.findViewById(R.id.superRy);
        assertEquals("四价流感疫苗;乙肝疫苗;", column(list, 2, R.id.tv_name));
        rows(list, 2).get(0).findViewById(R.id.tv_to_check).performClick();
        CheckReportActivity check = next(CheckReportActivity.class);
        RecyclerView bill = check.findViewById(R.id.superRy);
        assertEquals(2, ((ViewGroup) rows(bill, 3).get(1).findViewById(R.id.grid_images)).getChildCount());
        click("通过");
        click("审核通过");
        // After a pass the check screen finishes and the review list reloads without the passed
        // order.
        waitFor(check::isFinishing);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("乙肝疫苗;", column(list, 1, R.id.tv_name));

        rows(list, 1).get(0).findViewById(R.id.tv_to_check).performClick();
        CheckReportActivity fail = next(CheckReportActivity.class);
        rows(fail.findViewById(R.id.superRy), 3);
        click("不通过");
        click("处方已过期");
        waitFor(fail::isFinishing);
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // The second stored order is the one failed above; its chosen reason is saved as note.
        JsonObject failed = server.db.getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("处方已过期", failed.get("note").getAsString());
        ToBeScheduleActivity writeOff = tile(main, "接种核销", ToBeScheduleActivity.class);
        // The order passed above now appears among the three orders waiting to be written off.
        assertEquals("四价流感疫苗;九价HPV疫苗;乙肝疫苗;", column(writeOff.findViewById(R.id.superRy), 3, R.id.tv_name));
    }

    @Test
    public void proxyReviewOpensTheProxyScreen() {
        signInProxy();
        ReportCheckActivity review = start(ReportCheckActivity.class, null);
        rows(review.findViewById(R.id.superRy), 2).get(0).findViewById(R.id.tv_to_check).performClick();
        Intent proxy = nextIntent();
        assertEquals(ProxyCheckReportActivity.class.getName(), proxy.getComponent().getClassName());
        // For the proxy role, reviewing opens ProxyCheckReportActivity carrying the order's id.
        assertEquals(1001L, proxy.getLongExtra("orderId", 0));
    }
}
