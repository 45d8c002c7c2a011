/*
 * Sends one POST request on a background thread that links a device id with a customer id,
 * optionally behind a blocking progress dialog. The caller sets the dialog flag and then calls
 * execute. onPreExecute shows the dialog on the UI thread, doInBackground builds the request map
 * and posts it, and onPostExecute dismisses the dialog. Every failure is only logged, and the task
 * returns the same result string whether or not the call worked.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 Associates this device with the given customer id.
 **/
public class RestDataAssociateDeviceAsync extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private Context mContext;
	private String customerId;
	private String deviceId;
	private ProgressDialog dialog = null;
	/**
	 * Read in onPreExecute, so setShowDialog only has an effect when it is called before execute.
	 */
	private boolean showDialog = false;


	public RestDataAssociateDeviceAsync(Activity activity, Context mContext, String customerId, String deviceId){

		this.mActivity = activity;
		this.mContext = mContext;
		this.customerId = customerId;
		this.deviceId = deviceId;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			
			// Both ids are sent: cid carries the id passed to the constructor, while customer_id
			// comes from the stored profile through ProfileUtils.
			HashMap<String, String> dataPairs = new HashMap<String, String>();
			dataPairs.put("a", "associate_device");
			dataPairs.put("cid", customerId);
			dataPairs.put("device_id", deviceId);
			dataPairs.put("app_id", "YOUR_APP_ID");
			dataPairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			// app_version is left out of the request when the cached version name is null or
			// empty.
			if(StadiaCacheMain.currentVersionName != null && !StadiaCacheMain.currentVersionName.equals(""))
				dataPairs.put("app_version", StadiaCacheMain.currentVersionName);
								
			String restCallRes = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, dataPairs, 1);
			// A null or whitespace-only response is skipped without parsing. A response that is
			// not valid JSON, or that lacks success, raises a JSONException that the catches below
			// log.
			if(restCallRes != null && restCallRes.trim().length() > 0){
				JSONObject json = new JSONObject(restCallRes);
				if(json.getString("success") != null) {
					if("true".equalsIgnoreCase(json.getString("success"))){
					}
				}
			}
			
		} catch (MalformedURLException e) {
			Log.e("SC_DB", "RestDataAssociateDeviceAsync: " + e.getMessage());
		} catch (IOException e) {
			Log.e("SC_DB", "RestDataAssociateDeviceAsync: " + e.getMessage());
		} catch (ParseException e) {
			Log.e("SC_DB", "RestDataAssociateDeviceAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestDataAssociateDeviceAsync: " + e.getMessage());
		} catch (Exception e) {
			Log.e("SC_DB", "RestDataAssociateDeviceAsync: " + e.getMessage());
		}
		// The result is fixed, and onPostExecute does not read it.
		return "Executed";		
	}
	 
    @Override
	protected void onPreExecute() {
		// here you can show progress dialog or do any ui work
    	if(showDialog){
    		dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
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
