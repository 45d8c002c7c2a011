/*
 * Connects a profile fragment to its layout: text fields get the views that show the user's
 * details, and three buttons get click handlers that call back into the fragment. The constructor
 * looks up each view by resource id inside the given root view. A required lookup throws if the
 * view is absent, naming the field or method in the message, while the middle name, initials,
 * birthdate and country lookups may leave their field null. The button views are kept so that
 * unbind can detach their listeners after clearing the fragment's fields. unbind works once per
 * binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ProfileViewFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, and that null is how a second
     * unbind call is detected.
     */
    private ProfileViewFragment target;

    /**
     * These three button views are held only so unbind can remove the listeners set on them in the
     * constructor.
     */
    private View view7f0a00bc;
    private View view7f0a00d7;
    private View view7f0a00ae;

    public ProfileViewFragment_ViewBinding(final ProfileViewFragment target, View source) {
        this.target = target;

        View view;
        target.gender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'gender'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'phone'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'email'", TextView.class);
        target.sroIdLabel = Utils.findRequiredViewAsType(source, R.id.tvSroIdLabel, "field 'sroIdLabel'", TextView.class);
        target.sroId = Utils.findRequiredViewAsType(source, R.id.tvSroId, "field 'sroId'", TextView.class);
        target.lname = Utils.findRequiredViewAsType(source, R.id.tvRegLName, "field 'lname'", TextView.class);
        // Optional lookup: when the layout has no such view the field is left null, so fragment
        // code has to null-check middleName, initials, birthdate and country before use.
        target.middleName = Utils.findOptionalViewAsType(source, R.id.tvRegMiddleName, "field 'middleName'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tvRegName, "field 'name'", TextView.class);
        target.initials = Utils.findOptionalViewAsType(source, R.id.tvRegInitials, "field 'initials'", TextView.class);
        target.birthdate = Utils.findOptionalViewAsType(source, R.id.tvDoB, "field 'birthdate'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'address'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'city'", TextView.class);
        target.postcode = Utils.findRequiredViewAsType(source, R.id.tvPostcode, "field 'postcode'", TextView.class);
        target.country = Utils.findOptionalViewAsType(source, R.id.tvCountry, "field 'country'", TextView.class);
        // The description string is what the error message names if the back button is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.btnGoBack, "method 'goBack'");
        view7f0a00bc = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap runs goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is a Button before handing it on, because
                // goBack takes a Button argument.
                target.goBack(Utils.castParam(p0, "doClick", 0, "goBack", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'updateAccount'");
        view7f0a00d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateAccount();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChangePass, "method 'changePassword'");
        view7f0a00ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileViewFragment target = this.target;
        // Reading the field into a local and nulling it first makes a repeated unbind throw
        // instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gender = null;
        target.phone = null;
        target.email = null;
        target.sroIdLabel = null;
        target.sroId = null;
        target.lname = null;
        target.middleName = null;
        target.name = null;
        target.initials = null;
        target.birthdate = null;
        target.address = null;
        target.city = null;
        target.postcode = null;
        target.country = null;

        // Removing the listeners drops the anonymous handlers, which hold a reference to the
        // fragment.
        view7f0a00bc.setOnClickListener(null);
        view7f0a00bc = null;
        view7f0a00d7.setOnClickListener(null);
        view7f0a00d7 = null;
        view7f0a00ae.setOnClickListener(null);
        view7f0a00ae = null;
    }
}
