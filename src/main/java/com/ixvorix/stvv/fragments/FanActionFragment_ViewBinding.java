/*
 * Binds the green and yellow buttons of a FanActionFragment from the inflated root and nulls them
 * on unbind. Each lookup fails if the id is absent or not a Button; the target is cleared before
 * the fields, so a repeated unbind throws.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanActionFragment_ViewBinding implements Unbinder {
  private FanActionFragment target;

  @UiThread
  public FanActionFragment_ViewBinding(FanActionFragment target, View source) {
    this.target = target;

    target.btnFFAGreen = Utils.findRequiredViewAsType(source, R.id.btnFFAGreen, "field 'btnFFAGreen'", Button.class);
    target.btnFFAYellow = Utils.findRequiredViewAsType(source, R.id.btnFFAYellow, "field 'btnFFAYellow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFFAGreen = null;
    target.btnFFAYellow = null;
  }
}
