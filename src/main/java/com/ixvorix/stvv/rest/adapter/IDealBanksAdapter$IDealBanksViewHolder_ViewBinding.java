/*
 * Connects the bank row holder's radio button field to the view with id rbBank inside the row, and
 * later clears that field again: the constructor does the lookup once and unbind undoes it once.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class IDealBanksAdapter$IDealBanksViewHolder_ViewBinding implements Unbinder {
  private IDealBanksAdapter.IDealBanksViewHolder target;

  @UiThread
  public IDealBanksAdapter$IDealBanksViewHolder_ViewBinding(
      IDealBanksAdapter.IDealBanksViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so a row without a RadioButton under this id throws while the holder
    // is being built.
    target.rbBank = Utils.findRequiredViewAsType(source, R.id.rbBank, "field 'rbBank'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IDealBanksAdapter.IDealBanksViewHolder target = this.target;
    // The target is nulled below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbBank = null;
  }
}
