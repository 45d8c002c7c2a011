/*
 * Connects ProfileUpdateFragment to its layout. The constructor looks up the gender spinner and
 * four text fields by id, assigns them to the fragment's fields, and makes the update button call
 * updateProfile through a debouncing click listener. unbind reverses this by nulling those fields
 * and removing the listener; it throws if called a second time because target is already null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ProfileUpdateFragment_ViewBinding implements Unbinder {
  private ProfileUpdateFragment target;

  private View btnDoUpdate;

  public ProfileUpdateFragment_ViewBinding(final ProfileUpdateFragment target, View source) {
    this.target = target;

    View view;
    target.gender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'gender'", Spinner.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.etUpdatePhone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etUpdateEmail, "field 'email'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.etUpdateLName, "field 'lname'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.etUpdateName, "field 'name'", EditText.class);
    // The clicked view is cast to Button before being passed on, and the debouncing listener drops
    // repeat clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.btnDoUpdate, "method 'updateProfile'");
    btnDoUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updateProfile(Utils.castParam(clicked, "doClick", 0, "updateProfile", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    ProfileUpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    target.gender = null;
    target.phone = null;
    target.email = null;
    target.lname = null;
    target.name = null;

    btnDoUpdate.setOnClickListener(null);
    btnDoUpdate = null;
  }
}
