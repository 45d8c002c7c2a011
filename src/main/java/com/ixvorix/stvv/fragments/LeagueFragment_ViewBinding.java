/*
 * Binds the tab strip and pager from the inflated view into LeagueFragment's fields, and nulls
 * them again on unbind. A missing view id makes binding fail. A second unbind throws because the
 * first one clears the target reference.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class LeagueFragment_ViewBinding implements Unbinder {
  private LeagueFragment target;

  public LeagueFragment_ViewBinding(LeagueFragment target, View source) {
    this.target = target;

    target.leagueTab = Utils.findRequiredViewAsType(source, R.id.league_tab, "field 'leagueTab'", TabLayout.class);
    target.leaguePager = Utils.findRequiredViewAsType(source, R.id.league_pager, "field 'leaguePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LeagueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leagueTab = null;
    target.leaguePager = null;
  }
}
