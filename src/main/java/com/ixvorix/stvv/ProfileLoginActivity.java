/*
 * Lets a user sign in with email and password, then turns the server's reply into the locally
 * stored profile and opens the home screen. A click runs checkAndLoginCustomer, which checks the
 * input and starts RestDataLoginUserAsync. That task answers by posting a CustomerLogin event on
 * the bus, which onProfileSaved receives. Depending on whether a customer id came in the intent or
 * back from the server, the event leads to updateProfile, saveProfile or checkAndSaveProfile; the
 * last one starts RestDataCreateUserLoginAsync to create the server account and store it. Each
 * successful path resets the user cache, posts ProfileUpdate and calls goToHome, and the shared
 * goToCart flag picks which cache reset runs.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerLogin;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.rest.bean.CRMCustomer;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ProfileLoginActivity extends Activity {

    /**
     * Intent extra key read in onCreate: a value of 1 sets goToBinkenkaart, while any other value
     * or a missing extra leaves it false.
     */
    public static String GOTO_KEY = "goto";
    /**
     * Several methods null-check email, pass and btnLogin before using them, but llLogin and
     * tvProfileConfirm are used directly.
     */
    @BindView(R.id.etEmail) EditText email;
    @BindView(R.id.etPass) EditText pass;
    @BindView(R.id.btnDoLogin) Button btnLogin;
    @BindView(R.id.llLogin) LinearLayout llLogin;
    @BindView(R.id.tvNewAccount) TextView tvNewAccount;
    @BindView(R.id.tvProfileConfirm) TextView tvProfileConfirm;
    /**
     * Taken from the intent. When it is non-null, login is sent as an "associate" request, Back
     * returns to the home profile tab, and a successful login updates the stored profile instead
     * of replacing it.
     */
    private String customerId = null;
    /**
     * Changed only through setGoToCart. When true, every cache reset in this activity and its
     * tasks calls resetUserCacheWOCart instead of resetUserCache.
     */
    private boolean goToCart = false;
    /**
     * Set to true in onCreate only when the GOTO_KEY extra equals 1.
     */
    private boolean goToBinkenkaart = false;
    private Unbinder unbinder;

    /**
     * onCreate (when the activity is first created).
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_profile_login);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // that was just inflated.
        ButterKnife.bind(this);

        // setStatusBarColor exists from API 21 on. Any exception thrown while styling the window
        // is swallowed, so a theming failure does not stop the screen from opening.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = getWindow();

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } catch (Exception e) {}
        }

        if (btnLogin != null) {
            // The lambda ignores the boolean that checkAndLoginCustomer returns; the login result
            // arrives later through the bus.
            btnLogin.setOnClickListener(view -> checkAndLoginCustomer());
        }

        try {
            // A missing extra gives null, which keeps the screen in plain login mode.
            customerId = getIntent().getStringExtra(ProfileFragment.CUSTOMER_ID_KEY);
        } catch (Exception e) {
            Log.e("SC_DB", "ProfileLoginActivity: Error:" + e.getMessage());
        }
        try {
            // Defaults to 0 when the extra is absent, so goToBinkenkaart stays false.
            int inGoTo = getIntent().getIntExtra(GOTO_KEY, 0);
            if (inGoTo == 1) {
                goToBinkenkaart = true;
            }
        } catch (Exception e) {
            Log.e("SC_DB", "ProfileLoginActivity: Error:" + e.getMessage());
        }

        // Reads the stored profile once, to prefill the email field and to set the confirmation
        // hint. The helper is closed right after the read.
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
        ProfileBean profile = db.getProfile(db.getReadableDatabase());
        db.close();

        if (profile != null) {
            if (email != null) {
                email.setText(profile.getEmail());
            }
            // The hint is shown only for a stored profile that is not activated. With no stored
            // profile, the view keeps whatever visibility the layout gives it.
            if (profile.isActivated()) {
                tvProfileConfirm.setVisibility(View.GONE);
            } else {
                tvProfileConfirm.setVisibility(View.VISIBLE);
            }
        }

        // Being offline only produces a warning. Login is still allowed, and a network failure
        // later makes the task post NoInternet.
        boolean isOnline = WiFiUtils.isOnline(getApplicationContext(), false);
        if (!isOnline) {
            try {
                // This Snackbar-then-Toast pattern repeats throughout the file. If Snackbar.make
                // throws, for example because it finds no suitable parent for llLogin, the same
                // message is shown as a Toast instead.
                Snackbar.make(llLogin, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.tvNewAccount)
    public void newAccount() {
        // Start ProfileCreateActivity activity.
        Intent intent = new Intent(this, ProfileCreateActivity.class);
        // Passes customerId on, so the create screen keeps the association context. finish() takes
        // the login screen off the back stack.
        intent.putExtra(ProfileFragment.CUSTOMER_ID_KEY, customerId);
        startActivity(intent);
        finish();
    }

    /**
     * onResume (when the activity starts or resumes).
     */
    @Override
    protected void onResume() {
        // Registration in onResume is paired with unregistration in onPause. Otto rejects
        // registering an object twice or unregistering one that is not registered, so the two
        // calls must stay balanced.
        super.onResume();

        // Register a subscriber.
        BusProvider.getInstance().register(this);
    }

    /**
     * onPause (when the activity is interrupted (always before onStop)).
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Unregister your subscriber.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * onDestroy (before the activity is destroyed).
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With a known customer, Back opens the home screen on the profile drawer item. Otherwise
        // it opens WelcomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
        // existing WelcomeActivity in the task.
        if (customerId != null) {
            Intent i = new Intent(this, StadiaHome.class);
            i.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * Each validation failure appends a message ending in "\n", and the final substring drops the
     * last newline. For example, with both fields empty, "E\nP\n" becomes "E\nP". The method
     * always returns false; a successful request is reported only through the task's bus event.
     */
    private boolean checkAndLoginCustomer() {
        String errorMessage = "";
        // The text is sent exactly as typed and is not trimmed, so an email with a trailing space
        // reaches the server with that space.
        String emailAddress = email != null ? email.getText().toString() : "";
        String password = pass != null ? pass.getText().toString() : "";

        if (emailAddress.length() == 0) {
            errorMessage = errorMessage + getString(R.string.error_profile_email) + "\n";
        }
        if (password.length() == 0) {
            errorMessage = errorMessage + getString(R.string.password_empty) + "\n";
        }

        // errorMessage is never null here. Only its trimmed length decides whether validation
        // failed.
        if (errorMessage != null && errorMessage.trim().length() > 0) {
            try {
                Snackbar.make(llLogin, errorMessage.substring(0, errorMessage.length() - 1), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, errorMessage.substring(0, errorMessage.length() - 1), Toast.LENGTH_LONG).show();
            }
        } else {
            // The keyboard is hidden before the task's progress dialog appears over the form.
            hideKeyboard();
            try {
                HashMap<String, String> params = new HashMap<String, String>();

                // The "a" field selects the server action: "associate" with the known customer_id
                // when one came in the intent, otherwise "login".
                if (customerId != null) {
                    params.put("a", "associate");
                    params.put("customer_id", "" + customerId);
                } else {
                    params.put("a", "login");
                }

                params.put("username", emailAddress);
                params.put("password", password);

                // The task needs the activity as well as the application context, because its
                // ProgressDialog must be attached to an activity window.
                RestDataLoginUserAsync restTask = new RestDataLoginUserAsync(getApplicationContext(), this, params);
                restTask.setShowDialog(true);
                restTask.execute("");
            } catch (Exception e) {
                Log.d("SC_DB", "ProfileLoginActivity.checkAndSaveProfile:Error: " + e.getMessage());
                try {
                    Snackbar.make(llLogin, R.string.login_error, Snackbar.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        return false;
    }

    /**
     * Reached when login succeeded but the server returned no customer id. It builds a "create"
     * request from the CRM contact, with phone and every social id sent as empty strings and a
     * random UUID as the password. If contact is null, the first getter throws inside the try
     * block and profile_error is shown.
     */
    private boolean checkAndSaveProfile(CRMCustomer contact) {
        String firstName = "";
        String email = "";
        String lastName = "";
        String phone = "";
        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());

        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();

        // This generated password is sent as "pass", and RestDataCreateUserLoginAsync later stores
        // the same value in the local profile.
        String password = UUID.randomUUID().toString();
        if (password.length() > 100) {
            password = password.substring(0, 100);
        }

        try {

            // A null or empty value leaves the default "" in place. The same rule applies to the
            // last name and the email.
            if (contact.getFirstName() != null &&
                    !"".equals(contact.getFirstName())) {
                firstName = contact.getFirstName();
            }

            if (contact.getLastName() != null &&
                    !"".equals(contact.getLastName())) {
                lastName = contact.getLastName();
            }

            if (contact.getEmailAddress() != null &&
                    !"".equals(contact.getEmailAddress())) {
                email = contact.getEmailAddress();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("a", "create");
            params.put("phone", phone != null ? phone : "");
            params.put("email", email != null ? email : "");
            params.put("pass", password);
            params.put("mac", macAddress);
            params.put("name", firstName != null ? firstName : "");
            params.put("lname", lastName != null ? lastName : "");
            params.put("phone_os", phoneOs);
            params.put("phone_type", phoneType);
            params.put("fb_id", "");
            params.put("gp_id", "");
            params.put("tw_id", "");
            params.put("li_id", "");
            // crm_id and crm_card tie the new account to the CRM contact, and a null value is sent
            // as "".
            params.put("crm_id", contact.getContactID() != null ? contact.getContactID() : "");
            params.put("crm_card", contact.getCardNumber() != null ? contact.getCardNumber() : "");

            // The result is handled in the task's onPostExecute, which on success posts
            // ProfileUpdate and calls goToHome.
            RestDataCreateUserLoginAsync restTask = new RestDataCreateUserLoginAsync(getApplicationContext(), this, params);
            restTask.setShowDialog(true);
            restTask.execute("");


        } catch (Exception e) {
            Log.d("SC_DB", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }

    /**
     * Used when the server returned a user id for a login without an intent customer id. It builds
     * a fresh ProfileBean: activated, with a new random local password, an empty radius username
     * and empty social ids. That bean then replaces whatever is stored, and the method posts
     * ProfileUpdate(true, false).
     */
    private boolean saveProfile(CRMCustomer contact, String userId) {
        String firstName = "";
        String email = "";
        String lastName = "";
        String phone = "";
        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());

        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();

        String password = UUID.randomUUID().toString();
        if (password.length() > 100) {
            password = password.substring(0, 100);
        }

        try {

            if (contact.getFirstName() != null &&
                    !"".equals(contact.getFirstName())) {
                firstName = contact.getFirstName();
            }

            if (contact.getLastName() != null &&
                    !"".equals(contact.getLastName())) {
                lastName = contact.getLastName();
            }

            if (contact.getEmailAddress() != null &&
                    !"".equals(contact.getEmailAddress())) {
                email = contact.getEmailAddress();
            }

            // Fields not set below, such as carrier or the Stripe customer id, keep the values a
            // new ProfileBean starts with, so a previous stored value for them is not carried
            // over.
            ProfileBean profileDb = new ProfileBean();
            profileDb.setId(userId);
            profileDb.setPhone(phone != null ? phone : "");
            profileDb.setEmail(email != null ? email : "");
            profileDb.setPassword(password);
            profileDb.setRadiusUsername("");
            profileDb.setMacAddress(macAddress);
            profileDb.setName(firstName != null ? firstName : "");
            profileDb.setLastName(lastName != null ? lastName : "");
            profileDb.setPhoneOs(phoneOs);
            profileDb.setPhoneType(phoneType);
            profileDb.setFbId("");
            profileDb.setGpId("");
            profileDb.setTwId("");
            profileDb.setLiId("");
            profileDb.setActivated(true);
            // Unlike the create request, the CRM id and card number go in unchanged, so they may
            // be null.
            profileDb.setCrmId(contact.getContactID());
            profileDb.setCrmCardNumber(contact.getCardNumber());

            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
            // Storing and then resetting caches and posting ProfileUpdate(true, false) must happen
            // in this order. Listeners reload from the stored profile.
            if (db.hasProfile(db.getReadableDatabase())) {
                db.updateProfile(db.getWritableDatabase(), profileDb);
            } else {
                db.addProfile(db.getWritableDatabase(), profileDb);
            }
            db.close();

            // Which cache is reset depends on goToCart: resetUserCacheWOCart when it is true,
            // resetUserCache otherwise.
            if (goToCart) {
                StadiaCacheMain.resetUserCacheWOCart();
            } else {
                StadiaCacheMain.resetUserCache();
            }
            BusProvider.getInstance().post(new ProfileUpdate(true, false));

            goToHome();

        } catch (Exception e) {
            Log.d("SC_DB", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }

    /**
     * Used when a customer id came in the intent. It loads the stored profile and overwrites only
     * the identity, device and CRM fields, keeping the stored password, radius username, social
     * ids and any other fields. It posts ProfileUpdate(false, true), where saveProfile posts
     * (true, false). If no profile is stored, profileDb is null, setId throws, and profile_error
     * is shown.
     */
    private boolean updateProfile(CRMCustomer contact, String userId) {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
        ProfileBean profileDb = db.getProfile(db.getReadableDatabase());

        String firstName = "";
        String email = "";
        String lastName = "";
        String phone = "";
        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());

        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();

        try {

            if (contact.getFirstName() != null &&
                    !"".equals(contact.getFirstName())) {
                firstName = contact.getFirstName();
            }

            if (contact.getLastName() != null &&
                    !"".equals(contact.getLastName())) {
                lastName = contact.getLastName();
            }

            if (contact.getEmailAddress() != null &&
                    !"".equals(contact.getEmailAddress())) {
                email = contact.getEmailAddress();
            }

            // The stored id is replaced with the customer id from the intent, not with an id from
            // the server reply.
            profileDb.setId(userId);
            profileDb.setPhone(phone != null ? phone : "");
            profileDb.setEmail(email != null ? email : "");
            profileDb.setMacAddress(macAddress);
            profileDb.setName(firstName != null ? firstName : "");
            profileDb.setLastName(lastName != null ? lastName : "");
            profileDb.setPhoneOs(phoneOs);
            profileDb.setPhoneType(phoneType);
            profileDb.setActivated(true);
            profileDb.setCrmId(contact.getContactID());
            profileDb.setCrmCardNumber(contact.getCardNumber());

            db.updateProfile(db.getWritableDatabase(), profileDb);
            db.close();

            if (goToCart) {
                StadiaCacheMain.resetUserCacheWOCart();
            } else {
                StadiaCacheMain.resetUserCache();
            }
            BusProvider.getInstance().post(new ProfileUpdate(false, true));

            goToHome();
        } catch (Exception e) {
            Log.d("SC_DB", "WelcomeActivity.updateProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }

    /**
     * Called from RestDataCreateUserLoginAsync on failure. A null error falls back to the generic
     * profile_error string.
     */
    public void showError(String error) {
        if (error != null) {
            try {
                Snackbar.make(llLogin, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hide keyboard.
     */
    private void hideKeyboard() {
        // The soft keyboard is hidden through the window token of the focused view. When no view
        // has focus, the method returns without doing anything.
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = this.getCurrentFocus();
        if (v == null) return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Navigate to HOME Screen.
     */
    public void goToHome() {
        // Opens the home screen on the profile drawer item and finishes this activity, so Back
        // from home does not return to the login form.
        Intent intent = new Intent(this, StadiaHome.class);
        intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
        startActivity(intent);
        finish();
    }

    /**
     * Each task reads goToCart on its background thread, so it must be set before the task runs to
     * affect which cache reset happens.
     */
    public void setGoToCart(boolean goToCart) {
        this.goToCart = goToCart;
    }

    /**
     * Reached through the event bus while registered between onResume and onPause. The login task
     * posts CustomerLogin in onPostExecute, so a result that arrives while the activity is paused
     * is never delivered here. A known customer id from the intent takes precedence and updates
     * the stored profile. Otherwise an id returned by the server replaces the local profile
     * directly. With neither, a server account is created first.
     */
    @Subscribe
    public void onProfileSaved(CustomerLogin customerUpdate) {
        // When login fails, a non-empty server error replaces the generic login_error text. A null
        // or empty error keeps the generic text.
        if (customerUpdate.isLogedIn()) {
            if (customerId != null) {
                updateProfile(customerUpdate.getContact(), customerId);
            } else if (customerUpdate.getCustomerId() != null) {
                saveProfile(customerUpdate.getContact(), customerUpdate.getCustomerId());
            } else {
                checkAndSaveProfile(customerUpdate.getContact());
            }
        } else {
            String error = getString(R.string.login_error);
            if (customerUpdate.getError() != null &&
                    !"".equals(customerUpdate.getError())) {
                error = customerUpdate.getError();
            }
            try {
                Snackbar.make(llLogin, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Creates the customer on the server and stores the profile locally.
     */
    public class RestDataCreateUserLoginAsync extends AsyncTask<String, Void, Boolean> {

        // The context.
        private final Context mContext;
        /**
         * Used to attach the ProgressDialog and passed to the radius task started on success.
         */
        private Activity mActivity;
        // The progress dialog.
        private ProgressDialog dialog = null;
        /**
         * @param showDialog the showDialog to set
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
        /**
         * The dialog is skipped unless setShowDialog(true) is called before execute.
         */
        private boolean showDialog = false;
        private String error = null;
        private HashMap<String, String> params;
        /**
         * Built in doInBackground and read in onPostExecute. AsyncTask makes fields set in the
         * background visible to the later main-thread callback.
         */
        private ProfileBean profile = null;


        public RestDataCreateUserLoginAsync(
                Context context, Activity mActivity,
                HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            // With a null CUSTOMER_URL no request is made, the task returns false, and showError
            // shows the generic message.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    // These keys are added to the caller's own map. Because of the "" + prefix, a
                    // null id from ProfileUtils is sent as the text "null".
                    this.params.put("app_id", "YOUR_APP_ID");
                    this.params.put("customer_id", "" + ProfileUtils.getCustomerId(mContext));

                    String resultStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);

                    if (resultStr != null && resultStr.trim().length() > 0) {
                        JSONObject json = new JSONObject(resultStr);

                        // getString throws JSONException when customer_id is missing. That
                        // exception lands in the catch blocks with error still null, so the user
                        // sees the generic profile_error.
                        String customerId = json.getString("customer_id");
                        if (customerId != null) {


                            profile = new ProfileBean();
                            profile.setId(customerId);
                            // The local profile is copied from the request map, so it matches what
                            // was sent. A key the map lacks, such as "carrier" in
                            // checkAndSaveProfile's map, sets null.
                            profile.setPhone(this.params.get("phone"));
                            profile.setEmail(this.params.get("email"));
                            profile.setPassword(this.params.get("pass"));
                            profile.setRadiusUsername("");
                            profile.setMacAddress(this.params.get("mac"));
                            profile.setName(this.params.get("name"));
                            profile.setLastName(this.params.get("lname"));
                            profile.setPhoneOs(this.params.get("phone_os"));
                            profile.setPhoneType(this.params.get("phone_type"));
                            profile.setCarrier(this.params.get("carrier"));
                            profile.setFbId(this.params.get("fb_id"));
                            profile.setGpId(this.params.get("gp_id"));
                            profile.setTwId(this.params.get("tw_id"));
                            profile.setLiId(this.params.get("li_id"));
                            profile.setActivated(true);
                            profile.setCrmId(this.params.get("crm_id"));
                            profile.setCrmCardNumber(this.params.get("crm_card"));

                            // stripe_customer_id must be present, or getString throws before
                            // anything is stored and the task fails. A JSON null comes back as the
                            // text "null", which is why that text is checked for and not stored.
                            String stripeId = json.getString("stripe_customer_id");
                            if (stripeId != null && stripeId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeId)) {
                                profile.setStripeCustomerId(stripeId);
                            }

                            // The database is written on the background thread, before
                            // onPostExecute posts ProfileUpdate, so listeners that reload find the
                            // new row already stored.
                            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                            if (db.hasProfile(db.getReadableDatabase())) {
                                db.updateProfile(db.getWritableDatabase(), profile);
                            } else {
                                db.addProfile(db.getWritableDatabase(), profile);
                            }
                            db.close();

                            if (goToCart) {
                                StadiaCacheMain.resetUserCacheWOCart();
                            } else {
                                StadiaCacheMain.resetUserCache();
                            }

                            result = true;
                        } else {
                            String errMsg = json.getString("error");
                            if (errMsg != null) {
                                error = errMsg;
                            }
                        }

                    }

                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only I/O failures post NoInternet on the bus, and they do so from this
                    // background thread. Every other exception is just logged. In each case the
                    // task returns false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog cannot be cancelled, so the user cannot dismiss it while the request
                // is running.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // A failure to dismiss the dialog is ignored, so the result below is still handled.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }

            if (success) {
                // Send post to local Radius Server.
                if (profile != null && StadiaSettings.hasWiFi) {
                    RestDataCreateRUserControllerAsync restTask = new RestDataCreateRUserControllerAsync(mActivity, getApplicationContext(), profile);
                    restTask.setShowDialog(false);
                    restTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Posted before goToHome finishes this activity.
                BusProvider.getInstance().post(new ProfileUpdate(true, false));

                goToHome();
            } else {
                showError(error);
            }
        }

    }


    /**
     * Logs the customer in against the CRM.
     */
    public class RestDataLoginUserAsync extends AsyncTask<String, Void, Boolean> {

        // The context.
        private final Context mContext;
        private Activity mActivity;
        // The progress dialog.
        private ProgressDialog dialog = null;
        /**
         * @param showDialog the showDialog to set
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
        private boolean showDialog = false;
        private String error = null;
        /**
         * Stays null unless the server reports success and includes a contact.
         */
        private CRMCustomer contact = null;
        /**
         * Filled whenever the reply has customer_id, whether or not the login succeeded, and
         * passed on in both CustomerLogin events.
         */
        private String customerOldId = null;
        private HashMap<String, String> params;


        public RestDataLoginUserAsync(
                Context context, Activity mActivity,
                HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            // With a null CRM_URL no request is made, and a CustomerLogin with no error text is
            // posted, which shows the generic login_error.
            if (HttpUtilsLinks.CRM_URL != null) {
                try {
                    this.params.put("app_id", "YOUR_APP_ID");

                    String resultStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, this.params, 1, true);

                    if (resultStr != null && resultStr.trim().length() > 0) {
                        JSONObject json = new JSONObject(resultStr);

                        if (json.has("customer_id")) {
                            customerOldId = json.getString("customer_id");
                        }

                        Gson gson = new Gson();

                        // success is compared as text ignoring case, so both the JSON boolean true
                        // and the string "True" count as success. Android's getString turns the
                        // boolean into "true".
                        if (json.has("success")) {
                            String isSuccess = json.getString("success");
                            if (isSuccess != null && "true".equalsIgnoreCase(isSuccess)) {
                                // getString returns a nested JSON object as its JSON text, which
                                // Gson then parses into CRMCustomer.
                                String contactSweet = json.getString("contact");
                                if (contactSweet != null) {
                                    contact = gson.fromJson(contactSweet, CRMCustomer.class);

                                }

                                // The user cache is reset here on the background thread as soon as
                                // login succeeds. The profile-saving path resets it again later.
                                if (goToCart) {
                                    StadiaCacheMain.resetUserCacheWOCart();
                                } else {
                                    StadiaCacheMain.resetUserCache();
                                }

                                result = true;
                            }
                        }

                        // The server's error text is read even on success, but it is only used in
                        // the failure event.
                        if (json.has("error")) {
                            String errMsg = json.getString("error");
                            if (errMsg != null) {
                                error = errMsg;
                            }
                        }

                    }

                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataLoginUserAsync: " + e.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity);
                dialog.setMessage(mContext.getString(R.string.loging_in));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (dialog != null && dialog.isShowing()) {
                // Here dismiss is not wrapped in a try block, unlike in the create task.
                dialog.dismiss();
            }

            if (success) {
                // The result leaves the task only through the bus. The contact and id reach
                // onProfileSaved, which picks the save path.
                BusProvider.getInstance().post(new CustomerLogin(true, null, contact, customerOldId));
            } else {
                BusProvider.getInstance().post(new CustomerLogin(false, error, contact, customerOldId));
            }

        }
    }

}
