/*
 * Runs a two-step customer registration form. It checks the typed fields and posts a register
 * request to the CRM endpoint. On success it either updates the locally stored profile, or posts a
 * create request to the customer endpoint and stores the returned record. The steps are chained
 * through the event bus: RestDataCreateProfileAsync posts a CustomerCreate event that
 * onProfileSaved receives, and a DateChosen event fills the birth date, so both handlers depend on
 * the activity being registered between onResume and onPause. The customerId extra, read once in
 * onCreate, decides whether the form is prefilled, whether a successful register updates the
 * stored profile or creates a new one, and where back and finish navigation lead. goToCart chooses
 * which user cache reset runs after each successful save.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerCreate;
import com.ixvorix.stvv.custom.DateChosen;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.dialogs.DatePickerFragment;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the registration form. Its inner AsyncTasks are non-static, so while they run
 * they read this activity's goToCart field and call its getApplicationContext and goToHome.
 */
@Deprecated
public class ProfileCreateActivity extends FragmentActivity {

    /**
     * Customer id taken from the launch intent. Null means a new registration and non-null means
     * the stored profile is being edited. It decides the branch in onProfileSaved, the back target
     * and the extra that goToHome adds.
     */
    private String customerId = null;
    /**
     * Stored profile loaded in onCreate only when customerId is set. It is used only by setDefData
     * to prefill the form; updateProfile reads its own copy.
     */
    private ProfileBean profile = null;
    /**
     * True selects resetUserCacheWOCart over resetUserCache after a successful save. It stays
     * false unless setGoToCart is called, and it is also read from the tasks' background threads.
     */
    private boolean goToCart = false;
    /**
     * Views are filled by ButterKnife.bind in onCreate and hold null before that call.
     */
    @BindView(R.id.btnDoRegister)
    Button btnRegister;

    @BindView(R.id.etRegLName)
    EditText lname;
    @BindView(R.id.etRegName)
    EditText name;
    @BindView(R.id.etPass)
    EditText pass;
    @BindView(R.id.etConfPass)
    EditText confPass;
    @BindView(R.id.etDoB)
    EditText dob;
    @BindView(R.id.etRegPhone)
    EditText phone;
    @BindView(R.id.etRegEmail)
    EditText email;

    @BindView(R.id.llRegister)
    LinearLayout llRegister;

    /**
     * Wrappers that show per-field validation messages. checkAndCreateProfile sets or clears each
     * one on every submit, so stale errors disappear once a field is corrected.
     */
    @BindView(R.id.nameWrapper)
    TextInputLayout nameWrapper;
    @BindView(R.id.lnameWrapper)
    TextInputLayout lnameWrapper;
    @BindView(R.id.passWrapper)
    TextInputLayout passWrapper;
    @BindView(R.id.confPassWrapper)
    TextInputLayout confPassWrapper;
    @BindView(R.id.phoneWrapper)
    TextInputLayout phoneWrapper;
    @BindView(R.id.emailWrapper)
    TextInputLayout emailWrapper;
    @BindView(R.id.dobWrapper)
    TextInputLayout dobWrapper;

    /**
     * Checked sends gender male; any other state of the group sends female.
     */
    @BindView(R.id.rbMale)
    RadioButton rbMale;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StadiaCacheMain.checkAndSetLanguage(this);

