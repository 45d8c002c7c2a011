/*
 * Binds the required pagerDetails ViewPager into SeasonTicketOrderDetailViewPagerFragment and
 * clears it again on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketOrderDetailViewPagerFragment_ViewBinding implements Unbinder {
  private SeasonTicketOrderDetailViewPagerFragment target;

  public SeasonTicketOrderDetailViewPagerFragment_ViewBinding(
      SeasonTicketOrderDetailViewPagerFragment target, View source) {
    this.target = target;

    // The required lookup throws when the layout lacks this id, so after binding the field is
    // never null.
    target.pagerDetails = Utils.findRequiredViewAsType(source, R.id.pagerDetails, "field 'pagerDetails'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SeasonTicketOrderDetailViewPagerFragment target = this.target;
    // Rejects a second unbind of the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerDetails = null;
  }
}
