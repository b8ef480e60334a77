/*
 * Checks, outside any screen, the base library that every screen uses: the order of
 * XCompatActivity's hooks and how long it stays on EventBus, that XHttp gives each request exactly
 * one callback on the main thread, how XRecyclerViewUtils pages, how CacheDBHelper expires entries
 * and how LooperPagerAdapter maps endless positions to ads. Network cases go to the StubServer
 * that AppTest starts, and XConfig is changed inside the test where a case needs it.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.libs.cache.CacheDBHelper;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XConfig;
import com.raldenex.net.base.XHttp;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.superrecyclerview.ry.XRecyclerViewUtils;
import com.raldenex.user.Organization;
import com.raldenex.user.TokenBean;
import com.telrafen.android.xapp.adapter.LooperPagerAdapter;
import com.telrafen.android.xapp.adapter.TitleViewHolder;
import com.telrafen.android.xapp.bean.ADItemBean;
import com.telrafen.android.xapp.bean.WrokMutiacBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.dcloud.vaccine.bean.AppVersion;
import io.dcloud.vaccine.network.api.AccountAPI;
import io.dcloud.vaccine.network.api.UpGradeAPI;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The rules of the base library that every screen rests on. */
public class BaseLibraryTest extends AppTest {

    /** Records the order in which XCompatActivity runs its hooks. */
    public static class HookActivity extends XCompatActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public Object getContentView() {
            calls.add("content");
            return R.layout.base_default_title_ry;
        }

        @Override
        public void bindViews() {
            // Records "bindViews early" if mContext is not yet set or the layout's list is
            // missing, so the test proves both are ready before bindViews runs.
            calls.add(mContext == this && findViewById(R.id.superRy) != null ? "bindViews" : "bindViews early");
        }

        @Override
        public void handleData() {
            calls.add("handleData");
        }

        @Override
        public boolean isUseEventBus() {
            // Opting in makes the base class register this activity on the default EventBus.
            return true;
        }

