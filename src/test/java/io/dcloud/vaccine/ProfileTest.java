/*
 * Checks the profile tab: the shown user and organization, the title padding, the server's avatar,
 * the web pages it opens, a password change, an organization switch and logout. openProfile taps
 * the main screen's tab, so it needs a signed-in MainActivity first; avatar reads whatever bitmap
 * the avatar view currently holds.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.base.activity.AWebActivity;
import com.raldenex.libs.cache.CacheDBHelper;
import com.raldenex.net.base.XConfig;
import com.raldenex.user.UserManager;
import com.telrafen.android.xapp.activity.ReportCheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import io.dcloud.vaccine.account.ChangPwdActivity;
import io.dcloud.vaccine.account.PwdLoginActivity;

public class ProfileTest extends AppTest {

    /** Taps the 我的 tab and returns its organization label once the profile shows. */
    private static TextView openProfile(MainActivity main) {
        main.findViewById(R.id.navigation_my).performClick();
        // The profile's views exist only once the tab has been shown, so the lookup waits for one
        // of them.
        waitFor(() -> view(R.id.tv_medi_shop) != null);
        return view(R.id.tv_medi_shop);
    }

    private static Bitmap avatar() {
        // Assumes the avatar view holds a BitmapDrawable; any other drawable type fails with
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) view(R.id.iv_avatar)).getDrawable()).getBitmap();
    }

    @Test
    public void profileShowsUserAndOpensPages() {
        TextView organization = openProfile(signInMerchant());
        assertEquals("王商户", ((TextView) view(R.id.tv_name)).getText().toString());
        assertEquals("康宁社区卫生服务中心", organization.getText().toString());
        View title = view(R.id.rnlTitle);
        int bar = title.getResources().getDimensionPixelSize(title.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // Top padding must equal the platform status bar height plus 24dp in pixels; at density
        // 2.0 that is the bar's height plus 48.
        assertEquals(bar + Math.round(24 * title.getResources().getDisplayMetrics().density), title.getPaddingTop());
        // & binds tighter than |, so the low 24 bits of the hash are kept and the OR then sets
        // full alpha and bit 6 of each colour channel.
        int served = "avatar1.png".hashCode() & 0xFFFFFF | 0xFF404040; // the colour of the server's avatar1.png
        // Samples one pixel, which reaches that colour only once the downloaded image has replaced
        // the placeholder.
        waitFor(() -> avatar().getPixel(1, 1) == served);
        String[][] pages = {{"用户协议", XConfig.userPrivacyURL}, {"隐私政策", XConfig.privacyURL}, {"关于我们", XConfig.aboutURL}};
        for (String[] page : pages) {
            click(page[0]);
            Intent web = nextIntent();
            assertEquals(AWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getStringExtra("h5"));
        }
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        openProfile(signInMerchant());
        click("修改密码");
        ChangPwdActivity change = next(ChangPwdActivity.class);
        EditText oldPwd = change.findViewById(R.id.edit_old_pwd);
        ((EditText) change.findViewById(R.id.edit_new_pwd)).setText("654321");
        // A wrong old password is refused with a toast and the screen stays open.
        oldPwd.setText("111111");
        change.findViewById(R.id.btn_submit).performClick();
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        oldPwd.setText("123456");
        change.findViewById(R.id.btn_submit).performClick();
        waitFor(change::isFinishing);

        // After the change the old password is refused, and signIn with the new one must succeed.
        login("13800000001", "123456");
        waitForToast("密码错误");
        signIn("13800000001", "654321");
    }

    @Test
    public void chosenOrganizationIsCurrentAndListsUseIt() {
        TextView organization = openProfile(signInMerchant());
        organization.performClick();
        OrganizationListActivity list = next(OrganizationListActivity.class);
        List<View> rows = rows(list.findViewById(R.id.superRy), 2);
        assertEquals("和平路门诊部", textOf(rows.get(1), R.id.tv_title));
        rows.get(1).performClick();
        // Picking a row finishes the list at once and makes organization 102 current; the profile
        // label updates later.
        assertTrue(list.isFinishing());
        assertEquals(102, UserManager.getOrganization().id);
        waitFor(() -> "和平路门诊部".equals(organization.getText().toString()));

        ReportCheckActivity check = start(ReportCheckActivity.class, null);
        List<View> orders = rows(check.srt_recycler, 1);
        // Lets pending work run, then checks the count is still one, so the list shows only the
        // chosen organization's order.
        settle();
        assertEquals(1, check.srt_recycler.getAdapter().getItemCount());
        assertEquals("朱琳", textOf(orders.get(0), R.id.tv_paient));
    }

    @Test
    public void logoutEndsSessionOnServerAndDevice() throws Exception {
        // With the second user's headImgUrl blank, the profile falls back to icon_avtar, which is
        // compared pixel by pixel below.
        server.db.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("headImgUrl", "");
        MainActivity main = signInProxy();
        String token = UserManager.getToken().access_token;
        TextView organization = openProfile(main);
        settle();
        assertTrue(BitmapFactory.decodeResource(main.getResources(), R.drawable.icon_avtar).sameAs(avatar()));
        organization.performClick(); // a single organization: nothing to choose
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click("退出登录");
        next(PwdLoginActivity.class);
        // The server now refuses the token held before logout.
        assertEquals(401, LoginTest.codeFor(server, token));
        CacheDBHelper cache = CacheDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // Logout must remove both the token and the user info from the cache.
        assertNull(cache.getCache("TokenBean", String.class));
        assertNull(cache.getCache("xapp-userinfo", String.class));
        assertFalse(UserManager.isLogined());
        assertFalse(UserManager.isProxy());

        // Seeds a privacy flag in the cache before the launcher is built, so the route checked
        // below is taken.
        cache.saveCache("ENABLE_Privacy", "1", 60000);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Advances the main looper clock by 2.1 seconds so work the launcher posted with a shorter
        // delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(PwdLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        signInMerchant();
        // Signing in as the merchant after the proxy's logout must leave an empty role code, not
        // the proxy's.
        assertEquals("", UserManager.getRole().code);
    }
}
