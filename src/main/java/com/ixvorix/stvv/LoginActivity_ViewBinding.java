/*
 * Binds seven views of the login layout into LoginActivity's fields and attaches a click listener
 * to four more controls, each calling one LoginActivity method. The constructor needs the content
 * view to be inflated already, because it searches the given root. unbind undoes every field and
 * listener exactly once.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects LoginActivity's fields and its four click handlers to the login layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can detach each listener; none of these four views is stored on the
   * activity.
   */
  private View btnSaveView;
  private View btnRegisterView;
  private View btnBackView;
  private View tvInfoNoAccountYetView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the activity must have called setContentView before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.email = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'email'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
    target.rlWelcome = Utils.findRequiredViewAsType(source, R.id.rlWelcome, "field 'rlWelcome'", RelativeLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
    target.tvOpenPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvOpenPrivacyPolicy, "field 'tvOpenPrivacyPolicy'", TextView.class);
    target.tvNoAccountYet = Utils.findRequiredViewAsType(source, R.id.tvNoAccountYet, "field 'tvNoAccountYet'", TextView.class);
    target.ivSponsor = Utils.findRequiredViewAsType(source, R.id.ivSponsor, "field 'ivSponsor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'doLogin'");
    btnSaveView = view;
    // A debouncing listener drops repeat taps in a quick burst, so a double tap does not start
    // doLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'register'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_no_account_yet, "method 'showNoAccountYetInfo'");
    tvInfoNoAccountYetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNoAccountYetInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.pass = null;
    target.rlWelcome = null;
    target.tvTerms = null;
    target.tvOpenPrivacyPolicy = null;
    target.tvNoAccountYet = null;
    target.ivSponsor = null;

    // Each listener's anonymous class captures target, so removing the listeners stops the views
    // from keeping the activity alive.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvInfoNoAccountYetView.setOnClickListener(null);
    tvInfoNoAccountYetView = null;
  }
}
