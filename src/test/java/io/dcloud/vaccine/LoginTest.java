/*
 * Drives password sign-in against the stub server. It checks what a successful sign-in leaves in
 * UserManager and the cache, and that refused attempts start no screen and keep no session.
 * codeFor is also used by ProfileTest to show that a token stops working after logout.
 */
package io.dcloud.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.raldenex.base.activity.AWebActivity;
import com.raldenex.libs.cache.CacheDBHelper;
import com.raldenex.net.base.XConfig;
import com.raldenex.user.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.dcloud.vaccine.account.PwdLoginActivity;
import stubserver.StubServer;

public class LoginTest extends AppTest {

    /** The code the server answers to a call carrying this token. */
    static int codeFor(StubServer server, String token) throws IOException {
        // Asks the current-user endpoint with the token; a live session answers 0, and ProfileTest
        // expects 401 once the token has been revoked.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api-user/users/current?systemId=2").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // getInputStream throws IOException for HTTP statuses of 400 and above, so a refused token
        // can only reach the return below as the "code" field of a non-error response.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
    }

    @Test
    public void signInStoresSessionAndOpensMain() throws IOException {
        signInMerchant();
        assertTrue(UserManager.isLogined());
        assertEquals(0, codeFor(server, UserManager.getToken().access_token));
        assertEquals("王商户", UserManager.getUser().nickname);
        assertEquals(101, UserManager.getOrganization().id);
        // Roles are read from the cache database under the "roles" key rather than through
        // UserManager, so this also proves sign-in persisted them.
        String roles = CacheDBHelper.getInstance(RuntimeEnvironment.getApplication()).getCache("roles", String.class);
        assertTrue(roles, roles.contains("ORGAN"));
        assertEquals("订单列表", UserManager.getPermission().get(0).name);
        assertEquals(4, UserManager.getPermission().size());
        assertFalse(UserManager.isProxy());
    }

    @Test
    public void loginRefusesUntickedEmptyOrWrongInput() {
        PwdLoginActivity login = start(PwdLoginActivity.class, null);
        login.findViewById(R.id.user_agreement).performClick();
        Intent web = nextIntent();
        assertEquals(AWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(XConfig.userPrivacyURL, web.getStringExtra("h5"));
        login.user_privacy.performClick();
        assertEquals(XConfig.privacyURL, nextIntent().getStringExtra("h5"));

        // The first tap ticks the agreement box, so the empty account and then the empty password
        // are what refuse the next two taps.
        login.uncheck.performClick();
        login.btnLogin.performClick();
        assertEquals("请输入帐号", toast());
        login.edtPhone.setText("13800000001");
        login.btnLogin.performClick();
        assertEquals("请输入密码", toast());
        login.edtPwd.setText("123456");
        // Unticking the box again leaves the agreement as the only failing check once both fields
        // are filled.
        login.uncheck.performClick();
        login.btnLogin.performClick();
        assertEquals("请先阅读并同意用户协议", toast());
        // Lets queued work run before checking that none of the refused taps started an activity.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Correct account with the wrong password: the server refuses, no screen opens and no
        // session is kept.
        login("13800000001", "654321");
        waitForToast("密码错误");
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(UserManager.isLogined());
    }
}
