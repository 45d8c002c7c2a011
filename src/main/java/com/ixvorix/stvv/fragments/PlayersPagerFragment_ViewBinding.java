/*
 * Connects a PlayersPagerFragment to its inflated layout. The constructor finds the pager, its
 * title strip and the back image by id and stores them in the fragment's fields. Clicks on the
 * back image are routed to goBack through a debouncing listener. unbind undoes this once, nulling
 * those fields and detaching the listener.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PlayersPagerFragment_ViewBinding implements Unbinder {
  private PlayersPagerFragment target;

  private View ivBackView;

  public PlayersPagerFragment_ViewBinding(final PlayersPagerFragment target, View source) {
    this.target = target;

    View view;
    target.playersPager = Utils.findRequiredViewAsType(source, R.id.players_pager, "field 'playersPager'", ViewPager.class);
    target.playersPagerStrip = Utils.findRequiredViewAsType(source, R.id.players_pager_title_strip, "field 'playersPagerStrip'", PagerTitleStrip.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Kept here because unbind nulls target.ivBack but still needs the view to remove its click
    // listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlayersPagerFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersPager = null;
    target.playersPagerStrip = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
