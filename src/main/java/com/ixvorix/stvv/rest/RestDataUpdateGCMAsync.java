/*
 * Sends the push registration id to the customer endpoint and reports whether the server accepted
 * it. The Boolean result is true only when a non-blank reply parses and its "success" equals
 * "true" in any letter case. With no onPostExecute override, callers can read the value only
 * through AsyncTask.get() or a subclass.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateGCMAsync extends AsyncTask<Void, Void, Boolean> {

    private Context mContext = null;
    private String regid = "";

    public RestDataUpdateGCMAsync(Context context, String regid){
        this.mContext = context;
        this.regid = regid;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Stays false for a blank reply, an I/O error or a JSON error.
        boolean success = false;

        // create key-value pair to transmit
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("a", "updategcm");
        // The same customer id is sent under both "cid" and "customer_id".
        nameValuePairs.put("cid", String.valueOf(ProfileUtils.getCustomerId(mContext)));
        nameValuePairs.put("gcm", regid);
        nameValuePairs.put("app_id", "YOUR_APP_ID");
        nameValuePairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

        try {
            // Uses the HttpUtils overload that takes the int 1, as the user-registration and
            // wifi-type tasks do.
            String responseBody = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL,
                    nameValuePairs, 1);

            if(responseBody != null && responseBody.trim().length() > 0){
                // parse as json string
                JSONObject result = new JSONObject(responseBody);

                String resultSuccess = result.getString("success");

                if(resultSuccess != null){
                    success = "true".equalsIgnoreCase(resultSuccess);
                }
            }
        } catch (IOException ioe) {
            // MalformedURLException, as an IOException, also lands here. These failures are logged
            // at debug level, unlike the other tasks.
            Log.d("SC_DB", "RestDataUpdateGCMAsync:IOError: " + ioe.getMessage());
        } catch (JSONException je) {
            Log.d("SC_DB", "RestDataUpdateGCMAsync:JSONError: " + je.getMessage());
        }

        return success;
    }
}
