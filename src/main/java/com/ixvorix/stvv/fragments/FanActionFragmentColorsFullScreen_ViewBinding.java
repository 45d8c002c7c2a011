/*
 * Binds the single full-screen LinearLayout of FanActionFragmentColorsFullScreen from the inflated
 * root and releases it on unbind. The lookup fails if the id is absent or is not a LinearLayout,
 * and a second unbind throws because the target reference is cleared first.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanActionFragmentColorsFullScreen_ViewBinding implements Unbinder {
  private FanActionFragmentColorsFullScreen target;

  @UiThread
  public FanActionFragmentColorsFullScreen_ViewBinding(FanActionFragmentColorsFullScreen target,
      View source) {
    this.target = target;

    target.llFanActionFragmentColorsFullScreen = Utils.findRequiredViewAsType(source, R.id.llFanActionFragmentColorsFullScreen, "field 'llFanActionFragmentColorsFullScreen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanActionFragmentColorsFullScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFanActionFragmentColorsFullScreen = null;
  }
}
