/*
 * Loads the Man of the Match vote history for the current customer into the shared
 * StadiaCacheMain.motmHistory list instead of into the event. doInBackground reads current
 * matches, which may allow voting and carry the customer's vote. It then reads past matches, which
 * never allow voting and may carry a motm entry, and formats each match's date. onPreExecute and
 * onPostExecute start and stop the optional progress dialog and swipe refresh indicator. The
 * MOTMHistoryData event carries only the success flag, so listeners reread the cache. Both setters
 * must be called before execute to take effect.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMHistoryData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.MotmMatchMotm;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To get history of vote in Man Of The Match section
 */

public class RestMOTMHistoryAsync extends AsyncTask<String, Void, Boolean> {

	private Activity mActivity = null;
	private ProgressDialog dialog = null;
	/**
	 * Off by default, so no dialog appears unless setShowDialog(true) is called before execute.
	 */
	private boolean showDialog = false;
	private SwipeRefreshLayout swipeLayout = null;
	private Context mContext = null;
	
	public RestMOTMHistoryAsync(Activity activity, Context context)
    {
		mActivity = activity;
		mContext = context;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Starts true. A successful response without a matches key still reports true and leaves
		// the cache as it was.
		boolean flag = true;
		try{
			HashMap<String, String> paramsx = new HashMap<String, String>();
			paramsx.put("a", "get_vote_history");
			
			paramsx.put("app_id", "YOUR_APP_ID");
			paramsx.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			String response =  HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, paramsx, 1);
			if (response != null && response.trim().length() > 0) {
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success")))
				{   
					if (jsonObject.has("matches")) {
						Gson gson = new Gson();
						// Every fetch that gets this far replaces the cache with a fresh list.
						// Current matches are added first and past ones after them, so listeners
						// see that order.
						StadiaCacheMain.motmHistory = new ArrayList<MotmMatch>();
						// The matches value is read as a string and parsed again, so it must be a
						// JSON object. Its current and past arrays are each optional.
						JSONObject jsonMatchesObject = new JSONObject(jsonObject.getString("matches"));
						
						JSONArray jsonArray;
						JSONObject jObject;
						MotmMatch mMatch;
						Date localizedDate;
						
						//current matches
						if (jsonMatchesObject.has("current")) {
							jsonArray = jsonMatchesObject.getJSONArray("current");
							for (int i = 0; i < jsonArray.length(); i++) {
								jObject = new JSONObject(jsonArray.get(i).toString());
								
								mMatch = gson.fromJson(jObject.getString("match"), MotmMatch.class);
								// Current matches are marked not past. allow_motm_vote is copied
								// only when present; otherwise the bean keeps its own default.
								mMatch.setPast(false);
								
								if (jObject.has("allow_motm_vote")) {
									mMatch.setAllowMotmVote(jObject.getBoolean("allow_motm_vote"));
								}
								
								if (jObject.has("vote")) {
									mMatch.setVote(gson.fromJson(jObject.getString("vote"), ManMatchVoteBean.class));
								}
								
								//format the date
								localizedDate = FormatUtils.getLocalizedDatetime(mMatch.getMatch().getUnixtime());
								// The unixtime is converted to a local Date once and rendered
								// twice: as a fixed yyyy-MM-dd HH:mm string and in the
								// locale-dependent format used for display.
								mMatch.getMatch().setDatetime(FormatUtils.getDate(localizedDate, "yyyy-MM-dd HH:mm"));
								mMatch.getMatch().setDate_formatted(FormatUtils.getDate(localizedDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
								
								StadiaCacheMain.motmHistory.add(mMatch);
							}
						}
						
						//past matches
						if (jsonMatchesObject.has("past")) {
							jsonArray = jsonMatchesObject.getJSONArray("past");
							for (int i = 0; i < jsonArray.length(); i++) {
								jObject = new JSONObject(jsonArray.get(i).toString());
								
								mMatch = gson.fromJson(jObject.getString("match"), MotmMatch.class);
								mMatch.setPast(true);
								// Past matches never allow voting, whatever the response says.
								mMatch.setAllowMotmVote(false);
								
								if (jObject.has("motm")) {
									mMatch.setMotm(gson.fromJson(jObject.getString("motm"), MotmMatchMotm.class));
								}
								
								if (jObject.has("vote")) {
									mMatch.setVote(gson.fromJson(jObject.getString("vote"), ManMatchVoteBean.class));
								}
								
								//format the date
								localizedDate = FormatUtils.getLocalizedDatetime(mMatch.getMatch().getUnixtime());
								mMatch.getMatch().setDatetime(FormatUtils.getDate(localizedDate, "yyyy-MM-dd HH:mm"));
								mMatch.getMatch().setDate_formatted(FormatUtils.getDate(localizedDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
								
								StadiaCacheMain.motmHistory.add(mMatch);
							}
						}
					}
				} else {
					flag = false;
				}
			} else { 
				flag = false;
			}
		}  catch (MalformedURLException e) {
			flag = false;
			Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: " +  e.getMessage());
		}
	    catch (IOException e) {
	    	// Signals lost connectivity from the background thread, in addition to the
	    	// MOTMHistoryData failure event posted later.
	    	BusProvider.getInstance().post(new NoInternet(true));
			flag = false;
			Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: " +  e.getMessage());
	    }
	    catch (ParseException e) {
			flag = false;
			Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: " +  e.getMessage());
		}
	    catch (JSONException e) {
	    	flag = false;
			Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: " +  e.getMessage());
	    }
	    catch (Exception e) {
	    	flag = false;
			Log.e("SC_DB", "RestDataMOTMVoteHistoryAsync: " +  e.getMessage());
	    }
		return flag;
	}
	
	@Override
    protected void onPreExecute(){
        if(showDialog) {
            dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
        
        // When a swipe layout was set, its spinner shows during the fetch, with or without the
        // dialog.
        if(swipeLayout != null) {
			swipeLayout.setRefreshing(true);
        }
    }
	
	/**
	 * Left empty because the task never publishes progress.
	 */
	@Override
    protected void onProgressUpdate(Void... progress) {        
    }
	
	@Override
    protected void onPostExecute(Boolean result) {
		if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
		
        if(swipeLayout != null) {
			swipeLayout.setRefreshing(false);
        }
        
        // Receivers read StadiaCacheMain.motmHistory, since the event holds only the flag.
        BusProvider.getInstance().post(new MOTMHistoryData(result));
    }
	
	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
	
	public void setSwipeLayout(SwipeRefreshLayout layout)
    {
		swipeLayout = layout;
	}
}
