/*
 * Binds the fragment's view fields to views found by id in the inflated layout and clears them
 * again on unbind. Two lookups are required and throw if their view is missing, while the three
 * sponsor lookups are optional and may leave a field null, which is why the fragment null-checks
 * those fields.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GuessTheAttendanceHistoryFragment_ViewBinding implements Unbinder {
  private GuessTheAttendanceHistoryFragment target;

  public GuessTheAttendanceHistoryFragment_ViewBinding(GuessTheAttendanceHistoryFragment target,
      View source) {
    this.target = target;

    // Required lookup: a missing id or wrong view type throws, naming the field in the message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.gtshSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // Optional lookup: a missing view leaves the field null instead of throwing.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvGTASponsorText = Utils.findOptionalViewAsType(source, R.id.tvGTASponsorText, "field 'tvGTASponsorText'", TextView.class);
    target.ivGTASponsorImage = Utils.findOptionalViewAsType(source, R.id.ivGTASponsorImage, "field 'ivGTASponsorImage'", ImageView.class);
    target.rvGuessTheAttendance = Utils.findRequiredViewAsType(source, R.id.rvGuessTheAttendance, "field 'rvGuessTheAttendance'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuessTheAttendanceHistoryFragment target = this.target;
    // A second unbind fails fast instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so later calls hit the check above.
    this.target = null;

    // Nulling the fields lets the fragment drop its view references after onDestroyView.
    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvGTASponsorText = null;
    target.ivGTASponsorImage = null;
    target.rvGuessTheAttendance = null;
  }
}
