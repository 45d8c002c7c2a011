/*
 * Connects CashlessCardFragment's view fields to the inflated layout and routes clicks on
 * btnDoLogin to goToLogin. Each lookup throws if the id is missing or the view has another type,
 * so a layout mismatch fails at bind time. unbind clears target first, so a second call throws
 * IllegalStateException, then nulls every field.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class CashlessCardFragment_ViewBinding implements Unbinder {
  private CashlessCardFragment target;

  /**
   * Kept so that unbind can remove the click listener, which holds a reference to the fragment.
   */
  private View btnLoginView;

  @UiThread
  public CashlessCardFragment_ViewBinding(final CashlessCardFragment target, View source) {
    this.target = target;

    View view;
    target.flCashless = Utils.findRequiredViewAsType(source, R.id.flCashless, "field 'flCashless'", FrameLayout.class);
    target.wvCashless = Utils.findRequiredViewAsType(source, R.id.wvCashlessCard, "field 'wvCashless'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llNoProfile = Utils.findRequiredViewAsType(source, R.id.llNoProfile, "field 'llNoProfile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDoLogin, "field 'btnLogin' and method 'goToLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnDoLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls goToLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToLogin();
      }
    });
  }

  @Override
  public void unbind() {
    CashlessCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flCashless = null;
    target.wvCashless = null;
    target.pbWv = null;
    target.llNoProfile = null;
    target.btnLogin = null;

    // Removing the listener drops the button's reference to the fragment before the field itself
    // is cleared.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
