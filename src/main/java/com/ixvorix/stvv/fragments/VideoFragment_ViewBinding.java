/*
 * Assigns VideoFragment's swipe layout, list and empty text from the inflated layout by id,
 * checking each for presence and type, and sets them back to null on unbind. After unbind the
 * fragment sees null fields, which its scroll listener and bus handler test for before use.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Wires the views of the fragment_video layout into VideoFragment's fields.
 */
public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.video_tv_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lvVideoTv, "field 'lvVideo'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_video_tv, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind throws, because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.lvVideo = null;
    target.tvEmpty = null;
  }
}
