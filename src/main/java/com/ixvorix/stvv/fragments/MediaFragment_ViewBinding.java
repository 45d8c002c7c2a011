/*
 * Binds three view fields of a MediaFragment and a click handler on its open-with button from an
 * inflated view, and undoes both in unbind. The constructor looks up each view by id and fails if
 * one is missing or of the wrong type. Each button click calls the fragment's openWithYoutube. The
 * binding works once: after unbind clears the fields and detaches the listener, a second unbind
 * throws.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  /**
   * Kept so unbind can detach the click listener it set on the button.
   */
  private View view7f0a00c3;

  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.video_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.lvMediaVideo, "field 'rvVideo'", RecyclerView.class);
    target.rlOpenWith = Utils.findRequiredViewAsType(source, R.id.rlOpenWith, "field 'rlOpenWith'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOpenWith, "method 'openWithYoutube'");
    view7f0a00c3 = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap runs openWithYoutube once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWithYoutube();
      }
    });
  }

  @Override
  public void unbind() {
    MediaFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvVideo = null;
    target.rlOpenWith = null;

    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
  }
}
