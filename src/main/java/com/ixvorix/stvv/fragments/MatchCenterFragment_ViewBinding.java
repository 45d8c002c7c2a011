/*
 * Wires MatchCenterFragment's annotated view fields to views in the inflated layout and later
 * clears them. ButterKnife.bind creates one instance per view creation, and the fragment keeps it
 * as its Unbinder until onDestroyView calls unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MatchCenterFragment_ViewBinding implements Unbinder {
  private MatchCenterFragment target;

  /**
   * Each lookup fails with an exception naming the field if its id is absent from source or the
   * view has another type, so a layout change surfaces at bind time.
   */
  public MatchCenterFragment_ViewBinding(MatchCenterFragment target, View source) {
    this.target = target;

    target.tvMatchDate = Utils.findRequiredViewAsType(source, R.id.tvMatchDate, "field 'tvMatchDate'", TextView.class);
    target.tvMatchVenue = Utils.findRequiredViewAsType(source, R.id.tvMatchVenue, "field 'tvMatchVenue'", TextView.class);
    target.ivMatchHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchHomeLogo, "field 'ivMatchHomeLogo'", ImageView.class);
    target.ivMatchAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchAwayLogo, "field 'ivMatchAwayLogo'", ImageView.class);
    target.tvMatchScoreHT = Utils.findRequiredViewAsType(source, R.id.tvMatchScoreHT, "field 'tvMatchScoreHT'", TextView.class);
    target.tvMatchScoreFT = Utils.findRequiredViewAsType(source, R.id.tvMatchScoreFT, "field 'tvMatchScoreFT'", TextView.class);
    target.tvMatchHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeam, "field 'tvMatchHomeTeam'", TextView.class);
    target.tvMatchAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeam, "field 'tvMatchAwayTeam'", TextView.class);
    target.matchTab = Utils.findRequiredViewAsType(source, R.id.match_tab, "field 'matchTab'", TabLayout.class);
    target.matchPager = Utils.findRequiredViewAsType(source, R.id.match_pager, "field 'matchPager'", ViewPager.class);
  }

  /**
   * Nulls every bound field so the fragment holds no views after its view is destroyed.
   */
  @Override
  public void unbind() {
    MatchCenterFragment target = this.target;
    // A second unbind on the same binding throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMatchDate = null;
    target.tvMatchVenue = null;
    target.ivMatchHomeLogo = null;
    target.ivMatchAwayLogo = null;
    target.tvMatchScoreHT = null;
    target.tvMatchScoreFT = null;
    target.tvMatchHomeTeam = null;
    target.tvMatchAwayTeam = null;
    target.matchTab = null;
    target.matchPager = null;
  }
}
