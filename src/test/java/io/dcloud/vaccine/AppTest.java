/*
 * Base for Robolectric tests that drive the app's real screens against a local HTTP server. Before
 * each test it starts a StubServer, points XConfig at it with an empty apiVersion and nulls the
 * session fields UserManager keeps in statics. After each test it closes any HUD, stops the server
 * and resets ARouter, its Warehouse and the EventBus default instance by reflection, because these
 * statics survive from one test to the next. The helpers pump the main looper while they poll,
 * since network answers are posted back to it, and they search every window so that dialogs and
 * popups can be reached by text or id.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.raldenex.net.base.XConfig;
import com.raldenex.user.UserManager;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.dcloud.vaccine.account.PwdLoginActivity;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in server on a free port, with XConfig's base URL pointed at
 * it, and clears the static state (session, ARouter, EventBus) that outlives a test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so no fixed port has to be available; baseUrl()
        // reports the one chosen.
        server = new StubServer(0).start();
        XConfig.baseUrl = server.baseUrl();
        // Empty, so calls made through XHttp.post resolve directly under the base URL; a test that
        // needs a prefix sets it itself.
        XConfig.apiVersion = "";
        // Each name must be a static field declared on UserManager, or getDeclaredField throws and
        // setup fails; nulling them makes each test start signed out.
        for (String name : new String[]{"user", "tokenBean", "store", "organization", "proxyRole", "roles", "sysMenus"}) {
            setStatic(UserManager.class, name, null);
        }
    }

    @After
    public void stopServer() throws Exception {
        // Closed first, in case a test ended while a request was still pending with its HUD up.
        ProgressDialogUtils.closeHUD();
        server.stop();
        // ARouter keeps an init flag both in the public launcher and in _ARouter; both flags, the
        // context and the interceptor service are cleared so the next test's application can
        // initialize it again.
        setStatic(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        setStatic(router, "hasInit", false);
        setStatic(router, "mContext", null);
        setStatic(router, "interceptorService", null);
        // clear is invoked by reflection with a null receiver, so it must be static; setAccessible
        // lets a non-public method be called.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // With the default instance nulled, the next getDefault builds a new bus, so subscribers
        // this test left registered cannot receive the next test's events.
        setStatic(EventBus.class, "defaultInstance", null);
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones, and set with
     * a null target works only for a static field.
     */
    private static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets the main thread run (network answers arrive on it) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the paused main looper by 20 ms of virtual time, running any callbacks and
            // delayed messages due in that span, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The real sleep gives the HTTP client's background threads time to work, since
                // they do not run on the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main thread run a while (for answers that must change nothing). */
    protected static void settle() {
        // Unlike waitFor there is no condition: it always runs for about 600 ms of wall time, so
        // an unwanted second callback has time to show up.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        // setup() takes the activity through create, start, resume and visible, so bindViews and
        // any request started at startup have run before it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next activity started by the app, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // the one-element array carries it out of the lambda.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // Under Robolectric a start is only recorded; the target is built here from that same
        // intent, so it receives the extras the app put in.
        return start(cls, started[0]);
    }

    protected static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        // Compares only the latest toast; an older toast with this text does not count, and no
        // toast at all gives null, which never matches.
        waitFor(() -> text.equals(toast()));
    }

    /** Fills the login form (agreement ticked) and taps 登录. */
    protected static PwdLoginActivity login(String phone, String password) {
        PwdLoginActivity login = start(PwdLoginActivity.class, null);
        login.edtPhone.setText(phone);
        login.edtPwd.setText(password);
        login.uncheck.performClick();
        login.btnLogin.performClick();
        return login;
    }

    /** Signs in through the login screen as a user would and returns the main screen. */
    protected static MainActivity signIn(String phone, String password) {
        login(phone, password);
        // MainActivity is only started once the server accepts the credentials, so next waits
        // through the network round trip.
        return next(MainActivity.class);
    }

    protected static MainActivity signInMerchant() {
        return signIn("13800000001", "123456");
    }

    protected static MainActivity signInProxy() {
        return signIn("13800000002", "123456");
    }

    /** The views of every window (activities, dialogs, popups), newest window first. */
    @SuppressWarnings("unchecked")
    protected static List<View> windows() {
        try {
            // WindowManagerGlobal is not public API, so it is reached by reflection; mViews holds
            // the root view of each added window in the order they were added.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied before reversing so the window manager's own list keeps its order.
            List<View> list = new ArrayList<>((List<View>) views.get(instance));
            java.util.Collections.reverse(list);
            return list;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static View find(View root, Predicate<View> test) {
        // Depth-first and pre-order: the root is tested before its children, and the first match
        // found is returned.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this text, searched in the newest window first. */
    protected static TextView text(String text) {
        for (View window : windows()) {
            // isShown needs the view and every ancestor to be visible and attached, so hidden
            // views with the same text are skipped; contentEquals also matches styled text.
            View found = find(window, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
            if (found != null) {
                return (TextView) found;
            }
        }
        return null;
    }

    protected static void click(String text) {
        TextView view = text(text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** The shown view with this id, searched in the newest window first. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(int id) {
        for (View window : windows()) {
            View found = find(window, v -> v.getId() == id && v.isShown());
            if (found != null) {
                return (V) found;
            }
        }
        return null;
    }

    /** Waits until the list shows at least count rows and returns them. */
    protected static List<View> rows(RecyclerView list, int count) {
        // Both the adapter count and the number of laid-out children must reach count; only
        // laid-out rows are returned, so a long list may give fewer rows than its adapter holds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count && list.getChildCount() >= count);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row at this position, scrolled into view. */
    protected static View row(RecyclerView list, int pos) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        // Scrolled first, because findViewHolderForAdapterPosition returns null for a position
        // that is not laid out.
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Selects the tab at pos and returns the list of the page the pager then shows. */
    protected static RecyclerView pageList(View root, FragmentManager fm, int pos) {
        TabLayout tabs = root.findViewById(R.id.tablayout);
        ViewPager pager = root.findViewById(R.id.vp_follow);
        waitFor(() -> tabs.getTabCount() > pos);
        tabs.getTabAt(pos).select();
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : fm.getFragments()) {
                // The pager keeps neighbouring pages alive too, so the menu-visible fragment with
                // a view is the one for the page being shown.
                if (pager.getCurrentItem() == pos && f.isMenuVisible() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // Each page's layout must contain a superRy list, or this returns null.
        return found[0].getView().findViewById(R.id.superRy);
    }

    protected static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
