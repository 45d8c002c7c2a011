/*
 * Binds the three view fields of ResultsFragment from the inflated layout and clears them again on
 * unbind. Lookup throws if a view id is missing or has the wrong type. ResultsFragment calls
 * unbind in onDestroyView, after which its view fields are null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsFragment_ViewBinding implements Unbinder {
  private ResultsFragment target;

  public ResultsFragment_ViewBinding(ResultsFragment target, View source) {
    this.target = target;

    target.resultsPager = Utils.findRequiredViewAsType(source, R.id.results_pager, "field 'resultsPager'", ViewPager.class);
    target.resultsPagerStrip = Utils.findRequiredViewAsType(source, R.id.results_pager_title_strip, "field 'resultsPagerStrip'", PagerTitleStrip.class);
    target.tvEmptyResults = Utils.findRequiredViewAsType(source, R.id.tvEmptyResults, "field 'tvEmptyResults'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultsFragment target = this.target;
    // A second unbind throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultsPager = null;
    target.resultsPagerStrip = null;
    target.tvEmptyResults = null;
  }
}
