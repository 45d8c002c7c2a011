/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and disconnects
 * them on unbind. The constructor looks up each of the eleven ids with findRequiredViewAsType,
 * which fails when a view is missing or has another type. unbind sets the same eleven fields and
 * the stored target to null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ParkingSaleFragment_ViewBinding implements Unbinder {
  private ParkingSaleFragment target;

  public ParkingSaleFragment_ViewBinding(ParkingSaleFragment target, View source) {
    this.target = target;

    target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
    target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
    // The layout id llPaymentView fills the field named llTSView, so renaming either side must
    // keep this pairing.
    target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
    target.wvParkingSales = Utils.findRequiredViewAsType(source, R.id.wvParkingSales, "field 'wvParkingSales'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
    target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ParkingSaleFragment target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTSLoading = null;
    target.llTSClosed = null;
    target.llTSView = null;
    target.wvParkingSales = null;
    target.pbWv = null;
    target.llGame = null;
    target.ivBack = null;
    target.tvVenue = null;
    target.tvDateTime = null;
    target.ivAwayLogo = null;
    target.ivHomeLogo = null;
  }
}
