/*
 * Binds PlayersPagerFragmentV3's views: the constructor finds the pager, title strip and back
 * image in the source view and assigns them to the target's fields. It also routes clicks on the
 * back image to goBack. unbind clears those fields and the click listener, and it may run only
 * once.
 */
package com.ixvorix.stvv.fragments.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PlayersPagerFragmentV3_ViewBinding implements Unbinder {
  private PlayersPagerFragmentV3 target;

  private View ivBackView;

  @UiThread
  public PlayersPagerFragmentV3_ViewBinding(final PlayersPagerFragmentV3 target, View source) {
    this.target = target;

    View view;
    target.playersPager = Utils.findRequiredViewAsType(source, R.id.players_pager, "field 'playersPager'", ViewPager.class);
    target.playersPagerStrip = Utils.findRequiredViewAsType(source, R.id.players_pager_title_strip, "field 'playersPagerStrip'", PagerTitleStrip.class);
    // A required lookup; if the id is absent, the error message names both the field and the
    // goBack method.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The view is kept so unbind can detach its click listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlayersPagerFragmentV3 target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersPager = null;
    target.playersPagerStrip = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
