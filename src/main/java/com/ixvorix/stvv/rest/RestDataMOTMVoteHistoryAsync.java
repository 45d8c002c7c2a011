/*
 * Requests the vote and man-of-the-match result for one match. When success is true, it maps the
 * whole reply onto MOTMVoteWinnerBean and posts it as a MOTMVoteWinnerData event tagged with the
 * match id. The class is marked deprecated. Its dialog is off by default and appears only if
 * setShowDialog(true) is called before execute; it is then shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteWinnerData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.MOTMVoteWinnerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RestDataMOTMVoteHistoryAsync extends AsyncTask<String, Void, String> {
    private Context mContext;
    private Activity mActivity;
    private String matchId = null;
    
    /**
     * Off by default, unlike the vote task; read only in onPreExecute.
     */
    private boolean showDialog = false;
    private ProgressDialog dialog = null;

    public RestDataMOTMVoteHistoryAsync(Activity mActivity, Context mContext, String matchId) {
    	this.mActivity = mActivity;
        this.mContext = mContext;
        this.matchId = matchId;
    }
    
    
    protected String doInBackground(String... params) {
        try {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("a", "get_vote_and_motm");
            postDataParams.put("match_id", this.matchId);
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, postDataParams, 1);
            if(response != null && response.trim().length() > 0) {
                JSONObject json = new JSONObject(response);
                // org.json is used only to read success; Gson then parses the full reply text a
                // second time.
                if(json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                	Gson gson = new Gson();
                	// The whole reply, not a nested key, is mapped, so the bean takes its fields
                	// from the top-level keys.
                	MOTMVoteWinnerBean dataModel = gson.fromJson(response, MOTMVoteWinnerBean.class);
                	if(dataModel != null) {
                		// A null bean posts nothing; otherwise the match id travels with the data
                		// so each event names its match.
                		BusProvider.getInstance().post(new MOTMVoteWinnerData(matchId, dataModel));
                	}
                }
            }
        } catch (MalformedURLException e) {
            Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (IOException e) {
        	// A network failure posts NoInternet; other failures are only logged and post nothing.
        	BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: "+e.getMessage());
        }
        return "Executed";
    }

    
    protected void onPostExecute(String result) {
    	if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    
    protected void onPreExecute() {
		if (showDialog) {
        	dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.loading));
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
