/*
 * Binds the nine row views of a schedule item to the fields of a
 * RestScheduleAdapter.ScheduleViewHolder, and clears them again on unbind. The constructor looks
 * up each view in the inflated row by its resource id and stores it in the holder. unbind() then
 * sets every one of those fields back to null. The binding can be cleared only once.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestScheduleAdapter$ScheduleViewHolder_ViewBinding implements Unbinder {
  private RestScheduleAdapter.ScheduleViewHolder target;

  /**
   * Each lookup throws if the row has no view with that id or if the view is of another type, so
   * the layout must contain all nine views. The button field is filled from the id
   * btnScheduleMatchCenter.
   */
  public RestScheduleAdapter$ScheduleViewHolder_ViewBinding(RestScheduleAdapter.ScheduleViewHolder target,
      View source) {
    this.target = target;

    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreHT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreHT, "field 'tvResultScoreHT'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.btnMatchCenter = Utils.findRequiredViewAsType(source, R.id.btnScheduleMatchCenter, "field 'btnMatchCenter'", Button.class);
  }

  @Override
  public void unbind() {
    RestScheduleAdapter.ScheduleViewHolder target = this.target;
    // A second unbind() fails here rather than silently doing nothing; the target is dropped
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvResultScoreHT = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.btnMatchCenter = null;
  }
}
