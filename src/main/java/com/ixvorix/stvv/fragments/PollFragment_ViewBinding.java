/*
 * Implements ButterKnife's Unbinder for PollFragment. The constructor looks up each view in the
 * inflated root and assigns it to the fragment's fields, and unbind clears those fields again.
 * Required lookups fail when a view is missing or has the wrong type. The sponsor views are
 * optional and stay null when absent.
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

public class PollFragment_ViewBinding implements Unbinder {
  private PollFragment target;

  public PollFragment_ViewBinding(PollFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.pollSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // An optional lookup returns null instead of failing, which is why PollFragment null-checks
    // the sponsor views.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvPollSponsorText = Utils.findOptionalViewAsType(source, R.id.tvPollSponsorText, "field 'tvPollSponsorText'", TextView.class);
    target.ivPollSponsorImage = Utils.findOptionalViewAsType(source, R.id.ivPollSponsorImage, "field 'ivPollSponsorImage'", ImageView.class);
    target.rvPolls = Utils.findRequiredViewAsType(source, R.id.rvPolls, "field 'rvPolls'", RecyclerView.class);
    target.llPolls = Utils.findRequiredViewAsType(source, R.id.llPolls, "field 'llPolls'", LinearLayout.class);
    target.tvPollsEmpty = Utils.findRequiredViewAsType(source, R.id.tvPollsEmpty, "field 'tvPollsEmpty'", TextView.class);
    target.tvMaximumPoints = Utils.findRequiredViewAsType(source, R.id.tvMaximumPoints, "field 'tvMaximumPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    PollFragment target = this.target;
    // A second call throws; target is cleared first so the binding no longer references the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these fields must null-check them.
    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvPollSponsorText = null;
    target.ivPollSponsorImage = null;
    target.rvPolls = null;
    target.llPolls = null;
    target.tvPollsEmpty = null;
    target.tvMaximumPoints = null;
  }
}
