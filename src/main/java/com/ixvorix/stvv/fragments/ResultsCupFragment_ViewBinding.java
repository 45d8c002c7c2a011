/*
 * Binds ResultsCupFragment's list view and empty-state text from a root view, both as required
 * lookups that throw when the layout lacks them. With no listeners to detach, unbind only nulls
 * the two fields, and calling it a second time throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsCupFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as already used.
     */
    private ResultsCupFragment target;

    public ResultsCupFragment_ViewBinding(ResultsCupFragment target, View source) {
        this.target = target;

        target.lv = Utils.findRequiredViewAsType(source, R.id.lvResultRound, "field 'lv'", ListView.class);
        target.tvEmptyRound = Utils.findRequiredViewAsType(source, R.id.tvEmptyRound, "field 'tvEmptyRound'", TextView.class);
    }

    @Override
    public void unbind() {
        ResultsCupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;
        target.tvEmptyRound = null;
    }
}
