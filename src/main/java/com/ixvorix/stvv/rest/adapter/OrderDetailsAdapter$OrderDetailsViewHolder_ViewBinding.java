/*
 * Looks up the four text views of an order line (product name, quantity, unit price and line
 * total) by id, stores them in the holder, and releases them all in unbind.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class OrderDetailsAdapter$OrderDetailsViewHolder_ViewBinding implements Unbinder {
  private OrderDetailsAdapter.OrderDetailsViewHolder target;

  @UiThread
  public OrderDetailsAdapter$OrderDetailsViewHolder_ViewBinding(
      OrderDetailsAdapter.OrderDetailsViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout lacking any of these ids, or holding another view
    // type under one, throws when the holder is built.
    target.productName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'productName'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.tvPrQty, "field 'qty'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tvPrPrice, "field 'price'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.tvPrTotal, "field 'total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsAdapter.OrderDetailsViewHolder target = this.target;
    // The target is nulled right after this check, so a repeated unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.qty = null;
    target.price = null;
    target.total = null;
  }
}
