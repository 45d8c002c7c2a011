/*
 * Connects a GuessTheScoreFragmentV3 to the views of its inflated layout and later detaches them.
 * The constructor looks up each view by resource id inside the given root and writes it into the
 * fragment field of the same name, so those fields are usable only between construction and
 * unbind. unbind nulls every one of those fields again and refuses a second call.
 */
package com.ixvorix.stvv.fragments.v3;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Handed out as an Unbinder, whose unbind is the only way these fragment fields get cleared.
 */
public class GuessTheScoreFragmentV3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, which marks this binding as
   * spent.
   */
  private GuessTheScoreFragmentV3 target;

  public GuessTheScoreFragmentV3_ViewBinding(GuessTheScoreFragmentV3 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the quoted text names the field in that error. A layout lacking any of these ids
    // therefore fails here, while the fragment's view is being set up, rather than later on first
    // use.
    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.llMatchScore = Utils.findRequiredViewAsType(source, R.id.llMatchScore, "field 'llMatchScore'", LinearLayout.class);
    target.llGuessedScore = Utils.findRequiredViewAsType(source, R.id.llGuessedScore, "field 'llGuessedScore'", LinearLayout.class);
    target.ivMatchHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchHomeLogo, "field 'ivMatchHomeLogo'", ImageView.class);
    target.ivMatchAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchAwayLogo, "field 'ivMatchAwayLogo'", ImageView.class);
    target.tvMatchHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeam, "field 'tvMatchHomeTeam'", TextView.class);
    target.tvMatchAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeam, "field 'tvMatchAwayTeam'", TextView.class);
    target.tvGuessHomePlus = Utils.findRequiredViewAsType(source, R.id.tvGuessHomePlus, "field 'tvGuessHomePlus'", TextView.class);
    target.tvGuessHomeNum = Utils.findRequiredViewAsType(source, R.id.tvGuessHomeNum, "field 'tvGuessHomeNum'", TextView.class);
    target.tvGuessHomeMinus = Utils.findRequiredViewAsType(source, R.id.tvGuessHomeMinus, "field 'tvGuessHomeMinus'", TextView.class);
    target.tvGuessAwayPlus = Utils.findRequiredViewAsType(source, R.id.tvGuessAwayPlus, "field 'tvGuessAwayPlus'", TextView.class);
    target.tvGuessAwayNum = Utils.findRequiredViewAsType(source, R.id.tvGuessAwayNum, "field 'tvGuessAwayNum'", TextView.class);
    target.tvGuessAwayMinus = Utils.findRequiredViewAsType(source, R.id.tvGuessAwayMinus, "field 'tvGuessAwayMinus'", TextView.class);
    target.tvGuessedScore = Utils.findRequiredViewAsType(source, R.id.tvGuessedScore, "field 'tvGuessedScore'", TextView.class);
    target.llMatchLiveScore = Utils.findRequiredViewAsType(source, R.id.llMatchLiveScore, "field 'llMatchLiveScore'", LinearLayout.class);
    target.tvMatchHomeTeamLiveScore = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeamLiveScore, "field 'tvMatchHomeTeamLiveScore'", TextView.class);
    target.tvMatchAwayTeamLiveScore = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeamLiveScore, "field 'tvMatchAwayTeamLiveScore'", TextView.class);
    target.btnGuessTheScore = Utils.findRequiredViewAsType(source, R.id.btnGuessTheScore, "field 'btnGuessTheScore'", Button.class);
  }

  @Override
  public void unbind() {
    GuessTheScoreFragmentV3 target = this.target;
    // A second unbind finds target already null and throws, so each binding may be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding drops its reference to the fragment and any later
    // call hits the check above.
    this.target = null;

    // From here on the fragment must not touch any of these views until a new layout is bound.
    target.rlHomeMain = null;
    target.llMatchScore = null;
    target.llGuessedScore = null;
    target.ivMatchHomeLogo = null;
    target.ivMatchAwayLogo = null;
    target.tvMatchHomeTeam = null;
    target.tvMatchAwayTeam = null;
    target.tvGuessHomePlus = null;
    target.tvGuessHomeNum = null;
    target.tvGuessHomeMinus = null;
    target.tvGuessAwayPlus = null;
    target.tvGuessAwayNum = null;
    target.tvGuessAwayMinus = null;
    target.tvGuessedScore = null;
    target.llMatchLiveScore = null;
    target.tvMatchHomeTeamLiveScore = null;
    target.tvMatchAwayTeamLiveScore = null;
    target.btnGuessTheScore = null;
  }
}
