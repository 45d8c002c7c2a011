/*
 * Binds the swipe container, RecyclerView and empty-state TextView of an InstagramFragment's
 * layout to its fields, and nulls them again in unbind. ButterKnife.bind in onCreateView creates
 * the binding, and onDestroyView calls unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class InstagramFragment_ViewBinding implements Unbinder {
  private InstagramFragment target;

  public InstagramFragment_ViewBinding(InstagramFragment target, View source) {
    this.target = target;

    // Throws if the inflated layout lacks this id or the view is not a SwipeRefreshLayout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.ig_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lvMediaIG, "field 'lv'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_instagram_news, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    InstagramFragment target = this.target;
    // A repeated unbind throws rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.lv = null;
    target.tvEmpty = null;
  }
}
