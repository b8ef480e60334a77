/*
 * Binds the phone field, password field, check image, login button and privacy link of a
 * PwdLoginActivity to its public fields by resource id, and nulls them again on unbind. The
 * activity's user_agreement view is not among them and is looked up separately.
 */
package io.dcloud.vaccine.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.vaccine.R;

public class PwdLoginActivity_ViewBinding implements Unbinder {
  private PwdLoginActivity target;

  public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PwdLoginActivity_ViewBinding(PwdLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or has another view
    // type.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'edtPhone'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edtPwd'", EditText.class);
    target.uncheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'uncheck'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'btnLogin'", Button.class);
    target.user_privacy = Utils.findRequiredViewAsType(source, R.id.user_privacy, "field 'user_privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    PwdLoginActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtPwd = null;
    target.uncheck = null;
    target.btnLogin = null;
    target.user_privacy = null;
  }
}
