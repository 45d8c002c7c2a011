/*
 * Fills the commentary fragment's four view fields from the inflated layout by id, and clears them
 * again. The constructor looks up each id in the source view and fails if a required view is
 * absent. unbind drops the fragment reference before nulling its fields.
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

public class MatchCommentaryFragment_ViewBinding implements Unbinder {
  private MatchCommentaryFragment target;

  public MatchCommentaryFragment_ViewBinding(MatchCommentaryFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchCommentarySwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchCommentary = Utils.findRequiredViewAsType(source, R.id.wvMatchCommentary, "field 'wvMatchCommentary'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_commentary, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchCommentaryFragment target = this.target;
    // The reference is nulled below, so a second unbind call ends here with an exception instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchCommentary = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
