/*
 * Binds LotteryWinnersFragment's swipe layout, list and empty-text fields to views found by id in
 * the layout given to ButterKnife.bind, and nulls them on unbind. findRequiredViewAsType fails if
 * a view is absent or of another type.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class LotteryWinnersFragment_ViewBinding implements Unbinder {
  private LotteryWinnersFragment target;

  public LotteryWinnersFragment_ViewBinding(LotteryWinnersFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvLotteryWinners = Utils.findRequiredViewAsType(source, R.id.rvLotteryWinners, "field 'rvLotteryWinners'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryWinnersFragment target = this.target;
    // A second unbind throws. After the first, the fragment's three view fields are null, which is
    // why its code checks them before use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvLotteryWinners = null;
    target.tvEmpty = null;
  }
}
