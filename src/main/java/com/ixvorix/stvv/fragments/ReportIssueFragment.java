/*
 * Shows a form with a seat number and a problem description and posts them to a remote service as
 * a report. onCreateView inflates the layout and binds the views, and the report button leads to
 * checkAndSendReport. That method either marks empty fields with errors or builds a parameter map
 * and starts RestDataSendReportAsync. The task adds the app and customer ids, posts the map in the
 * background and, back on the main thread, toasts success and calls goToContact or passes the
 * server's error to showError. onAttach has to run before onResume or the task, since both read
 * the stored activity and context.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportIssueFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it so the bound
     * view fields are cleared when the view goes away.
     */
    private Unbinder unbinder;
    /**
     * Application context, used for the connectivity check, the customer id lookup, the progress
     * dialog text and the success toast.
     */
    private Context mContext;
    /**
     * Host activity; the progress dialog needs it as its window context, and onResume casts it to
     * StadiaHome to set the title.
     */
    private Activity mActivity;
    /**
     * Anchor for every Snackbar; each Snackbar call is wrapped so that a failure falls back to a
     * Toast instead.
     */
    private View rootView;

    /**
     * The wrapper layouts carry the validation messages that are shown under the two edit texts.
     */
    @BindView(R.id.seatWrapper)
    TextInputLayout seatWrapper;
    @BindView(R.id.etSeatNumber)
    EditText etSeatNumber;
    @BindView(R.id.problemWrapper)
    TextInputLayout problemWrapper;
    @BindView(R.id.etProblem)
    EditText etProblem;

    public ReportIssueFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both references are kept for the fragment's lifetime and read later by the background
        // task's callbacks.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // update title
        try {
            ((AppCompatActivity) (getActivity())).getSupportActionBar().setTitle(R.string.report_issue);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.report_issue));
        } catch (Exception spe) {
        }

        // Only a warning is shown when offline; the report button still works and a failed send is
        // reported through the task.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_report_issue, container, false);
        // bind butter knife to view
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.btnReport)
    public void sendReport() {
        checkAndSendReport();
    }

    @OnClick(R.id.btnCancel)
    public void cancelReport() {
        // Cancel ends in goToContact, which hides the soft keyboard and does nothing more.
        goToContact(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private boolean checkAndSendReport() {
        // Both fields are checked before acting, so when both are empty both show their error and
        // a single summary message appears.
        boolean error = false;

        // The text is not trimmed: an empty field fails, but a field holding only a space passes
        // and is sent as " ".
        if (etSeatNumber != null && etSeatNumber.getText().toString().length() == 0) {
            seatWrapper.setError(getString(R.string.error_seat_number));
            error = true;
        }

        if (etProblem != null && etProblem.getText().toString().length() == 0) {
            problemWrapper.setError(getString(R.string.error_report_problem));
            error = true;
        }

        if (error) {
            try {
                Snackbar.make(rootView, R.string.error_report_issue, Snackbar.LENGTH_LONG).show();
            } catch (Exception ignored) {
                Toast.makeText(getActivity(), R.string.error_report_issue, Toast.LENGTH_LONG).show();
            }
        }
        else {
            // Reached only when both checks passed, so both values are non-empty here.
            String seatNo = etSeatNumber.getText().toString();
            String message = etProblem.getText().toString();

            try {
                HashMap<String, String> params = new HashMap<>();
                // The action key "a" is sent as "report"; the task later adds app_id and
                // customer_id to this same map before posting it.
                params.put("a", "report");
                //Customer Info
                params.put("seat_no", seatNo);
                //Data
                params.put("message", message);

                RestDataSendReportAsync sendReportAsync = new RestDataSendReportAsync(params);
                // Must be set before execute, because onPreExecute reads the flag to decide
                // whether to show the progress dialog.
                sendReportAsync.setShowDialog(true);
                // The string argument is ignored by doInBackground.
                sendReportAsync.execute("");
            } catch (Exception e) {
                // If building or starting the task throws, the user sees the same generic message
                // as for invalid input.
                Log.d("SC_DB", "ReportIssueFragment.checkAndSendReport:Error: "+e.getMessage());
                try {
                    Snackbar.make(rootView, R.string.error_report_issue, Snackbar.LENGTH_LONG).show();
                } catch (Exception ignored) {
                    Toast.makeText(getActivity(), R.string.error_report_issue, Toast.LENGTH_LONG).show();
                }
            }
        }

        // The result is false on every path, including a successful start; sendReport ignores it.
        return false;
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The window token is taken from the focused view, since the keyboard belongs to whichever
        // window holds focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view == null) {
            return;
        }
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showError(String error) {
        // The task passes the server's error text when the reply had one and null otherwise, which
        // gives the generic message.
        if (error != null) {
            try {
                Snackbar.make(rootView, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ignored) {
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
            }
        }
        else {
            try {
                Snackbar.make(rootView, R.string.error_report_issue, Snackbar.LENGTH_LONG).show();
            } catch (Exception ignored) {
                Toast.makeText(mActivity, R.string.error_report_issue, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Both the cancel button and a successful report end here, and the flag does not change what
     * happens.
     */
    public void goToContact(boolean forceToScheme) {
        hideKeyboard();
    }

    /**
     * Inner, non-static task, so it reaches the fragment's context, activity, showError and
     * goToContact directly.
     */
    public class RestDataSendReportAsync extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog = null;
        private HashMap<String, String> params;
        private boolean showDialog = false;
        /**
         * Filled on the background thread with the server's error text and read in onPostExecute
         * on the main thread.
         */
        private String error = null;

        public RestDataSendReportAsync(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... userlang) {
            // With no CRM url the task returns false without any request, so the user sees the
            // generic error.
            if (HttpUtilsLinks.CRM_URL != null) {
                try {
                    // updates params to have app_id
                    params.put("app_id", "YOUR_APP_ID");
                    // These puts modify the map handed to the constructor, so the caller's map
                    // also gains both keys.
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String CRMResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, params, 1);

                    // A null or blank reply skips the parsing and reaches the final return true,
                    // so it counts as a successful send.
                    if (CRMResult != null && CRMResult.trim().length() > 0) {
                        JSONObject obj = new JSONObject(CRMResult);
                        // getString throws JSONException when the key is absent, so a reply
                        // without "success" ends in the JSONException branch and returns false.
                        String urlSuccess = obj.getString("success");
                        // The value is compared ignoring case, so "TRUE" also counts as success.
                        if (urlSuccess != null && "true".equalsIgnoreCase(urlSuccess)) {
                            return true;
                        } else if (obj.getString("error") != null) {
                            error = obj.getString("error");
                            return false;
                        } else {
                            return false;
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataSendReportAsync: "+e.getMessage());
                    return false;
                } catch (IOException e) {
                    // An IOException also posts a NoInternet event on the shared bus, so other
                    // subscribers can react to the lost connection.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataSendReportAsync: "+e.getMessage());
                    return false;
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataSendReportAsync: "+e.getMessage());
                    return false;
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataSendReportAsync: "+e.getMessage());
                    return false;
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataSendReportAsync: "+e.getMessage());
                    return false;
                }
                // Reached only when the reply was null or blank, because every parsed reply
                // returns inside the block above.
                return true;
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT );
                dialog.setMessage(mContext.getString(R.string.sending_report));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog exists only when showDialog was set, hence the null check.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result) {
                try {
                    // Fragment.getString throws if the fragment is no longer attached, so the
                    // toast is skipped in that case instead of crashing.
                    Toast.makeText(mContext, getString(R.string.error_report_sent), Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                }
                goToContact(true);
            }
            else {
                showError(error);
            }
        }

        /**
         * Takes effect only if called before execute, since onPreExecute is the only reader.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
}
