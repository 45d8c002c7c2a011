/*
 * Connects ProfileTabFragment's TabLayout and ViewPager fields to views in its inflated layout and
 * clears them again. The constructor looks up each id in the source view, failing if a view is
 * missing or of another type. unbind sets both fields to null and may be called only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class ProfileTabFragment_ViewBinding implements Unbinder {
  private ProfileTabFragment target;

  public ProfileTabFragment_ViewBinding(ProfileTabFragment target, View source) {
    this.target = target;

    target.profileTab = Utils.findRequiredViewAsType(source, R.id.profile_tab, "field 'profileTab'", TabLayout.class);
    target.profilePager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'profilePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProfileTabFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, any code that still holds the fragment sees null fields, as the posted
    // tab-setup Runnable checks.
    target.profileTab = null;
    target.profilePager = null;
  }
}
