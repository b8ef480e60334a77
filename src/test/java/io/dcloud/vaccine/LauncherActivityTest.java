/*
 * Starts LauncherActivity as the system would and checks the consent flow on the first and a later
 * start. The first start must show a consent dialog whose text links to the user agreement and the
 * privacy policy; the privacy link opens AWebActivity on XConfig.privacyURL. Accepting stores
 * ENABLE_Privacy as "1" and opens PwdLoginActivity, while declining toasts permission_tip and
 * closes the launcher. A later start opens the login screen after a delay between 1.9 and 2.1
 * seconds of looper time.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldenex.base.activity.AWebActivity;
import com.raldenex.libs.cache.CacheDBHelper;
import com.raldenex.net.base.XConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.dcloud.vaccine.account.PwdLoginActivity;

import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppTest {

    /** The launcher as the host starts it: the MAIN/LAUNCHER activity of the manifest. */
    private static LauncherActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the manifest's MAIN/LAUNCHER entry, so the test fails if another activity
        // becomes the launcher.
        String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        assertEquals(LauncherActivity.class.getName(), cls);
        return Robolectric.buildActivity(LauncherActivity.class, main.setClassName(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void firstStartAsksConsentThenOpensLogin() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains("隐私政策"));
        Spanned tip = (Spanned) content.getText();
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        // The first link's text, with the 《》 marks stripped, must be 用户协议.
        assertEquals("用户协议", tip.subSequence(tip.getSpanStart(links[0]), tip.getSpanEnd(links[0])).toString().replaceAll("[《》]", ""));
        // The second link is the privacy policy; clicking it must start the web screen with the
        // URL in extra h5.
        links[1].onClick(content);
        Intent web = nextIntent();
        assertEquals(AWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(XConfig.privacyURL, web.getStringExtra("h5"));

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        next(PwdLoginActivity.class);
        // The flag that the second launch below finds already set.
        assertEquals("1", CacheDBHelper.getInstance(RuntimeEnvironment.getApplication()).getCache("ENABLE_Privacy", String.class));

        LauncherActivity again = launch();
        // At 1.9 s of looper time nothing has started yet; 0.2 s later (2.1 s in all) the login
        // screen has, so the delay lies between the two.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PwdLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineToastsAndCloses() {
        LauncherActivity launcher = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor(launcher::isFinishing);
        // Compared with the string resource, so the toast's wording can change without breaking
        // the test.
        assertEquals(launcher.getString(R.string.permission_tip), toast());
        assertTrue(launcher.isFinishing());
    }
}
