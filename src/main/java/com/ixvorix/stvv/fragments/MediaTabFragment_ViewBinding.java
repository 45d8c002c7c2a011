/*
 * Sets MediaTabFragment's tab layout and view pager fields from an inflated view by id, failing if
 * either is missing or of the wrong type. unbind nulls both fields. A second unbind call throws.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MediaTabFragment_ViewBinding implements Unbinder {
  private MediaTabFragment target;

  public MediaTabFragment_ViewBinding(MediaTabFragment target, View source) {
    this.target = target;

    target.mediaTab = Utils.findRequiredViewAsType(source, R.id.media_tab, "field 'mediaTab'", TabLayout.class);
    target.mediaPager = Utils.findRequiredViewAsType(source, R.id.media_pager, "field 'mediaPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MediaTabFragment target = this.target;
    // Throws on a repeated unbind because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaTab = null;
    target.mediaPager = null;
  }
}
