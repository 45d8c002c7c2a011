/*
 * Binds thirteen views of a TicketSaleActivity layout to the activity's fields and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one accepts any root view. Each view is found by id and cast to its field's type.
 * unbind may run only once: it clears the stored target first, so a second call throws.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TicketSaleActivity_ViewBinding implements Unbinder {

  private TicketSaleActivity target;

  public TicketSaleActivity_ViewBinding(TicketSaleActivity target) {
    // Uses the decor view as the root, so the lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public TicketSaleActivity_ViewBinding(TicketSaleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field description appears in that error.
    target.pbTicketSale = Utils
        .findRequiredViewAsType(source, R.id.pbTicketSale, "field 'pbTicketSale'",
            ProgressBar.class);
    target.tvTicketSalesLoading = Utils
        .findRequiredViewAsType(source, R.id.tvTicketSalesLoading, "field 'tvTicketSalesLoading'",
            TextView.class);
    target.llTSLoading = Utils
        .findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'",
            LinearLayout.class);
    target.llTSClosed = Utils
        .findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
    // The llTSView field is filled from the layout id llPaymentView, not from an id of its own
    // name.
    target.llTSView = Utils
        .findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
    target.wvTicketSales = Utils
        .findRequiredViewAsType(source, R.id.wvTicketSales, "field 'wvTicketSales'", WebView.class);
    target.pbWv = Utils
        .findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
    target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the views are nulled.
    TicketSaleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before anything else makes a second unbind hit the null check above.
    this.target = null;

    target.pbTicketSale = null;
    target.tvTicketSalesLoading = null;
    target.llTSLoading = null;
    target.llTSClosed = null;
    target.llTSView = null;
    target.wvTicketSales = null;
    target.pbWv = null;
    target.llGame = null;
    target.ivBack = null;
    target.tvVenue = null;
    target.tvDateTime = null;
    target.ivAwayLogo = null;
    target.ivHomeLogo = null;
  }
}
