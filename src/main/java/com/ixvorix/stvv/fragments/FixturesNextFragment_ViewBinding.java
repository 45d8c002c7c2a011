/*
 * ButterKnife binding that copies the list and empty-text views from the inflated layout into
 * FixturesNextFragment's fields. It throws if either id is missing or has the wrong type, and
 * nulls both fields on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FixturesNextFragment_ViewBinding implements Unbinder {
  private FixturesNextFragment target;

  public FixturesNextFragment_ViewBinding(FixturesNextFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lvNext, "field 'lv'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_schedule_next, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FixturesNextFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvEmpty = null;
  }
}
