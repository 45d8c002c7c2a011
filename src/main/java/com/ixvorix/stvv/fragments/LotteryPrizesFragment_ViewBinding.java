/*
 * Connects LotteryPrizesFragment's swipe container and WebView fields to their views by id and
 * casts them, then sets them to null when unbind is called.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class LotteryPrizesFragment_ViewBinding implements Unbinder {
  private LotteryPrizesFragment target;

  public LotteryPrizesFragment_ViewBinding(LotteryPrizesFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.prizeListSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.wvPrizeList = Utils.findRequiredViewAsType(source, R.id.wvPrizeList, "field 'wvPrizeList'", WebView.class);
  }

  @Override
  public void unbind() {
    LotteryPrizesFragment target = this.target;
    // Throws on a second unbind; target is cleared first so every later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.wvPrizeList = null;
  }
}
