/*
 * Sets NewsFragment's swipe layout, RecyclerView and empty text fields from an inflated view by
 * id, failing if any is missing or of the wrong type. unbind nulls all three fields, so code in
 * the fragment that may run after its view is destroyed has to check them for null. A second
 * unbind call throws.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.news_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.lvMediaNews, "field 'rvNews'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_media_news, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // Throws on a repeated unbind because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvNews = null;
    target.tvEmpty = null;
  }
}