        setContentView(R.layout.activity_profile_create);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // Setting the status bar colour needs API 21 or higher. Any exception is swallowed and
        // leaves the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } // try
            catch (Exception ignored) {

            } //catch (Exception ignored)
        } // if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

        // The register button is wired by hand here, while the birth date field uses the @OnClick
        // binding below.
        if (btnRegister != null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    checkAndCreateProfile();
                } //onClick
            });
        } //if (btnRegister != null)


        // Phone starts empty; setDefData below may refill it from the stored profile.
        if (phone != null)
            phone.setText("");

        try {
            customerId = getIntent().getStringExtra(ProfileFragment.CUSTOMER_ID_KEY);

            // Only an edit session reads the database. A database failure is logged and leaves the
            // form blank rather than stopping the activity.
            if (customerId != null) {
                IxvoRixDatabaseHelper cdh = new IxvoRixDatabaseHelper(getApplicationContext());
                profile = cdh.getProfile(cdh.getReadableDatabase());
                cdh.close();
                setDefData();
            } // if (customerId != null)
        }
        catch (Exception e) {
            Log.e("SC_DB", "ProfileCreateActivity: Error:" + e.getMessage());
        }

        // Being offline is only announced and the form stays usable. If the Snackbar cannot be
        // built, a Toast shows the same text.
        if (!WiFiUtils.isOnline(getApplicationContext(), false))
            try {
                Snackbar.make(llRegister, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            }
            catch (Exception ignored) {
                Toast.makeText(this, this.getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
    } //onCreate

    /**
     * Tapping the birth date field opens the picker; the chosen date returns through onDateChosen.
     */
    @OnClick(R.id.etDoB)
    public void showCalendar() {
        showDatePickerDialog(dob);
    } // showCalendar


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means onDateChosen and onProfileSaved only
        // receive events posted while the activity is in the foreground.
        BusProvider.getInstance().register(this);
    } // onResume

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    } // onPause

    @Override
    protected void onDestroy() {
        super.onDestroy();
    } // onDestroy

    /**
     * An edit session returns to the home screen on its profile section. A new registration
     * returns to the login screen, clearing the activities above it if one is already in the
     * stack. In both cases this activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (customerId != null) {
            Intent intent = new Intent(ProfileCreateActivity.this, StadiaHome.class);
            intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
            startActivity(intent);
            finish();
        } //if (customerId != null)
        else {
            Intent intent = new Intent(ProfileCreateActivity.this, ProfileLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } // else -> if (customerId != null) -> else
    } //onBackPressed

    /**
     * Copies each non-null stored field into its view. Password, birth date and gender are never
     * prefilled, so an edit still requires entering them.
     */
    private void setDefData() {
        if (profile != null) {
            if (profile.getName() != null)
                name.setText(profile.getName());

            if (profile.getLastName() != null)
                lname.setText(profile.getLastName());

            if (profile.getEmail() != null)
                email.setText(profile.getEmail());

            if (profile.getPhone() != null)
                phone.setText(profile.getPhone());
        } // if (profile != null)
    } //setDefData

    /**
     * The view argument is not read. The picker's result comes back as a DateChosen event rather
     * than a return value.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Reads every field and marks each wrapper, so all errors show at once. It starts the register
     * request only if no check failed, and returns false on every path.
     */
    private boolean checkAndCreateProfile() {
        // A view that failed to bind reads as empty text, which then fails its own check.
        String name_val =  "";
        if (null != name)
            name_val = name.getText().toString();

        String lname_val = "";
        if (null != lname)
            lname_val = lname.getText().toString();

        String email_val = "";
        if (null != email)
            email_val = email.getText().toString();

        String pass_val = "";
        if (null != pass)
            pass_val = pass.getText().toString();

        String conf_pass_val = "";
        if (null != confPass)
            conf_pass_val = confPass.getText().toString();

        String phone_val = "";
        if (null != phone)
            phone_val = phone.getText().toString();

        String dob_val = "";
        if (null != dob)
            dob_val = dob.getText().toString();

        boolean error_occur = false;

        /* ************ Name ***************** */
        if (name_val.length() == 0) {
            error_occur = true;
            nameWrapper.setError(getString(R.string.error_profile_name));
        } //if
        else
            nameWrapper.setError(null);


         /* ************ Last Name ***************** */
        if (lname_val.length() == 0) {
            error_occur = true;
            lnameWrapper.setError(getString(R.string.error_profile_lname));
        } //if
        else
            lnameWrapper.setError(null);

        /* ************ Email ***************** */
        if (email_val.length() == 0) {
            error_occur = true;
            emailWrapper.setError(getString(R.string.error_profile_email));
        } //if
        else if (email_val.length() > 0) {
            if (Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
                emailWrapper.setError(null);
            } //if
            else {
                error_occur = true;
                emailWrapper.setError(getString(R.string.error_profile_valid_email));
            } //else
        } //else if (email_val.length() > 0)

        /* ************ Phone ***************** */
        if (phone_val.length() == 0) {
            error_occur = true;
            phoneWrapper.setError(getString(R.string.error_profile_phone));
        } //if
        else
            phoneWrapper.setError(null);

        /* ************ password ***************** */
        if (pass_val.length() == 0) {
            error_occur = true;
            passWrapper.setError(getString(R.string.pass_empty));
        } //if
        else
            passWrapper.setError(null);

        /* ************ Confirm password ***************** */
        if (conf_pass_val.length() == 0) {
            error_occur = true;
            confPassWrapper.setError(getString(R.string.conf_pass_empty));
        } //if
        else
            confPassWrapper.setError(null);

        /* ************ Passwords match ***************** */
        if (pass_val.length() > 0 && conf_pass_val.length() > 0 && !pass_val.equals(conf_pass_val)) {
            error_occur = true;
            confPassWrapper.setError(getString(R.string.pass_match_empty));
        } // if
        else if (conf_pass_val.length() > 0)
            confPassWrapper.setError(null);

        /* ************ Birthdate ***************** */
        Date dobDate = null;
        if (dob_val.length() == 0) {
            error_occur = true;
            dobWrapper.setError(getString(R.string.dob_empty));
        } //if
        else {
            try {
                // Converts the displayed dd-MM-yyyy into yyyy-MM-dd for the request, so 05-03-1990
                // becomes 1990-03-05. SimpleDateFormat is lenient by default, so 32-01-1990 parses
                // as 1 February 1990. Only text that cannot be parsed at all sets dob_invalid.
                SimpleDateFormat sdFormat = new SimpleDateFormat("dd-MM-yyyy", StadiaSettings.DATE_TIME_LOCALE);
                dobDate = sdFormat.parse(dob_val);
                sdFormat = new SimpleDateFormat("yyyy-MM-dd", StadiaSettings.DATE_TIME_LOCALE);
                dob_val = sdFormat.format(dobDate);
                dobWrapper.setError(null);
            } catch (Exception ex) {
                error_occur = true;
                dobWrapper.setError(getString(R.string.dob_invalid));
            } //catch (Exception ex)
        } //else -> if (dob_val.length() == 0)

        // Only a form with no failed check reaches the network. Otherwise the general regError
        // message appears alongside the field errors.
        if (!error_occur) {
            hideKeyboard();
            try {
                // This map comes back inside the CustomerCreate event, and checkAndSaveProfile and
                // updateProfile read first_name, last_name, email and mobile from it.
                HashMap<String, String> postParameters = new HashMap<>();
                postParameters.put("a", "register");

                postParameters.put("email", email_val);
                postParameters.put("password", pass_val);
                postParameters.put("first_name", name_val);
                postParameters.put("last_name", lname_val);
                String gender = "male";
                if (!rbMale.isChecked())
                    gender = "female";
                postParameters.put("gender",gender);
                postParameters.put("birthdate", dob_val);
                postParameters.put("mobile", phone_val);
                postParameters.put("language", "nl");

                // Runs on AsyncTask's default serial executor. The outcome arrives later in
                // onProfileSaved, not here.
                RestDataCreateProfileAsync cpp = new RestDataCreateProfileAsync(getApplicationContext(), ProfileCreateActivity.this, postParameters);
                cpp.setShowDialog(true);
                cpp.execute("");

            } catch (Exception ex) {
                Log.d("SC_DB", "ProfileRegisterActivity.checkAndCreateProfile:Error: " + ex.getMessage());
                try {
                    Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
                }
                catch (Exception ignored) {
                    Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
                }
            } //catch (Exception ex)
        } //if (!error_occur)
        else {
            Snackbar.make(llRegister, R.string.regError, Snackbar.LENGTH_LONG).show();
        }

        return false;
    } //checkAndCreateProfile

    /**
     * Second step for a new registration. It turns the register parameters into a create request
     * with a random password and this device's details, then hands the request to
     * RestDataCreateUserAsync.
     */
    private boolean checkAndSaveProfile(HashMap<String, String> params) {
        // randomUUID().toString() gives 36 characters, so the 100-character cap leaves it whole.
        String pass = UUID.randomUUID().toString();
        if (pass.length()>100)
            pass = pass.substring(0,100);

        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();

        try {

            // A null map or a missing key gives an empty string, so the create request carries
            // these fields even when the register map lacks them.
            String name_val = params != null && params.containsKey("first_name")?params.get("first_name"):"";
            String lname_val = params != null && params.containsKey("last_name")?params.get("last_name"):"";
            String email_val = params != null && params.containsKey("email")?params.get("email"):"";

            HashMap<String, String> postParameters = new HashMap<>();

            postParameters.put("a", "create");
            // The register form's mobile value is sent under the key phone here.
            postParameters.put("phone", params != null && params.containsKey("mobile")?params.get("mobile"):"");
            postParameters.put("email", email_val != null ? email_val : "");
            postParameters.put("pass", pass);
            postParameters.put("mac", macAddress);
            postParameters.put("name", name_val);
            postParameters.put("lname", lname_val);
            postParameters.put("phone_os", phoneOs);
            postParameters.put("phone_type", phoneType);

            // Social ids are sent empty for a registration made through this form.
            postParameters.put("fb_id", "");
            postParameters.put("gp_id", "");
            postParameters.put("tw_id", "");
            postParameters.put("li_id", "");

            RestDataCreateUserAsync cpp = new RestDataCreateUserAsync(getApplicationContext(), ProfileCreateActivity.this, postParameters);
            cpp.setShowDialog(true);
            cpp.execute("");
        } catch (Exception ex) {
            Log.d("SC_DB", "WelcomeActivity.checkAndSaveProfile:Error: " + ex.getMessage());
            try {
                Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            }
            catch (Exception ignored) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        return false;
    } //checkAndSaveProfile

    /**
     * Edit path after a successful register, called on the main thread from onProfileSaved. It
     * overwrites the stored profile with the submitted names, email and current device details
     * under the given id. It then resets the user cache, posts ProfileUpdate and leaves for the
     * login screen, with no second network call.
     */
    private boolean updateProfile(HashMap<String, String> params, String profile_id) {
        IxvoRixDatabaseHelper cdh = new IxvoRixDatabaseHelper(getApplicationContext());
        // Loaded outside the try, so a database error here is not caught by the handler below.
        ProfileBean profile = cdh.getProfile(cdh.getReadableDatabase());

        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();

        try {
            String name_val = params != null && params.containsKey("first_name")?params.get("first_name"):"";
            String lname_val = params != null && params.containsKey("last_name")?params.get("last_name"):"";
            String email_val = params != null && params.containsKey("email")?params.get("email"):"";

            // If getProfile returned null, this line throws and the catch turns it into the
            // profile_error message without navigating away.
            profile.setId(profile_id);
            profile.setPhone("");
            profile.setEmail(email_val);
            profile.setMacAddress(macAddress);
            profile.setName(name_val);
            profile.setLastName(lname_val);
            profile.setPhoneOs(phoneOs);
            profile.setPhoneType(phoneType);

            profile.setCrmId("12345");
            profile.setCrmCardNumber("");
            // The stored profile is marked not activated after every edit.
            profile.setActivated(false);

            cdh.updateProfile(cdh.getWritableDatabase(), profile);
            cdh.close();

            // Resetting the cache before posting ProfileUpdate means subscribers that reload see
            // the cleared cache.
            if (goToCart)
                StadiaCacheMain.resetUserCacheWOCart();
            else
                StadiaCacheMain.resetUserCache();

            BusProvider.getInstance().post(new ProfileUpdate(false, true));

            goToHome();

        } catch (Exception ex) {
            Log.d("SC_DB", "WelcomeActivity.checkAndSaveProfile:Error: " + ex.getMessage());
            try {
                Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            }
            catch (Exception ignored) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        return false;
    } //updateProfile

    /**
     * Posts the register parameters to the CRM endpoint off the main thread. It reports the
     * outcome as a CustomerCreate event carrying the same map, which onProfileSaved turns into the
     * next step.
     */
    public class RestDataCreateProfileAsync extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog = null;
        private Activity mActivity;
        private final Context mContext;
        private HashMap<String, String> params;
        private boolean showDialog = false;
        private String error = null;


        public RestDataCreateProfileAsync(Context context, Activity activity, HashMap<String, String> postParameters) {
            mActivity = activity;
            mContext = context;
            params = postParameters;
        }

        @Override
        protected Boolean doInBackground(String... param) {
            // A null CRM_URL skips the request and reports failure with no error text.
            if (HttpUtilsLinks.CRM_URL != null)
                try {

                    // Adds to the caller's map, so app_id and customer_id also travel inside the
                    // CustomerCreate event.
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, params, 1, true);

                    if (response != null && response.trim().length() > 0) {

                        JSONObject jsonObject = new JSONObject(response);

                        // Success requires a success value that reads as true, ignoring case. For
                        // example, a boolean true is read back as the string true. Any other reply
                        // keeps its error string, if present, for the event.
                        if (jsonObject.has("success") && jsonObject.getString("success")!=null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                            if (goToCart)
                                StadiaCacheMain.resetUserCacheWOCart();
                            else
                                StadiaCacheMain.resetUserCache();
                            return true;
                        } // if
                        else if (jsonObject.has("error") && jsonObject.getString("error") != null)
                            error = jsonObject.getString("error");
                    } //if (response != null && response.trim().length() > 0)
                } //try
                catch (ParseException pex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + pex.getMessage());
                }
                catch (JSONException jex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + jex.getMessage());
                } //catch (JSONException e)
                catch (Exception ex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
                } //catch (Exception ex)
            // Reached on a blank response, an unsuccessful reply or any caught exception. With
            // error still null, onProfileSaved shows the generic login_error text.
            return false;
        } //doInBackground

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog cannot be cancelled, so it blocks the form until onPostExecute
                // dismisses it.
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        } // onPreExecute

        @Override
        protected void onProgressUpdate(Void... progress) { }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();

            if (success)
                BusProvider.getInstance().post(new CustomerCreate(true, null, params));
            else
                BusProvider.getInstance().post(new CustomerCreate(false, error, params));
        } //onPostExecute

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        } //setShowDialog
    } //RestDataCreateProfileAsync

    /**
     * Posts the create parameters to the customer endpoint and builds a ProfileBean from the reply
     * and the request map. It stores that profile locally and, on success, may start a follow-up
     * sync before going to the login screen.
     */
    public class RestDataCreateUserAsync extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog = null;
        private Activity mActivity;
        private final Context mContext;
        private HashMap<String, String> params;
        private boolean showDialog = false;
        private String error = null;
        private ProfileBean profile = null;


        public RestDataCreateUserAsync(Context context, Activity activity, HashMap<String, String> postParameters) {
            mActivity = activity;
            mContext = context;
            params = postParameters;
        }

        @Override
        protected Boolean doInBackground(String... param) {
            if (HttpUtilsLinks.CUSTOMER_URL != null)
                try {

                    params.put("app_id", "YOUR_APP_ID");
                    // customer_id comes from ProfileUtils and is read before the new id from this
                    // reply is stored.
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params, 1);

                    if (response != null && response.trim().length() > 0) {

                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when customer_id is absent. That ends in
                        // the catch below and gives a false result.
                        String customerId = jsonObject.getString("customer_id");

                        if (customerId != null) {

                            profile = new ProfileBean();

                            profile.setId(customerId);
                            profile.setPhone(params.get("phone"));
                            profile.setEmail(params.get("email"));
                            profile.setPassword(params.get("pass"));
                            profile.setRadiusUsername("");
                            profile.setMacAddress(params.get("mac"));
                            profile.setName(params.get("name"));
                            profile.setLastName(params.get("lname"));
                            profile.setPhoneOs(params.get("phone_os"));
                            profile.setPhoneType(params.get("phone_type"));
                            profile.setCarrier(params.get("carrier"));

                            // A missing stripe_customer_id key also throws, before anything is
                            // saved. A JSON null reads back as the text null, which the check
                            // below skips.
                            String stripeCId = jsonObject.getString("stripe_customer_id");
                            if (stripeCId != null && stripeCId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeCId))
                                profile.setStripeCustomerId(stripeCId);

                            profile.setActivated(false);

                            profile.setCrmId("12345");
                            profile.setCrmCardNumber("");

                            // Updates the stored profile if one exists, otherwise inserts it. A
                            // device that already holds a profile therefore has it replaced by the
                            // new account.
                            IxvoRixDatabaseHelper cdh = new IxvoRixDatabaseHelper(getApplicationContext());
                            if (cdh.hasProfile(cdh.getReadableDatabase()))
                                cdh.updateProfile(cdh.getWritableDatabase(), profile);
                            else
                                cdh.addProfile(cdh.getWritableDatabase(), profile);
                            cdh.close();

                            if (goToCart)
                                StadiaCacheMain.resetUserCacheWOCart();
                            else
                                StadiaCacheMain.resetUserCache();

                            return true;
                        } //if (customerId != null)
                        else if (jsonObject.getString("error") != null)
                            error = jsonObject.getString("error");
                    } //if (response != null && response.trim().length() > 0)
                } //try
                catch (MalformedURLException ex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
                } //catch (MalformedURLException e)
                catch (IOException ex) {
                    // A network I/O failure also posts a NoInternet event on the bus before
                    // returning false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
                } //catch (IOException e)
                catch (ParseException pex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + pex.getMessage());
                }
                catch (JSONException jex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + jex.getMessage());
                } //catch (JSONException e)
                catch (Exception ex) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
                } //catch (Exception ex)
            // Reached on a blank response or any caught exception. error then stays null and
            // showError falls back to profile_error.
            return false;
        } //doInBackground

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        } // onPreExecute

        @Override
        protected void onProgressUpdate(Void... progress) { }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();

            if (success) {
                // The follow-up controller task starts only when a profile was built and
                // StadiaSettings.hasWiFi is set. It runs on the thread-pool executor, so it does
                // not queue behind other tasks on the serial executor.
                if (profile != null && StadiaSettings.hasWiFi) {

                    RestDataCreateRUserControllerAsync cpp = new RestDataCreateRUserControllerAsync(mActivity, getApplicationContext(), profile);
                    cpp.setShowDialog(false);
                    cpp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Announced before navigation, so listeners elsewhere hear of the new account even
                // though this activity finishes.
                BusProvider.getInstance().post(new ProfileUpdate(true, false));

                goToHome();
            }
            else
                showError(error);
        } //onPostExecute

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        } //setShowDialog
    } //RestDataCreateUserAsync


    /**
     * Shows the given message when it is not null, otherwise the generic profile_error text. Each
     * time it falls back to a Toast if the Snackbar cannot be built, for example when llRegister
     * is null.
     */
    public void showError(String error_message) {
        if (error_message != null) {
            try {
                Snackbar.make(llRegister, error_message, Snackbar.LENGTH_LONG).show();
            }
            catch (Exception ignored) {
                Toast.makeText(this, error_message, Toast.LENGTH_LONG).show();
            }
        }
        else {
            try {
                Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            }
            catch (Exception ignored) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //check if no view has focus:
        View currentFocusedView = getCurrentFocus();
        // With no focused view there is no window token, so there is no keyboard to hide.
        if (currentFocusedView == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } // hideKeyboard

    /**
     * Both create and edit end on the login screen; only an edit session adds the profile drawer
     * position extra.
     */
    public void goToHome() {
        Intent intent = new Intent(ProfileCreateActivity.this, ProfileLoginActivity.class);

        if (customerId != null)
            intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);

        startActivity(intent);
        finish();
    } //goToHome

    @Subscribe
    public void onDateChosen(DateChosen dateChosen) {
        // A null or empty date leaves the field unchanged. Other text is copied as given, and
        // checkAndCreateProfile later parses it as dd-MM-yyyy.
        if (dateChosen.getDate() != null && !"".equals(dateChosen.getDate()))
            dob.setText(dateChosen.getDate());
    } //onDateChosen

    /**
     * Receives the CRM register result. On success it branches on customerId: an edit session
     * updates the stored profile directly, while a new user goes on to the customer create
     * request. On failure it shows the server's error if that is non-empty, otherwise login_error.
     */
    @Subscribe
    public void onProfileSaved(CustomerCreate customerCreate) {
        if (customerCreate.isCreated()) {

            if (customerId != null)
                updateProfile(customerCreate.getParams(), customerId);
            else
                checkAndSaveProfile(customerCreate.getParams());
        } //if (customerCreate.isCreated())
        else {
            String error_message = this.getString(R.string.login_error);

            if (customerCreate.getError() != null && !"".equals(customerCreate.getError()))
                error_message = customerCreate.getError();

            try {
                Snackbar.make(llRegister, error_message, Snackbar.LENGTH_LONG).show();
            }
            catch (Exception ignored) {
                Toast.makeText(this, error_message, Toast.LENGTH_LONG).show();
            }
        } //else -> if (customerCreate.isCreated())
    } //onProfileSaved

    /**
     * Must be called before a save completes to take effect, because the tasks and updateProfile
     * read goToCart only at the moment they reset the cache.
     */
    public void setGoToCart(boolean goToCart) {
        this.goToCart = goToCart;
    }
} //ProfileCreateActivity
