/*
 * Uploads the user's notification preferences to the customer endpoint. doInBackground loads every
 * NotificationBean from the local database and turns each one into a one-key JSON object that maps
 * its type to "Y" or "N". It sends the resulting array under "notif", with the customer id and, if
 * one is stored, the device id from StadiaCacheMain. The reply is parsed, but a normal return is
 * always "Executed".
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateNotificationAsync extends AsyncTask<String, Void, String> {

    private Context mContext;

    public RestDataUpdateNotificationAsync(Context context){
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {

        try{
            HashMap<String, Object> nameValuePairs = new HashMap<String, Object>();
            nameValuePairs.put("sid",String.valueOf(1));
            nameValuePairs.put("a","notif");

            JSONObject objJson = null;
            JSONArray arrNotifInfo= new JSONArray();
            // This empty list is replaced by the database result below.
            ArrayList<NotificationBean> notificationBeanArray = new ArrayList<NotificationBean>();

            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mContext);

            notificationBeanArray = dbHelper.getAllNotification(dbHelper.getReadableDatabase());

            dbHelper.close();

            // For example, beans of type "A" (on) and "B" (off) produce [{"A":"Y"},{"B":"N"}], in
            // database order. An empty table sends an empty array.
            for(int i = 0; i < notificationBeanArray.size(); i++) {
                objJson = new JSONObject();
                objJson.put(notificationBeanArray.get(i).getNotifType(), ((notificationBeanArray.get(i).isStatus()) ? "Y" : "N"));
                arrNotifInfo.put(objJson);
            }

            nameValuePairs.put("notif",arrNotifInfo);
            nameValuePairs.put("app_id", "YOUR_APP_ID");
            String customer_id = ProfileUtils.getCustomerId(mContext);
            // Null or "-1" becomes "0"; any other id is sent unchanged.
            customer_id = customer_id == null || "-1".equals(customer_id) ? "0" : customer_id;
            nameValuePairs.put("customer_id", customer_id);
            // The variable is reused for the device id. The customer id was already put into the
            // map, so reassigning it here does not change the request.
            customer_id = StadiaCacheMain.getDeviceId(mContext);

            // device_id is omitted when no id is stored, for example before registration has
            // succeeded.
            if(customer_id != null && !"".equals(customer_id)){
                nameValuePairs.put("device_id", customer_id);
            }

            String responseBody = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, nameValuePairs, false);

            if(responseBody != null && responseBody.trim().length() > 0){
                // parse as json string
                JSONObject result = new JSONObject(responseBody);

                // A reply without "success" throws JSONException, caught below.
                String success = result.getString("success");

                if(success != null){
                    success = "true".equalsIgnoreCase(success) ? "true" : "false";
                }
            }
        }
        catch(MalformedURLException mue){
            Log.e("SC_DB", "RestDataUpdateNotificationAsync: " + mue.getMessage());
        }
        catch(IOException ie){
            Log.e("SC_DB", "RestDataUpdateNotificationAsync2: " + ie.getMessage());
        }
        catch(ParseException pe){
            Log.e("SC_DB", "RestDataUpdateNotificationAsync3: " + pe.getMessage());
        }
        catch(JSONException je){
            Log.e("SC_DB", "RestDataUpdateNotificationAsync4: " + je.getMessage());
        }

        return "Executed";
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

    @Override
    protected void onPostExecute(String result) {

    }
}
