/*
 * Checks the general endpoint for a new home background. When the server's change timestamp is
 * newer than the cached one, it downloads the image, records its timestamp and path in
 * StadiaCacheMain and in default shared preferences, and posts HomeBgChanged. doInBackground makes
 * the request and the decision, keeping the server timestamp in a field. downloadImage commits
 * that timestamp only after a download succeeds. onPostExecute does not use the returned status
 * string.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.HomeBgChanged;
import com.ixvorix.stvv.custom.SimpleHttpDownloadStrategy;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataHomeBgDownloadAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    /**
     * Holds the server's change_timestamp between doInBackground and downloadImage; it is copied
     * to the cache only when a file was saved.
     */
    private String newTimestamp = null;
    
    public RestDataHomeBgDownloadAsync(Context mContext) {
        this.mContext = mContext;
    }
    
    @Override
    protected void onPreExecute() {
    }
    
    @Override
    protected String doInBackground(String... params) {

        // With no general URL nothing is requested and the task ends with "Invalid Url".
        if(HttpUtilsLinks.GENERAL_URL != null) {
            try {
                HashMap<String, String> postDataParams = new HashMap<String, String>();
                postDataParams.put("a", "background");
            	postDataParams.put("sid", String.valueOf(1));
                postDataParams.put("app_id", "YOUR_APP_ID");
              	postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.GENERAL_URL, postDataParams, 1);
                if(response != null && response.trim().length() > 0) {
                    JSONObject json = new JSONObject(response);
                    if(json.has("success") && "true".equalsIgnoreCase(json.getString("success"))) {
                        if(json.has("change_timestamp")) {
                        	newTimestamp = json.getString("change_timestamp");
                        	// Timestamps compare as strings: with a cached "1700000000" and a new
                        	// "1700000001" the new one sorts later and the image is fetched, while
                        	// an equal or earlier value skips the download.
                        	if(StadiaCacheMain.homeBgTimestamp == null 
                        			|| newTimestamp.compareTo(StadiaCacheMain.homeBgTimestamp) > 0) {
                        		// An empty or missing background_url also skips the download,
                        		// leaving the cached timestamp unchanged so a later run asks
                        		// again.
                        		if(json.has("background_url") && !"".equals(json.getString("background_url"))) {
                            		String homeLink = json.getString("background_url");
                            		downloadImage(homeLink);
                            	}
                        	}
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync1: "+e.getMessage());
            } catch (IOException e) {
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync2: "+e.getMessage());
            } catch (ParseException e) {
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync3: "+e.getMessage());
            } catch (JSONException e) {
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync4: "+e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync5: "+e.getMessage());
            }
            // Returned whether or not anything was downloaded; errors are only logged.
            return "Executed";
            } else {
            return "Invalid Url";
        }
    }
    
    
    @Override
    protected void onPostExecute(String result) {
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
    }

    
    private void downloadImage(String downloadUrl) throws Exception {
    	try {
    		SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
    		
    		String ext = ".jpg";
    		int f = downloadUrl.lastIndexOf(".");
    		if(f != -1){
    			ext = downloadUrl.substring(f);
    		}
    		
    		Uri fileLoc = downloadStrategy.downloadFile(mContext, downloadUrl, "GET", "App-Update", "home_top"+ext);
			if(fileLoc != null){
	    		// The in-memory cache is set first and keeps the new values even if writing the
	    		// preferences fails below.
	    		StadiaCacheMain.homeBgTimestamp = newTimestamp;
	    		StadiaCacheMain.homeBgFilepath = fileLoc.getEncodedPath();
	    		try {
					// set shared preference
	                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
	                SharedPreferences.Editor editor = prefs.edit();
	        		editor.putString(mContext.getString(R.string.pref_homeBgTimestamp), StadiaCacheMain.homeBgTimestamp);
	        		editor.putString(mContext.getString(R.string.pref_homeBgFilepath), StadiaCacheMain.homeBgFilepath);
	        		// apply stores the values in the background, so they persist across restarts
	        		// without waiting on the write here.
	        		editor.apply();
				} catch (Exception e) {
					Log.e("SC_DB", "downloadImage.Error: "+e.getMessage());
				}
	    		// Posted once both stores are set, and also when only the preference write failed.
	    		BusProvider.getInstance().post(new HomeBgChanged(true));
	    	}
		} catch (Exception e) {
            Log.e("SC_DB", "RestDataHomeBgDownloadAsync: "+e.getMessage());
        }

    }

}
