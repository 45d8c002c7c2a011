/*
 * Lets a user confirm an email address with a code, or ask for a new code. onCreate reads the
 * email and a flag saying the caller was the login screen from the intent extras, and prefills the
 * email field. Verify validates both fields, then runs RestVerifyAccountAsync, which posts a form
 * to CUSTOMER_URL. On success it opens LoginActivity or WelcomeActivity; on failure it shows a
 * Snackbar. Resend skips validation, posts through RestResendEmailAsync and shows the outcome in a
 * Snackbar. Both tasks are inner classes that read the activity's bound layout and
 * fromLoginActivity, show a progress dialog before the request and dismiss it afterwards.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyAccountActivity extends Activity {

    public static final String EMAIL_KEY = "email";
    public static final String LOGIN_ACTIVITY_KEY = "login_activity";
    public static final boolean LOGIN_ACTIVITY = true;
    /**
     * Key of the boolean extra sent to the next screen after a successful verification.
     */
    public static final String ACC_VERIFIED_KEY = "acc_verified";
    @BindView(R.id.etVerificationEmail)
    TextInputEditText etVerifyEmail;
    @BindView(R.id.verificationEmailWrapper)
    TextInputLayout verifyEmailWrapper;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.etVerificationCode)
    TextInputEditText etVerifyCode;
    @BindView(R.id.verificationCodeWrapper)
    TextInputLayout verifyAccountWrapper;
    @BindView(R.id.btnVerifyAccount)
    Button btnVerifyAccount;
    @BindView(R.id.tvResendEmail)
    TextView tvResendEmail;
    @BindView(R.id.clVerifyAccount)
    ConstraintLayout clVerifyAccount;
    private String email = "";
    /**
     * Set only from the extras. It picks LoginActivity over WelcomeActivity once verification
     * succeeds.
     */
    private boolean fromLoginActivity = false;
    private Unbinder unbinder;

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from setTitle is swallowed so onResume still completes.
        try {
            setTitle(R.string.verify);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_verify_account);
        // The unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = getIntent().getStringExtra(EMAIL_KEY);
            etVerifyEmail.setText(email);
            // Read only when the key is present; otherwise the field keeps its false default.
            if(extras.containsKey(LOGIN_ACTIVITY_KEY)){
                fromLoginActivity = extras.getBoolean(LOGIN_ACTIVITY_KEY);
            }
        }

        tvInfo.setText(String.format(getString(R.string.verification_info), email));
    }

    @Override
    protected void onDestroy() {
        // After unbinding, the bound fields are null. The tasks' onPostExecute checks
        // clVerifyAccount for null to handle a task that finishes after destruction.
        unbinder.unbind();

        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity uses it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @OnClick(R.id.btnVerifyAccount)
    public void verifyAccount() {
        // Nothing is sent unless both fields pass validation.
        if (validateFields()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "confirm_email");
            params.put("app_id", "YOUR_APP_ID");
            params.put("email", etVerifyEmail.getText().toString());
            params.put("verification_code", etVerifyCode.getText().toString());

            RestVerifyAccountAsync verifyAccountAsync = new RestVerifyAccountAsync(getApplicationContext(),
                    VerifyAccountActivity.this,
                    params);
            // With this flag set, onPreExecute shows a non-cancelable progress dialog for the
            // duration of the request.
            verifyAccountAsync.setShowDialog(true);
            verifyAccountAsync.execute();

        }
    }

    @OnClick(R.id.tvResendEmail)
    public void resendEmail() {
        // Resend does no validation and posts whatever is in the email field, including empty
        // text.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "crm_resend_verificationemail");
        params.put("app_id", "YOUR_APP_ID");
        params.put("email", etVerifyEmail.getText().toString());

        RestResendEmailAsync resendEmailAsync = new RestResendEmailAsync(getApplicationContext(),
                VerifyAccountActivity.this,
                params);
        resendEmailAsync.setShowDialog(true);
        resendEmailAsync.execute();
    }

    /**
     * Checks both fields independently, so both wrappers can show errors at once, and focus ends
     * on the last invalid field. Example: an empty email and a 4-character code set the email
     * error and the length error, leave focus on the code and return false.
     */
    boolean validateFields() {
        boolean result = true;

        if (isEmpty(etVerifyEmail)) {
            etVerifyEmail.requestFocus();
            verifyEmailWrapper.setError(getString(R.string.email_error));
            result = false;
        } else if (isEmail(etVerifyEmail)) {
            verifyEmailWrapper.setError(null);
        } else {
            etVerifyEmail.requestFocus();
            verifyEmailWrapper.setError(getString(R.string.email_invalid_error));
            result = false;
        }

        if (isEmpty(etVerifyCode)) {
            etVerifyCode.requestFocus();
            verifyAccountWrapper.setError(getString(R.string.verification_code_error));
            result = false;
        } else if (hasMinChars(etVerifyCode)) {
            verifyAccountWrapper.setError(null);
        } else {
            etVerifyCode.requestFocus();
            verifyAccountWrapper.setError(getString(R.string.verification_code_length_error));
            result = false;
        }

        return result;
    }

    boolean isEmpty(TextInputEditText textInputEditText) {
        return TextUtils.isEmpty(textInputEditText.getText().toString());

    }

    boolean isEmail(TextInputEditText textInputEditText) {
        CharSequence email = textInputEditText.getText().toString();

        return (Patterns.EMAIL_ADDRESS.matcher(email).matches());

    }

    /**
     * The field passes at 6 or more characters: "12345" fails and "123456" passes.
     */
    boolean hasMinChars(TextInputEditText textInputEditText) {
        String password = textInputEditText.getText().toString();

        if (password.length() >= 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the verification form off the main thread and returns whether the server accepted it.
     * message holds the text for the failure Snackbar.
     */
    public class RestVerifyAccountAsync extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private Context mContext;
        private HashMap<String, String> params;
        private Activity mActivity;
        private String message;

        public RestVerifyAccountAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean result = false;

            String webResp;

            // If CUSTOMER_URL is null, nothing is sent and the task returns false with message
            // unset.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {

                    webResp = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL,
                            params,
                            1);
                    // A null or blank response sets the error_verify_email message and leaves the
                    // result false.
                    if (webResp != null && webResp.trim().length() > 0) {
                        JSONObject jsonObject = new JSONObject(webResp);

                        // Success requires success to equal "true", ignoring case, and a message
                        // other than "Email Not Confirmed". Example:
                        // {"success":"true","message":"Email Not Confirmed"} gives false with the
                        // wrong-code text. {"success":"false"} gives false and leaves message
                        // unset.
                        if (jsonObject.has("success") && jsonObject.getString("success") != null) {
                            if (Boolean.TRUE.toString().equalsIgnoreCase(jsonObject.getString("success"))) {

                                if (jsonObject.has("message") && jsonObject.getString("message") != null
                                        && !"Email Not Confirmed".equalsIgnoreCase(jsonObject.getString("message"))) {
                                    result = true;
                                } else {
                                    result = false;
                                    message = getString(R.string.wrong_verification_code);
                                }
                            }
                        }
                    } else {
                        message = getString(R.string.error_verify_email);
                    }
                } catch (MalformedURLException e) {

                    Log.e("SC_DB", "RestVerifyAccountAsync: " + e.getMessage());
                } catch (IOException e) {

                    Log.e("SC_DB", "RestVerifyAccountAsync: " + e.getMessage());
                } catch (ParseException e) {

                    Log.e("SC_DB", "RestVerifyAccountAsync: " + e.getMessage());
                } catch (JSONException e) {

                    Log.e("SC_DB", "RestVerifyAccountAsync: " + e.getMessage());
                } catch (Exception e) {

                    Log.e("SC_DB", "RestVerifyAccountAsync: " + e.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog is built on the Activity; the application context is used only to
                // read the string.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.verify_email));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before acting on the result, on both paths.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result) {
                Intent openLoginIntent;
                if(fromLoginActivity){
                    openLoginIntent = new Intent(mActivity, LoginActivity.class);
                }else{
                    openLoginIntent = new Intent(mActivity, WelcomeActivity.class);
                }
                // Reached only on success, so the extra is true here.
                openLoginIntent.putExtra(ACC_VERIFIED_KEY, result);
                // This activity is not finished and stays in the back stack under the next screen.
                startActivity(openLoginIntent);
            } else {
                // A null layout means onDestroy has already unbound the views, so the Snackbar is
                // skipped.
                if (clVerifyAccount == null) {
                    return;
                }
                Snackbar mSnackbar = Snackbar.make(clVerifyAccount, message, Snackbar.LENGTH_LONG);
                View sbView = mSnackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                // Sets the Snackbar text to white.
                textView.setTextColor(getResources().getColor(R.color.white));
                mSnackbar.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Asks the server to send a new code. It returns true only when success is "true" and a
     * message is present.
     */
    public class RestResendEmailAsync extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private Context mContext;
        private HashMap<String, String> params;
        private Activity mActivity;
        private String message;

        public RestResendEmailAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean result = false;

            String webResp;

            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {

                    webResp = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL,
                            params,
                            1);
                    if (webResp != null && webResp.trim().length() > 0) {
                        JSONObject jsonObject = new JSONObject(webResp);

                        if (jsonObject.has("success") && jsonObject.getString("success") != null) {
                            if (Boolean.TRUE.toString().equalsIgnoreCase(jsonObject.getString("success"))) {

                                // The server's message text is not shown; the local
                                // verification_code_sent string is used instead. Without a
                                // message, a server error field becomes the Snackbar text.
                                if (jsonObject.has("message") && jsonObject.getString("message") != null) {
                                    result = true;
                                    message = getString(R.string.verification_code_sent);
                                } else if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                                    message = jsonObject.getString("error");
                                }
                            }
                        }
                    } else {
                        // A null or blank response is reported with the invalid-email text.
                        message = getString(R.string.email_invalid_error);
                    }
                } catch (MalformedURLException e) {

                    Log.e("SC_DB", "RestResendEmailAsync: " + e.getMessage());
                } catch (IOException e) {

                    Log.e("SC_DB", "RestResendEmailAsync: " + e.getMessage());
                } catch (ParseException e) {

                    Log.e("SC_DB", "RestResendEmailAsync: " + e.getMessage());
                } catch (JSONException e) {

                    Log.e("SC_DB", "RestResendEmailAsync: " + e.getMessage());
                } catch (Exception e) {

                    Log.e("SC_DB", "RestResendEmailAsync: " + e.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.resend_email));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The result is not read here: success and failure both show a Snackbar with message,
            // unless the views are already unbound.
            if (clVerifyAccount == null) {
                return;
            }
            Snackbar mSnackbar = Snackbar.make(clVerifyAccount, message, Snackbar.LENGTH_LONG);
            View sbView = mSnackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));
            mSnackbar.show();
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
