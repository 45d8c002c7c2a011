/*
 * Sends the customer's man-of-the-match vote for a player in a match and posts MOTMVoteData
 * telling whether the server recorded it. By default a progress dialog is shown around the
 * request. onPreExecute creates it on the activity and onPostExecute dismisses it. Any reply that
 * parses, including an empty one, yields an event; exceptions yield none, with NoInternet sent for
 * network failures.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataMOTMVoteAsync extends AsyncTask<String, Void, String> {
    /**
     * mContext supplies the customer id and the dialog text, while mActivity hosts the dialog, so
     * both must be usable when execute is called.
     */
    private Context mContext;
    private Activity mActivity;
    private String matchId = null;
    private String playerId = null;
    
    /**
     * Defaults to true here, so callers must call setShowDialog(false) before execute to run
     * without the dialog.
     */
    private boolean showDialog = true;
    private ProgressDialog dialog = null;

    public RestDataMOTMVoteAsync(Activity mActivity, Context mContext, String matchId, String playerId) {
    	this.mActivity = mActivity;
        this.mContext = mContext;
        this.matchId = matchId;
        this.playerId = playerId;
    }
    
    
    protected String doInBackground(String... params) {
        try {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("a", "vote");
            postDataParams.put("match_id", this.matchId);
            postDataParams.put("player_id", this.playerId);
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, postDataParams, 1);
            // Stays false unless success is true and result reads "Vote Recorded" in any case; an
            // empty reply or any other result text reports the vote as not recorded.
            boolean isVoteRecorded = false;
            if(response != null && response.trim().length() > 0) {
                JSONObject json = new JSONObject(response);
                if(json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                	// {"success":"true","result":"Vote Recorded"}
                	if(json.getString("result") != null && "Vote Recorded".equalsIgnoreCase(json.getString("result"))) {
                		isVoteRecorded = true;
                	}
                }
            }
            // Posted from the background thread, before onPostExecute dismisses the dialog on the
            // UI thread.
            BusProvider.getInstance().post(new MOTMVoteData(isVoteRecorded));
        } catch (MalformedURLException e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync1: "+e.getMessage());
        } catch (IOException e) {
        	BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SC_DB", "RestDataCheckVersionAsync2: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync3: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync4: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SC_DB", "RestDataCheckVersionAsync5: "+e.getMessage());
        }
        return "Executed";
    }

    
    protected void onPostExecute(String result) {
    	// Checks for null because the dialog is created only when showDialog was true.
    	if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    
    protected void onPreExecute() {
		if (showDialog) {
        	dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.please_wait));
        	dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    
    protected void onProgressUpdate(Void... values) {
    }
    
    public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
