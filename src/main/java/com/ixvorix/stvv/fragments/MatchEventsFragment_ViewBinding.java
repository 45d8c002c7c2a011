/*
 * Connects MatchEventsFragment's four annotated view fields to views found by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MatchEventsFragment_ViewBinding implements Unbinder {
    private MatchEventsFragment target;

    public MatchEventsFragment_ViewBinding(MatchEventsFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has a different type.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.matchLineupsSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.wvMatchLineups = Utils.findRequiredViewAsType(source, R.id.wvMatchLineups, "field 'wvMatchLineups'", WebView.class);
        target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_lineups, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        MatchEventsFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.wvMatchLineups = null;
        target.pbWv = null;
        target.tvEmpty = null;
    }
}
