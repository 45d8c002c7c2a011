/*
 * Connects the single month-label field of a GamesHeaderViewHolder to its TextView, and clears it
 * on unbind. A second unbind throws because the target is cleared first.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesAdapterSticky$GamesHeaderViewHolder_ViewBinding implements Unbinder {
  private GamesAdapterSticky.GamesHeaderViewHolder target;

  @UiThread
  public GamesAdapterSticky$GamesHeaderViewHolder_ViewBinding(
      GamesAdapterSticky.GamesHeaderViewHolder target, View source) {
    this.target = target;

    // The field name grupa differs from the id tvGamesGroup. The quoted name in the error message
    // follows the field, not the id.
    target.grupa = Utils.findRequiredViewAsType(source, R.id.tvGamesGroup, "field 'grupa'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamesAdapterSticky.GamesHeaderViewHolder target = this.target;
    // Null here means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grupa = null;
  }
}
