/*
 * Connects the fields of RegisterAccountActivity to views found under one root view, and routes
 * clicks on six views to methods of the activity. Every view is looked up as required, so a layout
 * missing any of these ids, or holding a view of another type, fails when the binding is built
 * rather than later. unbind undoes both parts: it clears the activity's fields, then detaches the
 * listeners through the views this object kept.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterAccountActivity_ViewBinding implements Unbinder {
  private RegisterAccountActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields are cleared.
   */
  private View ivCalendarView;

  private View btnCancelView;

  private View btnRegisterView;

  private View btnUpdateView;

  private View btnChangePassView;

  private View tvResetCurrentPassView;

  /**
   * Uses the window's decor view as the search root, so it works only after the activity has set
   * its content view.
   */
  public RegisterAccountActivity_ViewBinding(RegisterAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The shared view variable is reused for each clickable view. Each is found untyped first, so
   * one object can be cast for the field, kept for unbind and given the listener.
   */
  public RegisterAccountActivity_ViewBinding(final RegisterAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not the named class. The quoted text
    // names the field in that error, which helps trace a layout mismatch.
    target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'emailWrapper'", TextInputLayout.class);
    target.confEmailWrapper = Utils.findRequiredViewAsType(source, R.id.confEmailWrapper, "field 'confEmailWrapper'", TextInputLayout.class);
    target.firstNameWrapper = Utils.findRequiredViewAsType(source, R.id.firstNameWrapper, "field 'firstNameWrapper'", TextInputLayout.class);
    target.middleNameWrapper = Utils.findRequiredViewAsType(source, R.id.middleNameWrapper, "field 'middleNameWrapper'", TextInputLayout.class);
    target.lastNameWrapper = Utils.findRequiredViewAsType(source, R.id.lastNameWrapper, "field 'lastNameWrapper'", TextInputLayout.class);
    target.initialsWrapper = Utils.findRequiredViewAsType(source, R.id.initialsWrapper, "field 'initialsWrapper'", TextInputLayout.class);
    target.dobWrapper = Utils.findRequiredViewAsType(source, R.id.dobWrapper, "field 'dobWrapper'", TextInputLayout.class);
    target.phonePrefixWrapper = Utils.findRequiredViewAsType(source, R.id.phonePrefixWrapper, "field 'phonePrefixWrapper'", TextInputLayout.class);
    target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phoneWrapper, "field 'phoneWrapper'", TextInputLayout.class);
    target.addressWrapper = Utils.findRequiredViewAsType(source, R.id.addressWrapper, "field 'addressWrapper'", TextInputLayout.class);
    target.addressHomeNumberWrapper = Utils.findRequiredViewAsType(source, R.id.addressHomeNumberWrapper, "field 'addressHomeNumberWrapper'", TextInputLayout.class);
    target.cityWrapper = Utils.findRequiredViewAsType(source, R.id.cityWrapper, "field 'cityWrapper'", TextInputLayout.class);
    target.postcodeWrapper = Utils.findRequiredViewAsType(source, R.id.postcodeWrapper, "field 'postcodeWrapper'", TextInputLayout.class);
    target.currentPassWrapper = Utils.findRequiredViewAsType(source, R.id.currentPassWrapper, "field 'currentPassWrapper'", TextInputLayout.class);
    target.passWrapper = Utils.findRequiredViewAsType(source, R.id.passWrapper, "field 'passWrapper'", TextInputLayout.class);
    target.confPassWrapper = Utils.findRequiredViewAsType(source, R.id.confPassWrapper, "field 'confPassWrapper'", TextInputLayout.class);
    // The inputs are TextInputEditText views, bound separately from the TextInputLayout wrappers
    // above, so the activity holds a reference to each input and to its wrapper.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    target.etConfEmail = Utils.findRequiredViewAsType(source, R.id.etConfEmail, "field 'etConfEmail'", TextInputEditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", TextInputEditText.class);
    target.etMiddleName = Utils.findRequiredViewAsType(source, R.id.etMiddleName, "field 'etMiddleName'", TextInputEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", TextInputEditText.class);
    target.etInitials = Utils.findRequiredViewAsType(source, R.id.etInitials, "field 'etInitials'", TextInputEditText.class);
    target.etDoB = Utils.findRequiredViewAsType(source, R.id.etDoB, "field 'etDoB'", TextInputEditText.class);
    // The description names both the field and dateOfBirth, because a missing ivCalendar view
    // breaks both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.ivCalendar, "field 'ivCalendar' and method 'dateOfBirth'");
    target.ivCalendar = Utils.castView(view, R.id.ivCalendar, "field 'ivCalendar'", ImageView.class);
    ivCalendarView = view;
    // The debouncing listener ignores rapid repeat clicks. dateOfBirth takes no argument, so the
    // clicked view is not passed on, unlike the doClick parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dateOfBirth();
      }
    });
    target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", TextInputEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", TextInputEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", TextInputEditText.class);
    target.etAddressHomeNumber = Utils.findRequiredViewAsType(source, R.id.etAddressHomeNumber, "field 'etAddressHomeNumber'", TextInputEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", TextInputEditText.class);
    target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", TextInputEditText.class);
    target.etCurrentPass = Utils.findRequiredViewAsType(source, R.id.etCurrentPass, "field 'etCurrentPass'", TextInputEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'etPass'", TextInputEditText.class);
    target.etConfPass = Utils.findRequiredViewAsType(source, R.id.etConfPass, "field 'etConfPass'", TextInputEditText.class);
    // The radio group and both of its buttons are bound, so the activity can read either the group
    // or each button.
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rbFemale, "field 'rbFemale'", RadioButton.class);
    // Cancel, register, update and change-password all follow the same steps: find untyped, cast
    // for the field, keep the view for unbind, then attach a debounced listener that calls a
    // no-argument method.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancelRegistration'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelRegistration();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'registerAccount'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.registerAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'updateAccount'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updateAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePass, "field 'btnChangePass' and method 'changePassword'");
    target.btnChangePass = Utils.castView(view, R.id.btnChangePass, "field 'btnChangePass'", Button.class);
    btnChangePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changePassword();
      }
    });
    // The reset link is a TextView, yet it gets the same debounced click handling and the same
    // cleanup in unbind as the buttons.
    view = Utils.findRequiredView(source, R.id.tvResetCurrentPass, "field 'tvResetCurrentPass' and method 'resetCurrentPassword'");
    target.tvResetCurrentPass = Utils.castView(view, R.id.tvResetCurrentPass, "field 'tvResetCurrentPass'", TextView.class);
    tvResetCurrentPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetCurrentPassword();
      }
    });
    // The containers, spinner and title below are plain lookups with no listener, so unbind only
    // nulls their fields.
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.emailContainer, "field 'emailContainer'", LinearLayout.class);
    target.personalDetailsContainer = Utils.findRequiredViewAsType(source, R.id.personalDetailsContainer, "field 'personalDetailsContainer'", LinearLayout.class);
    target.passContainer = Utils.findRequiredViewAsType(source, R.id.passContainer, "field 'passContainer'", LinearLayout.class);
    target.spCountry = Utils.findRequiredViewAsType(source, R.id.spCountry, "field 'spCountry'", Spinner.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activityTitle, "field 'activityTitle'", TextView.class);
    // Here the field name differs from the id: tvCurrentPassEmpty is found by
    // R.id.currentPassEmptyLabel, and slRegister below by R.id.slRegisterAccount, so renaming
    // either id means changing these lines.
    target.tvCurrentPassEmpty = Utils.findRequiredViewAsType(source, R.id.currentPassEmptyLabel, "field 'tvCurrentPassEmpty'", TextView.class);
    target.slRegister = Utils.findRequiredViewAsType(source, R.id.slRegisterAccount, "field 'slRegister'", ScrollView.class);
  }

  /**
   * After this runs, every bound field on the activity is null, and any later use of those fields
   * needs a fresh binding.
   */
  @Override
  public void unbind() {
    RegisterAccountActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException rather than
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the local copy of target, since this.target was set to null
    // just before.
    target.emailWrapper = null;
    target.confEmailWrapper = null;
    target.firstNameWrapper = null;
    target.middleNameWrapper = null;
    target.lastNameWrapper = null;
    target.initialsWrapper = null;
    target.dobWrapper = null;
    target.phonePrefixWrapper = null;
    target.phoneWrapper = null;
    target.addressWrapper = null;
    target.addressHomeNumberWrapper = null;
    target.cityWrapper = null;
    target.postcodeWrapper = null;
    target.currentPassWrapper = null;
    target.passWrapper = null;
    target.confPassWrapper = null;
    target.etEmail = null;
    target.etConfEmail = null;
    target.etFirstName = null;
    target.etMiddleName = null;
    target.etLastName = null;
    target.etInitials = null;
    target.etDoB = null;
    target.ivCalendar = null;
    target.etPhonePrefix = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etAddressHomeNumber = null;
    target.etCity = null;
    target.etPostcode = null;
    target.etCurrentPass = null;
    target.etPass = null;
    target.etConfPass = null;
    target.rgGender = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.btnCancel = null;
    target.btnRegister = null;
    target.btnUpdate = null;
    target.btnChangePass = null;
    target.tvResetCurrentPass = null;
    target.emailContainer = null;
    target.personalDetailsContainer = null;
    target.passContainer = null;
    target.spCountry = null;
    target.activityTitle = null;
    target.tvCurrentPassEmpty = null;
    target.slRegister = null;

    // Removing each listener drops that view's reference to the activity, which the anonymous
    // listener holds through the captured target. The kept views are then released too.
    ivCalendarView.setOnClickListener(null);
    ivCalendarView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnChangePassView.setOnClickListener(null);
    btnChangePassView = null;
    tvResetCurrentPassView.setOnClickListener(null);
    tvResetCurrentPassView = null;
  }
}
