/*
 * Fills ParkingSaleActivity's annotated view fields by looking up each id in a source view as the
 * declared type, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as the source.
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

public class ParkingSaleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ParkingSaleActivity target;

  public ParkingSaleActivity_ViewBinding(ParkingSaleActivity target) {
    // Using the decor view means every view in the activity's inflated layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ParkingSaleActivity_ViewBinding(ParkingSaleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has another type.
    target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
    target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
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
    ParkingSaleActivity target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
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
