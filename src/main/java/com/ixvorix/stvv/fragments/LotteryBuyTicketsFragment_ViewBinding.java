/*
 * Binds the placeholder text, buy button and logo image into LotteryBuyTicketsFragment's fields.
 * Button clicks are routed to buyLottery through a debouncing listener that drops a second click
 * arriving too soon after the first. Unbind nulls the fields, detaches the click listener from the
 * button it kept a reference to, and throws if called a second time.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class LotteryBuyTicketsFragment_ViewBinding implements Unbinder {
  private LotteryBuyTicketsFragment target;

  private View btnBuyLotteryView;

  public LotteryBuyTicketsFragment_ViewBinding(final LotteryBuyTicketsFragment target, View source) {
    this.target = target;

    View view;
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBuyLottery, "field 'btnBuyLottery' and method 'buyLottery'");
    target.btnBuyLottery = Utils.castView(view, R.id.btnBuyLottery, "field 'btnBuyLottery'", Button.class);
    btnBuyLotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyLottery();
      }
    });
    target.ivPoweredBy = Utils.findRequiredViewAsType(source, R.id.ivPoweredBy, "field 'ivPoweredBy'", ImageView.class);
  }

  @Override
  public void unbind() {
    LotteryBuyTicketsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlaceholder = null;
    target.btnBuyLottery = null;
    target.ivPoweredBy = null;

    // The button is kept separately because the target's field is already null at this point.
    // Removing the listener also drops the listener's reference to the fragment.
    btnBuyLotteryView.setOnClickListener(null);
    btnBuyLotteryView = null;
  }
}
