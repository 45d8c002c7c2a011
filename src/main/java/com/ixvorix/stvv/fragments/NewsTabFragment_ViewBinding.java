/*
 * Binds NewsTabFragment's tab layout and pager from the inflated view by id, and throws if either
 * is missing or of another type. unbind clears both fields again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class NewsTabFragment_ViewBinding implements Unbinder {
  private NewsTabFragment target;

  public NewsTabFragment_ViewBinding(NewsTabFragment target, View source) {
    this.target = target;

    target.newsTab = Utils.findRequiredViewAsType(source, R.id.news_tab, "field 'newsTab'", TabLayout.class);
    target.newsPager = Utils.findRequiredViewAsType(source, R.id.news_pager, "field 'newsPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewsTabFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTab = null;
    target.newsPager = null;
  }
}
