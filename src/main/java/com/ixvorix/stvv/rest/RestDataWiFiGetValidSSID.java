/*
 * Asks the Wi-Fi endpoint for its list of valid SSIDs on a background thread and publishes the
 * outcome on the bus as a WiFiGetValidSSIDData event. doInBackground fills ssidLst, and it sets
 * executeOK only when the server reports success. onPostExecute then posts both, so subscribers
 * get an event whether or not the call worked.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.WiFiGetValidSSIDData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataWiFiGetValidSSID extends AsyncTask<String, Void, String> {

    /**
     * Starts empty, so a failed call still posts a non-null, empty list.
     */
    private List<String> ssidLst = new ArrayList<String>();
    /**
     * True only when the server answered with success set to true.
     */
    private boolean executeOK = false;
    private Context context = null;
    
    
    public RestDataWiFiGetValidSSID(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            HashMap<String, String> postataParams = new HashMap<String, String>();
            postataParams.put("a", "valid_ssid");
            postataParams.put("app_id", "YOUR_APP_ID");
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WIFI_URL, postataParams, 1);
            if (response != null && response.trim().length() > 0) {
                JSONObject responseJSONObj = new JSONObject(response);
                if (responseJSONObj.getString("success") != null && "true".equalsIgnoreCase(responseJSONObj.getString("success"))) {
                    // The ssid array is optional: a successful response without it still counts as
                    // OK and posts an empty list.
                    if (responseJSONObj.has("ssid")) {
                        JSONArray ssidJSONArr = responseJSONObj.getJSONArray("ssid");
                        // Replaced rather than appended to, so only this response's SSIDs are
                        // posted.
                        ssidLst = new ArrayList<String>();
                        for (int i = 0; i < ssidJSONArr.length(); i++) {
                            ssidLst.add(ssidJSONArr.getString(i));
                        }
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
        // Posted even on failure, so subscribers must check executeOK before trusting the list.
        BusProvider.getInstance().post(new WiFiGetValidSSIDData(executeOK, "", ssidLst));
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
