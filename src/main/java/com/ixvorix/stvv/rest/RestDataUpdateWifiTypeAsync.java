/*
 * Asks the customer endpoint to update a customer's wifi type, using the "updatefive" action with
 * the given id and radius username. The task does not wait on or use the outcome: the reply is
 * parsed, but every normal return is "Executed" and onPostExecute does nothing.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateWifiTypeAsync extends AsyncTask<String, Void, String>{

    private Context mContext = null;
    private String id = "";
    private String radiusUsername = "";

    public RestDataUpdateWifiTypeAsync(Context context,  final String id,  final String radiusUsername){
        this.mContext = context;
        this.id = id;
        this.radiusUsername = radiusUsername;
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String... params){

        try{
            HashMap<String ,String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("sid",String.valueOf(1));
            nameValuePairs.put("a","updatefive");
            // The constructor's id goes out as "cid", while "customer_id" comes separately from
            // ProfileUtils, so the two can differ.
            nameValuePairs.put("cid", id);
            nameValuePairs.put("ruser", radiusUsername);
            nameValuePairs.put("app_id", "YOUR_APP_ID");
            // A null customer id is sent as the text "null".
            nameValuePairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            // Uses the same int-argument HttpUtils overload as the GCM and user-registration
            // tasks.
            String serverResponse = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL,
                    nameValuePairs, 1);

            if(serverResponse != null && serverResponse.trim().length() > 0){
                // parse as json string
                JSONObject result = new JSONObject(serverResponse);

                // A reply without "success" throws JSONException, caught below.
                String success = result.getString("success");

                if(success != null){
                    success = "true".equalsIgnoreCase(success) ? "true" : "false";
                }
            }
        }
        catch(MalformedURLException mue){
            Log.e("SC_DB", "RestDataUpdateWifiTypeAsync: " + mue.getMessage());
        }
        catch(IOException ie){
            Log.e("SC_DB", "RestDataUpdateWifiTypeAsync: " + ie.getMessage());
        }
        catch(ParseException pe){
            Log.e("SC_DB", "RestDataUpdateWifiTypeAsync: " + pe.getMessage());
        }
        catch(JSONException je){
            Log.e("SC_DB", "RestDataUpdateWifiTypeAsync: " + je.getMessage());
        }
        catch(Exception e){
            // This generic catch also covers runtime exceptions, so doInBackground always returns
            // "Executed".
            Log.e("SC_DB", "RestDataUpdateWifiTypeAsync: " + e.getMessage());
        }

        return "Executed";
    }

    @Override
    protected void onProgressUpdate(Void... values){

    }

    @Override
    protected void onPostExecute(String result){

    }
}
