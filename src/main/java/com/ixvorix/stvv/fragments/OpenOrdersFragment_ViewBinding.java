/*
 * Connects OpenOrdersFragment's seven ButterKnife fields to views in the inflated layout by id,
 * and clears them again. The constructor looks up each view with findRequiredViewAsType, which
 * throws if an id is absent or the view has another type. The layout must therefore contain all
 * seven views, both buttons included, even though the fragment null-checks them. unbind clears
 * target and then every field, and a second call throws IllegalStateException. After unbind, code
 * in the fragment that runs late sees null views.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class OpenOrdersFragment_ViewBinding implements Unbinder {
  private OpenOrdersFragment target;

  public OpenOrdersFragment_ViewBinding(OpenOrdersFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvOpenOrders = Utils.findRequiredViewAsType(source, R.id.rvOpenOrders, "field 'rvOpenOrders'", RecyclerView.class);
    target.btnBuyTickets = Utils.findRequiredViewAsType(source, R.id.btnBuyTickets, "field 'btnBuyTickets'", Button.class);
    target.btnBuyFromFanshop = Utils.findRequiredViewAsType(source, R.id.btnBuyFromFanshop, "field 'btnBuyFromFanshop'", Button.class);
    target.nsvNoOrders = Utils.findRequiredViewAsType(source, R.id.nsvNoOrders, "field 'nsvNoOrders'", NestedScrollView.class);
    target.nswEmptyOrders = Utils.findRequiredViewAsType(source, R.id.nswEmptyOrders, "field 'nswEmptyOrders'", NestedScrollView.class);
    // The view with id tvPO1 backs tvNoOrders, whose text onCreateView sets per tab.
    target.tvNoOrders = Utils.findRequiredViewAsType(source, R.id.tvPO1, "field 'tvNoOrders'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenOrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvOpenOrders = null;
    target.btnBuyTickets = null;
    target.btnBuyFromFanshop = null;
    target.nsvNoOrders = null;
    target.nswEmptyOrders = null;
    target.tvNoOrders = null;
  }
}
