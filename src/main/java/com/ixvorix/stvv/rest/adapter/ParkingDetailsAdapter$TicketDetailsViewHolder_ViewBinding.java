/*
 * Finds the section and price text views of a ticket row by id, stores them in the holder, and
 * clears both in unbind; if either view is missing from the layout, construction throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ParkingDetailsAdapter$TicketDetailsViewHolder_ViewBinding implements Unbinder {
  private ParkingDetailsAdapter.TicketDetailsViewHolder target;

  @UiThread
  public ParkingDetailsAdapter$TicketDetailsViewHolder_ViewBinding(
      ParkingDetailsAdapter.TicketDetailsViewHolder target, View source) {
    this.target = target;

    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tvSection, "field 'tvSection'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingDetailsAdapter.TicketDetailsViewHolder target = this.target;
    // unbind may run only once; after it both of the holder's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
    target.tvPrice = null;
  }
}
