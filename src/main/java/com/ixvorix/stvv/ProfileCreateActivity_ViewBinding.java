/*
 * Connects a ProfileCreateActivity to the views of its layout. The constructor looks up each
 * required view by resource id, casts it and stores it in the matching activity field, then makes
 * a tap on the calendar icon call the activity's showCalendar. unbind undoes this once: it nulls
 * every field the constructor set and removes the listener, so the activity no longer holds the
 * views. Calling unbind a second time throws.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ProfileCreateActivity_ViewBinding implements Unbinder {
    private ProfileCreateActivity target;

    /**
     * Held only so unbind can detach the click listener, since the activity has no field for this
     * view.
     */
    private View ivCalendar;

    public ProfileCreateActivity_ViewBinding(ProfileCreateActivity target) {
        // Searches from the window's decor view so every lookup covers the whole activity content,
        // which means the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ProfileCreateActivity_ViewBinding(final ProfileCreateActivity target, View source) {
        this.target = target;

        // The description string names the field so that, if the id is missing or the view has
        // another type, ButterKnife's exception says which field failed.
        target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.etRegName, "field 'name'", EditText.class);
        target.lname = Utils.findRequiredViewAsType(source, R.id.etRegLName, "field 'lname'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.etRegEmail, "field 'email'", EditText.class);
        target.pass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'pass'", EditText.class);
        target.confPass = Utils.findRequiredViewAsType(source, R.id.etConfPass, "field 'confPass'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.etRegPhone, "field 'phone'", EditText.class);
        target.dob = Utils.findRequiredViewAsType(source, R.id.etDoB, "field 'dob'", EditText.class);
        target.rbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'rbMale'", RadioButton.class);
        target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'emailWrapper'", TextInputLayout.class);
        target.passWrapper = Utils.findRequiredViewAsType(source, R.id.passWrapper, "field 'passWrapper'", TextInputLayout.class);
        target.confPassWrapper = Utils.findRequiredViewAsType(source, R.id.confPassWrapper, "field 'confPassWrapper'", TextInputLayout.class);
        target.nameWrapper = Utils.findRequiredViewAsType(source, R.id.nameWrapper, "field 'nameWrapper'", TextInputLayout.class);
        target.lnameWrapper = Utils.findRequiredViewAsType(source, R.id.lnameWrapper, "field 'lnameWrapper'", TextInputLayout.class);
        target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phoneWrapper, "field 'phoneWrapper'", TextInputLayout.class);
        target.dobWrapper = Utils.findRequiredViewAsType(source, R.id.dobWrapper, "field 'dobWrapper'", TextInputLayout.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnDoRegister, "field 'btnRegister'", Button.class);
        // Plain lookup with no cast, because only setOnClickListener is needed on this view.
        View view = Utils.findRequiredView(source, R.id.ivCalendar, "method 'showCalendar'");
        this.ivCalendar = view;
        // The debouncing listener drops clicks that arrive before the main thread has finished the
        // previous one, so a quick double tap calls showCalendar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showCalendar();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileCreateActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference releases the activity from this binding and marks it unbound for
        // the check above.
        this.target = null;

        target.llRegister = null;
        target.name = null;
        target.lname = null;
        target.email = null;
        target.pass = null;
        target.confPass = null;
        target.phone = null;
        target.dob = null;
        target.rbMale = null;
        target.emailWrapper = null;
        target.passWrapper = null;
        target.confPassWrapper = null;
        target.nameWrapper = null;
        target.lnameWrapper = null;
        target.phoneWrapper = null;
        target.dobWrapper = null;
        target.btnRegister = null;

        // The anonymous listener captures target, so leaving it attached would keep the activity
        // reachable through the view.
        ivCalendar.setOnClickListener(null);
        ivCalendar = null;
    }
}
