/*
 * Connects each view field of a GameViewHolder to the matching child of its row view, and clears
 * those fields again on unbind. The constructor fills every field before it returns. unbind then
 * nulls them all, and can only run once per binding.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesAdapterSticky$GameViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set to null by unbind, and that null is how a
   * second unbind is detected.
   */
  private GamesAdapterSticky.GameViewHolder target;

  @UiThread
  public GamesAdapterSticky$GameViewHolder_ViewBinding(GamesAdapterSticky.GameViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by resource id and checks the view's class. A missing id or a
    // view of another class fails here and names the field in the error, so the holder never
    // starts with half its views bound.
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
    target.tvTournament = Utils.findRequiredViewAsType(source, R.id.tvTournament, "field 'tvTournament'", TextView.class);
    target.tvResultHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvResultHomeTeam, "field 'tvResultHomeTeam'", TextView.class);
    target.tvResultAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvResultAwayTeam, "field 'tvResultAwayTeam'", TextView.class);
    target.tvResultScoreHT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreHT, "field 'tvResultScoreHT'", TextView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    target.tvMatchCenter = Utils.findRequiredViewAsType(source, R.id.tvMatchCenter, "field 'tvMatchCenter'", TextView.class);
    target.btnBuyTickets = Utils.findRequiredViewAsType(source, R.id.btnBuyTickets, "field 'btnBuyTickets'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and the field is cleared before any work. Every unbind after
    // the first then stops at the null check with "Bindings already cleared."
    GamesAdapterSticky.GameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve view references are dropped, so the holder no longer keeps those views reachable
    // through its fields.
    target.ivTournament = null;
    target.tvTournament = null;
    target.tvResultHomeTeam = null;
    target.tvResultAwayTeam = null;
    target.tvResultScoreHT = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.tvMatchCenter = null;
    target.btnBuyTickets = null;
  }
}
