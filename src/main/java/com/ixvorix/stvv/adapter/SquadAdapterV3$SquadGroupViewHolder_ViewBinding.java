/*
 * Fills SquadAdapterV3's SquadGroupViewHolder title and inner list from the row view, and unbind()
 * nulls them. The same target may be unbound only once.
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
public class SquadAdapterV3$SquadGroupViewHolder_ViewBinding implements Unbinder {
  private SquadAdapterV3.SquadGroupViewHolder target;

  public SquadAdapterV3$SquadGroupViewHolder_ViewBinding(SquadAdapterV3.SquadGroupViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type in the row layout fails here, not later as a null field.
    target.tvSquadTitle = Utils.findRequiredViewAsType(source, R.id.tvSquadTitle, "field 'tvSquadTitle'", TextView.class);
    target.rvSquadPlayers = Utils.findRequiredViewAsType(source, R.id.rvSquadPlayers, "field 'rvSquadPlayers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SquadAdapterV3.SquadGroupViewHolder target = this.target;
    // Calling unbind() again throws IllegalStateException because the target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSquadTitle = null;
    target.rvSquadPlayers = null;
  }
}
