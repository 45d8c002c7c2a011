/*
 * Binds MOTMFragment's tab bar and pager fields to views found by id in the inflated layout, and
 * clears them again on unbind. A missing view or one of the wrong type makes
 * findRequiredViewAsType fail at bind time.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MOTMFragment_ViewBinding implements Unbinder {
  private MOTMFragment target;

  public MOTMFragment_ViewBinding(MOTMFragment target, View source) {
    this.target = target;

    target.motmTab = Utils.findRequiredViewAsType(source, R.id.motm_tab, "field 'motmTab'", TabLayout.class);
    target.motmPager = Utils.findRequiredViewAsType(source, R.id.motm_pager, "field 'motmPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MOTMFragment target = this.target;
    // A second unbind throws, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motmTab = null;
    target.motmPager = null;
  }
}
