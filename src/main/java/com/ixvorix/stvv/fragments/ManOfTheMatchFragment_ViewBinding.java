/*
 * Binds the three annotated view fields of ManOfTheMatchFragment to views found by id in the
 * inflated layout, and clears them again on unbind. findRequiredViewAsType fails if a view is
 * missing or has the wrong type, and the description string names the affected field.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ManOfTheMatchFragment_ViewBinding implements Unbinder {
  private ManOfTheMatchFragment target;

  @UiThread
  public ManOfTheMatchFragment_ViewBinding(ManOfTheMatchFragment target, View source) {
    this.target = target;

    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.rvPlayers, "field 'rvPlayers'", RecyclerView.class);
    target.btnVote = Utils.findRequiredViewAsType(source, R.id.btnVote, "field 'btnVote'", Button.class);
    target.tvSelectPlayer = Utils.findRequiredViewAsType(source, R.id.tvSelectPlayer, "field 'tvSelectPlayer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManOfTheMatchFragment target = this.target;
    // Unbinding works once; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, fragment code that touches these fields sees null.
    target.rvPlayers = null;
    target.btnVote = null;
    target.tvSelectPlayer = null;
  }
}
