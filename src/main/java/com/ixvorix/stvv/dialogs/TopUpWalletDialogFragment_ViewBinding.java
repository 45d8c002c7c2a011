/*
 * Binds and clears the amount field of TopUpWalletDialogFragment for ButterKnife.
 */
package com.ixvorix.stvv.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class TopUpWalletDialogFragment_ViewBinding implements Unbinder {
    private TopUpWalletDialogFragment target;

    public TopUpWalletDialogFragment_ViewBinding(TopUpWalletDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks etAmount or the view is not an
        // EditText.
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    }

    @Override
    public void unbind() {
        TopUpWalletDialogFragment target = this.target;
        // Clearing the target first makes a second unbind throw rather than silently repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAmount = null;
    }
}
