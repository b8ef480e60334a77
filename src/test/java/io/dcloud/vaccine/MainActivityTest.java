/*
 * Exercises the main screen after a merchant sign-in. Switching bottom tabs shows exactly one tab
 * fragment and sets the title, the version check offers or forces an update, and a scanner result
 * is sent to the server as a write-off. tabs and shown read the fragment manager directly, scan
 * fakes the scanner's reply, and order reads the stub server's JSON store to confirm what the app
 * wrote there.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrafen.android.xapp.fragment.PostFragment;
import com.telrafen.android.xapp.fragment.WorkFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.vaccine.account.MyFragment;

public class MainActivityTest extends AppTest {

    /** The tab fragments (the workbench's pages and Glide's share the manager, not the container). */
    private static List<Fragment> tabs(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main container count as tabs, so other fragments
            // sharing the manager are ignored.
            if (f.getId() == R.id.main_container) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /** The one tab fragment not hidden. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : tabs(main)) {
            // A tab counts as shown only if it has a view and is not hidden. A second such tab
            // fails the assertion, so the result is the single visible tab, or null while none has
            // a view yet.
            if (!f.isHidden() && f.getView() != null) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchFragmentAndTitleAndBackOnceToasts() {
        MainActivity main = signInMerchant();
        TextView title = main.findViewById(R.id.center_txt);
        View bar = main.findViewById(R.id.autotitle);
        waitFor(() -> shown(main) instanceof WorkFragment);
        Fragment work = shown(main);
        assertEquals("工作台", title.getText().toString());

        main.findViewById(R.id.navigation_study).performClick();
        waitFor(() -> shown(main) instanceof PostFragment);
        assertEquals("学习", title.getText().toString());
        main.findViewById(R.id.navigation_my).performClick();
        waitFor(() -> shown(main) instanceof MyFragment);
        assertEquals("个人中心", title.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        main.findViewById(R.id.navigation_dub).performClick();
        // Compared by identity: returning to the workbench must reuse the first fragment rather
        // than add a new one, which the count of three tabs below confirms.
        waitFor(() -> shown(main) == work);
        assertEquals("工作台", title.getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(3, tabs(main).size());

        // A single back press only warns with a toast; the activity must stay alive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出应用", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateOpeningItsUrl() {
        signInMerchant();
        waitFor(() -> text("是否需要更新版本?") != null);
        assertNotNull(text("不，暂不更新"));
        click("立即更新");
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "static/download.html", view.getDataString());
    }

    @Test
    public void sameVersionShowsNothingAndForcedUpdateCannotBeDeclined() {
        JsonArray versions = server.db.getAsJsonArray("versions");
        // Removing the first version entry, checked to carry the highest code, leaves a list whose
        // newest entry produces no update dialog.
        JsonObject newest = versions.remove(0).getAsJsonObject();
        assertEquals("2021070101", newest.get("versionCode").getAsString());
        signInMerchant();
        settle();
        assertNull(text("是否需要更新版本?"));

        // The same entry is put back with isForce 1, and a fresh MainActivity repeats the check; a
        // forced update offers only the accept button.
        newest.addProperty("isForce", 1);
        versions.add(newest);
        start(MainActivity.class, null);
        waitFor(() -> text("是否需要更新版本?") != null);
        assertNotNull(text("立即更新"));
        assertNull(text("不，暂不更新"));
    }

    /** The scanner screen's answer, delivered to main as the framework does. */
    private static void scan(MainActivity main, int type, String text) {
        Intent scanner = new Intent("scan");
        // Started with REQ_QR_CODE so that receiveResult hands the reply to the main activity's
        // onActivityResult under that same request code.
        main.startActivityForResult(scanner, MainActivity.REQ_QR_CODE);
        // Type 1 carries a scanned serial; the test below sends type 2 with null text to get the
        // parse-failure toast.
        Intent result = new Intent().putExtra("result_type", type).putExtra("result_string", text);
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, result);
    }

    private JsonObject order(long id) {
        for (JsonElement o : server.db.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsLong() == id) {
                return o.getAsJsonObject();
            }
        }
        // Fails the test with the missing id when the stub store has no such order.
        throw new AssertionError(id);
    }

    @Test
    public void scannedSerialIsWrittenOff() {
        MainActivity main = signInMerchant();
        scan(main, 1, "SN100402");
        waitForToast("核销成功!");
        JsonObject order = order(1004);
        // Writing off SN100402 sets the second service of order 1004 to status 3 and the order
        // itself to status 5.
        assertEquals(3, order.getAsJsonArray("services").get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(5, order.get("statusCode").getAsInt());
    }

    @Test
    public void unreadableOrUnknownCodeIsToasted() {
        MainActivity main = signInMerchant();
        scan(main, 2, null);
        assertEquals("解析二维码失败", toast());
        scan(main, 1, "SN100401"); // written off already
        waitForToast("核销码错误");
    }
}
