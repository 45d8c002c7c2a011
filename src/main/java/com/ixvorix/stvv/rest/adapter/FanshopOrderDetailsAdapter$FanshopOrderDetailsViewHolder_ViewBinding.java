/*
 * Assigns the product name, quantity, unit price and total text views of an order line to a
 * FanshopOrderDetailsViewHolder, each looked up by id in the row and required to exist, and clears
 * them again in unbind.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FanshopOrderDetailsAdapter$FanshopOrderDetailsViewHolder_ViewBinding implements Unbinder {
  private FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder target;

  public FanshopOrderDetailsAdapter$FanshopOrderDetailsViewHolder_ViewBinding(FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder target,
      View source) {
    this.target = target;

    target.productName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'productName'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.tvPrQty, "field 'qty'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tvPrPrice, "field 'price'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.tvPrTotal, "field 'total'", TextView.class);
  }

  @Override
  public void unbind() {
    FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder target = this.target;
    // Unbinding twice fails here, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.qty = null;
    target.price = null;
    target.total = null;
  }
}
