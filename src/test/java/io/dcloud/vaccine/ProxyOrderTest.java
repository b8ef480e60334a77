/*
 * Exercises the proxy agent's order review: the all-orders and pending tabs, the detail screen,
 * policy checks, and passing or rejecting with a policy number or reason. Each button press is
 * followed by a read of the stub server's store through order and status. The lists on the order
 * screen and on the main workbench are then checked to refresh. openOrders must run first, since
 * it sets main, which later workbench lookups use.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrafen.android.xapp.activity.ProxyCheckReportActivity;
import com.telrafen.android.xapp.activity.ProxyOrderDetailActivity;
import com.telrafen.android.xapp.activity.ProxyOrderListActivity;
import com.telrafen.android.xapp.fragment.IndexToBeCheckOrderFragment;
import com.telrafen.android.xapp.fragment.ListProxyToBeCheckOrderFragment;
import com.telrafen.android.xapp.fragment.ProxyALLOrderFragment;

import org.junit.Test;

public class ProxyOrderTest extends AppTest {

    /**
     * Set by openOrders and null until then; list uses it to reach the workbench fragment.
     */
    private MainActivity main;

    /** Signs in as the proxy agent and opens the order screen from its workbench tile. */
    private ProxyOrderListActivity openOrders() {
        main = signInProxy();
        // The tile's label is found by its text, and its parent view, the tile itself, is what
        // gets clicked.
        waitFor(() -> text("订单审核") != null);
        ((View) text("订单审核").getParent()).performClick();
        return next(ProxyOrderListActivity.class);
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> cls) {
        // A one-element array because the lambda below cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only an added fragment with a view qualifies; when several match, the last one
                // in the manager's list wins.
                if (cls.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.superRy);
    }

    private static void waitForCount(RecyclerView list, int count) {
        // The null check covers the moment before the list has an adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private JsonObject order(long id) {
        for (JsonElement o : server.db.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsLong() == id) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    private int status(long id) {
        return order(id).get("statusCode").getAsInt();
    }

    @Test
    public void listsPagesOpensDetailAndChecksPolicy() {
        ProxyOrderListActivity screen = openOrders();
        RecyclerView all = list(screen, ProxyALLOrderFragment.class);
        // The all-orders tab first loads a page of 10 rows.
        waitForCount(all, 10);
        assertEquals("待审核", textOf(row(all, 0), R.id.tv_state));
        assertEquals("已驳回", textOf(row(all, 2), R.id.tv_state));
        assertEquals("审核", textOf(row(all, 8), R.id.btn_schedule));

        row(all, 8).performClick();
        ProxyOrderDetailActivity detail = next(ProxyOrderDetailActivity.class);
        RecyclerView info = detail.findViewById(R.id.superRy);
        View head = row(info, 0);
        assertEquals("宋佳", textOf(head, R.id.tv_username));
        assertEquals("330106199002020044", textOf(head, R.id.tv_idcard));
        assertEquals("PX0001", textOf(head, R.id.tv_yaoqingma));
        assertEquals("BX2021060022", textOf(head, R.id.tv_baodan));
        assertEquals(2, ((GridLayout) row(info, 1).findViewById(R.id.grid_images)).getChildCount());

        all.smoothScrollToPosition(9);
        // Scrolling to the tenth row pages in an eleventh.
        waitForCount(all, 11);
        View check = row(all, 10).findViewById(R.id.btn_schedule);
        assertEquals("保单校验", ((TextView) check).getText().toString());
        // A successful policy check moves order 1024 to status 1.
        check.performClick();
        waitForToast("校验成功!");
        assertEquals(1, status(1024));
        // The list reloads from its first page, dropping back to 10 rows, so it must be scrolled
        // again to reach the changed row.
        waitForCount(all, 10);
        all.smoothScrollToPosition(9);
        waitForCount(all, 11);
        assertEquals("待审核", textOf(row(all, 10), R.id.tv_state));
        // Once checked, the order awaits review and its row no longer shows the button.
        assertEquals(View.GONE, row(all, 10).findViewById(R.id.btn_schedule).getVisibility());

        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView pending = list(screen, ListProxyToBeCheckOrderFragment.class);
        waitForCount(pending, 2);
        assertEquals("邀请码:PX0001", textOf(row(pending, 1), R.id.tv_yaoqingma));
    }

    @Test
    public void reviewPassesWithPolicyNumberAndRejectsWithReason() {
        ProxyOrderListActivity screen = openOrders();
        RecyclerView all = list(screen, ProxyALLOrderFragment.class);
        RecyclerView pending = list(screen, ListProxyToBeCheckOrderFragment.class);
        // The workbench's pending list starts at two orders and must follow the review below.
        RecyclerView work = list(main, IndexToBeCheckOrderFragment.class);
        waitForCount(work, 2);
        row(pending, 0).findViewById(R.id.btn_schedule).performClick();
        ProxyCheckReportActivity report = next(ProxyCheckReportActivity.class);
        assertTrue(text("宋佳").isShown());
        assertTrue(text("330106199002020044").isShown());
        EditText number = view(R.id.edit_baodan);
        assertEquals("BX2021060022", number.getText().toString());
        assertEquals(2, ((GridLayout) view(R.id.grid_images)).getChildCount());

        RecyclerView rows = report.findViewById(R.id.superRy);
        // With an empty policy number the pass is refused by toast, and order 1022 must stay at
        // status 10.
        number.setText("");
        row(rows, 2).findViewById(R.id.btn_pass).performClick();
        click("审核通过");
        waitForToast("保单号不得为空");
        settle();
        assertEquals(10, status(1022));

        number.setText("BX9999");
        row(rows, 2).findViewById(R.id.btn_pass).performClick();
        click("审核通过");
        waitFor(report::isFinishing);
        assertEquals("操作成功!", toast());
        // Passing with a number moves 1022 to status 9 and stores the number as insuranceNo.
        assertEquals(9, status(1022));
        assertEquals("BX9999", order(1022).get("insuranceNo").getAsString());
        waitForCount(pending, 1);
        // getText returns a CharSequence, hence contentEquals; row 8 now offers a policy check
        // instead of a review.
        waitFor(() -> "保单校验".contentEquals(((TextView) row(all, 8).findViewById(R.id.btn_schedule)).getText()));
        waitFor(() -> list(main, IndexToBeCheckOrderFragment.class).getAdapter().getItemCount() == 1);

        row(pending, 0).findViewById(R.id.btn_schedule).performClick();
        ProxyCheckReportActivity second = next(ProxyCheckReportActivity.class);
        row(second.findViewById(R.id.superRy), 2).findViewById(R.id.btn_not_pass).performClick();
        click("身份信息不符");
        waitFor(second::isFinishing);
        // Rejecting with a reason moves 1023 to status 3 and stores the reason as note.
        assertEquals(3, status(1023));
        assertEquals("身份信息不符", order(1023).get("note").getAsString());
        waitForCount(pending, 0);

        // Putting 1023 back to status 10 lets it be reviewed again, with its policy number
        // supplied only by the baodanId extra.
        order(1023).addProperty("statusCode", 10);
        ProxyCheckReportActivity third = start(ProxyCheckReportActivity.class, new Intent(main, ProxyCheckReportActivity.class)
                .putExtra("orderId", 1023L).putExtra("baodanId", "BX2021060023"));
        row(third.findViewById(R.id.superRy), 2).findViewById(R.id.btn_pass).performClick();
        click("审核通过");
        waitFor(third::isFinishing);
        // The field was never edited, so the number passed in the intent is the one saved.
        assertEquals("BX2021060023", order(1023).get("insuranceNo").getAsString());
    }
}
