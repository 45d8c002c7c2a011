/*
 * Connects the views of the guess-the-score layout to the matching fields of
 * GuessTheScoreFragment, and later releases them. The constructor looks up each view in the given
 * root by its resource id and assigns it to the field of the same name. unbind drops the target
 * reference before nulling every field, so a binding can be cleared only once. Fields read before
 * the constructor runs, or after unbind, are null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GuessTheScoreFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the binding as already cleared.
   */
  private GuessTheScoreFragment target;

  public GuessTheScoreFragment_ViewBinding(GuessTheScoreFragment target, View source) {
    this.target = target;

    // Every lookup here is required, so Butter Knife throws if the id is missing or the view has
    // another type; the quoted field description appears in that error.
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
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // unbind call fails the check below instead of silently doing the work again.
    GuessTheScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from keeping references to a view hierarchy that has
    // been torn down.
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
