/*
 * Connects GamesFragment's three view fields to the views with matching ids under source and fails
 * at once if any of them is missing. unbind sets those fields back to null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesFragment_ViewBinding implements Unbinder {
  private GamesFragment target;

  public GamesFragment_ViewBinding(GamesFragment target, View source) {
    this.target = target;

    target.rlGames = Utils.findRequiredViewAsType(source, R.id.rlGames, "field 'rlGames'", RelativeLayout.class);
    target.rvGames = Utils.findRequiredViewAsType(source, R.id.rvGames, "field 'rvGames'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_games, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    GamesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call hits the check above and throws instead of
    // clearing anything twice.
    this.target = null;

    target.rlGames = null;
    target.rvGames = null;
    target.tvEmpty = null;
  }
}
