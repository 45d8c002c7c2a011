/*
 * Binds a standings fragment's table and text-view fields to views found by id in a root view, and
 * clears them again on unbind. Each lookup in the constructor fails if the id is missing or the
 * view has the wrong type. unbind nulls every field and works only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class StandingsPageFragment_ViewBinding implements Unbinder {
    private StandingsPageFragment target;

    public StandingsPageFragment_ViewBinding(StandingsPageFragment target, View source) {
        this.target = target;

        target.tlStandings = Utils.findRequiredViewAsType(source, R.id.tlStandings, "field 'tlStandings'", TableLayout.class);
        target.tvStandingsUpdated = Utils.findRequiredViewAsType(source, R.id.tvStandingsUpdated, "field 'tvStandingsUpdated'", TextView.class);
        target.tvStandingsPhase = Utils.findRequiredViewAsType(source, R.id.tvStandingsPhase, "field 'tvStandingsPhase'", TextView.class);
        target.tvStHeaderGF = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGF, "field 'tvStHeaderGF'", TextView.class);
        target.tvStHeaderGA = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGA, "field 'tvStHeaderGA'", TextView.class);
        target.tvStHeaderGD = Utils.findRequiredViewAsType(source, R.id.tvStHeaderGD, "field 'tvStHeaderGD'", TextView.class);
    }

    @Override
    public void unbind() {
        StandingsPageFragment target = this.target;
        // Because target is nulled right after this check, a second unbind call always reaches
        // this throw instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlStandings = null;
        target.tvStandingsUpdated = null;
        target.tvStandingsPhase = null;
        target.tvStHeaderGF = null;
        target.tvStHeaderGA = null;
        target.tvStHeaderGD = null;
    }
}
