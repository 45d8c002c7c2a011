/*
 * Binds RegSuccessActivity's layout fields to views found under a root view, and sends clicks on
 * the continue button to gotoHome through a debounced listener. unbind clears those fields and
 * removes the listener, and it may run only once.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegSuccessActivity_ViewBinding implements Unbinder {
  private RegSuccessActivity target;

  private View btnRegContinueView;

  /**
   * Searches the window's decor view, which holds the layout's views only after setContentView.
   */
  public RegSuccessActivity_ViewBinding(RegSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegSuccessActivity_ViewBinding(final RegSuccessActivity target, View source) {
    this.target = target;

    target.rlRegSuccess = Utils.findRequiredViewAsType(source, R.id.rlRegSuccess, "field 'rlRegSuccess'", RelativeLayout.class);
    View view;
    // The view is found untyped first so the same object can be cast for the field and kept for
    // unbind. A missing id throws, with the quoted text in the message.
    view = Utils.findRequiredView(source, R.id.btnRegContinue, "field 'btnRegContinue' and method 'gotoHome'");
    target.btnRegContinue = Utils.castView(view, R.id.btnRegContinue, "field 'btnRegContinue'", Button.class);
    btnRegContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoHome(clicked);
      }
    });
    target.tvRegName = Utils.findRequiredViewAsType(source, R.id.tvRegName, "field 'tvRegName'", TextView.class);
    target.tvProfileEmail = Utils.findRequiredViewAsType(source, R.id.tvProfileEmail, "field 'tvProfileEmail'", TextView.class);
    target.etUpdateEmailReg = Utils.findRequiredViewAsType(source, R.id.etUpdateEmailReg, "field 'etUpdateEmailReg'", EditText.class);
  }

  @Override
  public void unbind() {
    RegSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRegSuccess = null;
    target.btnRegContinue = null;
    target.tvRegName = null;
    target.tvProfileEmail = null;
    target.etUpdateEmailReg = null;

    // Removing the listener drops the button's reference to the activity, which the anonymous
    // listener holds through target.
    btnRegContinueView.setOnClickListener(null);
    btnRegContinueView = null;
  }
}
