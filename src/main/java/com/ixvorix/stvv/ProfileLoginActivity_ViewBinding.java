/*
 * Wires ProfileLoginActivity's layout views into its fields, attaches the tvNewAccount click
 * handler, and undoes both on unbind. The one-argument constructor searches the activity's decor
 * view, while the two-argument one accepts any root view. Each lookup is required, so a missing id
 * or a view of the wrong type fails at bind time.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileLoginActivity_ViewBinding implements Unbinder {
  private ProfileLoginActivity target;

  /**
   * Kept only so unbind can detach the click listener from the tvNewAccount view.
   */
  private View view7f0a0580;

  @UiThread
  public ProfileLoginActivity_ViewBinding(ProfileLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileLoginActivity_ViewBinding(final ProfileLoginActivity target, View source) {
    this.target = target;

    View view;
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'email'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnDoLogin, "field 'btnLogin'", Button.class);
    view = Utils.findRequiredView(source, R.id.tvNewAccount, "field 'tvNewAccount' and method 'newAccount'");
    target.tvNewAccount = Utils.castView(view, R.id.tvNewAccount, "field 'tvNewAccount'", TextView.class);
    view7f0a0580 = view;
    // The debouncing listener suppresses repeated clicks that arrive too close together, so a
    // quick double tap does not call newAccount twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newAccount();
      }
    });
    target.tvProfileConfirm = Utils.findRequiredViewAsType(source, R.id.tvProfileConfirm, "field 'tvProfileConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileLoginActivity target = this.target;
    // A second unbind throws instead of clearing twice; nulling target first marks this binding as
    // spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogin = null;
    target.email = null;
    target.pass = null;
    target.btnLogin = null;
    target.tvNewAccount = null;
    target.tvProfileConfirm = null;

    view7f0a0580.setOnClickListener(null);
    view7f0a0580 = null;
  }
}
