/*
 * Fills FanshopTabFragment's tab layout and pager fields from its inflated view and sets them back
 * to null in unbind; no click handlers are bound. Each lookup is required, so a missing id or a
 * wrong view type fails with an exception naming the field.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class FanshopTabFragment_ViewBinding implements Unbinder {
  private FanshopTabFragment target;

  @UiThread
  public FanshopTabFragment_ViewBinding(FanshopTabFragment target, View source) {
    this.target = target;

    target.fanshopTabLayout = Utils.findRequiredViewAsType(source, R.id.fanshop_tablayout, "field 'fanshopTabLayout'", TabLayout.class);
    target.fanshopPager = Utils.findRequiredViewAsType(source, R.id.fanshop_pager, "field 'fanshopPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanshopTabFragment target = this.target;
    // Unbinding twice throws, so onDestroyView must run it once for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this both fields are null, which is what the null checks in the posted runnable guard
    // against.
    target.fanshopTabLayout = null;
    target.fanshopPager = null;
  }
}
