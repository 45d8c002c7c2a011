/*
 * Registers a network user account with the server. It uses the given profile's details, or, when
 * there is no profile, only the device MAC address and a random password. On success the returned
 * user name is saved in the local database. If the device is online, the Wi-Fi session is then
 * logged out and a new scan started. The request runs in doInBackground, and the optional progress
 * dialog brackets it on the UI thread.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataCreateRUserControllerAsync extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private Context mContext;
	private ProgressDialog dialog = null;
	private boolean showDialog = false;
	
	private ProfileBean profile;
	
	public RestDataCreateRUserControllerAsync(Activity activity, Context mContext, ProfileBean profile){
		this.mActivity = activity;
		this.mContext = mContext;
		this.profile = profile;
	}

	@Override
	protected String doInBackground(String... params) {
		// With no save URL configured, no request is made and the task returns "Invalid Url"
		// instead of "Executed".
		if(HttpUtilsLinks.SAVE_RADIUS_USER_URL != null){
			try {
				
				// Defaults are empty strings, so without a profile the phone, email and name
				// fields are sent empty.
				String phone = "";
				String email = "";
				String password = "";
				String name = "";
				String lname = "";
				String mac = "";
								
				if(profile != null){
					phone= profile.getPhone();
					email = profile.getEmail();
					name = profile.getName();
					lname = profile.getLastName();
					mac = profile.getMacAddress();
					password = profile.getPassword();
				}
				else{
					//no profile: use the device mac and a random password.
					mac = WiFiUtils.getMacAddress(mContext);
					// A random UUID in its string form serves as the password for this account.
					password = UUID.randomUUID().toString();
					if(password.length() > 100)
						password = password.substring(0,100);
				}
				
				HashMap<String, String> dataPairs = new HashMap<String, String>();
				dataPairs.put("a", "create");
				dataPairs.put("phone", phone);
				dataPairs.put("email", email);
				dataPairs.put("pass", password);
				dataPairs.put("mac", mac );
				dataPairs.put("name", name);
				dataPairs.put("lname", lname);
				dataPairs.put("app_id", "YOUR_APP_ID");
				dataPairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
				
				String restCallRes = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SAVE_RADIUS_USER_URL, dataPairs, 1);
				if(restCallRes != null && restCallRes.trim().length() > 0){
					JSONObject json = new JSONObject(restCallRes);
					// success is read with getString, so a response without it throws a
					// JSONException and is only logged.
					if("true".equalsIgnoreCase(json.getString("success"))){
						String rUserId = json.getString("ruser");
						// The returned id is kept only when it is non-blank and not the text null.
						// For example, "null" or "  " leave the database unchanged.
						if(rUserId != null && rUserId.trim().length() > 0 && !"null".equalsIgnoreCase(rUserId)){
							IxvoRixDatabaseHelper helperDb = new IxvoRixDatabaseHelper(mContext);
							SQLiteDatabase db = helperDb.getWritableDatabase();
							// Stored through a writable database, and the helper is closed before
							// any Wi-Fi calls.
							helperDb.updateRadiusUsername(db, rUserId);
							helperDb.close();
							
							// Only when the device is currently connected with internet does it
							// log out and then scan, in that order.
							if(WiFiUtils.isConnectedWithInternet(mContext)){
								WiFiUtils.doLogout(mContext);
								WiFiUtils.doScan(mContext);
							}
							
						}
					}					
				}
			} catch (MalformedURLException e) {
				Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
			} catch (IOException e) {
				Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
			} catch (ParseException e) {
				Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
			} catch (JSONException e) {
				Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
			} catch (Exception e) {
				Log.e("SC_DB", "RestDataCreateRUserControllerAsync: " + e.getMessage());
			}
			return "Executed";
		}
		else{
			return "Invalid Url";
		}
	}
	 
    @Override
	protected void onPreExecute() {
		// here you can show progress dialog or do any ui work
    	if(showDialog){
    		// Unlike the other tasks here, the dialog is built from the context rather than the
    		// activity.
    		dialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        	dialog.setMessage(mContext.getString(R.string.loading));
    		dialog.setCancelable(false);
        	dialog.show();
    	}
	}
 
    @Override
	protected void onPostExecute(String result) {
    	if(dialog != null){
    		if(dialog.isShowing())
    			dialog.dismiss();
    	}        	
	}
 
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	public void setShowDialog(boolean showDialog){
		this.showDialog = showDialog;
	}

}
