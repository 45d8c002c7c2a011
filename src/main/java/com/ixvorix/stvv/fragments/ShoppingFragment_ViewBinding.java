/*
 * Connects ShoppingFragment's view fields to the views of an inflated layout and later detaches
 * them. The constructor looks up each id in source and assigns the view with its expected type;
 * unbind clears the fields and may be called only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ShoppingFragment_ViewBinding implements Unbinder {
  private ShoppingFragment target;

  public ShoppingFragment_ViewBinding(ShoppingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the field name goes into the message.
    target.pbTicketSale = Utils.findRequiredViewAsType(source, R.id.pbTicketSale, "field 'pbTicketSale'", ProgressBar.class);
    target.tvTicketSalesLoading = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesLoading, "field 'tvTicketSalesLoading'", TextView.class);
    target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
    target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
    target.llShopping = Utils.findRequiredViewAsType(source, R.id.llShopping, "field 'llShopping'", LinearLayout.class);
    target.btnTicketSales = Utils.findRequiredViewAsType(source, R.id.btnTicketSales, "field 'btnTicketSales'", Button.class);
    target.btnParking = Utils.findRequiredViewAsType(source, R.id.btnParking, "field 'btnParking'", Button.class);
  }

  @Override
  public void unbind() {
    ShoppingFragment target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared first so that the unbound
    // state is recorded.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the old view tree.
    target.pbTicketSale = null;
    target.tvTicketSalesLoading = null;
    target.llTSLoading = null;
    target.llTSClosed = null;
    target.llShopping = null;
    target.btnTicketSales = null;
    target.btnParking = null;
  }
}
