/*
 * Binds one player row of the man-of-the-match vote list. Each of the four holder fields is looked
 * up by id in the source view. unbind clears the fields and then refuses a second call.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestManMatchAdapter$ManMatchViewHolder_ViewBinding implements Unbinder {
  private RestManMatchAdapter.ManMatchViewHolder target;

  public RestManMatchAdapter$ManMatchViewHolder_ViewBinding(RestManMatchAdapter.ManMatchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing under source or the view has
    // another type.
    target.llMOTM = Utils.findRequiredViewAsType(source, R.id.llMOTM, "field 'llMOTM'", LinearLayout.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvPlayerNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
  }

  @Override
  public void unbind() {
    RestManMatchAdapter.ManMatchViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMOTM = null;
    target.ivPlayer = null;
    target.tvPlayerNumber = null;
    target.tvPlayerName = null;
  }
}
