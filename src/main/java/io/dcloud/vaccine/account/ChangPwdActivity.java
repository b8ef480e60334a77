/*
 * Lets the signed-in user change their password. bindViews wires the back arrow to finish and the
 * submit button to updatePassword. updatePassword trims both fields and stops with a toast when
 * either is empty; otherwise it posts both as one JSON object through AccountAPI.updatePassword
 * while a progress HUD is shown. Each callback path closes the HUD before toasting, and only
 * success finishes the screen, so after an error the typed fields stay for another try.
 */
package io.dcloud.vaccine.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.utils.json.GsonUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import io.dcloud.vaccine.R;
import io.dcloud.vaccine.network.api.AccountAPI;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Password change: the old and the new password go to the server; success closes the screen,
 * an error is toasted.
 */
public class ChangPwdActivity extends XCompatActivity {

    /**
     * Both fields are assigned in bindViews, so updatePassword can only run after binding.
     */
    private EditText edtOldPwd;
    private EditText edtNewPwd;

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public Object getContentView() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void bindViews() {
        new LayoutTitle(this).setCenter_txt("修改密码")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        edtOldPwd = findViewById(R.id.edit_old_pwd);
        edtNewPwd = findViewById(R.id.edit_new_pwd);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
    }

    private void updatePassword() {
        // Trimmed, so a password of only spaces counts as empty, and leading or trailing spaces
        // are never sent.
        String oldPwd = edtOldPwd.getText().toString().trim();
        String newPwd = edtNewPwd.getText().toString().trim();
        // Example: old "abc" and new "  " trims the new one to "", so the toast shows and no
        // request is made.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            ToastUtils.show("请输入原密码和新密码");
            return;
        }
        // These keys must match what the server reads; the body becomes
        // {"oldPassword":...,"newPassword":...}.
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", oldPwd);
        map.put("newPassword", newPwd);
        // Shown before the call, and each of the three callbacks below closes it, so the HUD does
        // not stay up whatever the outcome.
        ProgressDialogUtils.showHUD(mContext, "请求中...");
        // The map is turned into JSON text by GsonUtils and sent as an explicit application/json
        // body.
        XHttp.postJson(AccountAPI.class)
                .updatePassword(RequestBody.create(MediaType.parse("application/json"), GsonUtils.toString(map)))
                .enqueue(new XCallback<XResponse>() {
                    @Override
                    public void onSuccess(XResponse data) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show("密码修改成功");
                        // Only this path leaves the screen.
                        finish();
                    }

                    @Override
                    public void onErrCode(String code, String msg, XResponse data) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                    }
                });
    }
}
