/*
 * Fills the details fragment's four view fields from the inflated layout by id and clears them on
 * unbind. The constructor looks up each id in the source view and fails when a required view is
 * missing. After unbind the fragment's view fields are null.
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

public class MatchDetailsFragment_ViewBinding implements Unbinder {
  private MatchDetailsFragment target;

  public MatchDetailsFragment_ViewBinding(MatchDetailsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchDetailsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvMatchDetails = Utils.findRequiredViewAsType(source, R.id.wvMatchDetails, "field 'wvMatchDetails'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_details, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchDetailsFragment target = this.target;
    // Because the reference is cleared next, a second call always ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvMatchDetails = null;
    target.pbWv = null;
    target.tvEmpty = null;
  }
}
