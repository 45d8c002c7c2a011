/*
 * Binds one man-of-the-match history row by finding each view by id in the source view and storing
 * it in the matching holder field. The constructor fills all fourteen fields at once. unbind sets
 * them back to null. The holder reference is cleared first, so a second unbind is detected and
 * rejected rather than silently repeated.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestMOTMHistoryAdapter$MotmHistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, which is how a repeated unbind is
   * recognised.
   */
  private RestMOTMHistoryAdapter.MotmHistoryViewHolder target;

  public RestMOTMHistoryAdapter$MotmHistoryViewHolder_ViewBinding(RestMOTMHistoryAdapter.MotmHistoryViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.llMOTM = Utils.findRequiredViewAsType(source, R.id.llMOTM, "field 'llMOTM'", LinearLayout.class);
    target.ivMOTMVote = Utils.findRequiredViewAsType(source, R.id.ivMOTMVote, "field 'ivMOTMVote'", ImageView.class);
    target.ivMOTM = Utils.findRequiredViewAsType(source, R.id.ivMOTM, "field 'ivMOTM'", ImageView.class);
    target.ivMOTMResult = Utils.findRequiredViewAsType(source, R.id.ivMOTMResult, "field 'ivMOTMResult'", ImageView.class);
    target.tvMOTMVoteName = Utils.findRequiredViewAsType(source, R.id.tvMOTMVoteName, "field 'tvMOTMVoteName'", TextView.class);
    target.tvMOTMName = Utils.findRequiredViewAsType(source, R.id.tvMOTMName, "field 'tvMOTMName'", TextView.class);
    target.btnVote = Utils.findRequiredViewAsType(source, R.id.btnVote, "field 'btnVote'", Button.class);
  }

  @Override
  public void unbind() {
    RestMOTMHistoryAdapter.MotmHistoryViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so the holder no
    // longer keeps them reachable.
    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.llMOTM = null;
    target.ivMOTMVote = null;
    target.ivMOTM = null;
    target.ivMOTMResult = null;
    target.tvMOTMVoteName = null;
    target.tvMOTMName = null;
    target.btnVote = null;
  }
}
