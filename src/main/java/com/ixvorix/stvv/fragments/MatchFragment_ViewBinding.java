/*
 * Connects MatchFragment's pager and title strip fields to views found by id in the inflated
 * layout, and sets both back to null on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MatchFragment_ViewBinding implements Unbinder {
    private MatchFragment target;

    public MatchFragment_ViewBinding(MatchFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view is of another
        // type.
        target.matchPager = Utils.findRequiredViewAsType(source, R.id.match_pager, "field 'matchPager'", ViewPager.class);
        target.matchPagerStrip = Utils.findRequiredViewAsType(source, R.id.match_pager_title_strip, "field 'matchPagerStrip'", PagerTitleStrip.class);
    }

    @Override
    public void unbind() {
        MatchFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.matchPager = null;
        target.matchPagerStrip = null;
    }
}
