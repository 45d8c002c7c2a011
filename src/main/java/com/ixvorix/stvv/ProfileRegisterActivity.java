/*
 * Collects a new user's first name, last name, email and phone, validates them, and registers the
 * account by posting the values to the customer endpoint from a background task. On success the
 * task stores the returned customer id as a local profile, resets the user cache, and may start a
 * second sync task. It then posts a ProfileUpdate event and opens RegSuccessActivity; on failure
 * the server's error text or a generic message is shown. A terms dialog with an embedded WebView
 * is built once in onCreate and reopened from the terms link. The activity listens on the event
 * bus only between onResume and onPause.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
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
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRegisterActivity extends Activity {

    public static String PROFILE_CREATED = "profile_created";

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binding's unbind.
     */
    @BindView(R.id.llRegister) LinearLayout llRegister;
    @BindView(R.id.tvTerms) TextView tvTerms;
    @BindView(R.id.etRegName) EditText name;
    @BindView(R.id.etRegLName) EditText lname;
    @BindView(R.id.etRegEmail) EditText email;
    @BindView(R.id.etRegPhone) EditText phone;
    @BindView(R.id.btnDoRegister) Button btnRegister;

    /**
     * Selects resetUserCacheWOCart instead of resetUserCache after a successful registration. Only
     * setGoToCart changes it, so it stays false unless that is called first.
     */
    private boolean goToCart = false;

    /**
     * Built once in onCreate and reused for every tap on the terms link; its own positive button
     * dismisses it.
     */
    private Dialog termsDialog = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_profile_register);

        // Must follow setContentView, because binding looks up the layout ids in the window's
        // decor view.
        ButterKnife.bind(this);

        // Status bar colouring needs API 21 or later; any failure is ignored and the default bar
        // is kept.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } catch (Exception e) { }
        }

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setCancelable(true);

        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.terms_dialog, null);
        // If wvTerms is absent from the layout, the dialog still opens, just without web content.
        WebView wvTerms = dialogView.findViewById(R.id.wvTerms);
        if (wvTerms != null) {
            WebSettings settings = wvTerms.getSettings();
            // JavaScript is enabled before loadUrl so the terms page's scripts run on the first
            // load.
            settings.setJavaScriptEnabled(true);
            wvTerms.loadUrl(HttpUtilsLinks.TERMS_URL);
            wvTerms.setWebViewClient(new WebViewClient() {
                // On a certificate error the user chooses: continue calls proceed and cancel calls
                // cancel. If the prompt cannot be built or shown, the load is cancelled so the
                // handler is never left pending.
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileRegisterActivity.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(ProfileRegisterActivity.this.getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                        builder.setNegativeButton(ProfileRegisterActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                    } catch (Exception ex) {
                        Log.e("SC_DB", "onReceivedSslError: " + ex.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every link itself, so navigation stays
                    // inside the dialog.
                    return false;
                }
            });
        }

        mBuilder.setView(dialogView);
        mBuilder.setPositiveButton(R.string.terms_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the shared dialog so the same instance can be shown again on the next
                // tap.
                termsDialog.dismiss();
            }
        });

        termsDialog = mBuilder.create();

        if (tvTerms != null) {
            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    termsDialog.show();
                }
            });
        }

        if (btnRegister != null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boolean result is ignored; outcomes are reported through a Snackbar or
                    // by the task.
                    checkAndSaveProfile();
                }
            });
        }

        if (phone != null) {
            // The phone field always starts empty, so the required-phone check depends only on
            // what the user types.
            phone.setText("");
        }

        // This is only a warning and registration can still start. A network failure later
        // surfaces through the task.
        if (!WiFiUtils.isOnline(getApplicationContext(), false)) {
            try {
                // Snackbar is tried first, with a Toast fallback if it throws; every message in
                // this class uses the same pattern.
                Snackbar.make(llRegister, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(this, getString(R.string.no_internet_access),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register and unregister are paired with resume and pause, so bus events reach this
        // activity only while it is in the foreground.
        BusProvider.getInstance().register(this);
        StadiaApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to WelcomeActivity. CLEAR_TOP removes any activities above an existing
        // WelcomeActivity instance, and finish closes this screen.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the form, gathers one message per failed rule into a newline-separated string, and
     * either shows those messages or starts registration. For example, an empty first name plus
     * the email text abc gives the name message and the valid-email message, each followed by a
     * newline. Always returns false.
     */
    private boolean checkAndSaveProfile() {
        String fname, lname, email;
        // A missing view counts as an empty value, which then fails the required check.
        if (this.name != null) {
            fname = this.name.getText().toString();
        } else {
            fname = "";
        }
        if (this.lname != null) {
            lname = this.lname.getText().toString();
        } else {
            lname = "";
        }
        if (this.email != null) {
            email = this.email.getText().toString();
        } else {
            email = "";
        }
        String error = "";

        if (fname.length() == 0) {
            error += getString(R.string.error_profile_name) + "\n";
        }
        if (lname.length() == 0) {
            error += getString(R.string.error_profile_lname) + "\n";
        }
        if (email.length() == 0) {
            error += getString(R.string.error_profile_email) + "\n";
        } else if (email.length() > 0) {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            if (!pattern.matcher(this.email.getText()).matches()) {
                error += getString(R.string.error_profile_valid_email) + "\n";
            }
        }
        // Phone is required only when the phone view exists.
        if (this.phone != null) {
            if (this.phone.getText().toString().length() == 0) {
                error += getString(R.string.error_profile_phone) + "\n";
            }
        }

        // Every appended message ends in a newline, so a non-empty error always has one character
        // to strip.
        if (error != null && error.trim().length() > 0) {
            // Show the collected errors without the trailing newline
            try {
                Snackbar.make(llRegister, error.substring(0, error.length() - 1),
                        Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, error.substring(0, error.length() - 1), Toast.LENGTH_LONG).show();
            }

        } else {
            hideKeyboard();
            // A random UUID string becomes the account password, so the user never types one. UUID
            // text is 36 characters long, so the 50-character cap leaves it unchanged.
            String password = UUID.randomUUID().toString();
            if (password.length() > 50) {
                password = password.substring(0, 50);
            }
            String mac = WiFiUtils.getMacAddress(getApplicationContext());
            String phone_os = PhoneUtils.getAndroidVersion();
            String phone_type = PhoneUtils.getDeviceName();
            try {
                // first_name and name carry the same value, as do last_name and lname; the task
                // later builds the stored profile from name and lname.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("a", "crm_create");
                params.put("source", "CRM");
                params.put("first_name", fname);
                params.put("last_name", lname);
                params.put("name", fname);
                params.put("lname", lname);
                params.put("birthdate", "");
                params.put("gender", "");
                params.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
                params.put("email", email);
                params.put("phone", this.phone != null ? this.phone.getText().toString() : "");
                params.put("pass", password);
                params.put("mac", mac);
                params.put("phone_os", phone_os);
                params.put("phone_type", phone_type);
                params.put("fb_id", "");
                params.put("gp_id", "");
                params.put("tw_id", "");
                params.put("li_id", "");
                // The inner task uses this activity's goToCart flag and application context, and
                // reports back through showError and goToHome.
                RestDataCreateUserAsync regAsync = new RestDataCreateUserAsync(getApplicationContext(), this, params);
                regAsync.setShowDialog(true);
                // doInBackground ignores this argument; all input travels in params.
                regAsync.execute("");
            } catch (Exception ex) {
                Log.d("SC_DB", "ProfileRegisterActivity.checkAndSaveProfile:Error: " +
                        ex.getMessage());
                try {
                    Snackbar.make(llRegister, R.string.profile_error,
                            Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.profile_error,Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    /**
     * Called from onPostExecute on the main thread. A null message, as when the task failed
     * without server error text, falls back to profile_error.
     */
    public void showError(final String error_mess) {
        if (error_mess != null) {
            try {
                Snackbar.make(llRegister, error_mess,
                        Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, error_mess,Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Snackbar.make(llRegister, R.string.profile_error,
                        Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, R.string.profile_error,Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocusedView = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (currentFocusedView == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts the registration params and, when a customer id comes back, saves a ProfileBean to the
     * local database before returning true. As a non-static inner class it reads the outer
     * activity's application context and goToCart flag. doInBackground runs off the main thread,
     * while onPreExecute and onPostExecute handle the progress dialog and the result on the main
     * thread.
     */
    public class RestDataCreateUserAsync extends AsyncTask<String, Void, Boolean> {

        private Activity mActivity = null;
        private HashMap<String, String> params = null;
        private final Context mContext;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        /**
         * Server-supplied error text, set only when customer_id is empty and the response carries
         * an error key; otherwise it stays null.
         */
        private String error = null;
        /**
         * Set only on the success path; onPostExecute hands it to the follow-up sync task.
         */
        private ProfileBean profile = null;

        public RestDataCreateUserAsync(final Context context,
                                       final Activity activity,
                                       final HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // With no endpoint configured, the task reports failure without making a request.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {

                try {
                    // These keys are added on the worker thread to the same map the activity
                    // built.
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL,
                            params, 1);
                    // A null or blank body skips parsing and ends at the final return false, which
                    // shows the generic error.
                    if (jsonString != null && jsonString.trim().length() > 0) {
                        JSONObject jsonObj = new JSONObject(jsonString);
                        // getString throws JSONException when the key is absent, so a response
                        // without customer_id lands in that catch with error still null.
                        String customer_id = jsonObj.getString("customer_id");
                        if (customer_id != null && !"".equals(customer_id)) {
                            profile = new ProfileBean();
                            profile.setId(customer_id);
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
                            // The literal text "null" is treated like a missing stripe id and is
                            // not stored.
                            if (jsonObj.has("stripe_customer_id")) {
                                String stripe_customerId = jsonObj.getString("stripe_customer_id");
                                if (stripe_customerId != null && stripe_customerId.trim().length() > 0
                                        && !"null".equalsIgnoreCase(stripe_customerId)) {
                                    profile.setStripeCustomerId(stripe_customerId);
                                }
                            }

                            // The profile is written before the cache reset and before true is
                            // returned.
                            IxvoRixDatabaseHelper dbh = new IxvoRixDatabaseHelper(getApplicationContext());
                            SQLiteDatabase db = dbh.getWritableDatabase();
                            dbh.addProfile(db, profile);

                            if (goToCart) {
                                StadiaCacheMain.resetUserCacheWOCart();
                            } else {
                                StadiaCacheMain.resetUserCache();
                            }

                            return true;
                        } else if (jsonObj.getString("error") != null) {
                            error = jsonObj.getString("error");
                        }
                        return false;
                    }

                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                    return false;
                } catch (IOException e) {
                    // An I/O failure is announced on the bus as a NoInternet event before
                    // returning false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                    return false;
                } catch (android.net.ParseException e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                    return false;
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                    return false;
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                    return false;
                }
                return false;
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog uses the activity as its window owner. Because it is not cancelable,
                // the user waits for the result.
                dialog = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissed first on both paths, so the dialog never outlives the task.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (success) {
                // The second task runs only with a saved profile and StadiaSettings.hasWiFi.
                // executeOnExecutor runs it on the thread pool instead of queuing it on the serial
                // executor.
                if (profile != null && StadiaSettings.hasWiFi) {
                    RestDataCreateRUserControllerAsync rdcru = new RestDataCreateRUserControllerAsync(mActivity,
                            getApplicationContext(), profile);
                    rdcru.setShowDialog(false);
                    rdcru.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // The ProfileUpdate event is posted before goToHome finishes this activity.
                BusProvider.getInstance().post(new ProfileUpdate(true, false));
                goToHome();
            } else {
                showError(error);
            }
        }

        /**
         * Must be called before execute, because onPreExecute reads it.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Opens RegSuccessActivity and finishes this one, so going back from there does not return to
     * the form.
     */
    public void goToHome() {
        Intent intent = new Intent(this, RegSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Takes effect only if called before the task's doInBackground reads the flag.
     */
    public void setGoToCart(boolean goToCart) {
        this.goToCart = goToCart;
    }
}
