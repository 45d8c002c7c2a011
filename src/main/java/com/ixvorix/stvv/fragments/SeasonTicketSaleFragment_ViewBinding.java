/*
 * Fills the fragment's view fields from an inflated layout and later clears them. The constructor
 * looks up each id in the source view and fails when a view is missing or has the wrong type.
 * unbind nulls every field and drops the target, so a second call throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketSaleFragment_ViewBinding implements Unbinder {
  private SeasonTicketSaleFragment target;

  public SeasonTicketSaleFragment_ViewBinding(SeasonTicketSaleFragment target, View source) {
    this.target = target;

    target.llSTSLoading = Utils.findRequiredViewAsType(source, R.id.llSTSLoading, "field 'llSTSLoading'", LinearLayout.class);
    target.llSTSClosed = Utils.findRequiredViewAsType(source, R.id.llSTSClosed, "field 'llSTSClosed'", LinearLayout.class);
    // The field llTSView is bound to the view with id llPaymentView.
    target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
    target.tvSeasonTicketSaleInfo = Utils.findRequiredViewAsType(source, R.id.tvSeasonTicketSaleInfo, "field 'tvSeasonTicketSaleInfo'", TextView.class);
    target.wvSeasonTicketSale = Utils.findRequiredViewAsType(source, R.id.wvSeasonTicketSale, "field 'wvSeasonTicketSale'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SeasonTicketSaleFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSTSLoading = null;
    target.llSTSClosed = null;
    target.llTSView = null;
    target.tvSeasonTicketSaleInfo = null;
    target.wvSeasonTicketSale = null;
    target.pbWv = null;
  }
}
