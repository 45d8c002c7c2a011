/*
 * Binds the views of a HomeFragment layout to that fragment's fields and wires one click handler,
 * then undoes both. The constructor looks up each view id in the source view, checks its type and
 * stores it on the target. The instance keeps the target and the clickable button between the two
 * calls. unbind clears every bound field and the button's listener, and it can run only once per
 * constructor call.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private HomeFragment target;

  /**
   * The button that received the click listener. It is kept so unbind can detach that listener
   * after the target's fields are cleared.
   */
  private View view7f0a00c1;

  /**
   * Every lookup is required: if an id is missing from source or its view has another type, Utils
   * throws with the quoted field description. The layout and these ids must therefore stay in
   * step.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Holds the one view that needs both a field and a click listener.
    View view;
    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pbPager, "field 'pb'", ProgressBar.class);
    target.llOffSeason = Utils.findRequiredViewAsType(source, R.id.llOffSeason, "field 'llOffSeason'", LinearLayout.class);
    target.llLatestNewsHeader = Utils.findRequiredViewAsType(source, R.id.llLatestNewsHeader, "field 'llLatestNewsHeader'", LinearLayout.class);
    target.flMatch = Utils.findRequiredViewAsType(source, R.id.flMatch, "field 'flMatch'", FrameLayout.class);
    target.llMatch = Utils.findRequiredViewAsType(source, R.id.llMatch, "field 'llMatch'", LinearLayout.class);
    target.tvOffSeasonMessage = Utils.findRequiredViewAsType(source, R.id.tvOffSeasonMessage, "field 'tvOffSeasonMessage'", TextView.class);
    target.tvNextVenue = Utils.findRequiredViewAsType(source, R.id.tvNextVenue, "field 'tvNextVenue'", TextView.class);
    target.ivNextAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivNextAwayLogo, "field 'ivNextAwayLogo'", ImageView.class);
    target.ivNextHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivNextHomeLogo, "field 'ivNextHomeLogo'", ImageView.class);
    target.tvNextHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvNextHomeTeam, "field 'tvNextHomeTeam'", TextView.class);
    target.tvNextAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvNextAwayTeam, "field 'tvNextAwayTeam'", TextView.class);
    target.tvNextScore = Utils.findRequiredViewAsType(source, R.id.tvNextScore, "field 'tvNextScore'", TextView.class);
    target.tvNextStatus = Utils.findRequiredViewAsType(source, R.id.tvNextStatus, "field 'tvNextStatus'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.llDate, "field 'llDate'", LinearLayout.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tvNextDate, "field 'tvNextDate'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'tvNextTime'", TextView.class);
    target.tvHomeTeamStats = Utils.findRequiredViewAsType(source, R.id.tvHomeTeamStats, "field 'tvHomeTeamStats'", TextView.class);
    target.tvAwayTeamStats = Utils.findRequiredViewAsType(source, R.id.tvAwayTeamStats, "field 'tvAwayTeamStats'", TextView.class);
    target.tvMatchCenter = Utils.findRequiredViewAsType(source, R.id.tvMatchCenter, "field 'tvMatchCenter'", TextView.class);
    target.tvBuySeasonTicketText = Utils.findRequiredViewAsType(source, R.id.tvBuySeasonTicketText, "field 'tvBuySeasonTicketText'", TextView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.llCountDown, "field 'llCountDown'", LinearLayout.class);
    target.tvCDDays = Utils.findRequiredViewAsType(source, R.id.tvCDDays, "field 'tvCDDays'", TextView.class);
    target.tvCDHours = Utils.findRequiredViewAsType(source, R.id.tvCDHours, "field 'tvCDHours'", TextView.class);
    target.tvCDMins = Utils.findRequiredViewAsType(source, R.id.tvCDMins, "field 'tvCDMins'", TextView.class);
    target.llPollQuestion = Utils.findRequiredViewAsType(source, R.id.llPollQuestion, "field 'llPollQuestion'", LinearLayout.class);
    target.tvPoll = Utils.findRequiredViewAsType(source, R.id.tvPoll, "field 'tvPoll'", TextView.class);
    target.rvPoll = Utils.findRequiredViewAsType(source, R.id.rvPoll, "field 'rvPoll'", RecyclerView.class);
    target.tvPollEmpty = Utils.findRequiredViewAsType(source, R.id.tvPollEmpty, "field 'tvPollEmpty'", TextView.class);
    target.tvPollAnswer = Utils.findRequiredViewAsType(source, R.id.tvPollAnswer, "field 'tvPollAnswer'", TextView.class);
    target.pbNews = Utils.findRequiredViewAsType(source, R.id.pbNews, "field 'pbNews'", ProgressBar.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
    // The button is found untyped first so the same view can be cast for the field and also get
    // the listener. The description names both the field and the method, so a failed lookup points
    // at both.
    view = Utils.findRequiredView(source, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch' and method 'manOfTheMatch'");
    target.btnManOfTheMatch = Utils.castView(view, R.id.btnManOfTheMatch, "field 'btnManOfTheMatch'", Button.class);
    view7f0a00c1 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls manOfTheMatch
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The captured target is the final constructor parameter, not the field that unbind
        // clears, so the callback does not depend on that field.
        target.manOfTheMatch();
      }
    });
    target.llGuessTheScore = Utils.findRequiredViewAsType(source, R.id.llGuessTheScore, "field 'llGuessTheScore'", LinearLayout.class);
    target.tvBuyTickets = Utils.findRequiredViewAsType(source, R.id.tvBuyTickets, "field 'tvBuyTickets'", TextView.class);
    target.tvVersus = Utils.findRequiredViewAsType(source, R.id.tvVersus, "field 'tvVersus'", TextView.class);
    target.llBuySeasonTicket = Utils.findRequiredViewAsType(source, R.id.llBuySeasonTicket, "field 'llBuySeasonTicket'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so the views can still be cleared after the field itself is
    // nulled.
    HomeFragment target = this.target;
    // A second call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference leaves the fragment holding no views of a layout it no longer shows.
    target.rlHomeMain = null;
    target.pb = null;
    target.llOffSeason = null;
    target.llLatestNewsHeader = null;
    target.flMatch = null;
    target.llMatch = null;
    target.tvOffSeasonMessage = null;
    target.tvNextVenue = null;
    target.ivNextAwayLogo = null;
    target.ivNextHomeLogo = null;
    target.tvNextHomeTeam = null;
    target.tvNextAwayTeam = null;
    target.tvNextScore = null;
    target.tvNextStatus = null;
    target.llDate = null;
    target.tvNextDate = null;
    target.tvNextTime = null;
    target.tvHomeTeamStats = null;
    target.tvAwayTeamStats = null;
    target.tvMatchCenter = null;
    target.tvBuySeasonTicketText = null;
    target.llCountDown = null;
    target.tvCDDays = null;
    target.tvCDHours = null;
    target.tvCDMins = null;
    target.llPollQuestion = null;
    target.tvPoll = null;
    target.rvPoll = null;
    target.tvPollEmpty = null;
    target.tvPollAnswer = null;
    target.pbNews = null;
    target.rvNews = null;
    target.btnManOfTheMatch = null;
    target.llGuessTheScore = null;
    target.tvBuyTickets = null;
    target.tvVersus = null;
    target.llBuySeasonTicket = null;

    // The listener is removed from the button itself. Clearing the field alone would leave the
    // listener, and the fragment it calls, attached to the view.
    view7f0a00c1.setOnClickListener(null);
    view7f0a00c1 = null;
  }
}
