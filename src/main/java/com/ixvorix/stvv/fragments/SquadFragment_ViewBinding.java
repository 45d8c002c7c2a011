/*
 * Binds SquadFragment's three view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SquadFragment_ViewBinding implements Unbinder {
  private SquadFragment target;

  public SquadFragment_ViewBinding(SquadFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.rvSquadGroup = Utils.findRequiredViewAsType(source, R.id.rvSquadGroup, "field 'rvSquadGroup'", RecyclerView.class);
    target.empty_squad = Utils.findRequiredViewAsType(source, R.id.empty_squad, "field 'empty_squad'", TextView.class);
    target.pbTeam = Utils.findRequiredViewAsType(source, R.id.pbTeam, "field 'pbTeam'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SquadFragment target = this.target;
    // A second unbind throws, so onDestroyView must unbind only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSquadGroup = null;
    target.empty_squad = null;
    target.pbTeam = null;
  }
}
