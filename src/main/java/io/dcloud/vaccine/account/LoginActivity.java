/*
 * Declares the fields of the SMS-code login screen for ButterKnife: bindViews calls
 * ButterKnife.bind after the layout is set, which fills each @BindView field from the view with
 * that id. The class holds no logic of its own, and its fields are public, so code outside it can
 * read them after binding.
 */
package io.dcloud.vaccine.account;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldenex.base.activity.XCompatActivity;

import io.dcloud.vaccine.R;

/**
 * SMS-code login screen. Nothing starts it; it holds the views LoginActivity_ViewBinding fills.
 */
public class LoginActivity extends XCompatActivity {
    @BindView(R.id.edit_phone_num)
    public EditText mEditPhoneNum;
    @BindView(R.id.edit_captcha)
    public EditText mEditCaptcha;
    @BindView(R.id.get_captcha)
    public TextView mToGetCaptcha;
    @BindView(R.id.login)
    public Button mLogin;
    @BindView(R.id.user_agreement)
    public TextView user_agreement;

    @Override
    public Object getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void bindViews() {
        ButterKnife.bind(this);
    }
}
