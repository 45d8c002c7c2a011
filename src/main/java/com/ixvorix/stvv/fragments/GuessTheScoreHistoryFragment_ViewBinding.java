/*
 * Connects the history fragment's swipe container, list and sponsor views to its fields, and later
 * releases them. The swipe container and the list are required lookups, while the three sponsor
 * views are optional. unbind drops the target before nulling the fields, so it works only once.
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

public class GuessTheScoreHistoryFragment_ViewBinding implements Unbinder {
  private GuessTheScoreHistoryFragment target;

  public GuessTheScoreHistoryFragment_ViewBinding(GuessTheScoreHistoryFragment target,
      View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.gtshSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // An optional lookup assigns null, without failing, when the layout has no view with this id.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvGTSSponsorText = Utils.findOptionalViewAsType(source, R.id.tvGTSSponsorText, "field 'tvGTSSponsorText'", TextView.class);
    target.ivGTSSponsorImage = Utils.findOptionalViewAsType(source, R.id.ivGTSSponsorImage, "field 'ivGTSSponsorImage'", ImageView.class);
    target.rvGuessTheScore = Utils.findRequiredViewAsType(source, R.id.rvGuessTheScore, "field 'rvGuessTheScore'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuessTheScoreHistoryFragment target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvGTSSponsorText = null;
    target.ivGTSSponsorImage = null;
    target.rvGuessTheScore = null;
  }
}
