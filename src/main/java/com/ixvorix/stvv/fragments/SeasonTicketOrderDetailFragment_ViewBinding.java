/*
 * Connects the views of a season-ticket order detail layout to the matching fields of
 * SeasonTicketOrderDetailFragment, and later disconnects them. The constructor looks up each view
 * by id inside the given root view and stores it in the target's field. The unbind method clears
 * every one of those fields and drops the target. Fields are only usable between construction and
 * the single allowed unbind call.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketOrderDetailFragment_ViewBinding implements Unbinder {
  private SeasonTicketOrderDetailFragment target;

  public SeasonTicketOrderDetailFragment_ViewBinding(SeasonTicketOrderDetailFragment target,
      View source) {
    this.target = target;

    // Each lookup uses the optional form, so an id that is absent from the inflated layout leaves
    // its field null instead of throwing. Code reading these fields must therefore check for null.
    // The quoted field name is used only in the error raised when a found view has the wrong type.
    target.subscriptionName = Utils.findOptionalViewAsType(source, R.id.tvSubscriptionName, "field 'subscriptionName'", TextView.class);
    target.customer = Utils.findOptionalViewAsType(source, R.id.tvCustomer, "field 'customer'", TextView.class);
    target.cardSerial = Utils.findOptionalViewAsType(source, R.id.tvCardSerial, "field 'cardSerial'", TextView.class);
    target.orderId = Utils.findOptionalViewAsType(source, R.id.tvOrderId, "field 'orderId'", TextView.class);
    target.seats = Utils.findOptionalViewAsType(source, R.id.llSeat, "field 'seats'", LinearLayout.class);
    target.entrance = Utils.findOptionalViewAsType(source, R.id.tvEntrance, "field 'entrance'", TextView.class);
    target.section = Utils.findOptionalViewAsType(source, R.id.tvSection, "field 'section'", TextView.class);
    target.row = Utils.findOptionalViewAsType(source, R.id.tvRow, "field 'row'", TextView.class);
    target.seat = Utils.findOptionalViewAsType(source, R.id.tvSeat, "field 'seat'", TextView.class);
    target.ticketDesc = Utils.findOptionalViewAsType(source, R.id.tvTicketDesc, "field 'ticketDesc'", TextView.class);
    target.ticketPrice = Utils.findOptionalViewAsType(source, R.id.tvPrice, "field 'ticketPrice'", TextView.class);
    target.card = Utils.findOptionalViewAsType(source, R.id.tvPaymentCard, "field 'card'", TextView.class);
    target.barcode = Utils.findOptionalViewAsType(source, R.id.ivBarcode, "field 'barcode'", ImageView.class);
    target.txtBarcode = Utils.findOptionalViewAsType(source, R.id.tvBarcode, "field 'txtBarcode'", TextView.class);
    target.ticketExpired = Utils.findOptionalViewAsType(source, R.id.tvTicketExpired, "field 'ticketExpired'", TextView.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    SeasonTicketOrderDetailFragment target = this.target;
    // A second unbind call on the same binding fails here, because the first call already cleared
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a failure part-way through still
    // marks these bindings as used.
    this.target = null;

    // Clearing each field lets the fragment outlive its view hierarchy without keeping the old
    // views reachable.
    target.subscriptionName = null;
    target.customer = null;
    target.cardSerial = null;
    target.orderId = null;
    target.seats = null;
    target.entrance = null;
    target.section = null;
    target.row = null;
    target.seat = null;
    target.ticketDesc = null;
    target.ticketPrice = null;
    target.card = null;
    target.barcode = null;
    target.txtBarcode = null;
    target.ticketExpired = null;
    target.date = null;
  }
}
