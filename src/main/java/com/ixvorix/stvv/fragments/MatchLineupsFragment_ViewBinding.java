/*
 * Binds the four view fields of MatchLineupsFragment from its inflated layout and clears them on
 * unbind. The constructor fills each field through Utils.findRequiredViewAsType, which throws if a
 * view id is missing or has the wrong type. unbind nulls the stored target before clearing the
 * fields, so it may run only once.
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

public class MatchLineupsFragment_ViewBinding implements Unbinder {
  private MatchLineupsFragment target;

  public MatchLineupsFragment_ViewBinding(MatchLineupsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchLineupsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchLineups = Utils.findRequiredViewAsType(source, R.id.wvMatchLineups, "field 'wvMatchLineups'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_lineups, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchLineupsFragment target = this.target;
    // A second unbind finds target already null and throws here, so the fragment must unbind
    // exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchLineups = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
