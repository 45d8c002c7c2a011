/*
 * Binds the tab bar and pager fields of MatchesFragment from the inflated layout and clears them
 * on unbind. A missing or mistyped view makes findRequiredViewAsType throw. A second unbind throws
 * because the target is already cleared.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MatchesFragment_ViewBinding implements Unbinder {
  private MatchesFragment target;

  public MatchesFragment_ViewBinding(MatchesFragment target, View source) {
    this.target = target;

    target.matchesTab = Utils.findRequiredViewAsType(source, R.id.matches_tab, "field 'matchesTab'", TabLayout.class);
    target.matchesPager = Utils.findRequiredViewAsType(source, R.id.matches_pager, "field 'matchesPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchesTab = null;
    target.matchesPager = null;
  }
}
