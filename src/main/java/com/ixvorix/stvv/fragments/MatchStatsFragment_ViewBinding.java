/*
 * Binds the four view fields of MatchStatsFragment from the inflated layout and sets them back to
 * null on unbind. Utils.findRequiredViewAsType throws when an id is absent or its view has another
 * type. unbind clears the stored target first, so a second call throws instead of clearing again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MatchStatsFragment_ViewBinding implements Unbinder {
  private MatchStatsFragment target;

  public MatchStatsFragment_ViewBinding(MatchStatsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchStatsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchStats = Utils.findRequiredViewAsType(source, R.id.wvMatchStats, "field 'wvMatchStats'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_stats, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchStatsFragment target = this.target;
    // Guards against unbinding twice. The fragment's onDestroyView calls unbind once per
    // onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchStats = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
