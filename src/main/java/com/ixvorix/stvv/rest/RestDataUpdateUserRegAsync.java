/*
 * Sends profile changes to the customer endpoint, optionally behind a progress dialog. The caller
 * supplies a map of profile fields, and doInBackground adds the app and customer ids to that same
 * map and posts it. The result is true when the reply's "success" is "true" or the reply is blank.
 * It is false on any other reply, on an exception, or when CUSTOMER_URL is null. The dialog
 * appears only if setShowDialog(true) is called before execute, and onPostExecute dismisses it.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateUserRegAsync extends AsyncTask<String, Void, Boolean>{

    private Activity mActivity = null;
    private Context mContext = null;
    private ProgressDialog dialog = null;
    private boolean showDialog = false;
    /**
     * The caller's map is used directly, so the app_id and customer_id entries added later are
     * visible to the caller afterwards.
     */
    private HashMap<String,String> params = null;

    public RestDataUpdateUserRegAsync(Activity activity, Context context, HashMap<String,String> params){
        this.mActivity = activity;
        this.mContext = context;
        this.params = params;
    }

    @Override
    protected void onPreExecute(){
        // showDialog is read on the UI thread before the background work, so calling setShowDialog
        // after execute has no effect on this run.
        if(showDialog) {
            // Requires a non-null activity whenever showDialog is true.
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.saving_profile));
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params){
        boolean userUpdated = false;

        // With no URL, nothing is sent and the result stays false.
        if(HttpUtilsLinks.CUSTOMER_URL != null) {
            try {
                this.params.put("app_id", "YOUR_APP_ID");
                this.params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String httpsResponse = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL,
                        this.params, 1);

                if (httpsResponse != null && httpsResponse.trim().length() > 0) {
                    JSONObject responseJson = new JSONObject(httpsResponse);

                    String success = responseJson.getString("success");

                    if (success != null && "true".equalsIgnoreCase(success)) {
                        userUpdated = true;
                    }
                    else{
                        // If the reply has no "error" key, getString throws JSONException, which
                        // is caught below, and the result stays false.
                        String error = responseJson.getString("error");
                    }
                }
                else {
                    // an empty response counts as success
                    userUpdated = true;
                }
            } catch (MalformedURLException mue) {
                Log.e("SC_DB", "RestDataUpdateUserRegAsync: " + mue.getMessage());
            } catch (IOException ie) {
                Log.e("SC_DB", "RestDataUpdateUserRegAsync: " + ie.getMessage());
            } catch (ParseException pe) {
                Log.e("SC_DB", "RestDataUpdateUserRegAsync: " + pe.getMessage());
            } catch (JSONException je) {
                Log.e("SC_DB", "RestDataUpdateUserRegAsync: " + je.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataUpdateUserRegAsync: " + e.getMessage());
            }
        }

        return userUpdated;
    }

    @Override
    protected void onProgressUpdate(Void... values){

    }

    @Override
    protected void onPostExecute(Boolean result){
        // dialog is null when showDialog was false, so nothing is dismissed.
        if(dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Must be called before execute to take effect.
     */
    public void setShowDialog(boolean showDialog){
        this.showDialog = showDialog;
    }
}
