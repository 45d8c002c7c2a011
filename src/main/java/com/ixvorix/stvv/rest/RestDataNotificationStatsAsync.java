/*
 * Posts delivery statistics for one notification to the notification endpoint on a background
 * thread. The constructor captures the notification id, platform, device id, token and stats list.
 * doInBackground packs these with the "stats" action into a map, posts it through HttpUtils, and
 * parses any non-blank reply as JSON. The task's result does not depend on the reply. An
 * IOException also posts a NoInternet event on the shared BusProvider bus so subscribers can react
 * to lost connectivity. Other failures are only logged.
 */
package com.ixvorix.stvv.rest;

import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RestDataNotificationStatsAsync extends AsyncTask<String, Void, String>{

    private String notification_id = "";
    private String platform = "";
    private String device_id = "";
    private String token = "";
    /**
     * The list is stored by reference, not copied, so changes the caller makes before the task
     * runs appear in the request.
     */
    private ArrayList<String> lstStats = new ArrayList<>();

    public RestDataNotificationStatsAsync(final String notification_id, final String platform,
                                          final String device_id, final String token,
                                          final ArrayList<String> lstStats){
        this.notification_id = notification_id;
        this.platform = platform;
        this.device_id = device_id;
        this.token = token;
        this.lstStats = lstStats;
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String... params){

        try{
            HashMap<String, Object> nameValuePairs = new HashMap<>();
            nameValuePairs.put("a", "stats");
            nameValuePairs.put("app_id", "YOUR_APP_ID");
            nameValuePairs.put("notification_id", notification_id);
            nameValuePairs.put("platform", platform);
            nameValuePairs.put("device_id", device_id);
            nameValuePairs.put("token", token);
            // The stats go into the map as an ArrayList object, and HttpUtils decides how it is
            // written into the JSON body.
            nameValuePairs.put("stats", lstStats);

            String responseBody = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_NOTIFICATION_URL, nameValuePairs, false);

            // A null or whitespace-only reply skips parsing entirely.
            if(responseBody != null && responseBody.trim().length() > 0){
                // parse as json string
                JSONObject result = new JSONObject(responseBody);

                if(result.has("success") && result.getString("success") != null){
                    boolean success = "true".equalsIgnoreCase(result.getString("success"));
                }
            }
        }
        catch(MalformedURLException mue){
            // MalformedURLException extends IOException, so this catch must stay before the
            // IOException one; a bad URL is logged without posting NoInternet.
            Log.e("SC_DB", "RestDataNotificationStatsAsync: " + mue.getMessage());
        }
        catch(IOException ie){
            // The event is posted from the background thread.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SC_DB", "RestDataNotificationStatsAsync: " + ie.getMessage());
        }
        catch(Exception e){
            Log.e("SC_DB", "RestDataNotificationStatsAsync: " + e.getMessage());
        }

        // Every path that returns normally yields "Executed", and onPostExecute ignores it.
        return "Executed";
    }

    @Override
    protected void onProgressUpdate(Void... values){

    }

    @Override
    protected void onPostExecute(String result){

    }
}
