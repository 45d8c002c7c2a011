/*
 * Binds the five views of the season-ticket orders screen into SeasonTicketOrdersFragment and
 * clears them on unbind. Every lookup is the required form, which throws when an id is missing or
 * the view has the wrong type, so all five fields are non-null from construction until unbind. The
 * fragment calls unbind from onDestroyView, after detaching the list's adapter, and a second
 * unbind throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketOrdersFragment_ViewBinding implements Unbinder {
  private SeasonTicketOrdersFragment target;

  public SeasonTicketOrdersFragment_ViewBinding(SeasonTicketOrdersFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvOpenOrders = Utils.findRequiredViewAsType(source, R.id.rvOpenOrders, "field 'rvOpenOrders'", RecyclerView.class);
    target.btnBuySeasonTicket = Utils.findRequiredViewAsType(source, R.id.btnBuySeasonTicket, "field 'btnBuySeasonTicket'", Button.class);
    target.nsvNoOrders = Utils.findRequiredViewAsType(source, R.id.nsvNoOrders, "field 'nsvNoOrders'", NestedScrollView.class);
    target.nswEmptyOrders = Utils.findRequiredViewAsType(source, R.id.nswEmptyOrders, "field 'nswEmptyOrders'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    SeasonTicketOrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind is rejected by the
    // check above.
    this.target = null;

    // After this, the fragment's null checks in buildLayout and onDestroyView see the views as
    // gone.
    target.swipeLayout = null;
    target.rvOpenOrders = null;
    target.btnBuySeasonTicket = null;
    target.nsvNoOrders = null;
    target.nswEmptyOrders = null;
  }
}
