/*
 * Reports to the customer endpoint whether API logging is on for the current user. doInBackground
 * reads the flag from the local database through IxvoRixDatabaseHelper. It sends the flag as "Y"
 * or "N" in an "updatelog" request with the customer id, then parses any non-blank reply. The
 * reply does not change the outcome, and a normal return is always "Executed". Only the listed
 * network and parse exceptions are caught here.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateApiLogAsync extends AsyncTask<String, Void, String> {

    private Context mContext;

    public RestDataUpdateApiLogAsync(Context context){
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... params) {

        try{
            HashMap<String, Object> nameValuePairs = new HashMap<String, Object>();
            nameValuePairs.put("sid",String.valueOf(1));
            nameValuePairs.put("a","updatelog");

            boolean nValue = false;
            // The helper is created and closed within this call, for a single read.
            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mContext);

            nValue = dbHelper.getCustomerApiLog(dbHelper.getReadableDatabase());

            // Closing before the network request means the database is not held open while waiting
            // on the server.
            dbHelper.close();

            nameValuePairs.put("log",((nValue)? "Y" : "N"));
            nameValuePairs.put("app_id", "YOUR_APP_ID");
            String customer_id = ProfileUtils.getCustomerId(mContext);
            // The id falls back to "0" for null or "-1", so "-1" becomes "0" and "42" stays "42".
            customer_id = customer_id == null || "-1".equals(customer_id) ? "0" : customer_id;
            nameValuePairs.put("customer_id", customer_id);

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
            Log.e("SC_DB", "RestDataUpdateApiLogAsync: " + mue.getMessage());
        }
        catch(IOException ie){
            Log.e("SC_DB", "RestDataUpdateApiLogAsync2: " + ie.getMessage());
        }
        catch(ParseException pe){
            Log.e("SC_DB", "RestDataUpdateApiLogAsync3: " + pe.getMessage());
        }
        catch(JSONException je){
            Log.e("SC_DB", "RestDataUpdateApiLogAsync4: " + je.getMessage());
        }

        return "Executed";
    }

    @Override
    protected void onProgressUpdate(Void... values) {}

    @Override
    protected void onPostExecute(String result) {}
}
