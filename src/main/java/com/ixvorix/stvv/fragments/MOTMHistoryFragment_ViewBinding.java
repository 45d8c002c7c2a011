/*
 * Connects MOTMHistoryFragment's six view fields to views in an inflated layout and clears them
 * again. The constructor requires three views and looks up the three sponsor views as optional,
 * leaving them null when absent; unbind nulls all six and may run only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MOTMHistoryFragment_ViewBinding implements Unbinder {
  private MOTMHistoryFragment target;

  public MOTMHistoryFragment_ViewBinding(MOTMHistoryFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view is not of the given type; the
    // string names the field in that error.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.pollSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // An optional lookup sets null when the id is absent from the layout.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvMOTMSponsorText = Utils.findOptionalViewAsType(source, R.id.tvMOTMSponsorText, "field 'tvMOTMSponsorText'", TextView.class);
    target.ivMOTMSponsorImage = Utils.findOptionalViewAsType(source, R.id.ivMOTMSponsorImage, "field 'ivMOTMSponsorImage'", ImageView.class);
    target.rvMOTMHistory = Utils.findRequiredViewAsType(source, R.id.rvMOTMHistory, "field 'rvMOTMHistory'", RecyclerView.class);
    target.nsvEmptyMotmHistory = Utils.findRequiredViewAsType(source, R.id.nsvEmptyMotmHistory, "field 'nsvEmptyMotmHistory'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    MOTMHistoryFragment target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvMOTMSponsorText = null;
    target.ivMOTMSponsorImage = null;
    target.rvMOTMHistory = null;
    target.nsvEmptyMotmHistory = null;
  }
}
