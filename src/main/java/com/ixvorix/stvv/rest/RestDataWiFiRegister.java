/*
 * Registers a device's ID, IP address, SSID and MAC address with the Wi-Fi endpoint in a
 * background POST. The outcome is kept only in executeOK, which becomes true when the server
 * replies with success set to true. onPostExecute is empty, so no event is posted and callers get
 * no result back from this task.
 */
package com.ixvorix.stvv.rest;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataWiFiRegister extends AsyncTask<String, Void, String> {

    /**
     * Each field defaults to the empty string, but the constructor overwrites all four, so a null
     * argument replaces the default.
     */
    private String deviceId = "", ip = "", ssid = "", mac = "";
    private boolean executeOK = false;

    public RestDataWiFiRegister(String deviceId, String ip, String ssid, String mac) {
        this.deviceId = deviceId;
        this.ip = ip;
        this.ssid = ssid;
        this.mac = mac;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            HashMap<String, String> postataParams = new HashMap<String, String>();
            postataParams.put("a", "register");
            postataParams.put("app_id", "YOUR_APP_ID");
            postataParams.put("device_id", deviceId);
            postataParams.put("ip", ip);
            postataParams.put("macaddress", mac);
            postataParams.put("ssid", ssid);
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WIFI_URL, postataParams, 1);
            // An empty or blank reply counts as failure and is not parsed.
            if (response != null && response.trim().length() > 0) {
                JSONObject responseJSONObj = new JSONObject(response);
                if (responseJSONObj.getString("success") != null && "true".equalsIgnoreCase(responseJSONObj.getString("success"))) {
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
        // Returned even after a caught exception; onPostExecute does not read it.
        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
