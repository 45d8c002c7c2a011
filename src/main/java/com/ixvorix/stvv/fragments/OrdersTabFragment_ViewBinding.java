/*
 * Connects OrdersTabFragment's ordersTab and ordersPager fields to the TabLayout and ViewPager
 * found by id in the inflated view, and clears both fields on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class OrdersTabFragment_ViewBinding implements Unbinder {
    private OrdersTabFragment target;

    public OrdersTabFragment_ViewBinding(OrdersTabFragment target, View source) {
        this.target = target;

        target.ordersTab = Utils.findRequiredViewAsType(source, R.id.orders_tab, "field 'ordersTab'", TabLayout.class);
        target.ordersPager = Utils.findRequiredViewAsType(source, R.id.orders_pager, "field 'ordersPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OrdersTabFragment target = this.target;
        // Unbinding twice throws because the first call drops the target; OrdersTabFragment's
        // onDestroyView calls this once for each view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ordersTab = null;
        target.ordersPager = null;
    }
}
