/*
 * Wires the views of one squad-player row into a SquadPlayersAdapterV3.SquadPlayersViewHolder and
 * later clears them. The constructor finds each view by id in the row and assigns it to the
 * holder. unbind nulls the fields and may run only once, because a second call sees target already
 * null and throws IllegalStateException.
 */
package com.ixvorix.stvv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SquadPlayersAdapterV3$SquadPlayersViewHolder_ViewBinding implements Unbinder {
  private SquadPlayersAdapterV3.SquadPlayersViewHolder target;

  public SquadPlayersAdapterV3$SquadPlayersViewHolder_ViewBinding(
      SquadPlayersAdapterV3.SquadPlayersViewHolder target, View source) {
    this.target = target;

    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    // Here the number view is required, so a row without tvPlayerNumber makes binding throw rather
    // than leave the field null.
    target.tvPlayerNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.rlPlayer = Utils.findRequiredView(source, R.id.rlPlayer, "field 'rlPlayer'");
  }

  @Override
  public void unbind() {
    SquadPlayersAdapterV3.SquadPlayersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayer = null;
    target.tvPlayerName = null;
    target.tvPlayerNumber = null;
    target.rlPlayer = null;
  }
}
