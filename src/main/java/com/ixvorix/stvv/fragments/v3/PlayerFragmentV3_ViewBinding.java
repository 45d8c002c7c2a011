/*
 * Wires a PlayerFragmentV3 to its inflated player layout. The constructor finds each view by id in
 * source, stores it in the matching fragment field and attaches click listeners that call
 * goToTwitter and goToInstagram. The two clickable views are also kept here so unbind can remove
 * their listeners. unbind reverses all of this exactly once, and the fragment calls it from
 * onDestroyView.
 */
package com.ixvorix.stvv.fragments.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PlayerFragmentV3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private PlayerFragmentV3 target;

  /**
   * Kept so unbind can detach the click listener, which captures target; while attached, it keeps
   * the fragment reachable from the view.
   */
  private View twitterView;
  private View instagramView;

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public PlayerFragmentV3_ViewBinding(final PlayerFragmentV3 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has a different
    // class, and the quoted text names the field in that error message.
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
    target.tvPlayerNat = Utils.findRequiredViewAsType(source, R.id.tvPlayerNat, "field 'tvPlayerNat'", TextView.class);
    target.tvPlayerBDLabel = Utils.findRequiredViewAsType(source, R.id.tvPlayerBDLabel, "field 'tvPlayerBDLabel'", TextView.class);
    target.tvPlayerBD = Utils.findRequiredViewAsType(source, R.id.tvPlayerBD, "field 'tvPlayerBD'", TextView.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvMatchesPlayed = Utils.findRequiredViewAsType(source, R.id.tvMatchesPlayed, "field 'tvMatchesPlayed'", TextView.class);
    target.tvMinutesPlayed = Utils.findRequiredViewAsType(source, R.id.tvMinutesPlayed, "field 'tvMinutesPlayed'", TextView.class);
    target.tvGoals = Utils.findRequiredViewAsType(source, R.id.tvGoals, "field 'tvGoals'", TextView.class);
    target.tvAssists = Utils.findRequiredViewAsType(source, R.id.tvAssists, "field 'tvAssists'", TextView.class);
    target.tvGoalsConceded = Utils.findRequiredViewAsType(source, R.id.tvGoalsConceded, "field 'tvGoalsConceded'", TextView.class);
    target.tvCleanSheets = Utils.findRequiredViewAsType(source, R.id.tvCleanSheets, "field 'tvCleanSheets'", TextView.class);
    target.tvYellowCards = Utils.findRequiredViewAsType(source, R.id.tvYellowCards, "field 'tvYellowCards'", TextView.class);
    target.tvRedCards = Utils.findRequiredViewAsType(source, R.id.tvRedCards, "field 'tvRedCards'", TextView.class);
    // Found once and then cast, so the same view becomes both the field and the click source; the
    // error text names the method as well because a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.tvTwitter, "field 'tvTwitter' and method 'goToTwitter'");
    target.tvTwitter = Utils.castView(view, R.id.tvTwitter, "field 'tvTwitter'", TextView.class);
    twitterView = view;
    // DebouncingOnClickListener passes on only the first of several rapid taps, so a quick double
    // tap opens the link once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstagram, "field 'tvInstagram' and method 'goToInstagram'");
    target.tvInstagram = Utils.castView(view, R.id.tvInstagram, "field 'tvInstagram'", TextView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInstagram();
      }
    });
    target.llNationality = Utils.findRequiredViewAsType(source, R.id.llNationality, "field 'llNationality'", LinearLayout.class);
    target.llBirthdate = Utils.findRequiredViewAsType(source, R.id.llBirthdate, "field 'llBirthdate'", LinearLayout.class);
    // The field names differ from the short layout ids: llMatchesPlayed is bound to R.id.llMP, and
    // the other stat rows follow the same pattern.
    target.llMatchesPlayed = Utils.findRequiredViewAsType(source, R.id.llMP, "field 'llMatchesPlayed'", LinearLayout.class);
    target.llMinutesPlayed = Utils.findRequiredViewAsType(source, R.id.llMinP, "field 'llMinutesPlayed'", LinearLayout.class);
    target.llGoals = Utils.findRequiredViewAsType(source, R.id.llG, "field 'llGoals'", LinearLayout.class);
    target.llAssists = Utils.findRequiredViewAsType(source, R.id.llAss, "field 'llAssists'", LinearLayout.class);
    target.llGoalsConceded = Utils.findRequiredViewAsType(source, R.id.llGC, "field 'llGoalsConceded'", LinearLayout.class);
    target.llCleanSheets = Utils.findRequiredViewAsType(source, R.id.llCS, "field 'llCleanSheets'", LinearLayout.class);
    target.llYellowCards = Utils.findRequiredViewAsType(source, R.id.llYC, "field 'llYellowCards'", LinearLayout.class);
    target.llRedCards = Utils.findRequiredViewAsType(source, R.id.llRC, "field 'llRedCards'", LinearLayout.class);
    target.llTwitter = Utils.findRequiredViewAsType(source, R.id.llTwitter, "field 'llTwitter'", LinearLayout.class);
    target.llInstagram = Utils.findRequiredViewAsType(source, R.id.llInstagram, "field 'llInstagram'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayerFragmentV3 target = this.target;
    // A second call throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlayerName = null;
    target.tvPlayerNumber = null;
    target.tvPlayerPosition = null;
    target.tvPlayerNat = null;
    target.tvPlayerBDLabel = null;
    target.tvPlayerBD = null;
    target.ivPlayer = null;
    target.tvMatchesPlayed = null;
    target.tvMinutesPlayed = null;
    target.tvGoals = null;
    target.tvAssists = null;
    target.tvGoalsConceded = null;
    target.tvCleanSheets = null;
    target.tvYellowCards = null;
    target.tvRedCards = null;
    target.tvTwitter = null;
    target.tvInstagram = null;
    target.llNationality = null;
    target.llBirthdate = null;
    target.llMatchesPlayed = null;
    target.llMinutesPlayed = null;
    target.llGoals = null;
    target.llAssists = null;
    target.llGoalsConceded = null;
    target.llCleanSheets = null;
    target.llYellowCards = null;
    target.llRedCards = null;
    target.llTwitter = null;
    target.llInstagram = null;

    // Setting the listener to null drops the anonymous listener and, with it, the captured
    // fragment reference.
    twitterView.setOnClickListener(null);
    twitterView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
  }
}
