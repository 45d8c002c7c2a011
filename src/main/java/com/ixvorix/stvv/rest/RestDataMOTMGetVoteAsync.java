/*
 * Fetches the current customer's man-of-the-match vote for one match and posts it as a
 * MOTMGetVoteData event. The event carries null when the reply is empty or success is not true.
 * Otherwise it carries the vote that Gson parses from motm_vote. When an exception occurs no vote
 * event is sent; a network failure sends NoInternet instead.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMGetVoteData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataMOTMGetVoteAsync extends AsyncTask<String, Void, String> {
    private String matchId = null;
    private Context mContext;

    public RestDataMOTMGetVoteAsync(Context mContext, String matchId) {
        this.mContext = mContext;
        this.matchId = matchId;
    }

    
    protected String doInBackground(String... params) {
        try {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("a", "get_vote");
            postDataParams.put("match_id", this.matchId);
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            
            ManMatchVoteBean matchVote = null;
            
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, postDataParams, 1);
            if(response != null && response.trim().length() > 0) {
            	JSONObject json = new JSONObject(response);
            	Gson gson = new Gson();
                // A missing success or motm_vote key makes getString throw JSONException, so no
                // MOTMGetVoteData is posted in that case.
                if(json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                    if(json.getString("motm_vote") != null) {
                    	// Android's getString returns a nested object as its JSON text, which Gson
                    	// then maps onto ManMatchVoteBean.
                    	matchVote = gson.fromJson(json.getString("motm_vote"), ManMatchVoteBean.class);
                    }
                }
            }
            // Reached for every reply that parsed, so listeners get an event with a null vote when
            // the server reported failure or sent nothing.
            BusProvider.getInstance().post(new MOTMGetVoteData(matchVote));
        } catch (MalformedURLException e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync: "+e.getMessage());
        } catch (IOException e) {
        	BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SC_DB", "RestDataCheckVersionAsync: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync: "+e.getMessage());
        }
        // The return value is ignored; results reach callers only through the bus.
        return "Executed";
    }

    
    protected void onPostExecute(String result) {
    }
    
    
    protected void onPreExecute() {
    }
    
    
    protected void onProgressUpdate(Void... values) {
    }
}
