/*
 * Binds the fragment's four view fields from an inflated layout by id, and clears them again on
 * unbind. ButterKnife's required-view lookup throws in the constructor if any id is missing or has
 * the wrong type. unbind works only once, and a second call throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MOTMLeaderboardFragment_ViewBinding implements Unbinder {
  private MOTMLeaderboardFragment target;

  public MOTMLeaderboardFragment_ViewBinding(MOTMLeaderboardFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.motmlSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tlStandings = Utils.findRequiredViewAsType(source, R.id.tlStandings, "field 'tlStandings'", TableLayout.class);
    target.tvStandingsUpdated = Utils.findRequiredViewAsType(source, R.id.tvStandingsUpdated, "field 'tvStandingsUpdated'", TextView.class);
    target.tvLastWinner = Utils.findRequiredViewAsType(source, R.id.tvLastWinner, "field 'tvLastWinner'", TextView.class);
  }

  @Override
  public void unbind() {
    MOTMLeaderboardFragment target = this.target;
    // target is also the once-only flag: the first unbind sets it to null, and any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.tlStandings = null;
    target.tvStandingsUpdated = null;
    target.tvLastWinner = null;
  }
}
