/*
 * Fills SquadGroupViewHolder's two fields from the inflated row view, and unbind() nulls them
 * again. unbind() may run only once.
 */
package com.ixvorix.stvv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Binds the group row's title and nested player list.
 */
public class SquadAdapter$SquadGroupViewHolder_ViewBinding implements Unbinder {
  private SquadAdapter.SquadGroupViewHolder target;

  public SquadAdapter$SquadGroupViewHolder_ViewBinding(SquadAdapter.SquadGroupViewHolder target, View source) {
    this.target = target;

    // Both lookups fail at once if the row layout lacks the id or the view has another type.
    target.tvSquadTitle = Utils.findRequiredViewAsType(source, R.id.tvSquadTitle, "field 'tvSquadTitle'", TextView.class);
    target.rvSquadPlayers = Utils.findRequiredViewAsType(source, R.id.rvSquadPlayers, "field 'rvSquadPlayers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SquadAdapter.SquadGroupViewHolder target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSquadTitle = null;
    target.rvSquadPlayers = null;
  }
}
