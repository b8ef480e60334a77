/*
 * Checks the study tab's article lists and two web screens. Tapping an article opens a page built
 * from the article's content, while a routed screen loads a given URL directly. Both tests wait on
 * fragments, list counts and started intents instead of fixed delays, then check sharing and that
 * going back closes the web screen.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.raldenex.base.activity.AWebActivity;
import com.raldenex.base.activity.BaseWebActivity;
import com.telrafen.android.xapp.fragment.PostFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class StudyWebTest extends AppTest {

    @Test
    public void studyTabsListArticlesByModeAndOpenThem() {
        MainActivity main = signInMerchant();
        main.findViewById(R.id.navigation_study).performClick();
        // A one-slot array lets the polling lambda hand back the fragment it finds. A PostFragment
        // counts only once its view exists, because the tabs and lists are looked up inside that
        // view.
        PostFragment[] study = new PostFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PostFragment && f.getView() != null) {
                    study[0] = (PostFragment) f;
                }
            }
            return study[0] != null;
        });
        TabLayout tabs = study[0].getView().findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("健康科普", tabs.getTabAt(1).getText().toString());

        // This is the list on page 0 of the fragment's child pager. It first shows ten articles,
        // the backend's default page size.
        RecyclerView first = pageList(study[0].getView(), study[0].getChildFragmentManager(), 0);
        waitFor(() -> first.getAdapter().getItemCount() == 10);
        // Scrolling to row 9, the last of the first page, makes the list fetch the next page. The
        // wait expects the count to grow from 10 to 12.
        first.smoothScrollToPosition(9);
        waitFor(() -> first.getAdapter().getItemCount() == 12);
        // Row 11 comes from that second page, so its read count proves the appended rows were
        // bound.
        View last = row(first, 11);
        assertEquals("阅读量 172人阅读", ((TextView) last.findViewById(R.id.tv_read_num)).getText().toString());

        RecyclerView second = pageList(study[0].getView(), study[0].getChildFragmentManager(), 1);
        View article = row(second, 0);
        String title = ((TextView) article.findViewById(R.id.tv_title)).getText().toString();
        article.performClick();
        BaseWebActivity web = next(BaseWebActivity.class);
        assertEquals(title, ((TextView) web.findViewById(R.id.center_txt)).getText().toString());
        // The article screen shows its page through loadDataWithBaseURL rather than a URL, so the
        // check looks at the HTML data handed to the WebView.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains(title));
        web.findViewById(R.id.right_res).performClick();
        // The share button wraps the send intent in a chooser. The inner intent's text ends with
        // the article's page path.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/static/article-2013.html"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void simpleWebRouteLoadsPageAndBackCloses() {
        // Launches the app first, then follows the route by its path, passing the page URL as the
        // h5 extra.
        start(LauncherActivity.class, null);
        String url = server.baseUrl() + "static/about.html";
        ARouter.getInstance().build("/xmain/simpleweb").withString("h5", url).navigation();
        AWebActivity web = next(AWebActivity.class);
        assertTrue(web.findViewById(R.id.autotitle).isShown());
        // Unlike the article screen, this route loads the given URL itself.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.left_res).performClick();
        assertTrue(web.isFinishing());
    }
}
