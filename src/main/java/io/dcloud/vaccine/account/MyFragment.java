/*
 * Builds the "my" screen, showing the signed-in user's nickname, avatar and first organization
 * name. Taps lead to password change, the about page, the organization list, the agreement and
 * privacy pages, and logout. bindViews reads UserManager's current user and wires the listeners,
 * and onClick dispatches the shared listener by view id. onMessageEvent receives Organization
 * objects posted on the event bus and refreshes the shown shop name. Logout clears the local
 * session only after the server reports success.
 */
package io.dcloud.vaccine.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.telrafen.android.xapp.util.StatusBarUtil;
import com.raldenex.base.activity.AWebActivity;
import com.raldenex.base.activity.XFragment;
import com.raldenex.imageloader.ImageCache;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XConfig;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.user.Organization;
import com.raldenex.user.UserManager;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import io.dcloud.vaccine.OrganizationListActivity;
import io.dcloud.vaccine.R;
import io.dcloud.vaccine.network.api.AccountAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends XFragment implements View.OnClickListener {
    private ImageView iv_avatar;
    private TextView tv_faq, tv_update_pwd, tv_about_us, tv_name, tv_medi_shop;
    private static final String TAG = "MyFragment";
    private Button logout;
    public TextView user_agreement, user_privacy;
    private RelativeLayout rnlTitle;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Object getContentView() {
        return R.layout.fragment_my;
    }

    /**
     * Returning true registers this fragment with the event bus, which lets onMessageEvent receive
     * Organization posts.
     */
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void bindViews() {
        StatusBarUtil.statusBarLightMode(getActivity());
        rnlTitle = mRootView.findViewById(R.id.rnlTitle);
        com.raldenex.utils.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), rnlTitle);
        iv_avatar = mRootView.findViewById(R.id.iv_avatar);
        tv_faq = mRootView.findViewById(R.id.tv_faq);
        tv_update_pwd = mRootView.findViewById(R.id.tv_update_pwd);
        tv_about_us = mRootView.findViewById(R.id.tv_about_us);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_medi_shop=mRootView.findViewById(R.id.tv_medi_shop);
        tv_name.setText(UserManager.getUser().nickname);
        List<Organization> organizations = UserManager.getUser().organizations;
      user_agreement = mRootView.findViewById(R.id.user_agreement);
      user_privacy=mRootView.findViewById(R.id.user_privacy);
      user_privacy.setOnClickListener(this);
      user_agreement.setOnClickListener(this);
        // Shows the first organization's name, or an empty string when the list is null or empty.
        tv_medi_shop.setText(organizations != null && organizations.size() > 0 ? organizations.get(0).organizationName : "");
        // Switching is offered only with two or more organizations; with exactly one, the name is
        // shown but taps do nothing.
        if (organizations != null && organizations.size() > 1) {
            tv_medi_shop.setOnClickListener(this);
        }
        logout = mRootView.findViewById(R.id.logout);
        tv_faq.setOnClickListener(this);
        // The FAQ entry is hidden, and onClick has no branch for its id, so its listener does
        // nothing.
        tv_faq.setVisibility(View.GONE);
        tv_update_pwd.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        logout.setOnClickListener(this);
        if (UserManager.getUser() != null) {
            // Loads headImgUrl into the avatar with icon_avtar as the default drawable.
            ImageCache.display(UserManager.getUser().headImgUrl, iv_avatar, R.drawable.icon_avtar);
        }
        // Replaces the listener set on this view above, so agreement and privacy taps open their
        // web pages here and never reach onClick.
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AWebActivity.class);
                intent.putExtra("h5", XConfig.userPrivacyURL);
                startActivity(intent);
            }
        });
        user_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AWebActivity.class);
                intent.putExtra("h5", XConfig.privacyURL);
                startActivity(intent);
            }
        });
    }
    /**
     * Runs on the main thread, so it can update tv_medi_shop directly; a null post is ignored and
     * leaves the current name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Organization item){
        if (item!=null){
            tv_medi_shop.setText(item.organizationName);
        }
    }

    @Override
    public void handleData() {
        super.handleData();
    }

    /**
     * Only views registered with this listener and not later given their own listener reach here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_pwd) {
            startActivity(new Intent(getActivity(), ChangPwdActivity.class));
        } else if (v.getId() == R.id.logout) {
            logout();
        } else if (v.getId() == R.id.tv_about_us) {
            Intent intent = new Intent(getActivity(), AWebActivity.class);
            intent.putExtra("h5", XConfig.aboutURL);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_medi_shop) {
            startActivity(new Intent(getActivity(), OrganizationListActivity.class));
        }
    }

    /**
     * Shows a progress HUD, then posts the logout request asynchronously; each callback branch
     * closes the HUD.
     */
    private void logout() {
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        XHttp.postNormal(AccountAPI.class).logout(
        ).enqueue(new XCallback<XResponse>() {
            @Override
            public void onSuccess( XResponse data) {
                Log.d(TAG, "onSuccess: logout" + data);
                ProgressDialogUtils.closeHUD();
                // On error or failure this branch is skipped, so the user stays signed in and only
                // sees the message.
                UserManager.logout();
                // Opens the password login screen; the hosting activity is not finished here.
                startActivity(new Intent(getActivity(), PwdLoginActivity.class));
            }
            @Override
            public void onErrCode( String errCode, String msg,  XResponse data) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
            }
            @Override
            public void onFailure( String msg) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(msg);
            }
        });

    }

}
