/*
 * Shows a proxy user's invitation for one membership benefit. The benefit id and name come from
 * the launching intent. handleData posts the id, the current user's sign and a fixed system id to
 * the activation endpoint. A successful reply supplies an activation URL and an activation code:
 * the URL is encoded as a square QR code with the round launcher icon in it, and the code is shown
 * as text. Error and failure replies close the progress dialog and show the server or network
 * message as a toast.
 */
package com.telrafen.android.xapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrafen.android.R;
import com.telrafen.android.xapp.bean.ActivateCode;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.user.UserManager;
import com.raldenex.utils.DisplayUtils;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.utils.ToastUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class QrcodeShareActivity extends XCompatActivity {

    private static final String TAG = QrcodeShareActivity.class.getSimpleName();
    private LayoutTitle mLayoutTitle;
    private TextView mTvYaoqingCode;
    private ImageView mIvQrcode;
    /**
     * Read from the "memberEquitiesId" extra in bindViews, so it is set before handleData sends
     * the request; 0 when the extra is absent.
     */
    private long memberEquitiesId;
    private TextView mTvWelfareName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Object getContentView() {
        return R.layout.activity_share_qrcode;
    }


    @Override
    public void bindViews() {

        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt("邀请好友");
        mLayoutTitle.setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        mTvYaoqingCode = findViewById(R.id.tv_yaoqingma);
        mIvQrcode = findViewById(R.id.iv_qrcode);

        memberEquitiesId = getIntent().getLongExtra("memberEquitiesId", 0L);

        mTvWelfareName = findViewById(R.id.tv_welfare_name);
        // The benefit name is shown straight from the intent; no request is needed for it.
        mTvWelfareName.setText(getIntent().getStringExtra("memberEquitiesName"));

    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);

    }

    @Override
    public void handleData() {
        super.handleData();

        findEquitiesUserProxyActivateUrl();
    }


    private void findEquitiesUserProxyActivateUrl() {

        Map<String, Object> queryMap = new HashMap<>();
        // A fixed system identifier sent with the request. The request also needs a logged-in
        // user, because the result of UserManager.getUser() is dereferenced on the next line.
        queryMap.put("systemId", 2);
        queryMap.put("proxyUserSign", UserManager.getUser().userSign);
        queryMap.put("memberEquitiesId", memberEquitiesId);

        XHttp.postNormal(ServiceAPI.class).findEquitiesUserProxyActivateUrl(queryMap).enqueue(new XCallback<ActivateCode>() {
            @Override
            public void onSuccess(ActivateCode activateCode) {

                Log.d(TAG, "onSuccess: findEquitiesUserProxyActivateUrl" + activateCode);
                if (activateCode == null) {
                    return;
                }

                ProgressDialogUtils.closeHUD();

                // Both sides of the image are 300dp converted to pixels with dp2px, which makes
                // the code square; the decoded launcher icon is passed as its logo.
                Bitmap bitmap = CodeUtils.createImage(activateCode.activateUrl, DisplayUtils.dp2px(300), DisplayUtils.dp2px(300), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_round));
                mIvQrcode.setImageDrawable(new BitmapDrawable(bitmap));

                mTvYaoqingCode.setText(activateCode.activateCode);

            }

            @Override
            public void onErrCode(String errCode, String errMsg, ActivateCode activateCode) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(errMsg);
            }

            @Override
            public void onFailure(String message) {
                ProgressDialogUtils.closeHUD();
                ToastUtils.show(message);
            }
        });
    }


}
