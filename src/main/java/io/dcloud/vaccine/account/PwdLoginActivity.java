/*
 * Signs a user in with phone number and password, then loads the user's profile before opening the
 * main screen. bindViews wires the views and link pages, and handleData makes the check image
 * toggle privacyChecked. onClick starts signinByPwdAction only when the agreement is checked. A
 * successful sign-in stores the returned token. getUserInfo then fetches and stores the user, one
 * organization, the roles and the menu permissions, and opens MainActivity. The isClicked flag
 * blocks repeat taps while the sign-in request runs and is reset on every callback path.
 */
package io.dcloud.vaccine.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldenex.base.activity.AWebActivity;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XConfig;
import com.raldenex.net.base.XHttp;
import com.raldenex.user.Organization;
import com.raldenex.user.TokenBean;
import com.raldenex.user.User;
import com.raldenex.user.UserManager;
import com.raldenex.utils.ActivityUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import io.dcloud.vaccine.MainActivity;
import io.dcloud.vaccine.R;
import io.dcloud.vaccine.network.api.AccountAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PwdLoginActivity extends XCompatActivity implements View.OnClickListener {
  @BindView(R.id.edit_phone_num)
  public EditText edtPhone;
  @BindView(R.id.edit_pwd)
  public EditText edtPwd;
  @BindView(R.id.login)
  public Button btnLogin;
  @BindView(R.id.check)
  public ImageView uncheck;
  @BindView(R.id.user_privacy)
  public TextView user_privacy;
  private TextView user_agreement;
  /**
   * 0 means the agreement box is unchecked and 1 means checked; login is refused while it is 0.
   */
  int privacyChecked = 0;
  /**
   * True while the sign-in request is in flight; onClick returns at once while it is set.
   */
  private boolean isClicked = false;
  /**
   * titlebar布局
   */
  protected LayoutTitle mLayoutTitle;


  @Override
  public void handleCreate() {
    super.handleCreate();
  }

  @Override
  public void handleIntent() {
    super.handleIntent();
    if (getIntent() == null) {
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    StatusBarUtil.setLightMode(this);
  }

  @Override
  public Object getContentView() {
    return R.layout.activity_pwd_login;
  }

  @Override
  public void bindViews() {
    // Must run after the content view is set, since it fills the @BindView fields from the layout.
    ButterKnife.bind(this);

    mLayoutTitle = new LayoutTitle(this);
    mLayoutTitle.setCenter_txt("登录 | 享约苗");
    user_agreement = findViewById(R.id.user_agreement);
    // Reassigns the same view that the binding already put into uncheck.
    uncheck = findViewById(R.id.check);

    // Only the login button uses this activity as its click listener, so onClick sees only login
    // taps.
    btnLogin.setOnClickListener(this);

    user_agreement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PwdLoginActivity.this, AWebActivity.class);
        intent.putExtra("h5", XConfig.userPrivacyURL);
        startActivity(intent);
      }
    });
    user_privacy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          Intent intent = new Intent(PwdLoginActivity.this, AWebActivity.class);
          intent.putExtra("h5", XConfig.privacyURL);
          startActivity(intent);
      }
    });
    edtPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables the button whenever the trimmed phone text is non-empty; "  " disables it, while
        // "138" enables it and applies the theme background. Disabling leaves the background
        // unchanged.
        if ("".equals(edtPhone.getText().toString().trim())) {
          btnLogin.setEnabled(false);
        } else {
          btnLogin.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.base_shape_btn_theme_color));
          btnLogin.setEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  public void handleData() {
    // Each tap flips privacyChecked between 0 and 1 and swaps the image to match, starting from
    // unchecked.
    uncheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (privacyChecked == 0) {
          uncheck.setImageDrawable(getResources().getDrawable(R.mipmap.check));
          privacyChecked = 1;
        } else {
          uncheck.setImageDrawable(getResources().getDrawable(R.mipmap.uncheck));
          privacyChecked = 0;
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (isClicked) {
      return;
    }
    int id = v.getId();
    // The agreement check comes before the id check, so with an unchecked box any tap shows the
    // prompt and hides the keyboard.
    if (privacyChecked == 0) {
      ToastUtils.show("请先阅读并同意用户协议");
      ActivityUtils.hideKeyboard(this);
      return;
    }

    if (id == R.id.login) {
      signinByPwdAction();
    }
  }

  /**
   * 密码登录
   */
  private void signinByPwdAction() {
    // The empty checks test the raw text; the values sent are trimmed afterwards.
    if (edtPhone.getText().toString().isEmpty()) {
      ToastUtils.show("请输入帐号");
      return;
    }

    if (edtPwd.getText().toString().isEmpty()) {
      ToastUtils.show("请输入密码");
      return;
    }

    String phone = edtPhone.getText().toString().trim();
    String password = edtPwd.getText().toString().trim();

    if (privacyChecked == 0) {
      ToastUtils.show("请阅读并同意用户协议");
      return;
    }

    ProgressDialogUtils.showHUD(mContext, "登录中...");
    isClicked = true;
    // Sets the shared XConfig.apiVersion before building the request, and the value stays set for
    // later requests.
    XConfig.apiVersion = "api-uaa";
    // Sends phone and password as two form-data request bodies and expects a TokenBean back.
    XHttp.post(AccountAPI.class).signin(
        RequestBody.create(MediaType.parse("multipart/form-data"), phone),
        RequestBody.create(MediaType.parse("multipart/form-data"), password)
    ).enqueue(new XCallback<TokenBean>() {
      @Override
      public void onSuccess(TokenBean data) {
        Log.d("nSuccess: user", "onSuccess: user"+data);
        // A null token ends the attempt without a message; only the HUD and the flag are reset.
        if (data == null) {
          isClicked = false;
          ProgressDialogUtils.closeHUD();
          return;
        }
        // Saves the token first, then fetches the profile; the HUD stays open here, and
        // getUserInfo closes it in each of its branches.
        UserManager.saveToken(data);
        isClicked = false;
        getUserInfo();
      }

      @Override
      public void onErrCode(String errCode, String msg, TokenBean data) {
        isClicked = false;
        ProgressDialogUtils.closeHUD();
        ToastUtils.show(msg);
      }

      @Override
      public void onFailure(String msg) {
        isClicked = false;
        ProgressDialogUtils.closeHUD();
        ToastUtils.show(msg);
      }
    });
  }


  private void getUserInfo() {
    HashMap<String, Object> map = new HashMap<>();
    // Asks for the profile with systemId 2 and tenantId "app".
    map.put("systemId", 2);
    map.put("tenantId", "app");
    XHttp.postNormal(AccountAPI.class).getUserInfo(map).enqueue(new XCallback< User>(){
      @Override
      public void onSuccess(User userInfoBean) {
        Log.d("nSuccess: user", "onSuccess: user"+userInfoBean);
        if (userInfoBean==null){
          isClicked = false;
          ProgressDialogUtils.closeHUD();
          return;
        }
        if (userInfoBean != null) {
          //保存用户信息
          UserManager.saveUser(userInfoBean);

          // Keeps only organizations whose systemId is 2 and saves the first. For [systemId 1,
          // systemId 2 "A", systemId 2 "B"], "A" is saved; with no match, nothing is saved.
          if (userInfoBean.organizations != null && userInfoBean.organizations.size() > 0) {
            List<Organization> organizations = new ArrayList<>();
            for (Organization o : userInfoBean.organizations) {
              if (o.systemId == 2) {
                organizations.add(o);
              }
            }
            if (organizations.size() > 0) {
              UserManager.saveOrganization(organizations.get(0));
            }
          }
          // Roles are saved as returned, even when null, while menus are saved only when the list
          // is non-empty.
          UserManager.saveRoles(userInfoBean.roles);
          if (userInfoBean.sysMenus != null && userInfoBean.sysMenus.size() > 0) {
            UserManager.savePermission(userInfoBean.sysMenus);
          }
        }
        isClicked = false;
        ProgressDialogUtils.closeHUD();
        // Starts MainActivity without finishing this activity.
        Intent intent = new Intent(PwdLoginActivity.this, MainActivity.class);
        startActivity(intent);
      }

      @Override
      public void onErrCode(String errCode, String msg, User data) {
        isClicked = false;
        ProgressDialogUtils.closeHUD();
        ToastUtils.show(msg);
      }

      @Override
      public void onFailure(String msg) {
        isClicked = false;
        ProgressDialogUtils.closeHUD();
        ToastUtils.show(msg);
      }
    });

  }
}
