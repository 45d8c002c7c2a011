/*
 * Connects OrderDetailViewPagerFragment's pagerDetails field to the ViewPager with id pagerDetails
 * inside the inflated view, and clears that field again on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class OrderDetailViewPagerFragment_ViewBinding implements Unbinder {
    private OrderDetailViewPagerFragment target;

    public OrderDetailViewPagerFragment_ViewBinding(OrderDetailViewPagerFragment target, View source) {
        this.target = target;

        target.pagerDetails = Utils.findRequiredViewAsType(source, R.id.pagerDetails, "field 'pagerDetails'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OrderDetailViewPagerFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pagerDetails = null;
    }
}
