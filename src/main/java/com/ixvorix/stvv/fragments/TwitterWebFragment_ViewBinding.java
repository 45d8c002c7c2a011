/*
 * Looks up each view by id in the inflated layout, assigns it to TwitterWebFragment's
 * package-private fields, and sets those fields back to null on unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, so the layout and
 * the field types must agree.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Wires the views of the fragment_twitter_web layout into TwitterWebFragment's fields.
 */
public class TwitterWebFragment_ViewBinding implements Unbinder {
  private TwitterWebFragment target;

  public TwitterWebFragment_ViewBinding(TwitterWebFragment target, View source) {
    this.target = target;

    target.wvTwitter = Utils.findRequiredViewAsType(source, R.id.wvTwitter, "field 'wvTwitter'", WebView.class);
    target.pbTwitter = Utils.findRequiredViewAsType(source, R.id.pbTwitter, "field 'pbTwitter'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_twitter, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TwitterWebFragment target = this.target;
    // A second unbind throws, because target was already cleared; each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTwitter = null;
    target.pbTwitter = null;
    target.tvEmpty = null;
  }
}
