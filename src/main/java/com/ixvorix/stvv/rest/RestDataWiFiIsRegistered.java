/*
 * Asks the Wi-Fi endpoint whether a device ID is registered and posts the answer on the bus as a
 * WiFiIsRegisteredData event. doInBackground sets executeOK on a successful response and takes
 * isRegistered from its is_registered field. onPostExecute posts both once the background work
 * ends.
 */
package com.ixvorix.stvv.rest;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.WiFiIsRegisteredData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataWiFiIsRegistered extends AsyncTask<String, Void, String> {

    private String deviceId = "";
    /**
     * Stays false unless a successful response carries is_registered, so a failed call and an
     * unregistered device both report false here; executeOK tells the two apart.
     */
    private boolean isRegistered = false;
    private boolean executeOK = false;

    public RestDataWiFiIsRegistered(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            HashMap<String, String> postataParams = new HashMap<String, String>();
            postataParams.put("a", "is_registered");
            postataParams.put("app_id", "YOUR_APP_ID");
            postataParams.put("device_id", deviceId);
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WIFI_URL, postataParams, 1);
            if (response != null && response.trim().length() > 0) {
                JSONObject responseJSONObj = new JSONObject(response);
                if (responseJSONObj.getString("success") != null && "true".equalsIgnoreCase(responseJSONObj.getString("success"))) {
                    if (responseJSONObj.has("is_registered")) {
                        // org.json getBoolean accepts a JSON boolean or the strings true and false
                        // in any letter case. Any other value throws JSONException, which skips
                        // the next lines and leaves executeOK false.
                        isRegistered = responseJSONObj.getBoolean("is_registered");
                    }
                    executeOK = true;
                }
            }
        } catch(MalformedURLException murle) {
            Log.e("SC_DB", "RestDataWiFiIsRegistered1: " + murle.getMessage());
        } catch(IOException ioe) {
            Log.e("SC_DB", "RestDataWiFiIsRegistered2: " + ioe.getMessage());
        } catch(ParseException pe) {
            Log.e("SC_DB", "RestDataWiFiIsRegistered3: " + pe.getMessage());
        } catch(JSONException je) {
            Log.e("SC_DB", "RestDataWiFiIsRegistered4: " + je.getMessage());
        }
        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {
        // Posted on every run, success or not.
        BusProvider.getInstance().post(new WiFiIsRegisteredData(executeOK, "", isRegistered));
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
