/*
 * Binds a ticket payment fragment's layouts, text views, images and buttons to views found by id
 * in a root view, and attaches click handlers. A tap on the order count calls ticketDetails, and a
 * tap on the cancel button calls gotoHome. unbind nulls every field, detaches both listeners and
 * can run only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class TicketPaymentFragment_ViewBinding implements Unbinder {
    private TicketPaymentFragment target;

    private View orderCountView;
    private View btnCancelView;

    public TicketPaymentFragment_ViewBinding(final TicketPaymentFragment target, View source) {
        this.target = target;

        target.llTSView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llTSView'", LinearLayout.class);
        target.llTicketPayment = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llTicketPayment'", LinearLayout.class);
        target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
        target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
        target.tvTicketTotal = Utils.findRequiredViewAsType(source, R.id.tvPaymentTotal, "field 'tvTicketTotal'", TextView.class);
        // The view is looked up once and then used for both the field and the click handler, which
        // is why the error text names both. castView then checks that it is a TextView.
        orderCountView = Utils.findRequiredView(source, R.id.tvOrderCount, "field 'tvTicketCount' and method 'ticketDetails'");
        target.tvTicketCount = Utils.castView(orderCountView, R.id.tvOrderCount, "field 'tvTicketCount'", TextView.class);

         // The debouncing listener drops a rapid repeat tap, so a quick double tap does not call
         // ticketDetails twice.
         orderCountView.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View v) {
                target.ticketDetails();
             }
         });

        target.btnCard = Utils.findRequiredViewAsType(source, R.id.btnCard, "field 'btnCard'", Button.class);
        target.btnIDeal = Utils.findRequiredViewAsType(source, R.id.btnIDeal, "field 'btnIDeal'", Button.class);

        // The cancel button has no field of its own; it is kept here only so its listener can be
        // removed in unbind.
        btnCancelView = Utils.findRequiredView(source, R.id.btnCancel, "method 'gotoHome'");

        btnCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoHome();
            }
        });

    }

    @Override
    public void unbind() {
        TicketPaymentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTSView = null;
        target.llTicketPayment = null;
        target.tvVenue = null;
        target.tvDateTime = null;
        target.ivAwayLogo = null;
        target.ivHomeLogo = null;
        target.tvTicketTotal = null;
        target.tvTicketCount = null;

        target.btnCard = null;
        target.btnIDeal = null;

        // The anonymous listeners hold the fragment, so they are detached here to stop the views
        // from keeping it alive after unbind.
        orderCountView.setOnClickListener(null);
        orderCountView = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
