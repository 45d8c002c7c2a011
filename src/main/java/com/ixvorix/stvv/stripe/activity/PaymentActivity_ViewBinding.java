/*
 * Binds the payment activity's layout to its fields and click handlers, using ButterKnife. The
 * constructor looks up each view by id under a root view, casts it, stores it in a field of target
 * and attaches debounced listeners to five clickable views. unbind reverses all of this. It nulls
 * every field it set and detaches the five listeners. Build the binding after the activity's
 * layout is in place, and call unbind once.
 */
package com.ixvorix.stvv.stripe.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;
import com.stripe.android.view.CardInputWidget;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private PaymentActivity target;

  /**
   * Only the views that got a click listener are kept here, so unbind can detach those listeners
   * later. The other views need only their field on target cleared.
   */
  private View tvOrderCountView;
  private View btnUseCardView;
  private View btnBackView;
  private View btnNewCardView;
  private View btnIDealView;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // The 'required' lookups throw when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.svPayment = Utils.findRequiredViewAsType(source, R.id.svPayment, "field 'svPayment'", RelativeLayout.class);
    target.rlNewCard = Utils.findRequiredViewAsType(source, R.id.rlNewCard, "field 'rlNewCard'", RelativeLayout.class);
    target.tvPaymentError = Utils.findRequiredViewAsType(source, R.id.tvPaymentError, "field 'tvPaymentError'", TextView.class);
    target.tvSC11 = Utils.findRequiredViewAsType(source, R.id.tvSC11, "field 'tvSC11'", TextView.class);
    target.llPaymentView = Utils.findRequiredViewAsType(source, R.id.llPaymentView, "field 'llPaymentView'", LinearLayout.class);
    target.llPayment = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llPayment'", LinearLayout.class);
    target.pbOrderData = Utils.findRequiredViewAsType(source, R.id.pbOrderData, "field 'pbOrderData'", ProgressBar.class);
    target.tvPaymentTotal = Utils.findRequiredViewAsType(source, R.id.tvPaymentTotal, "field 'tvPaymentTotal'", TextView.class);
    // Clickable views are first found as a plain View, so the same reference can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.tvOrderCount, "field 'tvOrderCount' and method 'orderDetails'");
    target.tvOrderCount = Utils.castView(view, R.id.tvOrderCount, "field 'tvOrderCount'", TextView.class);
    tvOrderCountView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls orderDetails only once. Unlike the other handlers, orderDetails takes no view
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDetails();
      }
    });
    target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tvVenue, "field 'tvVenue'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.ivAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivAwayLogo, "field 'ivAwayLogo'", ImageView.class);
    target.ivHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivHomeLogo, "field 'ivHomeLogo'", ImageView.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
    // The view with id btnUseCard fills the field btnCard, and its clicks go to pay.
    view = Utils.findRequiredView(source, R.id.btnUseCard, "field 'btnCard' and method 'pay'");
    target.btnCard = Utils.castView(view, R.id.btnUseCard, "field 'btnCard'", Button.class);
    btnUseCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNewCard, "field 'btnNewCard' and method 'newCard'");
    target.btnNewCard = Utils.castView(view, R.id.btnNewCard, "field 'btnNewCard'", Button.class);
    btnNewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIDeal, "field 'btnIDeal' and method 'iDeal'");
    target.btnIDeal = Utils.castView(view, R.id.btnIDeal, "field 'btnIDeal'", Button.class);
    btnIDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iDeal(p0);
      }
    });
    // These four views are bound as fields only; no listener is attached to them here.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveButton'", Button.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.btnBackF, "field 'backButton'", Button.class);
    target.cardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'cardInputWidget'", CardInputWidget.class);
    target.tvTotalF = Utils.findRequiredViewAsType(source, R.id.tvChargeTotalF, "field 'tvTotalF'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before clearing, so a second unbind hits the check and throws instead of
    // clearing again.
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity stops referring to the old view
    // hierarchy.
    target.mToolbar = null;
    target.svPayment = null;
    target.rlNewCard = null;
    target.tvPaymentError = null;
    target.tvSC11 = null;
    target.llPaymentView = null;
    target.llPayment = null;
    target.pbOrderData = null;
    target.tvPaymentTotal = null;
    target.tvOrderCount = null;
    target.llGame = null;
    target.tvVenue = null;
    target.tvDateTime = null;
    target.ivAwayLogo = null;
    target.ivHomeLogo = null;
    target.llButtons = null;
    target.btnCard = null;
    target.btnBack = null;
    target.btnNewCard = null;
    target.btnIDeal = null;
    target.saveButton = null;
    target.backButton = null;
    target.cardInputWidget = null;
    target.tvTotalF = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture target.
    tvOrderCountView.setOnClickListener(null);
    tvOrderCountView = null;
    btnUseCardView.setOnClickListener(null);
    btnUseCardView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNewCardView.setOnClickListener(null);
    btnNewCardView = null;
    btnIDealView.setOnClickListener(null);
    btnIDealView = null;
  }
}
