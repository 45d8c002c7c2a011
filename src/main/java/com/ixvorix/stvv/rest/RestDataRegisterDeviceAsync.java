/*
 * Registers this device with the customer endpoint and stores the device id the server assigns.
 * doInBackground builds a "register_device" request from PhoneUtils device details, the push
 * token, the customer id from ProfileUtils and, when set, the app version cached in
 * StadiaCacheMain, then posts it. A device id from a successful reply becomes the task result, and
 * any failure leaves the result empty. onPostExecute runs on the UI thread and saves only a
 * non-empty id through StadiaCacheMain.addDeviceIdToPrefences, so a failed registration writes
 * nothing.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class RestDataRegisterDeviceAsync extends AsyncTask<String, Void, String>{

    private Activity mActivity = null;
    private Context mContext = null;
    private String pushToken;

    public RestDataRegisterDeviceAsync(Activity activity, Context context, String pushToken){
        this.mActivity = activity;
        this.mContext = context;
        this.pushToken = pushToken;
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String... params){
        // The empty string marks "no id received", and onPostExecute tests for it.
        String deviceId = "";

        try{
            HashMap<String, Object> nameValuePairs = new HashMap<String, Object>();
            nameValuePairs.put("a", "register_device");
            nameValuePairs.put("device_platform", "Android");
            // device_type and device_name are both filled from getDeviceName.
            nameValuePairs.put("device_type", PhoneUtils.getDeviceName());
            nameValuePairs.put("device_os", PhoneUtils.getAndroidVersion());
            nameValuePairs.put("device_name", PhoneUtils.getDeviceName());
            // Registration always reports "N"; RestDataUpdateDeviceAsync sends the caller's real
            // flag.
            nameValuePairs.put("five_ghz", "N");
            nameValuePairs.put("pushtoken", pushToken);
            nameValuePairs.put("app_id", "YOUR_APP_ID");
            // Unlike the API-log and notification tasks, a null or "-1" id is not mapped to "0".
            // String.valueOf turns a null id into the text "null".
            nameValuePairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            // When the cached version name is null or empty, the key is left out of the request
            // rather than sent blank.
            if(StadiaCacheMain.currentVersionName != null
                    && !StadiaCacheMain.currentVersionName.equals("")) {
                nameValuePairs.put("app_version", StadiaCacheMain.currentVersionName);
            }

            String responseBody = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, nameValuePairs, false);

            if(responseBody != null && responseBody.trim().length() > 0){
                // parse as json string
                JSONObject result = new JSONObject(responseBody);

                // If the reply has no "success" key, getString throws JSONException. The generic
                // catch below handles it and the result stays empty.
                String success = result.getString("success");

                if(success != null && "true".equalsIgnoreCase(success)){
                    // A successful reply without "device_id" also throws here and leaves the
                    // result empty.
                    String deviceIdFromResponse = result.getString("device_id");

                    if(deviceIdFromResponse != null && !"".equals(deviceIdFromResponse)){
                        deviceId = deviceIdFromResponse;
                    }
                }
            }
        }
        catch(MalformedURLException mue){
            Log.e("SC_DB", "RestDataRegisterDeviceAsync1: " + mue.getMessage());
        }
        catch(IOException ie){
            Log.e("SC_DB", "RestDataRegisterDeviceAsync2: " + ie.getMessage());
        }
        catch(ParseException pe){
            Log.e("SC_DB", "RestDataRegisterDeviceAsync3: " + pe.getMessage());
        }
        catch(Exception e){
            Log.e("SC_DB", "RestDataRegisterDeviceAsync4: " + e.getMessage());
        }

        // Returns either the server's non-empty id or "", never null.
        return deviceId;
    }

    @Override
    protected void onProgressUpdate(Void... values){

    }

    @Override
    protected void onPostExecute(String result){
        // For example, a result of "123" is saved to preferences, while "" from a failed call
        // leaves any stored id untouched.
        if(result != null && !"".equals(result)){
            StadiaCacheMain.addDeviceIdToPrefences(result, mContext);
        }
    }
}
