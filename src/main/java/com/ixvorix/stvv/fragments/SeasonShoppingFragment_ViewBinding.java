/*
 * Binds the five views of SeasonShoppingFragment for ButterKnife. The constructor looks each view
 * up in the source layout and stores it in the fragment's package-private field. unbind sets those
 * fields back to null and drops the fragment reference, so the views can be released when the
 * fragment's view is destroyed.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonShoppingFragment_ViewBinding implements Unbinder {
  private SeasonShoppingFragment target;

  public SeasonShoppingFragment_ViewBinding(SeasonShoppingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.tvSeasonShoppingLoading = Utils.findRequiredViewAsType(source, R.id.tvSeasonShoppingLoading, "field 'tvSeasonShoppingLoading'", TextView.class);
    target.llSSLoading = Utils.findRequiredViewAsType(source, R.id.llSSLoading, "field 'llSSLoading'", LinearLayout.class);
    target.llSSClosed = Utils.findRequiredViewAsType(source, R.id.llSSClosed, "field 'llSSClosed'", LinearLayout.class);
    target.llSeasonShopping = Utils.findRequiredViewAsType(source, R.id.llSeasonShopping, "field 'llSeasonShopping'", LinearLayout.class);
    target.llSeasonShoppingButtons = Utils.findRequiredViewAsType(source, R.id.llSeasonShoppingButtons, "field 'llSeasonShoppingButtons'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeasonShoppingFragment target = this.target;
    // Clearing target first makes any second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeasonShoppingLoading = null;
    target.llSSLoading = null;
    target.llSSClosed = null;
    target.llSeasonShopping = null;
    target.llSeasonShoppingButtons = null;
  }
}
