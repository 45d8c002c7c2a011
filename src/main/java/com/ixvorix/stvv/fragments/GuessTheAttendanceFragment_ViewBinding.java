/*
 * Connects GuessTheAttendanceFragment's view fields to the views with matching ids under source
 * and routes clicks on btnGuessTheAttendance to target.guessTheAttendance. The required views
 * throw if they are missing. The three sponsor views are optional and are left null when the
 * layout lacks them. unbind nulls every field and detaches the click listener, and it throws
 * IllegalStateException if called a second time.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;

public class GuessTheAttendanceFragment_ViewBinding implements Unbinder {
  private GuessTheAttendanceFragment target;

  /**
   * Keeps the button view so unbind can remove its listener after the target fields are already
   * null.
   */
  private View view7f0a00bd;

  public GuessTheAttendanceFragment_ViewBinding(final GuessTheAttendanceFragment target,
      View source) {
    this.target = target;

    View view;
    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.attendanceTextWrapper = Utils.findRequiredViewAsType(source, R.id.attendanceTextWrapper, "field 'attendanceTextWrapper'", TextInputLayout.class);
    target.etAttendanceText = Utils.findRequiredViewAsType(source, R.id.etAttendanceText, "field 'etAttendanceText'", TextInputEditText.class);
    // One lookup serves both the field and the click handler, so the message names both and the
    // raw view is then cast to Button.
    view = Utils.findRequiredView(source, R.id.btnGuessTheAttendance, "field 'btnGuessTheAttendance' and method 'guessTheAttendance'");
    target.btnGuessTheAttendance = Utils.castView(view, R.id.btnGuessTheAttendance, "field 'btnGuessTheAttendance'", Button.class);
    view7f0a00bd = view;
    // ButterKnife's DebouncingOnClickListener drops quick repeat clicks, so guessTheAttendance is
    // not run twice by one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.guessTheAttendance();
      }
    });
    target.ivMatchHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchHomeLogo, "field 'ivMatchHomeLogo'", ImageView.class);
    target.ivMatchAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivMatchAwayLogo, "field 'ivMatchAwayLogo'", ImageView.class);
    target.tvMatchHomeTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchHomeTeam, "field 'tvMatchHomeTeam'", TextView.class);
    target.tvMatchAwayTeam = Utils.findRequiredViewAsType(source, R.id.tvMatchAwayTeam, "field 'tvMatchAwayTeam'", TextView.class);
    target.tvGuessedAttendanceText = Utils.findRequiredViewAsType(source, R.id.tvGuessedAttendanceText, "field 'tvGuessedAttendanceText'", TextView.class);
    target.tvGuessedAttendance = Utils.findRequiredViewAsType(source, R.id.tvGuessedAttendance, "field 'tvGuessedAttendance'", TextView.class);
    // These optional lookups return null when the id is not in the layout, so fragment code must
    // null-check llSponsor, tvGTASponsorText and ivGTASponsorImage.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvGTASponsorText = Utils.findOptionalViewAsType(source, R.id.tvGTASponsorText, "field 'tvGTASponsorText'", TextView.class);
    target.ivGTASponsorImage = Utils.findOptionalViewAsType(source, R.id.ivGTASponsorImage, "field 'ivGTASponsorImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuessTheAttendanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHomeMain = null;
    target.attendanceTextWrapper = null;
    target.etAttendanceText = null;
    target.btnGuessTheAttendance = null;
    target.ivMatchHomeLogo = null;
    target.ivMatchAwayLogo = null;
    target.tvMatchHomeTeam = null;
    target.tvMatchAwayTeam = null;
    target.tvGuessedAttendanceText = null;
    target.tvGuessedAttendance = null;
    target.llSponsor = null;
    target.tvGTASponsorText = null;
    target.ivGTASponsorImage = null;

    // The anonymous listener holds the fragment, so removing it lets the fragment be released
    // while the button view lives on.
    view7f0a00bd.setOnClickListener(null);
    view7f0a00bd = null;
  }
}
