/*
 * Shows the stored profile read-only and offers buttons to edit it, change the password or return
 * to the profile screen. onCreateView reads the profile once from the local database and copies
 * each field into its TextView. Values that are null or the literal string "null" are skipped, so
 * a missing field keeps the layout's own text. The edit and password buttons open
 * RegisterAccountActivity with extras that select the mode, while the back button replaces this
 * fragment in the container.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.RegisterAccountActivity;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProfileViewFragment extends Fragment {
    /**
     * Host activity and application context, set in onAttach; the application context is used for
     * the database and the connectivity check.
     */
    private Activity mActivity;
    private Context mContext;
    private View rootView;

    private Unbinder unbinder;

    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView, hence the null checks
     * before use.
     */
    @BindView(R.id.tvGender)TextView gender;
    @BindView(R.id.tvPostcode)TextView postcode;
    @BindView(R.id.tvAddress)TextView address;
    @BindView(R.id.tvCity)TextView city;
    @BindView(R.id.tvCountry)TextView country;
    @BindView(R.id.tvRegName)TextView name;
    @BindView(R.id.tvRegMiddleName)TextView middleName;
    @BindView(R.id.tvRegLName)TextView lname;
    @BindView(R.id.tvRegInitials)TextView initials;

    @BindView(R.id.tvEmail)TextView email;
    @BindView(R.id.tvPhone)TextView phone;
    @BindView(R.id.tvDoB)TextView birthdate;
    @BindView(R.id.tvSroId)TextView sroId;
    @BindView(R.id.tvSroIdLabel)TextView sroIdLabel;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * Sets the titles and warns about a missing network each time the screen resumes; title errors
     * are ignored, and a Toast replaces the Snackbar if it can't be built.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.view_profile);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.view_profile));
        } catch (Exception e) {}
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar badSnackbar = Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT);
                badSnackbar.show();
            } catch (Exception eb) {
                //Toast
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile_view, container, false);

        this.setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, rootView);

        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        ProfileBean profile = databaseHelper.getProfile(databaseHelper.getReadableDatabase());
        databaseHelper.close();
        if (profile != null) {
            // The SRO id and its label become visible only when an id is stored; otherwise they
            // keep the layout's visibility.
            if (sroId != null && profile.getSroCrmId() != null && !"null".equals(profile.getSroCrmId())) {
                sroIdLabel.setVisibility(View.VISIBLE);
                sroId.setVisibility(View.VISIBLE);
                sroId.setText(profile.getSroCrmId());
            }
            if (name != null && profile.getName() != null && !"null".equals(profile.getName()))
                name.setText(profile.getName());
            if (middleName != null && profile.getMiddleName() != null && !"null".equals(profile.getMiddleName()))
                middleName.setText(profile.getMiddleName());
            if (lname != null && profile.getLastName() != null && !"null".equals(profile.getLastName()))
                lname.setText(profile.getLastName());
            if (initials != null && profile.getInitials() != null && !"null".equals(profile.getInitials()))
                initials.setText(profile.getInitials());
            if (email != null && profile.getEmail() != null && !"null".equals(profile.getEmail()))
                email.setText(profile.getEmail());
            if (phone != null && profile.getPhoneNumber() != null && !"null".equals(profile.getPhoneNumber()))
                phone.setText(profile.getPhoneNumber());
            // M shows the male text, F the female text and an empty value clears the field; any
            // other value leaves the layout text.
            if (gender != null && profile.getGender() != null && !"null".equals(profile.getGender())) {
                if (profile.getGender() != null && !"".equals(profile.getGender())) {
                    if ("M".equalsIgnoreCase(profile.getGender())) {
                        gender.setText(R.string.male);
                    } else if ("F".equalsIgnoreCase(profile.getGender())) {
                        gender.setText(R.string.female);
                    }
                } else {
                    gender.setText("");
                }
            }
            // An empty birthdate is skipped as well as a null one, so formatDate only sees
            // non-empty strings.
            if (birthdate != null && profile.getBirthdate() != null && !"null".equals(profile.getBirthdate()) &&
                    !"".equals(profile.getBirthdate()))
                birthdate.setText(formatDate(profile.getBirthdate()));
            // Line2 is appended after a space only when present, so A and B give "A B", while a
            // missing line2 gives just A.
            if (address != null && profile.getLine1() != null && !"null".equals(profile.getLine1()))
                address.setText(profile.getLine2() != null && !"null".equals(profile.getLine2())
                        ? String.format("%s %s", profile.getLine1(), profile.getLine2())
                        : profile.getLine1());
            if (city != null && profile.getCity() != null && !"null".equals(profile.getCity()))
                city.setText(profile.getCity());
            if (postcode != null && profile.getZip() != null && !"null".equals(profile.getZip()))
                postcode.setText(profile.getZip());
            if (country != null && profile.getCountry() != null && !"null".equals(profile.getCountry()))
                country.setText(profile.getCountry());
        }

        return rootView;
    }

    /**
     * Reorders a yyyy-MM-dd date into dd-MM-yyyy, moving the four-digit year from the front to the
     * end; if parsing fails, the input is returned unchanged.
     */
    private String formatDate(String olddate) {
        String retVal = olddate;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            retVal = outputFormat.format(inputFormat.parse(olddate));
        } catch (Exception e) {}
        return retVal;
    }

    /**
     * Replaces this screen with ProfileFragment and keeps the change on the back stack; it assumes
     * the fragment is still attached.
     */
    @OnClick(R.id.btnGoBackToProfile)
    public void goBack(Button button) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new ProfileFragment(), "profile")
                .addToBackStack("profile")
                .commitAllowingStateLoss();
    }

    /**
     * Opens RegisterAccountActivity in the mode chosen by the user_update extra, naming this
     * screen as the previous one.
     */
    @OnClick(R.id.btnUpdateAccouunt)
    public void updateAccount() {
        Intent intent = new Intent(getActivity(), RegisterAccountActivity.class);
        intent.putExtra("previuous_screen", "ProfileViewFragment");
        intent.putExtra("user_update", "user_info_update");
        startActivity(intent);
    }

    /**
     * Opens the same activity in password mode and passes the email text shown on screen as the
     * reset address.
     */
    @OnClick(R.id.btnChangePwd)
    public void changePassword() {
        Intent intent = new Intent(getActivity(), RegisterAccountActivity.class);
        intent.putExtra("previuous_screen", "ProfileViewFragment");
        intent.putExtra("user_update", "user_pass_update");
        intent.putExtra("reset_password_email", email.getText());
        startActivity(intent);
    }

    /**
     * Releases the view bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
