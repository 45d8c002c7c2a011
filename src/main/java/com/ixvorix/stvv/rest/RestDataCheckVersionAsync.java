/*
 * Asks the version-check service for the latest version. When that version is higher than the
 * installed version code, it posts a NewVersionData event with the number and link on the shared
 * bus. It shows no UI, and it records in StadiaCacheMain that a check succeeded.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NewVersionData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataCheckVersionAsync extends AsyncTask<String, Void, String> {

	/**
	 * The activity supplies the package manager and package name for the installed version code.
	 */
	private Activity mActivity;
	private Context mContext;
		
	public RestDataCheckVersionAsync(Activity activity, Context mContext){
		this.mActivity = activity;
		this.mContext = mContext;

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HashMap<String, String> dataPairs = new HashMap<String, String>();
			dataPairs.put("sid", String.valueOf(1));
			dataPairs.put("a", "check");
			dataPairs.put("os", "android");
			dataPairs.put("app_id", "YOUR_APP_ID");
			dataPairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			// Read before the request. If the package cannot be found, a NameNotFoundException
			// skips the request and is logged.
			int currentVersionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
			
			String restCallRes = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CHECK_VERSION_URL, dataPairs, 1);
			if(restCallRes != null && restCallRes.trim().length() > 0){
				JSONObject json = new JSONObject(restCallRes);
				if(json.getString("success") != null) {
					if("true".equalsIgnoreCase(json.getString("success"))){
						int newVersion = json.getInt("version");
						// A plain integer comparison: server version 12 against installed 10 posts
						// an event, while a server version of 10 or lower posts nothing.
						if( newVersion > currentVersionCode){
							NewVersionData nvd = new NewVersionData(newVersion, json.getString("link"));
							BusProvider.getInstance().post(nvd);
						}
						// Set after any successful response, including when no newer version
						// exists, but not when the request or parsing fails.
						StadiaCacheMain.checkedNewVersion = true;
					}
				}
			}
			
		} catch (MalformedURLException e) {
			Log.e("SC_DB", "RestDataCheckVersionAsync: " + e.getMessage());
		} catch (IOException e) {
			Log.e("SC_DB", "RestDataCheckVersionAsync: " + e.getMessage());
		} catch (ParseException e) {
			Log.e("SC_DB", "RestDataCheckVersionAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestDataCheckVersionAsync: " + e.getMessage());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SC_DB", "RestDataCheckVersionAsync: " + e.getMessage());
		}
		// The result string is the same in every case, and onPostExecute ignores it.
		return "Executed";		
	}
	 
    @Override
	protected void onPreExecute() {
    	//intentionally not showing any dialog to user.
	}
 
    @Override
	protected void onPostExecute(String result) {
		//intentionally not showing any dialog to user.
	}
 
	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
