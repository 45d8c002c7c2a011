/*
 * Connects the fragment's three annotated fields to their views in a layout by id and casts each
 * to its type, then clears them again when unbind is called.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class LotteryMyTicketsFragment_ViewBinding implements Unbinder {
  private LotteryMyTicketsFragment target;

  public LotteryMyTicketsFragment_ViewBinding(LotteryMyTicketsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvLotteryTickets = Utils.findRequiredViewAsType(source, R.id.rvLotteryTickets, "field 'rvLotteryTickets'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryMyTicketsFragment target = this.target;
    // A second unbind throws instead of doing nothing; clearing target first makes this check hold
    // for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These cleared fields are what the fragment's null checks test after onDestroyView.
    target.swipeLayout = null;
    target.rvLotteryTickets = null;
    target.tvEmpty = null;
  }
}
