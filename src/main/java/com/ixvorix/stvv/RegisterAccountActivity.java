/*
 * Runs one account form in three modes, chosen from the launching intent's extras: new-account
 * registration, editing the stored profile's personal details, and changing the password. onCreate
 * picks the mode, shows or hides the email, password and personal-details containers and their
 * buttons, and in edit mode pre-fills the fields from the local profile database. The register,
 * update and change-password handlers call validateFields, which checks only the fields of the
 * active mode. They then pack the form into a parameter map and hand it to one of the inner
 * AsyncTasks, which post it to HttpUtilsLinks.CUSTOMER_URL. The mode flags, registerCalendar and
 * the address and phone ids are shared by validation, the handlers and the tasks' onPostExecute.
 * The register and update tasks navigate on success or show the server's text in a Snackbar, while
 * the reset task always shows an alert.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountActivity extends Activity {

    /**
     * Intent extra keys read in onCreate. PREVIOUS_SCREEN_KEY names the launching screen. When
     * that is "ProfileViewFragment", USER_UPDATE_KEY holds USER_INFO_UPDATE or USER_PASS_UPDATE to
     * choose edit or password mode. RESET_PASSWORD_EMAIL supplies the address used by the
     * reset-password link.
     */
    public static final String PREVIOUS_SCREEN_KEY = "previuous_screen";
    public static final String USER_UPDATE_KEY = "user_update";
    public static final String USER_INFO_UPDATE = "user_info_update";
    public static final String USER_PASS_UPDATE = "user_pass_update";
    public static final String RESET_PASSWORD_EMAIL = "reset_password_email";

    /**
     * Read from the RESET_PASSWORD_EMAIL extra only in password mode; resetCurrentPassword sends
     * it as the email of the recovery request.
     */
    private String resetPasswordEmail;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which drops the bound
     * view references.
     */
    private Unbinder unbinder;

    /**
     * Views below are injected by ButterKnife.bind, which requires the annotated fields to be
     * non-private so the generated binding can assign them.
     */
    @BindView(R.id.activityTitle)
    TextView activityTitle;
    @BindView(R.id.slRegisterAccount)
    ScrollView slRegister;

    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.btnChangePass)
    Button btnChangePass;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.emailWrapper)
    TextInputLayout emailWrapper;
    @BindView(R.id.confEmailWrapper)
    TextInputLayout confEmailWrapper;
    @BindView(R.id.firstNameWrapper)
    TextInputLayout firstNameWrapper;
    @BindView(R.id.middleNameWrapper)
    TextInputLayout middleNameWrapper;
    @BindView(R.id.lastNameWrapper)
    TextInputLayout lastNameWrapper;
    @BindView(R.id.initialsWrapper)
    TextInputLayout initialsWrapper;
    @BindView(R.id.dobWrapper)
    TextInputLayout dobWrapper;
    @BindView(R.id.passWrapper)
    TextInputLayout passWrapper;
    @BindView(R.id.confPassWrapper)
    TextInputLayout confPassWrapper;
    @BindView(R.id.addressWrapper)
    TextInputLayout addressWrapper;
    @BindView(R.id.addressHomeNumberWrapper)
    TextInputLayout addressHomeNumberWrapper;
    @BindView(R.id.cityWrapper)
    TextInputLayout cityWrapper;
    @BindView(R.id.postcodeWrapper)
    TextInputLayout postcodeWrapper;
    @BindView(R.id.phonePrefixWrapper)
    TextInputLayout phonePrefixWrapper;
    @BindView(R.id.phoneWrapper)
    TextInputLayout phoneWrapper;

    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.etConfEmail)
    TextInputEditText etConfEmail;
    @BindView(R.id.etFirstName)
    TextInputEditText etFirstName;
    @BindView(R.id.etMiddleName)
    TextInputEditText etMiddleName;
    @BindView(R.id.etLastName)
    TextInputEditText etLastName;
    @BindView(R.id.etInitials)
    TextInputEditText etInitials;
    @BindView(R.id.etDoB)
    TextInputEditText etDoB;
    @BindView(R.id.etPass)
    TextInputEditText etPass;
    @BindView(R.id.etConfPass)
    TextInputEditText etConfPass;
    @BindView(R.id.etAddress)
    TextInputEditText etAddress;
    @BindView(R.id.etAddressHomeNumber)
    TextInputEditText etAddressHomeNumber;
    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.etPostcode)
    TextInputEditText etPostcode;
    @BindView(R.id.etPhonePrefix)
    TextInputEditText etPhonePrefix;
    @BindView(R.id.etPhone)
    TextInputEditText etPhone;

    @BindView(R.id.ivCalendar)
    ImageView ivCalendar;

    /**
     * The three containers split the form into the email, password and personal-details sections
     * whose visibility onCreate sets per mode.
     */
    @BindView(R.id.emailContainer)
    LinearLayout emailContainer;
    @BindView(R.id.passContainer)
    LinearLayout passContainer;
    @BindView(R.id.personalDetailsContainer)
    LinearLayout personalDetailsContainer;

    @BindView(R.id.spCountry)
    Spinner spCountry;

    /**
     * Used only in password mode: validateFields requires etCurrentPass to be filled, and
     * changePassword sends it as current_password.
     */
    @BindView(R.id.currentPassWrapper)
    TextInputLayout currentPassWrapper;
    @BindView(R.id.etCurrentPass)
    TextInputEditText etCurrentPass;

    @BindView(R.id.tvResetCurrentPass)
    TextView tvResetCurrentPass;
    @BindView(R.id.currentPassEmptyLabel)
    TextView tvCurrentPassEmpty;


    @BindView(R.id.rbFemale)
    RadioButton rbFemale;
    @BindView(R.id.rbMale)
    RadioButton rbMale;
    @BindView(R.id.rgGender)
    RadioGroup rgGender;

    /**
     * Holds the birth date shared by the date picker, the validator and both requests. It starts
     * at the current date and is overwritten by a picked date, a valid typed date or the stored
     * profile date.
     */
    Calendar registerCalendar = Calendar.getInstance();
    /**
     * Mode flags set once in onCreate, and both false means registration. They come from exclusive
     * branches, so updateInfo and updatePass are never both true.
     */
    private boolean updateInfo = false;
    private boolean updatePass = false;
    /**
     * Decides where cancel navigates and whether VerifyAccountActivity receives the login_activity
     * extra.
     */
    private boolean fromLoginActivity = false;

    /**
     * Ids of the stored address and phone records, filled in edit mode and sent back by
     * updateAccount as address_id and phone_id.
     */
    private String addressId = "";
    private String phoneId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it sets is in place when the layout inflates.
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_register_account);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout; every view access below depends on it.
        unbinder = ButterKnife.bind(this);

        // The spinner's entries come from the countries_array resource; the same adapter later
        // maps a stored country name back to its position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, R.array.countries_array, android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(adapter);

        //Get previous activity
        Bundle extras = getIntent().getExtras();
        // Without extras or this key, no flag is set and the screen stays in registration mode
        // with the layout's default visibility.
        if (extras != null && extras.containsKey(PREVIOUS_SCREEN_KEY)) {
            String previousScreen = extras.getString(PREVIOUS_SCREEN_KEY);

            // equals is called on the extra's value, so the key must map to a non-null string when
            // present.
            if (previousScreen.equals("LoginActivity")) {
                fromLoginActivity = true;
            }
            else if (previousScreen.equals("ProfileViewFragment")) {
                // A USER_UPDATE_KEY value matching neither constant leaves both flags false, so
                // validation and cancel behave as in registration.
                String userUpdate = extras.getString(USER_UPDATE_KEY);
                if (userUpdate.equals(USER_INFO_UPDATE)) {
                    activityTitle.setText(getResources().getString(R.string.update_account));

                    emailContainer.setVisibility(View.GONE);
                    personalDetailsContainer.setVisibility(View.VISIBLE);
                    passContainer.setVisibility(View.GONE);

                    btnRegister.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.VISIBLE);
                    btnChangePass.setVisibility(View.GONE);

                    // Loads the locally stored profile to pre-fill the form; a null profile leaves
                    // every field empty.
                    IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(getApplicationContext());
                    SQLiteDatabase database = helper.getReadableDatabase();
                    ProfileBean profile = helper.getProfile(database);
                    if (profile != null) {
                        etFirstName.setText(profile.getName());
                        etMiddleName.setText(profile.getMiddleName());
                        etLastName.setText(profile.getLastName());
                        etInitials.setText(profile.getInitials());
                        etPhonePrefix.setText(profile.getPhonePrefix());
                        etPhone.setText(profile.getPhoneFormatted());
                        etDoB.setText(profile.getBirthdate());

                        etAddress.setText(profile.getLine1());
                        etAddressHomeNumber.setText(profile.getLine2());
                        etCity.setText(profile.getCity());
                        etPostcode.setText(profile.getZip());

                        // ArrayAdapter.getPosition returns -1 when the stored country is not among
                        // the countries_array entries.
                        spCountry.setSelection(adapter.getPosition(profile.getCountry()));

                        // Gender is stored as "M" or "F" in either case. Any other value leaves
                        // the radio group unchecked, and getSelectedGender then returns null.
                        if ("M".equalsIgnoreCase(profile.getGender())) {
                            rgGender.check(R.id.rbMale);
                        }
                        else if ("F".equalsIgnoreCase(profile.getGender())) {
                            rgGender.check(R.id.rbFemale);
                        }

                        // The stored date is read by fixed positions as yyyy-MM-dd. For
                        // "1990-07-15" the calendar gets year 1990, month 6 (Calendar months count
                        // from 0) and day 15, and formatDate then replaces the raw text set above
                        // with "15-07-1990".
                        if (profile.getBirthdate() != null && !"".equals(profile.getBirthdate())) {
                            try {
                                registerCalendar.set(Calendar.YEAR, Integer.parseInt(profile.getBirthdate().substring(0, 4)));
                                registerCalendar.set(Calendar.MONTH, (Integer.parseInt(profile.getBirthdate().substring(5, 7)) - 1));
                                registerCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(profile.getBirthdate().substring(8, 10)));
                            }
                            catch (Exception ex) {
                                // A short or non-numeric stored date falls back to the current
                                // date, which formatDate then shows instead of the stored text.
                                registerCalendar = Calendar.getInstance();
                            }
                            formatDate();
                        }
                    }

                    // These two lines run only when a profile is stored; otherwise the ids stay
                    // empty.
                    if (profile != null) {
                        addressId = profile.getAddressId();
                        phoneId = profile.getPhoneId();
                    }

                    // Set last so validateFields, cancel and the update task's local profile write
                    // know this is edit mode.
                    updateInfo = true;
                }
                else if (userUpdate.equals(USER_PASS_UPDATE)) {
                    activityTitle.setText(getResources().getString(R.string.change_password));

                    emailContainer.setVisibility(View.GONE);
                    personalDetailsContainer.setVisibility(View.GONE);
                    passContainer.setVisibility(View.VISIBLE);

                    btnRegister.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.GONE);

                    currentPassWrapper.setVisibility(View.VISIBLE);
                    btnChangePass.setVisibility(View.VISIBLE);

                    // Bundle.getString returns null when the extra is absent; the value is read
                    // only when the reset link is tapped.
                    resetPasswordEmail = extras.getString(RESET_PASSWORD_EMAIL);
                    // In this mode the ordinary password field takes the new password, so only its
                    // hint changes.
                    passWrapper.setHint(getString(R.string.new_password));

                    // With this flag validateFields skips every email and personal check and
                    // requires the current password.
                    updatePass = true;
                }
            }
        }

        // Inserts the dashes of dd-MM-yyyy while the user types
        etDoB.addTextChangedListener(new TextWatcher() {

            // Length before each edit, so afterTextChanged can tell typing from deleting; deleting
            // back to 2 or 5 characters adds no dash.
            int prev = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prev = etDoB.getText().toString().length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Typing "1" and "5" reaches length 2 and gives "15-"; two more digits give
                // "15-07-". The append re-enters this watcher with prev 2 or 5 and a new length of
                // 3 or 6, so only one dash is added. The 10-character text from formatDate adds
                // none.
                if (prev < len && (len == 2 || len == 5)) {
                    s.append("-");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, and any exception thrown by setTitle is dropped so resuming
            // continues.
            setTitle(R.string.title_activity_profile_register);
        }
        catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy. The register and update tasks check isDestroyed before
        // they touch any views.
        unbinder.unbind();

        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes the base context, so resources
        // this activity loads are resolved through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @OnClick(R.id.ivCalendar)
    public void dateOfBirth() {

        // The month arrives 0-based and is stored unchanged, matching Calendar.MONTH. formatDate
        // then writes the dd-MM-yyyy text that the validator expects.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                registerCalendar.set(Calendar.YEAR, year);
                registerCalendar.set(Calendar.MONTH, monthOfYear);
                registerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                formatDate();
            }
        };

        // Opens on the date currently held in registerCalendar, which is today until a date is
        // picked, typed validly or loaded from the profile.
        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.datepicker, date,
                registerCalendar.get(Calendar.YEAR), registerCalendar.get(Calendar.MONTH),
                registerCalendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    @OnClick(R.id.btnRegister)
    public void registerAccount() {
        // validateFields must pass first. Besides showing errors, it reparses the typed date into
        // registerCalendar, which feeds the birthdate parameter below.
        if (validateFields()) {

            // "a" selects the server action, and the whole map is posted to
            // HttpUtilsLinks.CUSTOMER_URL by the task.
            HashMap params = new HashMap<>();
            params.put("a", "crm_register");
            params.put("source", "CRM");
            params.put("app_id", "YOUR_APP_ID");
            params.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));

            params.put("email", etEmail.getText().toString());
            params.put("confirm_email", etConfEmail.getText().toString());
            params.put("first_name", etFirstName.getText().toString());
            params.put("middle_name", etMiddleName.getText().toString());
            params.put("last_name", etLastName.getText().toString());
            params.put("initials", etInitials.getText().toString());
            // getSelectedGender returns null when no radio button is checked, so gender can map to
            // null.
            params.put("gender", getSelectedGender());
            // The birthdate is taken from registerCalendar rather than the field text, so
            // "15-07-1990" is sent as "1990-07-15".
            params.put("birthdate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(registerCalendar.getTime()));

            // Phone and prefix are sent only as a pair; if either field is empty, neither key is
            // put.
            if (etPhone.getText().length() > 0) {
                if (etPhonePrefix.getText().length() > 0) {
                    params.put("phone", etPhone.getText().toString());
                    params.put("phone_prefix", etPhonePrefix.getText().toString());
                }
            }

            params.put("address_primary", "Y");
            params.put("address_line1", etAddress.getText().toString());
            params.put("address_line2", etAddressHomeNumber.getText().toString());
            params.put("address_city", etCity.getText().toString());
            params.put("address_zip", etPostcode.getText().toString());
            // The country is the spinner's display text, the same string onCreate looks up when
            // pre-filling.
            params.put("address_country", spCountry.getSelectedItem().toString());

            params.put("pass", etPass.getText().toString());
            params.put("confirm_password", etConfPass.getText().toString());

            // The application context serves string lookups, and this activity hosts the progress
            // dialog.
            RestRegisterAccountAsync registerAccount = new RestRegisterAccountAsync(getApplicationContext(), this, params);
            registerAccount.setShowDialog(true);
            registerAccount.execute();
        }
    }

    @OnClick(R.id.btnUpdate)
    public void updateAccount() {
        // With updateInfo set, validation covers only the personal fields. cid identifies the
        // customer whose record is changed.
        if (validateFields()) {
            HashMap params = new HashMap<>();
            params.put("a", "crm_customer_update");
            params.put("app_id", "YOUR_APP_ID");
            params.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
            params.put("cid", ProfileUtils.getCustomerId(getApplicationContext()));
            params.put("first_name", etFirstName.getText().toString());
            params.put("middle_name", etMiddleName.getText().toString());
            params.put("last_name", etLastName.getText().toString());
            params.put("initials", etInitials.getText().toString());
            params.put("gender", getSelectedGender());
            params.put("birthdate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(registerCalendar.getTime()));

            if (etPhone.getText().length() > 0) {
                if (etPhonePrefix.getText().length() > 0) {
                    params.put("phone", etPhone.getText().toString());
                    params.put("phone_prefix", etPhonePrefix.getText().toString());
                    // phone_id is sent only together with the phone pair, while address_id below
                    // is always sent and stays empty when no profile was stored.
                    params.put("phone_id", phoneId);
                }
            }

            params.put("address_id", addressId);
            params.put("primary", "Y");
            params.put("line1", etAddress.getText().toString());
            params.put("line2", etAddressHomeNumber.getText().toString());
            params.put("city", etCity.getText().toString());
            params.put("zip", etPostcode.getText().toString());
            params.put("country", spCountry.getSelectedItem().toString());

            RestUpdateAccountAsync updateAccount = new RestUpdateAccountAsync(getApplicationContext(), this, params);
            updateAccount.setShowDialog(true);
            updateAccount.execute();
        }
    }

    @OnClick(R.id.btnChangePass)
    public void changePassword() {
        // With updatePass set, validateFields checks only the current, new and confirm passwords.
        // The update task is reused, and its onPostExecute skips the local profile write because
        // updateInfo is false.
        if (validateFields()) {
            HashMap params = new HashMap<>();
            params.put("a", "crm_change_password");
            params.put("app_id", "YOUR_APP_ID");
            params.put("cid", ProfileUtils.getCustomerId(getApplicationContext()));

            params.put("current_password", etCurrentPass.getText().toString());
            params.put("new_password", etPass.getText().toString());
            params.put("confirm_password", etConfPass.getText().toString());

            RestUpdateAccountAsync changePassword = new RestUpdateAccountAsync(getApplicationContext(), this, params);
            changePassword.setShowDialog(true);
            changePassword.execute();
        }
    }

    @OnClick(R.id.tvResetCurrentPass)
    public void resetCurrentPassword() {
        // No validation runs here. The email comes from the launching intent, and the task shows
        // the server's reply in an alert whose OK button closes this screen.
        HashMap params = new HashMap<>();
        params.put("a", "crm_password_recovery");
        params.put("app_id", "YOUR_APP_ID");
        params.put("email", resetPasswordEmail);

        // Unlike the other tasks, this constructor takes the activity first; here both arguments
        // are this activity.
        RestResetPasswordAsync changePassword = new RestResetPasswordAsync(this, this, params);
        changePassword.setShowDialog(true);
        changePassword.execute();
    }

    @OnClick(R.id.btnCancel)
    public void cancelRegistration() {
        // Edit and password modes return to StadiaHome on its profile drawer item. Registration
        // goes back to LoginActivity or WelcomeActivity, depending on where it was opened from.
        if (updateInfo || updatePass) {
            Intent profileIntent = new Intent(this, StadiaHome.class);
            profileIntent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
            startActivity(profileIntent);
        }
        else {
            if (fromLoginActivity) {
                Intent mainIntent = new Intent(RegisterAccountActivity.this, LoginActivity.class);
                this.startActivity(mainIntent);
            }
            else {
                Intent loginIntent = new Intent(this, WelcomeActivity.class);
                startActivity(loginIntent);
            }
        }

    }

    /**
     * In the active mode every check runs even after one fails, so all error messages are set or
     * cleared together. Each failure calls requestFocus, so the last failing field in this order
     * ends up focused. Registration checks the email, personal and password groups; updateInfo
     * checks only the personal group; updatePass checks the current password and the new-password
     * group.
     */
    boolean validateFields() {
        boolean validated = true;

        // The email and its confirmation are checked only in registration, the one mode that shows
        // them.
        if (!updateInfo && !updatePass) {
            //Email
            if (isEmpty(etEmail)) {
                etEmail.requestFocus();
                validated = false;
                emailWrapper.setError(getString(R.string.email_error));
            }
            else {
                if (isEmail(etEmail)) {
                    emailWrapper.setError(null);
                }
                else {
                    etEmail.requestFocus();
                    validated = false;
                    emailWrapper.setError(getString(R.string.email_invalid_error));
                }
            }
            //Email Confirm
            if (isEmpty(etConfEmail)) {
                etConfEmail.requestFocus();
                validated = false;
                confEmailWrapper.setError(getString(R.string.conf_email_error));
            }
            else {
                if (fieldsMatch(etConfEmail, etEmail)) {
                    confEmailWrapper.setError(null);
                }
                else {
                    etConfEmail.requestFocus();
                    validated = false;
                    confEmailWrapper.setError(getString(R.string.conf_email_matching_error));
                }
            }
        }


        // Middle name, initials, phone and prefix are optional; only the fields checked in this
        // block are required.
        if (!updatePass) {
            //First Name
            if (isEmpty(etFirstName)) {
                etFirstName.requestFocus();
                validated = false;
                firstNameWrapper.setError(getString(R.string.first_name_error));
            }
            else {
                firstNameWrapper.setError(null);
            }
            //Last Name
            if (isEmpty(etLastName)) {
                etLastName.requestFocus();
                validated = false;
                lastNameWrapper.setError(getString(R.string.last_name_error));
            }
            else {
                lastNameWrapper.setError(null);
            }
            //DoB
            if (isEmpty(etDoB)) {
                etDoB.requestFocus();
                validated = false;
                dobWrapper.setError(getString(R.string.dob_error));
            }
            else {
                // isValidDate also copies the parsed date into registerCalendar, which is how a
                // typed date reaches the request and the stored profile.
                if (isValidDate(etDoB.getText().toString(), "dd-MM-yyyy")) {
                    dobWrapper.setError(null);
                }
                else {
                    etDoB.requestFocus();
                    validated = false;
                    dobWrapper.setError(getString(R.string.dob_error2));
                }
            }
            //Address
            if (isEmpty(etAddress)) {
                etAddress.requestFocus();
                validated = false;
                addressWrapper.setError(getString(R.string.address_error));
            }
            else {
                addressWrapper.setError(null);
            }
            //Address House Number
            if (isEmpty(etAddressHomeNumber)) {
                etAddressHomeNumber.requestFocus();
                validated = false;
                addressHomeNumberWrapper.setError(getString(R.string.address_error));
            }
            else {
                addressHomeNumberWrapper.setError(null);
            }
            //City
            if (isEmpty(etCity)) {
                etCity.requestFocus();
                validated = false;
                cityWrapper.setError(getString(R.string.city_error));
            }
            else {
                cityWrapper.setError(null);
            }
            //PostCode
            if (isEmpty(etPostcode)) {
                etPostcode.requestFocus();
                validated = false;
                postcodeWrapper.setError(getString(R.string.postcode_error));
            }
            else {
                postcodeWrapper.setError(null);
            }
        }


        // Only password mode requires the current password, which changePassword sends as
        // current_password.
        if (updatePass) {
            //Current Password
            if (isEmpty(etCurrentPass)) {
                etCurrentPass.requestFocus();
                validated = false;
                currentPassWrapper.setError(getString(R.string.current_password_error));
            }
            else {
                currentPassWrapper.setError(null);
            }
        }

        // Runs in registration and password modes; edit mode hides the password fields and skips
        // these checks.
        if (!updateInfo) {
            //Password
            if (isEmpty(etPass)) {
                etPass.requestFocus();
                validated = false;
                passWrapper.setError(getString(R.string.password_error));
            }
            else {
                // Length is checked before composition, so "Ab1" gets the length error and
                // "abcdef" the composition error.
                if (hasMinChars(etPass)) {
                    if (isValidPassword(etPass)) {
                        passWrapper.setError(null);
                    }
                    else {
                        etPass.requestFocus();
                        validated = false;
                        passWrapper.setError(getString(R.string.password_invalid_error));
                    }
                }
                else {
                    etPass.requestFocus();
                    validated = false;
                    passWrapper.setError(getString(R.string.password_length_error));
                }
            }
            //Password Confirm
            if (isEmpty(etConfPass)) {
                etConfPass.requestFocus();
                validated = false;
                confPassWrapper.setError(getString(R.string.conf_password_error));
            }
            else {
                // The confirmation must equal the password exactly; an empty confirmation gets its
                // own message instead of the mismatch one.
                if (fieldsMatch(etConfPass, etPass)) {
                    confPassWrapper.setError(null);
                }
                else {
                    etConfPass.requestFocus();
                    validated = false;
                    confPassWrapper.setError(getString(R.string.conf_password_matching_error));
                }
            }
        }

        return validated;
    }

    boolean isEmpty(TextInputEditText editText) {
        // An empty field gives "" and counts as empty. Whitespace counts as content, so a field
        // holding only spaces passes.
        return TextUtils.isEmpty(editText.getText().toString());
    }

    boolean isEmail(TextInputEditText editText) {
        String target = editText.getText().toString();
        // Uses Android's built-in email pattern, and the whole text must match it, so leading or
        // trailing spaces fail.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    boolean fieldsMatch(TextInputEditText editText1, TextInputEditText editText2) {
        return editText1.getText().toString().equals(editText2.getText().toString());
    }

    boolean hasMinChars(TextInputEditText editText) {
        // Counts every character of the raw text, spaces included, against a minimum of 6.
        return editText.getText().toString().length() >= 6;
    }

    /**
     * Scans until it has seen a digit, an upper-case letter and a lower-case letter, then stops;
     * other characters neither help nor hurt. "Abc123" becomes valid at its fourth character,
     * while "abc123" never finds an upper case and returns false.
     */
    boolean isValidPassword(TextInputEditText editText) {
        boolean valid = false;
        boolean digitFound = false;
        boolean uperCaseFound = false;
        boolean loweCaseFound = false;
        String strng = editText.getText().toString();
        for (int i = 0; i < strng.length(); i++) {
            char c = strng.charAt(i);
            if (Character.isDigit(c)) {
                digitFound = true;
            }
            else if (Character.isUpperCase(c)) {
                uperCaseFound = true;
            }
            else if (Character.isLowerCase(c)) {
                loweCaseFound = true;
            }
            if (digitFound && uperCaseFound && loweCaseFound) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * Parses, formats back and requires the text to come out unchanged, which rejects input the
     * lenient parser would roll over or pad. "31-02-2000" formats as "02-03-2000" and "5-7-1990"
     * as "05-07-1990", so both fail. An unparseable string throws and returns false, and only a
     * valid date overwrites registerCalendar.
     */
    public boolean isValidDate(String inDate, String dateFormat) {
        boolean valid = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

            valid = inDate.equals(sdf.format(sdf.parse(inDate)));
            if (valid) {
                registerCalendar.setTime(sdf.parse(inDate));
            }
        }
        catch (Exception e) {
            return valid;
        }
        return valid;
    }

    private void formatDate() {
        // Writes registerCalendar back as dd-MM-yyyy, the format that validateFields and the dash
        // watcher assume.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        etDoB.setText(sdf.format(registerCalendar.getTime()));
    }

    /**
     * Maps the checked radio button to the "M" or "F" code that the profile and the requests use;
     * returns null when neither is checked.
     */
    private String getSelectedGender() {
        if (rgGender.getCheckedRadioButtonId() == R.id.rbMale) {
            return "M";
        }
        else if (rgGender.getCheckedRadioButtonId() == R.id.rbFemale) {
            return "F";
        }
        else {
            return null;
        }
    }

    /**
     * A non-static inner class, so onPostExecute reads the activity's fields and views directly.
     * doInBackground returns true only when success is "true" and customer_id is present and not
     * "false". On failure, error carries the text that is shown.
     */
    public class RestRegisterAccountAsync extends AsyncTask<String, Void, Boolean> {

        private HashMap<String, String> params;

        private Context mContext;
        private Activity mActivity;

        private String error;

        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        RestRegisterAccountAsync(Context context, Activity activity, HashMap<String, String> map) {
            super();
            this.mActivity = activity;
            this.mContext = context;
            this.params = map;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Boolean doInBackground(String... args) {

            // A null URL skips the request entirely and ends in the final false.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    String jsonContent = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1, true);

                    // A missing or blank body sets the generic profile_error text.
                    if (jsonContent == null || !(jsonContent.trim().length() > 0)) {
                        error = getString(R.string.profile_error);
                        return false;
                    }

                    JSONObject booking = new JSONObject(jsonContent);
                    if (booking.has("success") && booking.getString("success") != null && "true".equalsIgnoreCase(booking.getString("success"))) {
                        if (booking.has("customer_id") && booking.getString("customer_id") != null && !"false".equalsIgnoreCase(booking.getString("customer_id"))) {
                            return true;
                        }
                    }
                    else {
                        // On failure the server's message field is preferred over its error field.
                        if (booking.has("message") && booking.getString("message") != null) {
                            error = booking.getString("message");
                            return false;
                        }
                        else {
                            if (booking.has("error") && booking.getString("error") != null) {
                                error = booking.getString("error");
                                return false;
                            }
                        }
                    }
                }
                catch (MalformedURLException e) {
                    // Each exception is only logged and falls through to the final false.
                    Log.e("SC_DB", "RestRegisterAccountAsync1: " + e.getMessage());
                }
                catch (IOException e) {
                    Log.e("SC_DB", "RestRegisterAccountAsync2: " + e.getMessage());
                }
                catch (ParseException e) {
                    Log.e("SC_DB", "RestRegisterAccountAsync3: " + e.getMessage());
                }
                catch (JSONException e) {
                    Log.e("SC_DB", "RestRegisterAccountAsync4: " + e.getMessage());
                }
                catch (Exception e) {
                    Log.e("SC_DB", "RestRegisterAccountAsync5: " + e.getMessage());
                }
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            if (this.showDialog) {
                // The dialog cannot be cancelled, so the form is blocked while the request runs;
                // onPostExecute dismisses it.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(this.mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Returns early when the activity was destroyed during the request, leaving its views
            // untouched.
            if (mActivity.isDestroyed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result) {
                // Passes the entered email on; the login_activity extra is added only when the
                // screen was opened from LoginActivity.
                final Intent verifyAccountIntent = new Intent(mActivity, VerifyAccountActivity.class);
                verifyAccountIntent.putExtra("email", etEmail.getText().toString());
                if (fromLoginActivity) {
                    verifyAccountIntent.putExtra("login_activity", fromLoginActivity);
                }
                startActivity(verifyAccountIntent);
            }
            else {
                // error holds the server text or the fallback set in doInBackground; the
                // Snackbar's text view is recoloured white before showing.
                Snackbar bar = Snackbar.make(slRegister, error, Snackbar.LENGTH_LONG);
                View view = bar.getView();
                TextView textView = view.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.white));
                bar.show();
            }
        }

        public void setShowDialog(boolean value) {
            this.showDialog = value;
        }

    }

    /**
     * Shared by updateAccount and changePassword. Unlike the register task, a response whose
     * success is "true" but which also carries an error field counts as failure and shows that
     * error; success without one returns true.
     */
    public class RestUpdateAccountAsync extends AsyncTask<String, Void, Boolean> {

        private HashMap<String, String> params;

        private Context mContext;
        private Activity mActivity;

        private String message;

        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        RestUpdateAccountAsync(Context context, Activity activity, HashMap<String, String> map) {
            super();
            this.mActivity = activity;
            this.mContext = context;
            this.params = map;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Boolean doInBackground(String... args) {

            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    String jsonContent = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1, true);

                    if (jsonContent == null || !(jsonContent.trim().length() > 0)) {
                        return false;
                    }

                    JSONObject booking = new JSONObject(jsonContent);
                    if (booking.has("success") && booking.getString("success") != null && "true".equalsIgnoreCase(booking.getString("success"))) {
                        // Setting message here does not return, so control falls through to the
                        // final false and the error is shown.
                        if (booking.has("error") && booking.getString("error") != null) {

                            message = booking.getString("error");

                        }
                        else {
                            return true;
                        }
                    }
                    else {
                        if (booking.has("message") && booking.getString("message") != null) {

                            message = booking.getString("message");

                            return false;
                        }
                        else {
                            if (booking.has("error") && booking.getString("error") != null) {
                                message = booking.getString("error");
                                return false;
                            }
                        }
                    }
                }
                catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestUpdateAccountAsync1: " + e.getMessage());
                }
                catch (IOException e) {
                    Log.e("SC_DB", "RestUpdateAccountAsync2: " + e.getMessage());
                }
                catch (ParseException e) {
                    Log.e("SC_DB", "RestUpdateAccountAsync3: " + e.getMessage());
                }
                catch (JSONException e) {
                    Log.e("SC_DB", "RestUpdateAccountAsync4: " + e.getMessage());
                }
                catch (Exception e) {
                    Log.e("SC_DB", "RestUpdateAccountAsync5: " + e.getMessage());
                }
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            if (this.showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(this.mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mActivity.isDestroyed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result) {
                // Only the personal-details update mirrors the form into the local profile; a
                // password change goes straight to navigation.
                if (updateInfo) {
                    IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(getApplicationContext());
                    SQLiteDatabase database = helper.getReadableDatabase();
                    ProfileBean profile = helper.getProfile(database);
                    if (profile != null) {
                        profile.setName(etFirstName.getText().toString());
                        profile.setMiddleName(etMiddleName.getText().toString());
                        profile.setLastName(etLastName.getText().toString());
                        profile.setInitials(etInitials.getText().toString());
                        profile.setGender(getSelectedGender());
                        // Uses the same yyyy-MM-dd conversion of registerCalendar as the request,
                        // so the stored and sent dates agree.
                        profile.setBirthdate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(registerCalendar.getTime()));

                        profile.setPhonePrefix(etPhonePrefix.getText().toString());
                        profile.setPhone(etPhone.getText().toString());
                        profile.setPhoneFormatted(etPhone.getText().toString());
                        // The phone number joins prefix and phone with all whitespace removed:
                        // "+31" and "6 1234 5678" give "+31612345678". The formatted copy keeps
                        // the spaces.
                        profile.setPhoneNumber(etPhonePrefix.getText().toString() + etPhone.getText().toString().replaceAll("\\s+", ""));

                        profile.setLine1(etAddress.getText().toString());
                        profile.setLine2(etAddressHomeNumber.getText().toString());
                        profile.setCity(etCity.getText().toString());
                        profile.setZip(etPostcode.getText().toString());
                        profile.setCountry(spCountry.getSelectedItem().toString());

                    }

                    SQLiteDatabase tran = helper.getWritableDatabase();
                    helper.updateProfile(tran, profile);
                    helper.close();
                }

                // Returns to StadiaHome on the profile drawer item with UPDATE_ACCOUNT set to
                // true.
                final Intent profileIntent = new Intent(mActivity, StadiaHome.class);
                profileIntent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
                profileIntent.putExtra(StadiaHome.UPDATE_ACCOUNT, true);
                startActivity(profileIntent);
            }
            else {
                Snackbar bar = Snackbar.make(slRegister, message, Snackbar.LENGTH_LONG);
                View view = bar.getView();
                TextView textView = view.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.white));
                bar.show();
            }
        }

        public void setShowDialog(boolean value) {
            this.showDialog = value;
        }

    }

    /**
     * Posts the recovery request through the three-argument getHttpsUrlByPostJson. It returns true
     * only when success is "true" and a message is present; in other outcomes message may still be
     * filled from the message or error field. onPostExecute ignores the result and shows the same
     * alert either way.
     */
    public class RestResetPasswordAsync extends AsyncTask<String, Void, Boolean> {

        private HashMap<String, String> params;

        private Context mContext;
        private Activity mActivity;

        private String message;

        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        public RestResetPasswordAsync(Activity activity, Context context, HashMap<String, String> map) {
            super();
            this.mActivity = activity;
            this.mContext = context;
            this.params = map;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Boolean doInBackground(String... args) {

            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    String jsonContent = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);

                    if (jsonContent == null || !(jsonContent.trim().length() > 0)) {
                        return false;
                    }

                    JSONObject booking = new JSONObject(jsonContent);
                    if (booking.has("success") && booking.getString("success") != null && "true".equalsIgnoreCase(booking.getString("success"))) {
                        if (booking.has("message") && booking.getString("message") != null) {
                            message = booking.getString("message");
                            return true;
                        }
                        else {
                            if (booking.has("error") && booking.getString("error") != null) {
                                message = booking.getString("error");
                            }
                        }
                    }
                    else {
                        if (booking.has("message") && booking.getString("message") != null) {
                            message = booking.getString("message");
                        }
                        else if (booking.has("error") && booking.getString("error") != null) {
                            message = booking.getString("error");
                        }
                    }
                }
                catch (Exception ex) {
                    // Network, empty-body and parsing failures all end here or in the final false,
                    // with only a log line.
                    Log.e("SC_DB", "RestResetPasswordAsync: " + ex.getMessage());
                }
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            if (this.showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(this.mContext.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }


            // Built on mContext, which resetCurrentPassword sets to this activity, since a dialog
            // needs an activity context to show.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getString(R.string.reset_password));
            builder.setMessage(message);

            // OK finishes this activity whatever the outcome of the request.
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                finish();
            });

            AlertDialog alert = builder.create();
            alert.show();

        }

        public void setShowDialog(boolean value) {
            this.showDialog = value;
        }

    }

}
