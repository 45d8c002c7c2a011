/*
 * Looks up each view of a HomeMatchFragment layout by resource id and stores it in the fragment's
 * matching field, then clears those fields again on unbind. The constructor fills all seventeen
 * fields from the source view, and ButterKnife's findRequiredViewAsType throws if an id is absent
 * or the view is not of the requested class, so the layout must contain every id. unbind may run
 * once per binding. After it runs, the fragment holds no references to these views.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class HomeMatchFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear; null marks a binding that has already been
   * cleared.
   */
  private HomeMatchFragment target;

  public HomeMatchFragment_ViewBinding(HomeMatchFragment target, View source) {
    this.target = target;

    // The quoted field description only appears in the exception message when the view is missing
    // or of the wrong type.
    target.rlNext = Utils.findRequiredViewAsType(source, R.id.rlNext, "field 'rlNext'", LinearLayout.class);
    // The field llNext is bound to the id rlNextMatch, not to an id of its own name, so renaming
    // either side must keep this pairing.
    target.llNext = Utils.findRequiredViewAsType(source, R.id.rlNextMatch, "field 'llNext'", LinearLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
    target.tvNextMatch = Utils.findRequiredViewAsType(source, R.id.tvNextMatch, "field 'tvNextMatch'", TextView.class);
    target.tvNextCompetition = Utils.findRequiredViewAsType(source, R.id.tvNextCompetition, "field 'tvNextCompetition'", TextView.class);
    target.tvNextVenue = Utils.findRequiredViewAsType(source, R.id.tvNextVenue, "field 'tvNextVenue'", TextView.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tvNextDate, "field 'tvNextDate'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'tvNextTime'", TextView.class);
    target.ivNextHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivNextHomeLogo, "field 'ivNextHomeLogo'", ImageView.class);
    target.tvNextScore = Utils.findRequiredViewAsType(source, R.id.tvNextScore, "field 'tvNextScore'", TextView.class);
    target.tvNextScoreHT = Utils.findRequiredViewAsType(source, R.id.tvNextScoreHT, "field 'tvNextScoreHT'", TextView.class);
    target.tvNextStatus = Utils.findRequiredViewAsType(source, R.id.tvNextStatus, "field 'tvNextStatus'", TextView.class);
    target.ivNextAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivNextAwayLogo, "field 'ivNextAwayLogo'", ImageView.class);
    target.tvNextHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvNextHomeTeam, "field 'tvNextHomeTeam'", TextView.class);
    target.tvNextAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvNextAwayTeam, "field 'tvNextAwayTeam'", TextView.class);
    target.tvMatchCenter = Utils.findRequiredViewAsType(source, R.id.tvMatchCenter, "field 'tvMatchCenter'", TextView.class);
    // The constructor binds no click listeners, so any handling of this button has to be set up
    // elsewhere.
    target.btnManOfTheMatch = Utils.findRequiredViewAsType(source, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch'", Button.class);
  }

  @Override
  public void unbind() {
    HomeMatchFragment target = this.target;
    // A second call throws instead of doing nothing, which exposes double unbinding in the
    // fragment's lifecycle.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets its target before the fields are nulled, so the binding no longer
    // references the fragment once this method returns.
    this.target = null;

    target.rlNext = null;
    target.llNext = null;
    target.llHome = null;
    target.tvNextMatch = null;
    target.tvNextCompetition = null;
    target.tvNextVenue = null;
    target.tvNextDate = null;
    target.tvNextTime = null;
    target.ivNextHomeLogo = null;
    target.tvNextScore = null;
    target.tvNextScoreHT = null;
    target.tvNextStatus = null;
    target.ivNextAwayLogo = null;
    target.tvNextHomeTeam = null;
    target.tvNextAwayTeam = null;
    target.tvMatchCenter = null;
    target.btnManOfTheMatch = null;
  }
}
