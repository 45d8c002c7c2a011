/*
 * Copies views from a view tree into VerifyAccountActivity's fields and wires two click handlers.
 * The binding keeps the activity and both clickable views, and unbind() uses them to reverse the
 * work. unbind() may run only once, after construction has finished.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Connects VerifyAccountActivity's fields and its verify and resend handlers to its layout.
 */
public class VerifyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value marks the bindings as already
   * released.
   */
  private VerifyAccountActivity target;

  /**
   * Kept only so unbind() can remove the click listener that the constructor set on this view.
   */
  private View btnVerifyAccountView;
  private View tvResendEmailView;

  @UiThread
  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing from the layout or the view has another
    // type. That makes a layout mismatch show up here, not later as a null field.
    target.etVerifyEmail = Utils.findRequiredViewAsType(source, R.id.etVerificationEmail, "field 'etVerifyEmail'", TextInputEditText.class);
    target.verifyEmailWrapper = Utils.findRequiredViewAsType(source, R.id.verificationEmailWrapper, "field 'verifyEmailWrapper'", TextInputLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerificationCode, "field 'etVerifyCode'", TextInputEditText.class);
    target.verifyAccountWrapper = Utils.findRequiredViewAsType(source, R.id.verificationCodeWrapper, "field 'verifyAccountWrapper'", TextInputLayout.class);
    // The button is both a field and a click target, so it is looked up as a plain View first. It
    // is then cast and also kept for unbind().
    view = Utils.findRequiredView(source, R.id.btnVerifyAccount, "field 'btnVerifyAccount' and method 'verifyAccount'");
    target.btnVerifyAccount = Utils.castView(view, R.id.btnVerifyAccount, "field 'btnVerifyAccount'", Button.class);
    btnVerifyAccountView = view;
    // The debouncing listener drops a second tap that comes before the first is handled, so
    // verifyAccount() is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResendEmail, "field 'tvResendEmail' and method 'resendEmail'");
    target.tvResendEmail = Utils.castView(view, R.id.tvResendEmail, "field 'tvResendEmail'", TextView.class);
    tvResendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendEmail();
      }
    });
    target.clVerifyAccount = Utils.findRequiredViewAsType(source, R.id.clVerifyAccount, "field 'clVerifyAccount'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyAccountActivity target = this.target;
    // A second unbind() call ends here with IllegalStateException and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above rejects any later
    // call.
    this.target = null;

    target.etVerifyEmail = null;
    target.verifyEmailWrapper = null;
    target.tvInfo = null;
    target.etVerifyCode = null;
    target.verifyAccountWrapper = null;
    target.btnVerifyAccount = null;
    target.tvResendEmail = null;
    target.clVerifyAccount = null;

    // Removing the listeners stops the views' anonymous listeners from keeping the activity
    // reachable after unbind.
    btnVerifyAccountView.setOnClickListener(null);
    btnVerifyAccountView = null;
    tvResendEmailView.setOnClickListener(null);
    tvResendEmailView = null;
  }
}
