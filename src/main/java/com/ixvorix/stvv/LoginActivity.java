/*
 * Signs a customer in with email and password, stores the resulting profile in the local database
 * and then opens the home screen. A login tap validates the two fields and starts
 * RestDataLoginUserAsync. That task posts the form to the auth URL, parses the JSON reply and,
 * back on the main thread, posts a CustomerLogin event on the shared bus. onProfileSaved receives
 * that event only while the activity is registered, between onResume and onPause. On success it
 * saves the profile, starts a customer-detail fetch and moves to StadiaHome carrying any match id
 * passed in; otherwise it shows the error.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerLogin;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.RestDataCRMCustomerDetailAsync;
import com.ixvorix.stvv.rest.bean.CRMCustomer;
import com.ixvorix.stvv.utils.AlertDialogUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private final boolean goToCart = false;
    /**
     * Match id taken from the launching intent and handed on to StadiaHome by goToTicketSales; it
     * stays empty when the extra is absent or null.
     */
    private String matchId = "";
    @BindView(R.id.etEmail)
    EditText email;
    @BindView(R.id.etPass)
    EditText pass;
    @BindView(R.id.rlWelcome)
    RelativeLayout rlWelcome;
    @BindView(R.id.tvTerms)
    TextView tvTerms;
    @BindView(R.id.tvOpenPrivacyPolicy)
    TextView tvOpenPrivacyPolicy;
    @BindView(R.id.tvNoAccountYet)
    TextView tvNoAccountYet;
    @BindView(R.id.ivSponsor)
    ImageView ivSponsor;
    private Dialog termsDialog = null;
    /**
     * Shared by both input fields: the keyboard is hidden only once neither field holds focus, so
     * moving from email to password keeps it open.
     */
    View.OnFocusChangeListener etFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean focus) {
            if (!email.hasFocus() && !pass.hasFocus())
                hideKeyboard();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we have saved information and set language.
        StadiaCacheMain.checkAndSetLanguage(this);

        // Status bar colouring needs API 21 or later; any exception here is swallowed so the
        // layout is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
            } catch (Exception ex) {
            }
        }

        setContentView(R.layout.activity_login);
        // Must come after setContentView so the @BindView fields and @OnClick handlers find their
        // views in the inflated layout.
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Both the key check and the null check are needed before overwriting, so matchId
            // never becomes null.
            if (extras.containsKey(MatchCenterFragment.MATCH_ID_KEY) && extras.getString(MatchCenterFragment.MATCH_ID_KEY) != null)
                matchId = extras.getString(MatchCenterFragment.MATCH_ID_KEY);

            // A launch with acc_verified set to true shows a single-button dialog saying the
            // account is verified and asking the user to log in with it.
            if (extras.containsKey("acc_verified") && extras.getBoolean("acc_verified")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setMessage(getString(R.string.account_verified) + "\n" + getString(R.string.login_with_account));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        }

        // The terms dialog is built once here and shown again on every tap of tvTerms.
        termsDialog = AlertDialogUtils.getAlertDialogForTerms(this, this.getApplicationContext());
        if (tvTerms != null) {
            // Each call ORs one flag onto the current paint flags, so bold and underline are both
            // added without clearing flags already set.
            tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvTerms.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    termsDialog.show();
                }
            });
        }

        // Only warns; the screen stays usable offline. If the Snackbar cannot be shown on
        // rlWelcome, a Toast carries the same message.
        if (!WiFiUtils.isOnline(getApplicationContext(), false)) {
            try {
                Snackbar.make(rlWelcome, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, this.getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        email.setOnFocusChangeListener(etFocusListener);
        pass.setOnFocusChangeListener(etFocusListener);

        tvOpenPrivacyPolicy.setClickable(true);
        tvOpenPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The localized label is wrapped in an anchor to StadiaCache.privacyUrl. The
        // LinkMovementMethod set above is what makes a tap on it open the link.
        String linkStart = "<a href='" + StadiaCache.privacyUrl + "'>";
        String linkEnd = "</a>";
        String str = linkStart + this.getString(R.string.Privacy_Policy) + linkEnd;

        tvOpenPrivacyPolicy.setText(Html.fromHtml(str));
        tvOpenPrivacyPolicy.setLinkTextColor(ContextCompat.getColor(this, R.color.accent_color));

        // The sponsor image is loaded only when a non-empty file path is cached.
        if (StadiaCacheMain.sponsorImgFilepath != null && !StadiaCacheMain.sponsorImgFilepath.equals("")) {
            Glide.with(this)
                    .load(StadiaCacheMain.sponsorImgFilepath)
                    .into(ivSponsor);
        }
    }

    @OnClick(R.id.btnSave)
    public void doLogin() {
        checkAndLoginCustomer();
    }

    @OnClick(R.id.btnRegister)
    public void register() {
        startActivity(new Intent(this, RegisterAccountActivity.class));
    }

    @OnClick(R.id.btnBack)
    public void back() {
        goBack();
    }

    /**
     * Back always starts StadiaHome and finishes this activity, rather than returning to whatever
     * screen launched it.
     */
    private void goBack() {
        Intent intent = new Intent(this, StadiaHome.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_info_no_account_yet)
    public void showNoAccountYetInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(R.string.No_account_yet_info_login_activity);

        builder.setNegativeButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(
                getString(R.string.register),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(LoginActivity.this, RegisterAccountActivity.class);
                        intent.putExtra("previuous_screen", "LoginActivity");
                        startActivity(intent);
                    }
                }
        );

        builder.create().show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setTitle(R.string.title_activity_profile_login);
        } catch (Exception e) {
        }

        // Registering lets onProfileSaved receive CustomerLogin events; a result posted while the
        // activity is paused is not delivered to it.
        BusProvider.getInstance().register(this);
        // Paired with activityPaused in onPause, so the app-level state follows this activity's
        // visibility.
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens StadiaHome with the current match id. When shopAndTicketSaleFragmentFrom is 1, the
     * drawer position for matches is added and the flag is reset to -1, so a later call does not
     * select it again.
     */
    public void goToTicketSales() {
        Intent i = new Intent(this, StadiaHome.class);
        i.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);

        if (StadiaCacheMain.shopAndTicketSaleFragmentFrom == 1) {
            StadiaCacheMain.shopAndTicketSaleFragmentFrom = -1;
            i.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_matches);
        }

        startActivity(i);
        finish();
    }

    /**
     * Builds one error line per empty field and shows them, or starts the login request when both
     * fields are filled. Example: with both fields empty, error is the email message, a newline,
     * the password message and a trailing newline. The substring drops the last newline before
     * display. Returns false on every path.
     */
    private boolean checkAndLoginCustomer() {
        String sEmail = "";
        String sPass = "";

        hideKeyboard();

        // A null field counts as empty input, which leads to its error line below.
        if (email != null)
            sEmail = email.getText().toString();
        if (pass != null)
            sPass = pass.getText().toString();

        String error = "";

        if ((sEmail.length() == 0)) {
            error = this.getString(R.string.error_profile_email) + "\n";
        }
        if ((sPass.length() == 0)) {
            error = error + this.getString(R.string.password_empty) + "\n";
        }

        // error is non-empty only when at least one field was empty, so this branch means both
        // fields have text.
        if (error == null || error.trim().length() <= 0) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();

                // The action name and both credentials go into the map posted by the task;
                // doInBackground adds app_id to the same map.
                params.put("a", "crm_sro_login");
                params.put("username", sEmail);
                params.put("password", sPass);

                // An inner-class task holds a reference to this activity until it finishes.
                RestDataLoginUserAsync restDataGetProfileAsync = new RestDataLoginUserAsync(this.getApplicationContext(), this, params);
                restDataGetProfileAsync.setShowDialog(true);
                // The argument string is ignored by doInBackground, which reads only the params
                // map.
                restDataGetProfileAsync.execute("");

            } catch (Exception e) {
                Log.d("SC_DB", "ProfileLoginActivity.checkAndSaveProfile:Error: " + e.getMessage());
                try {
                    Snackbar.make(rlWelcome, getString(R.string.login_error), Snackbar.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                Snackbar.make(rlWelcome, error.substring(0, error.length() - 1), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, error.substring(0, error.length() - 1), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    private void hideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores the logged-in contact as the single local profile, then starts the detail fetch and
     * leaves for StadiaHome. Any exception, including a database failure or a null contact, shows
     * profile_error and keeps the user on this screen.
     */
    private boolean checkAndSaveProfile(CRMCustomer contact) {
        // A random UUID string is 36 characters, so it passes the 100-character cap unchanged. It
        // is used as the password only for a newly created profile.
        String token = UUID.randomUUID().toString();
        if (token.length() > 100) {
            token = token.substring(0, 100);
        }

        // MAC address, OS version and device name are written only when a new profile is created;
        // an existing profile keeps its stored values.
        String macAddress = WiFiUtils.getMacAddress(this.getApplicationContext());
        String phoneVersion = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();

        try {
            String email = "";
            // The email falls back to an empty string when the contact has none.
            if ((contact.getEmailAddress() != null) && !"".equals(contact.getEmailAddress())) {
                email = contact.getEmailAddress();
            }

            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(this.getApplicationContext());
            ProfileBean profile = dbHelper.getProfile(dbHelper.getReadableDatabase());

            // An existing profile gets only its email replaced here; otherwise a fresh profile is
            // filled in. The update flag later picks updateProfile or addProfile.
            boolean update = false;
            if (profile != null) {
                profile.setEmail(email);
                update = true;
            } else {
                profile = new ProfileBean();
                profile.setId("tres");
                profile.setPhone("");
                profile.setEmail(email);
                profile.setPassword(token);
                profile.setRadiusUsername("");
                profile.setMacAddress(macAddress);
                profile.setName("");
                profile.setLastName("");
                profile.setPhoneOs(phoneVersion);
                profile.setPhoneType(phoneType);
            }
            // On both paths the four social ids are cleared, the profile is marked activated, and
            // the CRM id and card number are set, with empty strings in place of nulls.
            profile.setFbId("");
            profile.setGpId("");
            profile.setTwId("");
            profile.setLiId("");
            profile.setActivated(true);
            profile.setCrmId(contact.getContactID() != null ? contact.getContactID() : "");
            profile.setCrmCardNumber(contact.getCardNumber() != null ? contact.getCardNumber() : "");

            if (update) {
                dbHelper.updateProfile(dbHelper.getWritableDatabase(), profile);
            } else {
                dbHelper.addProfile(dbHelper.getWritableDatabase(), profile);
            }
            // The helper is closed after the write and before the network fetch and navigation.
            dbHelper.close();

            RestDataCRMCustomerDetailAsync restDataCRMCustomerDetailAsync = null;
            // The detail fetch runs without a dialog and only when a contact id exists. Navigation
            // to StadiaHome follows at once, without waiting for that fetch.
            if (contact.getContactID() != null) {
                restDataCRMCustomerDetailAsync = new RestDataCRMCustomerDetailAsync(this, this.getApplicationContext(), contact.getContactID());
                restDataCRMCustomerDetailAsync.setShowDialog(false);
                restDataCRMCustomerDetailAsync.execute("");
            }
            goToTicketSales();


        } catch (Exception e) {
            Log.d("SC_DB", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Bus subscriber for the login result. Success passes the contact to checkAndSaveProfile.
     * Failure shows the event's error text, or login_error when that text is null or empty.
     */
    @Subscribe
    public void onProfileSaved(CustomerLogin customerLogin) {
        if (customerLogin.isLogedIn()) {
            checkAndSaveProfile(customerLogin.getContact());
        } else {
            String error = this.getString(R.string.login_error);
            if (customerLogin.getError() != null && !"".equals(customerLogin.getError())) {
                error = customerLogin.getError();
            }
            try {
                Snackbar.make(rlWelcome, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the given message, or profile_error when the message is null, using a Snackbar with a
     * Toast fallback.
     */
    public void showError(String message) {
        if (message != null) {
            try {
                Snackbar.make(rlWelcome, message, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs the login request off the main thread. error and contact are written in doInBackground
     * and read in onPostExecute, which reports the outcome as one CustomerLogin event.
     */
    public class RestDataLoginUserAsync extends AsyncTask<String, Void, Boolean> {

        private Activity mActivity;
        private final Context mContext;
        private ProgressDialog dialog = null;
        private HashMap<String, String> params;
        private boolean showDialog = false;
        private String error = null;
        private CRMCustomer contact = null;

        public RestDataLoginUserAsync(Context context, Activity activity, HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        /**
         * Returns true only when the reply is non-empty, its success value equals "true" ignoring
         * case, and authenticated reads as true. Example: a reply with success "true",
         * authenticated false and error "WrongPassword" returns false with error set, which is
         * later shown as the wrong_password string.
         */
        @Override
        protected Boolean doInBackground(String... data) {
            if (HttpUtilsLinks.AUTH_URL == null) {
                return false;
            }
            String response = "";
            try {
                params.put("app_id", "YOUR_APP_ID");
                // The trailing arguments are passed as given to HttpUtils; a null or blank reply
                // ends as a plain failure with error still null.
                response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.AUTH_URL, this.params, 1, false);

                if (response == null || response.trim().length() <= 0) {
                    return false;
                }

                JSONObject json = new JSONObject(response);

                // getString renders a JSON boolean as text, so both true and the string "true"
                // pass this check.
                if (!json.has("success") || json.getString("success") == null || !"true".equalsIgnoreCase(json.getString("success"))) {
                    if (json.has("error") && json.getString("error") != null)
                        error = json.getString("error");
                    return false;
                }

                // getBoolean accepts a boolean or the strings "true" and "false"; any other value
                // throws JSONException, which is caught below and ends as false.
                if (!json.has("authenticated") || json.getString("authenticated") == null || !json.getBoolean("authenticated")) {
                    if (json.has("error") && json.getString("error") != null)
                        error = json.getString("error");
                    return false;
                }

                // contact is created only when customer_id is present. Without it the method still
                // returns true, and the success event carries a null contact.
                if (json.has("customer_id") && json.getString("customer_id") != null) {
                    String customerId = json.getString("customer_id");

                    contact = new CRMCustomer();
                    contact.setContactID(customerId);
                    contact.setEmailAddress(params.get("username"));
                }

                // Clear cache.
                StadiaCacheMain.resetUserCache();

                return true;

            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataLoginUserAsync1: " + e.getMessage());
            } catch (IOException e) {
                // Only an I/O failure posts NoInternet. Every exception is logged and ends in
                // false with error unchanged, so a null error becomes the generic login message.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataLoginUserAsync2: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SC_DB", "RestDataLoginUserAsync3: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SC_DB", "RestDataLoginUserAsync4: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataLoginUserAsync5: " + e.getMessage());
            }
            return false;
        }


        @Override
        protected void onPreExecute() {
            // This runs on the main thread when execute is called, so setShowDialog must be called
            // before execute to have any effect.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity);
                dialog.setMessage(mContext.getString(R.string.loging_in));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The dialog exists only when showDialog was set, and it is dismissed before the event
            // is posted.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (success) {
                // Save login profile
                BusProvider.getInstance().post(new CustomerLogin(true, null, contact, null));
            } else {
                // Server codes become localized text here, so the posted event carries display
                // text rather than the raw code.
                error = convertError(error);

                // Notify error
                BusProvider.getInstance().post(new CustomerLogin(false, error, contact, null));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, routing it to goBack; repeats from a held key
        // fall through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources are resolved through the context returned by LocaleHelper.onAttach, which
        // applies the stored language choice.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Maps known server error codes to localized strings. Any other value, including null, gives
     * login_error. Example: "TooManyAttempts" becomes the too_many_attempts text.
     */
    private String convertError(String error) {

        if ("WrongPassword".equals(error))
            error = getString(R.string.wrong_password);
        else if ("TooManyAttempts".equals(error))
            error = getString(R.string.too_many_attempts);
        else if ("ConfirmationRequired".equals(error))
            error = getString(R.string.confirmation_required);
        else if ("UserUnknown".equals(error))
            error = getString(R.string.user_unknown);
        else if ("AccountDisabled".equals(error))
            error = getString(R.string.account_disabled);
        else if ("Login unsuccessful".equals(error))
            error = getString(R.string.login_error);
        else
            error = getString(R.string.login_error);


        return error;
    }
}
