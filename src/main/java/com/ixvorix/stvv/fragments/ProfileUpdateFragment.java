/*
 * Lets the user edit the locally stored profile's name, last name, email, phone and gender, and
 * sends the change to the server before saving it on the device. onCreateView reads the stored
 * profile into the form. A click on the update button validates email and phone, copies the form
 * and device details into the stored profile and into a request map, and hands both to
 * RestDataUpdateUserAsync. That task posts the map off the main thread and writes the profile to
 * the database only when the reply does not report a failure. Back on the main thread it then
 * either moves to the profile tabs or shows an error.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateFragment extends Fragment {

    /**
     * Host activity and its application context, both set in onAttach; the application context is
     * what the database helper, connectivity check and background task use.
     */
    private Activity mActivity;
    private Context mContext;
    private View rootView;

    private Unbinder unbinder;

    /**
     * Form fields filled in by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView, hence the null checks before use.
     */
    @BindView(R.id.spGender)Spinner gender;
    @BindView(R.id.etUpdatePhone)EditText phone;
    @BindView(R.id.etUpdateEmail)EditText email;
    @BindView(R.id.etUpdateLName)EditText lname;
    @BindView(R.id.etUpdateName)EditText name;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Keeps the host activity for dialogs, toasts and title updates, and its application context
     * for work that may run after the view is gone.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * Each time the screen returns to the foreground it sets the action bar and host titles and
     * warns when there is no network.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Title errors are ignored, for example when the host is not an AppCompatActivity or
        // StadiaHome or has no action bar.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e) {}
        if (!WiFiUtils.isOnline(mContext, false)) {
            // Falls back to a Toast if the Snackbar can't be built, such as when rootView has no
            // suitable parent.
            try {
                Snackbar badSnackbar = Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT);
                badSnackbar.show();
            } catch (Exception eb) {
                //Toast
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Inflates the form, binds the views and pre-fills them from the stored profile; the database
     * helper is closed as soon as the profile is read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile_update, container, false);

        // Needed so that onCreateOptionsMenu is called and can swap in the empty menu.
        this.setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, rootView);

        if (gender != null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                    R.array.saGender, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simplespinnerdropdownitem);
            gender.setAdapter(adapter);
        }

        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        ProfileBean profile = databaseHelper.getProfile(databaseHelper.getReadableDatabase());
        databaseHelper.close();
        if (profile != null) {
            if (name != null)
                name.setText(profile.getName());
            if (lname != null)
                lname.setText(profile.getLastName());
            if (email != null)
                email.setText(profile.getEmail());
            if (phone != null)
                phone.setText(profile.getPhone());
            if (gender != null) {
                // Spinner positions follow the saGender array: M selects 1 and F selects 2, while
                // a null or empty gender selects 0; any other value leaves the spinner at its
                // default position.
                if (profile.getGender() != null && !"".equals(profile.getGender())) {
                    if ("M".equalsIgnoreCase(profile.getGender())) {
                        gender.setSelection(1);
                    } else if ("F".equalsIgnoreCase(profile.getGender())) {
                        gender.setSelection(2);
                    }
                } else {
                    gender.setSelection(0);
                }
            }
        }

        return rootView;
    }

    /**
     * Button handler wired through the binding; the boolean from checkAndUpdateProfile is not used
     * here.
     */
    @OnClick(R.id.btnDoUpdate)
    public void updateProfile(Button button) {
        checkAndUpdateProfile();
    }

    /**
     * Clears the bound views; unbinder must have been set in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes the host's items, so only the empty menu is shown while this
        // screen is open.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e) {}
    }

    /**
     * Validates email and phone, then starts the update task; validation errors are collected into
     * one message instead of stopping at the first.
     */
    private boolean checkAndUpdateProfile() {
        boolean checkResult = false;
        String errorMsg = "";
        // An empty field gets the required message and a non-empty one is checked against the
        // platform email pattern, so each field adds at most one line.
        if (email != null && email.getText().toString().length() == 0) {
            errorMsg += getString(R.string.error_profile_email) + "\n";
        } else if (email!= null && email.getText().toString().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            errorMsg += getString(R.string.error_profile_valid_email)+ "\n";
        }
        if (phone != null && phone.getText().toString().length() == 0){
            errorMsg += getString(R.string.error_profile_phone)+ "\n";
        } else if (phone != null && phone.getText().toString().length() > 0 && !Patterns.PHONE.matcher(phone.getText()).matches()) {
            errorMsg += getString(R.string.error_profile_valid_phone)+ "\n";
        }
        // Each error line ends in a newline and the substring drops the last one; for example, an
        // empty email plus an invalid phone builds E, newline, P, newline, which is shown as the
        // two lines E and P.
        if (errorMsg != null && errorMsg.trim().length() > 0) {
            try {
                Snackbar badSnackbar = Snackbar.make(rootView, errorMsg.substring(0, errorMsg.length() - 1), Snackbar.LENGTH_LONG);
                badSnackbar.show();
            } catch (Exception e) {
                //Toast
                Toast.makeText(getActivity(), errorMsg.substring(0, errorMsg.length() - 1), Toast.LENGTH_LONG).show();
            }
        } else {
            String fName = name.getText().toString();
            String lNname = lname.getText().toString();
            // the phone number is validated above
            String phoneNum = phone.getText().toString();
            String emailText = email.getText().toString();
            // Device details travel with the form, so the server request and the stored profile
            // both carry the current MAC address, Android version and device name.
            String macAddress = WiFiUtils.getMacAddress(mContext);
            String androidVersion = PhoneUtils.getAndroidVersion();
            String deviceName = PhoneUtils.getDeviceName();
            String genderVal = "";
            try {
                // The spinner position indexes saGenderValues, so that array must match saGender
                // in order; an out-of-range index or a missing resource leaves the value empty.
                genderVal = getResources().getStringArray(R.array.saGenderValues)[gender.getSelectedItemPosition()];
            } catch (Exception e) {}
            try {
                IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
                // The stored profile supplies the id and username the server needs; if getProfile
                // returns null, the first setter throws and the catch below shows the update
                // error.
                ProfileBean p = databaseHelper.getProfile(databaseHelper.getReadableDatabase());
                p.setPhone(phoneNum);
                p.setEmail(emailText);
                p.setMacAddress(macAddress);
                p.setName(fName);
                p.setLastName(lNname);
                p.setPhoneOs(androidVersion);
                p.setPhoneType(deviceName);
                p.setGender(genderVal);
                // Age is always sent and stored as 0 from this screen.
                p.setAge(0);

                HashMap<String, String> map = new HashMap<>();
                // Form parameters for the customer endpoint; the task adds app_id and customer_id
                // before posting.
                map.put("a", "update");
                map.put("cid", p.getId());
                map.put("ruser", p.getRadiusUsername());
                map.put("phone", phoneNum);
                map.put("email", emailText);
                map.put("mac", macAddress);
                map.put("name", fName);
                map.put("lname", lNname);
                map.put("phone_os", androidVersion);
                map.put("phone_type", deviceName);
                map.put("gender", genderVal);
                map.put("age", String.valueOf(0));
                // Closed before the task starts; the task opens its own helper to write the
                // profile.
                databaseHelper.close();

                // The profile is saved locally only by the task after the server reply, so a
                // failed request leaves the stored profile unchanged.
                RestDataUpdateUserAsync updateTask = new RestDataUpdateUserAsync(p, map);
                updateTask.setShowDialog(true);
                updateTask.execute("");
            } catch (Exception e) {
                Log.d("SC_DB", "ProfileUpdateFragment.checkAndUpdateProfile:Error: " + e.getMessage());
                try {
                    Snackbar badSnackbar = Snackbar.make(rootView, R.string.profile_update_error, Snackbar.LENGTH_LONG);
                    badSnackbar.show();
                } catch (Exception eb) {
                    //Toast
                    Toast.makeText(getActivity(), R.string.profile_update_error, Toast.LENGTH_LONG).show();
                }
            }
        }
        return checkResult;
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the server's error text when one was read, otherwise the generic profile error, with a
     * Toast as fallback if the Snackbar can't be built.
     */
    public void showError(String msg) {
        if (msg != null) {
            try {
                Snackbar badSnackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG);
                badSnackbar.show();
            } catch(Exception e) {
                //Toast
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Snackbar badSnackbar = Snackbar.make(rootView, R.string.profile_error, Snackbar.LENGTH_LONG);
                badSnackbar.show();
            } catch(Exception e) {
                //Toast
                Toast.makeText(mActivity, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tells listeners the profile changed, then replaces this screen with the profile tabs.
     */
    public void goToProfile() {
        ProfileTabFragment fragment = new ProfileTabFragment();
        // Posted before the activity check, so the event goes out even if the fragment is already
        // detached.
        BusProvider.getInstance().post(new ProfileUpdate(false, true));
        if (getActivity() == null) {
            return;
        }
        // commitAllowingStateLoss lets the switch happen even when the task finishes after the
        // activity has saved its state.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, "profile")
                .addToBackStack("profile")
                .commitAllowingStateLoss();
        // Runs after the transaction, so the keyboard left open by the form does not stay over the
        // new screen.
        hideKeyboard();
    }

    /**
     * Runs the profile update request off the main thread and reports back on it; it reads the
     * enclosing fragment's mActivity and mContext and calls its goToProfile or showError.
     */
    public class RestDataUpdateUserAsync extends AsyncTask<String, Void, Boolean> {

        /**
         * Error text from the server reply; stays null when the request fails before an error key
         * is read.
         */
        private String error = null;

        public RestDataUpdateUserAsync(ProfileBean prof, HashMap<String, String> params) {
            this.prof = prof;
            this.params = params;
        }

        //for showing progress while making http call
        private ProgressDialog dialog = null;

        //for determiining if we need to show the progress dialog
        private boolean showDialog = false;

        private ProfileBean prof;
        private HashMap<String, String> params;

        /**
         * Must be called before execute for onPreExecute to show the progress dialog.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {   //show dialog while saving the profile
            if (showDialog) {
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Returns true when the server confirms success; any exception or a null CUSTOMER_URL
         * yields false, and an IOException also posts a NoInternet event on the bus.
         */
        protected Boolean doInBackground(String... x) {
            try {
                if (HttpUtilsLinks.CUSTOMER_URL != null) {
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String resp = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params,
                            1);
                    if (resp != null && resp.trim().length() > 0) {
                        JSONObject jsonObj = new JSONObject(resp);

                        // getString throws JSONException when the key is missing, which is caught
                        // below and returns false.
                        String success = jsonObj.getString("success");
                        if (success != null && "true".equalsIgnoreCase(success)) {
                            IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
                            // The local profile is written only here, after a success value
                            // matching true case-insensitively.
                            databaseHelper.updateProfile(databaseHelper.getWritableDatabase(), prof);
                            databaseHelper.close();
                            return true;
                        } else {
                            // If the reply has no error key, getString throws, the catch returns
                            // false and error stays null, so the generic message is shown.
                            if (jsonObj.getString("error") != null)
                                error = jsonObj.getString("error");
                            return false;
                        }
                    }
                    // an empty response is treated as success
                    return true;
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataCreateRUserControllerAsync: "+e.getMessage());
            } catch (IOException e) {
                //No Internet access
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataCreateRUserControllerAsync: "+e.getMessage());
            } catch (ParseException e) {
                Log.e("SC_DB", "RestDataCreateRUserControllerAsync: "+e.getMessage());
            } catch (JSONException e) {
                Log.e("SC_DB", "RestDataCreateRUserControllerAsync: "+e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataCreateRUserControllerAsync: "+e.getMessage());
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread; the dialog is dismissed first so it never stays over the
            // next screen or the error.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            if (result) {
                goToProfile();
            } else {
                showError(error);
            }
        }
    }
}
