/*
 * Updates an existing device record on the customer endpoint and stores the device id the server
 * returns. The request matches RestDataRegisterDeviceAsync except for the "update_device" action,
 * the known device id, the caller's five-GHz flag and the absence of device_name. The returned id
 * becomes the task result, or "" on any failure. onPostExecute, on the UI thread, writes a
 * non-empty id to preferences through StadiaCacheMain.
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

public class RestDataUpdateDeviceAsync extends AsyncTask<String, Void, String>{

    private Activity mActivity = null;
    private Context mContext = null;
    private String deviceId = "";
    private String pushToken = "";
    /**
     * Sent as "Y" when true and "N" when false.
     */
    private boolean hasFiveGhz = false;

    public RestDataUpdateDeviceAsync(Activity activity, Context context, String deviceId, String pushToken, boolean hasFiveGhz){
        this.mActivity = activity;
        this.mContext = context;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.hasFiveGhz = hasFiveGhz;
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String... params){
        // "" marks "no id returned" for onPostExecute; this local is distinct from the deviceId
        // field that goes into the request.
        String device_id = "";

        try{
            HashMap<String, Object> nameValuePairs = new HashMap<>();
            nameValuePairs.put("a", "update_device");
            // The id is sent as given, with no check for null or empty.
            nameValuePairs.put("device_id", deviceId);
            nameValuePairs.put("device_platform", "Android");
            nameValuePairs.put("device_type", PhoneUtils.getDeviceName());
            nameValuePairs.put("device_os", PhoneUtils.getAndroidVersion());
            nameValuePairs.put("five_ghz", hasFiveGhz ? "Y" : "N");
            nameValuePairs.put("pushtoken", pushToken);
            nameValuePairs.put("app_id", "YOUR_APP_ID");
            // A null customer id is sent as the text "null", since String.valueOf does no mapping.
            nameValuePairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            if(StadiaCacheMain.currentVersionName != null
                    && !StadiaCacheMain.currentVersionName.equals("")) {
                // app_version is included only when a non-empty version name is cached.
                nameValuePairs.put("app_version", StadiaCacheMain.currentVersionName);
            }

            String responseBody = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, nameValuePairs, false);

            if(responseBody != null && responseBody.trim().length() > 0){
                // parse as json string
                JSONObject result = new JSONObject(responseBody);

                // A missing "success" or "device_id" key throws JSONException, which the generic
                // catch handles, leaving the result "".
                String success = result.getString("success");

                if(success != null && "true".equalsIgnoreCase(success)){
                    String deviceIdRes = result.getString("device_id");

                    if(deviceIdRes != null && !"".equals(deviceIdRes)){
                        device_id = deviceIdRes;
                    }
                }
            }
        }
        catch(MalformedURLException mue){
            Log.e("SC_DB", "RestDataUpdateDeviceAsync: " + mue.getMessage());
        }
        catch(IOException ie){
            Log.e("SC_DB", "RestDataUpdateDeviceAsync: " + ie.getMessage());
        }
        catch(ParseException pe){
            Log.e("SC_DB", "RestDataUpdateDeviceAsync: " + pe.getMessage());
        }
        catch(Exception e){
            Log.e("SC_DB", "RestDataUpdateDeviceAsync: " + e.getMessage());
        }

        // Returns the server's non-empty id or "", never null.
        return device_id;
    }

    @Override
    protected void onProgressUpdate(Void... values){

    }

    @Override
    protected void onPostExecute(String result){
        if(result != null && !"".equals(result)){
            // The stored id is replaced by whatever the server returned, even if it differs from
            // the id that was sent.
            StadiaCacheMain.addDeviceIdToPrefences(result, mContext);
        }
    }

}
