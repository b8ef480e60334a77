/*
 * Checks the workbench each role sees after sign-in: the menu tiles and the screens they start,
 * and the status tab with its order rows. It also checks the looping banner and how load-more,
 * refresh and app events reload the tab. tabShows waits for a given tab state and routes records
 * where each tile leads. The last test edits server.db between steps, so each reload has a
 * different first order to wait for.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldenex.base.activity.AWebActivity;
import com.raldenex.base.adapter.base.WrapperRcAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.telrafen.android.xapp.bean.CompleteCheckEvent;
import com.telrafen.android.xapp.bean.ScheduleEvent;
import com.telrafen.android.xapp.network.bean.VaccineOrder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs these tests on a screen 2000dp tall, leaving room for the menu grid, the banner and the
 * tab's order list in one window.
 */
@Config(qualifiers = "h2000dp")
public class WorkbenchTest extends AppTest {

    /** Waits until the current tab lists count orders, the first of them with this product name. */
    private static RecyclerView tabShows(View root, int count, String first) {
        ViewPager pager = root.findViewById(R.id.vp_follow);
        // Looks the list up again on every poll, since the pager's page view can appear or change
        // after sign-in. The first row's productName tells which load has arrived.
        waitFor(() -> {
            RecyclerView list = pager.findViewById(R.id.superRy);
            WrapperRcAdapter<?> adapter = list == null ? null : (WrapperRcAdapter<?>) list.getAdapter();
            return adapter != null && adapter.getItemCount() == count && first.equals(((VaccineOrder) adapter.getItem(0)).productName);
        });
        return pager.findViewById(R.id.superRy);
    }

    /** Taps every tile and returns "tile>activity;" for each. */
    private static String routes(RecyclerView grid, int count) {
        StringBuilder s = new StringBuilder();
        for (View tile : rows(grid, count)) {
            tile.performClick();
            // Keeps only the started activity's simple class name, for example
            // a.b.OrderListActivity becomes OrderListActivity. The tiles are tapped in grid order,
            // so the result string also checks the menu order.
            String cls = nextIntent().getComponent().getClassName();
            s.append(textOf(tile, R.id.tv_title)).append('>').append(cls.substring(cls.lastIndexOf('.') + 1)).append(';');
        }
        return s.toString();
    }

    @Test
    public void merchantWorkbenchShowsMenusAndStatusTab() {
        View root = signInMerchant().getWindow().getDecorView();
        // The merchant's menu has four tiles, and the proxy's has three.
        assertEquals("订单列表>OrderListActivity;报告审核>ReportCheckActivity;接种核销>ToBeScheduleActivity;已上架>VaccineListActivity;",
                routes(root.findViewById(R.id.superRy), 4));
        TabLayout tabs = root.findViewById(R.id.tablayout);
        // The merchant's workbench has a single status tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("待接种", tabs.getTabAt(0).getText().toString());
        RecyclerView list = tabShows(root, 2, "九价HPV疫苗");
        assertEquals("九价HPV疫苗;乙肝疫苗;", OrderTest.column(list, 2, R.id.tv_name));
        // Each order row shows the merchant's schedule action on its button.
        assertEquals("排期;排期;", OrderTest.column(list, 2, R.id.btn_schedule));
    }

    @Test
    public void proxyTabListsItsStatus10OrdersAndEveryMenuRoutes() {
        View root = signInProxy().getWindow().getDecorView();
        // The proxy's menu has three tiles, each leading to a different screen from the
        // merchant's, apart from 已上架.
        assertEquals("订单审核>ProxyOrderListActivity;福利列表>WelfareListActivity;已上架>VaccineListActivity;",
                routes(root.findViewById(R.id.superRy), 3));
        assertEquals("待审核", ((TabLayout) root.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        RecyclerView list = tabShows(root, 2, "九价HPV疫苗");
        assertEquals("九价HPV疫苗;四价流感疫苗;", OrderTest.column(list, 2, R.id.tv_name));
        // For the proxy, the same row button reads 审核, and each row carries the proxy's invitation
        // code.
        assertEquals("审核;审核;", OrderTest.column(list, 2, R.id.btn_schedule));
        assertEquals("邀请码:PX0001;邀请码:PX0001;", OrderTest.column(list, 2, R.id.tv_yaoqingma));
    }

    @Test
    public void bannerShowsEachAdsNameAndDotAndOpensItsUrl() {
        View root = signInMerchant().getWindow().getDecorView();
        // The banner is the only row of bannerlist. It holds the pager, the dot container and the
        // name label.
        View banner = rows(root.findViewById(R.id.bannerlist), 1).get(0);
        ViewGroup dots = banner.findViewById(R.id.looper_point_container);
        ViewPager pager = banner.findViewById(R.id.looper_pager);
        assertEquals(3, dots.getChildCount());
        assertEquals("秋季流感疫苗开始预约", textOf(banner, R.id.tv_name));
        // The visible page is the ImageView whose left edge equals the pager's current scroll
        // offset.
        find(pager, v -> v instanceof ImageView && v.getLeft() == pager.getScrollX()).performClick();
        Intent web = nextIntent();
        assertEquals(AWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "static/banner-flu.html", web.getStringExtra("h5"));

        // Jumps to the next page without animation, so the name and the dots update at once. The
        // second dot then uses the selected shape.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("HPV疫苗到苗通知", textOf(banner, R.id.tv_name));
        assertEquals(shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId(), R.drawable.shape_indicator_point_selected);
        find(pager, v -> v instanceof ImageView && v.getLeft() == pager.getScrollX()).performClick();
        // The second banner opens nothing. After pending work has run, no activity has been
        // started.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loadMoreRefreshAndEventsReloadTheTab() {
        // Adds eleven copies of orders[3] with ids 1100 to 1110 and names P0 to P10. The backend
        // sorts by id, so the copies come after the original orders. The tab then holds 2 + 11 =
        // 13 orders: ten on page 1 and three more after load-more.
        JsonArray orders = server.db.getAsJsonArray("orders");
        for (int i = 0; i < 11; i++) {
            JsonObject copy = orders.get(3).getAsJsonObject().deepCopy();
            copy.addProperty("id", 1100 + i);
            copy.addProperty("productName", "P" + i);
            orders.add(copy);
        }
        View root = signInMerchant().getWindow().getDecorView();
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        tabShows(root, 10, "九价HPV疫苗");
        refresh.autoLoadMore();
        tabShows(root, 13, "九价HPV疫苗");

        // orders[2] is the tab's first order, 九价HPV疫苗. Moving it to status 5 drops it from the
        // tab, leaving 12 orders, so the refreshed first page shows 乙肝疫苗 first.
        orders.get(2).getAsJsonObject().addProperty("statusCode", 5);
        // The refresh is started only after the load-more has gone back to the idle state.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        tabShows(root, 10, "乙肝疫苗");
        // Moving orders[3] out leaves 11 orders, and the first is now copy P0. The
        // CompleteCheckEvent alone makes the tab reload.
        orders.get(3).getAsJsonObject().addProperty("statusCode", 5);
        EventBus.getDefault().post(new CompleteCheckEvent());
        tabShows(root, 10, "P0");
        // orders.size() - 11 is the index of the first copy, P0. Moving it out leaves 10 orders,
        // so after the ScheduleEvent the first page still has ten rows, with P1 first.
        orders.get(orders.size() - 11).getAsJsonObject().addProperty("statusCode", 5);
        EventBus.getDefault().post(new ScheduleEvent());
        tabShows(root, 10, "P1");
    }
}
