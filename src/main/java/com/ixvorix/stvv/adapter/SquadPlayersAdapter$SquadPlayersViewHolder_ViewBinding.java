/*
 * Wires the views of one squad-player row into a SquadPlayersAdapter.SquadPlayersViewHolder and
 * later clears them. The constructor looks up each view by id in the row and assigns it to the
 * holder's fields. unbind nulls those fields and works only once: a second call finds target
 * already null and throws.
 */
package com.ixvorix.stvv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SquadPlayersAdapter$SquadPlayersViewHolder_ViewBinding implements Unbinder {
  private SquadPlayersAdapter.SquadPlayersViewHolder target;

  public SquadPlayersAdapter$SquadPlayersViewHolder_ViewBinding(
      SquadPlayersAdapter.SquadPlayersViewHolder target, View source) {
    this.target = target;

    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    // Unlike the other three views, the number view is optional. If the row has no tvPlayerNumber,
    // the field stays null instead of failing, which is why the adapter null-checks it.
    target.tvPlayerNumber = Utils.findOptionalViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.rlPlayer = Utils.findRequiredView(source, R.id.rlPlayer, "field 'rlPlayer'");
  }

  @Override
  public void unbind() {
    SquadPlayersAdapter.SquadPlayersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayer = null;
    target.tvPlayerName = null;
    target.tvPlayerNumber = null;
    target.rlPlayer = null;
  }
}
