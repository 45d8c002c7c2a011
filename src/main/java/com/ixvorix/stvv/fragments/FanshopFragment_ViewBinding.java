/*
 * Connects FanshopFragment's annotated view fields and its retry button to views in the inflated
 * layout, and undoes this in unbind. The constructor looks up each view by id as a required view
 * and keeps the button in view7f0a00d6 so that unbind can remove its listener. Bindings can be
 * cleared only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanshopFragment_ViewBinding implements Unbinder {
  private FanshopFragment target;

  private View view7f0a00d6;

  @UiThread
  public FanshopFragment_ViewBinding(final FanshopFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is missing or the view
    // has a different type.
    target.wvFanshop = Utils.findRequiredViewAsType(source, R.id.wvFanshop, "field 'wvFanshop'", WebView.class);
    target.wvContainer = Utils.findRequiredViewAsType(source, R.id.wvContainer, "field 'wvContainer'", NestedScrollView.class);
    target.llFanshopError = Utils.findRequiredViewAsType(source, R.id.llFanshopError, "field 'llFanshopError'", LinearLayout.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'gotoNews'");
    view7f0a00d6 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two fetch
    // tasks at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FanshopFragment target = this.target;
    // A second unbind throws, so FanshopFragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvFanshop = null;
    target.wvContainer = null;
    target.llFanshopError = null;
    target.pbWv = null;

    // Removing the listener drops the button's reference to the fragment.
    view7f0a00d6.setOnClickListener(null);
    view7f0a00d6 = null;
  }
}
