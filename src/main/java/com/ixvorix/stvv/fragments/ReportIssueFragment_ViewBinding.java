/*
 * Connects a report form fragment to its layout by looking up its two input wrappers and two edit
 * texts, and routes the report and cancel buttons to sendReport and cancelReport. All four field
 * lookups are required, so a layout missing any of them makes the constructor throw. unbind clears
 * the fields and detaches both listeners, and works only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;

public class ReportIssueFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected and rejected.
     */
    private ReportIssueFragment target;

    /**
     * Kept only so unbind can remove the click listeners from the report and cancel buttons.
     */
    private View view7f0a00cc;
    private View view7f0a00ac;

    public ReportIssueFragment_ViewBinding(final ReportIssueFragment target, View source) {
        this.target = target;

        View view;
        target.seatWrapper = Utils.findRequiredViewAsType(source, R.id.seatWrapper, "field 'seatWrapper'", TextInputLayout.class);
        target.etSeatNumber = Utils.findRequiredViewAsType(source, R.id.etSeatNumber, "field 'etSeatNumber'", EditText.class);
        target.problemWrapper = Utils.findRequiredViewAsType(source, R.id.problemWrapper, "field 'problemWrapper'", TextInputLayout.class);
        target.etProblem = Utils.findRequiredViewAsType(source, R.id.etProblem, "field 'etProblem'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnReport, "method 'sendReport'");
        view7f0a00cc = view;
        // Debounced, so a quick double tap on the report button starts only one send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancelReport'");
        view7f0a00ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelReport();
            }
        });
    }

    @Override
    public void unbind() {
        ReportIssueFragment target = this.target;
        // A second call throws IllegalStateException instead of touching the already cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seatWrapper = null;
        target.etSeatNumber = null;
        target.problemWrapper = null;
        target.etProblem = null;

        // Detaching the listeners drops the anonymous handlers that hold the fragment.
        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
        view7f0a00ac.setOnClickListener(null);
        view7f0a00ac = null;
    }
}
