/*
 * Fills ContactFragment's three text views by id and attaches a click listener to the report-issue
 * view that calls sendReport. The listener is a DebouncingOnClickListener, so a second tap
 * arriving right after the first is ignored instead of opening the report screen twice. unbind
 * clears the fields, removes the listener and may run only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view after the target's field has
     * been nulled.
     */
    private View viewTvReportIssue;

    @UiThread
    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvAddress3, "field 'tvEmail'", TextView.class);
        target.tvWeb = Utils.findRequiredViewAsType(source, R.id.tvAddress4, "field 'tvWeb'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvReportIssue, "field 'tvReportIssue' and method 'sendReport'");
        target.tvReportIssue = Utils.castView(view, R.id.tvReportIssue, "field 'tvReportIssue'", TextView.class);
        viewTvReportIssue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendReport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmail = null;
        target.tvWeb = null;
        target.tvReportIssue = null;

        viewTvReportIssue.setOnClickListener(null);
        viewTvReportIssue = null;
    }
}
