/*
 * Connects StandingsFragment to its layout: the constructor looks up each required view by id and
 * stores it in the fragment's fields, then attaches a debouncing click listener on the news button
 * that calls gotoNews. unbind reverses this and may only run once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class StandingsFragment_ViewBinding implements Unbinder {
  private StandingsFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View newsButton;

  public StandingsFragment_ViewBinding(final StandingsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type; the text names the field in the
    // error.
    target.standingsPager = Utils.findRequiredViewAsType(source, R.id.standings_pager, "field 'standingsPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.s_circle_indicator, "field 'circleIndicator'", WormDotsIndicator.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pbSPager, "field 'pb'", ProgressBar.class);
    target.clPager = Utils.findRequiredViewAsType(source, R.id.clStandingsPager, "field 'clPager'", ConstraintLayout.class);
    target.llNoStandings = Utils.findRequiredViewAsType(source, R.id.llNoStandings, "field 'llNoStandings'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSNews, "method 'gotoNews'");
    newsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNews();
      }
    });
  }

  @Override
  public void unbind() {
    StandingsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standingsPager = null;
    target.circleIndicator = null;
    target.pb = null;
    target.clPager = null;
    target.llNoStandings = null;

    newsButton.setOnClickListener(null);
    newsButton = null;
  }
}