        @Subscribe
        public void onMessageEvent(Organization event) {
            calls.add("event");
        }
    }

    @Test
    public void activityRunsHooksInOrderAndStaysOnEventBusUntilDestroyed() {
        // setup drives the lifecycle to resumed; by then each hook must have run once, in this
        // order.
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        HookActivity activity = controller.get();
        assertEquals(Arrays.asList("content", "bindViews", "handleData"), activity.calls);
        // Paused and stopped but not destroyed, the activity must still receive events:
        // registration lasts until destroy.
        controller.pause().stop();
        EventBus.getDefault().post(new Organization());
        // Index 3 is the first entry after the three hooks.
        assertEquals("event", activity.calls.get(3));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertNotNull(new HookActivity());
    }

    /** Collects the one callback a call may give, with the thread it ran on. */
    private static class Answer<T> extends XCallback<T> {
        final List<String> calls = new ArrayList<>();
        T data;

        private void record(String call) {
            // Marks a callback that ran off the main looper, so the assertions below fail if an
            // answer arrives on a background thread.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            record("success");
        }

        @Override
        public void onErrCode(String code, String msg, T data) {
            record("error " + code + " " + msg);
        }

        @Override
        public void onFailure(String msg) {
            record("failure");
        }
    }

    @Test
    public void eachCallAnswersOnceOnTheMainThread() throws Exception {
        Answer<List<AppVersion>> versions = new Answer<>();
        XHttp.postNormal(UpGradeAPI.class).upgrade().enqueue(versions);
        waitFor(() -> !versions.calls.isEmpty());
        // Waiting on after the first answer gives time for a second callback, which would make the
        // list longer than one.
        settle();
        assertEquals(Collections.singletonList("success"), versions.calls);
        // The list is newest first, so index 0 is the latest version.
        assertEquals("2021070101", versions.data.get(0).versionCode);

        // signin goes through XHttp.post, which resolves under apiVersion, so the prefix is set
        // here for this call.
        XConfig.apiVersion = "api-uaa";
        Answer<TokenBean> signin = new Answer<>();
        XHttp.post(AccountAPI.class).signin(RequestBody.create(MediaType.parse("multipart/form-data"), "13800000001"),
                RequestBody.create(MediaType.parse("multipart/form-data"), "wrong")).enqueue(signin);
        waitFor(() -> !signin.calls.isEmpty());
        settle();
        // The server's error code and message arrive through onErrCode, not onFailure, with the
        // code as text.
        assertEquals(Collections.singletonList("error 500 密码错误"), signin.calls);

        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // the connection is refused and only onFailure should run.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        XConfig.baseUrl = "http://localhost:" + closedPort + "/";
        Answer<List<AppVersion>> none = new Answer<>();
        XHttp.postNormal(UpGradeAPI.class).upgrade().enqueue(none);
        waitFor(() -> !none.calls.isEmpty());
        settle();
        assertEquals(Collections.singletonList("failure"), none.calls);
    }

    @Test
    public void pagingReplacesAppendsAndStopsOnAShortPage() {
        SuperRecyclerView list = new SuperRecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        SimpleRcAdapter<WrokMutiacBean> adapter = new SimpleRcAdapter<WrokMutiacBean>() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new TitleViewHolder();
            }
        };
        List<String> asked = new ArrayList<>();
        XRecyclerViewUtils utils = new XRecyclerViewUtils(list, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                asked.add("refresh " + page);
            }

            @Override
            public void onLoadMore(int page) {
                asked.add("more " + page);
            }
        }).showMore(3);
        assertSame(adapter, list.getAdapter());

        // call() starts the first load, asked as refresh of page 1.
        utils.call();
        utils.onSuccess(rowsNamed("a", "b", "c"));
        list.loadMore();
        // A second loadMore while page 2 is still pending asks for nothing.
        list.loadMore();
        // A failed load keeps the page number, so the next loadMore asks for page 2 again.
        utils.onFail();
        list.loadMore();
        // Appended: 3 + 3 = 6 rows.
        utils.onSuccess(rowsNamed("d", "e", "f"));
        assertEquals(6, adapter.getItemCount());
        list.loadMore();
        // One row is fewer than the page size of 3: it is appended to give 7 and ends paging.
        utils.onSuccess(rowsNamed("g"));
        assertEquals(7, adapter.getItemCount());
        // Ignored after the short page, so nothing is added to asked.
        list.loadMore();
        // refresh starts again at page 1, and its answer replaces the rows instead of appending.
        list.refresh();
        utils.onSuccess(rowsNamed("x", "y", "z"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("x", adapter.getItem(0).obj);
        assertEquals(Arrays.asList("refresh 1", "more 2", "more 2", "more 3", "refresh 1"), asked);
    }

    private static List<WrokMutiacBean> rowsNamed(String... names) {
        List<WrokMutiacBean> rows = new ArrayList<>();
        for (String name : names) {
            rows.add(new WrokMutiacBean<>(4, name));
        }
        return rows;
    }

    @Test
    public void cacheKeepsValuesForTheirLifetime() throws InterruptedException {
        CacheDBHelper cache = CacheDBHelper.getInstance(RuntimeEnvironment.getApplication());
        Organization organization = new Organization();
        organization.id = 101;
        organization.organizationName = "康宁";
        // Integer.MAX_VALUE as lifetime keeps the entry through the whole test.
        cache.saveCache("organization", organization, Integer.MAX_VALUE);
        cache.saveCache("privacy", "1", 300);
        cache.saveCache("roles", Collections.singletonList(organization), Integer.MAX_VALUE);

        assertEquals("康宁", cache.getCache("organization", Organization.class).organizationName);
        // A list is stored as JSON text, and reading it as String returns that text, which starts
        // with "[{".
        assertTrue(cache.getCache("roles", String.class).startsWith("[{"));
        assertEquals("1", cache.getCache("privacy", String.class));
        Thread.sleep(400);
        // The entry saved with lifetime 300 must be gone after a 400 ms sleep.
        assertNull(cache.getCache("privacy", String.class));
        assertNotNull(cache.getCache("organization", Organization.class));
        // Saving null under a key removes what was stored there.
        cache.saveCache("organization", null, Integer.MAX_VALUE);
        assertNull(cache.getCache("organization", Organization.class));
    }

    @Test
    public void bannerPagerIsEndlessAndTapsGiveTheShownAd() {
        LooperPagerAdapter adapter = new LooperPagerAdapter();
        // With no data there are no pages.
        assertEquals(0, adapter.getCount());
        List<ADItemBean> ads = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            ADItemBean ad = new ADItemBean();
            ad.name = name;
            ads.add(ad);
        }
        adapter.setData(ads);
        // With data the count is Integer.MAX_VALUE, so the pager can be swiped without reaching an
        // end.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        List<ADItemBean> tapped = new ArrayList<>();
        adapter.setOnLooperPageItemClickListener(tapped::add);
        // Position 3007 maps to 3007 % 3 = 1, the second ad "b"; the container only has to accept
        // the page view.
        View page = (View) adapter.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 3 * 1000 + 7);
        page.performClick();
        assertEquals("b", tapped.get(0).name);
    }
}
