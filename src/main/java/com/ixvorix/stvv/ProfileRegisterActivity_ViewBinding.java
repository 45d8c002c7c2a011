/*
 * Fills ProfileRegisterActivity's seven bound fields from its layout and clears them again on
 * unbind. The one-argument constructor uses the activity's decor view as the search root. Every
 * lookup is required, so a missing id or a view of another type fails at bind time instead of
 * leaving a null field.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileRegisterActivity_ViewBinding implements Unbinder {
  private ProfileRegisterActivity target;

  @UiThread
  public ProfileRegisterActivity_ViewBinding(ProfileRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileRegisterActivity_ViewBinding(ProfileRegisterActivity target, View source) {
    this.target = target;

    target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.etRegName, "field 'name'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.etRegLName, "field 'lname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etRegEmail, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.etRegPhone, "field 'phone'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnDoRegister, "field 'btnRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileRegisterActivity target = this.target;
    // Calling unbind twice throws. This null check is the only guard, since target is cleared
    // right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRegister = null;
    target.tvTerms = null;
    target.name = null;
    target.lname = null;
    target.email = null;
    target.phone = null;
    target.btnRegister = null;
  }
}
