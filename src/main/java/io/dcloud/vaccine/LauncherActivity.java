/*
 * Launch screen that gates entry on a cached privacy-consent flag. When the flag is missing or
 * "0", it shows a dialog whose text carries two clickable links built by formatMessage. Agreeing
 * stores the flag; declining closes the screen. With consent already stored, it waits two seconds
 * on the background image instead. Either path sends a logged-in user to MainActivity and anyone
 * else to PwdLoginActivity, then finishes so this screen leaves the back stack.
 */
package io.dcloud.vaccine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.libs.cache.CacheDBHelper;
import com.raldenex.net.base.XConfig;
import com.raldenex.user.UserManager;
import com.raldenex.utils.AlertUtils;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;

import io.dcloud.vaccine.account.PwdLoginActivity;

public class LauncherActivity extends XCompatActivity {

    ImageView bg;

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public Object getContentView() {
        return R.layout.launcher;
    }

    @Override
    public void bindViews() {

        // 是否已同意隐私协议，未同意时先弹出协议确认
        String isXieyi = TextUtils.isEmpty(CacheDBHelper.getInstance(LauncherActivity.this).getCache("ENABLE_Privacy", String.class)) ? "0" : CacheDBHelper.getInstance(LauncherActivity.this).getCache("ENABLE_Privacy", String.class);
        // Any stored value other than "0" counts as consent; an empty entry is read as "0".
        if (isXieyi.equals("0")) {
            TextView content = new TextView(this);
            content.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
            // Each of the two phrases is looked up in privacy_tip and given a link span four
            // characters long; 4 matches the length of both searched phrases.
            content.setText(formatMessage(this, getString(R.string.privacy_tip), getString(R.string.privacy_tip).indexOf("用户协议"), getString(R.string.privacy_tip).indexOf("隐私政策"), 4));
            content.setTextColor(getResources().getColor(R.color.black50));
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
            // would show but do nothing.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            AlertUtils.showAlert(this, content, "个人信息保护指引", "","我同意并进入应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Consent is kept for 48 hours; after that the dialog shows again.
                    CacheDBHelper.getInstance(LauncherActivity.this).saveCache("ENABLE_Privacy", "1", 1000 * 60 * 60 * 48);

                    // Routes the same way as the delayed path below: the login screen unless
                    // UserManager.isLogined finds a user id and a token.
                    if (!UserManager.isLogined()){
                        startActivity(new Intent(LauncherActivity.this, PwdLoginActivity.class));
                    }else {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    }
                    finish();

                }
            }, "暂不使用", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ToastUtils.show(getString(R.string.permission_tip));
                    // No flag is stored on this path, so the dialog shows again on the next
                    // launch.
                    finish();
                }
            });



        } else {
            bg = findViewById(R.id.iv_launch_bg);
            // postDelayed runs the routing on the UI thread after 2000 ms.
            bg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!UserManager.isLogined()){
                        startActivity(new Intent(LauncherActivity.this, PwdLoginActivity.class));
                    }else {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    }
                    finish();
                }
            },2000);

        }
    }

    /**
     * Returns tip with two ClickableSpans, one per keyword, that open the user-agreement URL and
     * the privacy URL through the /xmain/simpleweb route. An empty tip, or an index at or past the
     * end, returns the text without spans.
     */
    public static SpannableString formatMessage(Context context, String tip, int firstIndex, int secondIndex, int keyLength) {
        if(TextUtils.isEmpty(tip) || firstIndex >= tip.length() || secondIndex >= tip.length()) {
            return new SpannableString(tip);
        }

        SpannableString text = new SpannableString(tip);
        //第一个关键字
        int end = firstIndex + keyLength;
        // An end past the text is clamped to length - 1. For example, with length 10, firstIndex 8
        // and keyLength 4, end becomes 9 and only one character is linked.
        end = end > tip.length() ? tip.length() - 1 : end;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/xmain/simpleweb")
                        .withString("h5", XConfig.userPrivacyURL)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips the default link color and underline; only this color is
                // applied, and the shadow is cleared.
                ds.setColor(context.getResources().getColor(R.color.blue_20));
                ds.clearShadowLayer();
            }
        }, firstIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第二个关键字
        int end2 = secondIndex + keyLength;
        end2 = end2 > tip.length() ? tip.length() - 1 : end2;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/xmain/simpleweb")
                        .withString("h5", XConfig.privacyURL)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue_20));
                ds.clearShadowLayer();
            }
        }, secondIndex, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super keeps the back key from closing the launch screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //启动页屏蔽返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
