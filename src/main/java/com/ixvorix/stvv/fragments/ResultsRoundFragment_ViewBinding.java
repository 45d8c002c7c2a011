/*
 * Binds the ListView field of ResultsRoundFragment from its layout, throwing if the id is missing
 * or the view is not a ListView, and sets the field back to null on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsRoundFragment_ViewBinding implements Unbinder {
  private ResultsRoundFragment target;

  public ResultsRoundFragment_ViewBinding(ResultsRoundFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lvResultRound, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    ResultsRoundFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
