/*
 * Fetches the balance for a card from the CRM service and publishes it as an EWalletBalanceData
 * event on the bus once the task finishes. The worker thread stores the parsed value in the
 * balance field. onPostExecute reads that field on the UI thread after dismissing the optional
 * dialog. A network IOException also posts a NoInternet event.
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
import com.ixvorix.stvv.custom.EWalletBalanceData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class RestDataEWalletBalanceAsync extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private Context mContext;
	private String card;
	private ProgressDialog dialog = null;
	private boolean showDialog = false;
	
	/**
	 * Stays 0.0 when the request fails or the response lacks a true success or a balance, and that
	 * 0.0 is still posted.
	 */
	private double balance = 0.0;
			
	public RestDataEWalletBalanceAsync(Activity activity, Context mContext, String card){
		this.mActivity = activity;
		this.mContext = mContext;
		this.card = card;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HashMap<String, String> dataPairs = new HashMap<String, String>();
			dataPairs.put("a", "balance");
			dataPairs.put("card", card);	
			dataPairs.put("app_id", "YOUR_APP_ID");
			dataPairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			String restCallRes = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, dataPairs, 1, true);
			if(restCallRes != null && restCallRes.trim().length() > 0){
					// Parsing errors are caught and logged here, so the outer catches only see
					// errors from building or sending the request.
					try {
						JSONObject json = new JSONObject(restCallRes);
						if(json.has("success") && json.getString("success") != null) {
							if("true".equalsIgnoreCase(json.getString("success"))){
								if(json.has("balance") )
									balance = json.getDouble("balance");
							}
						}
					} catch (Exception e) {
						Log.e("SC_DB", "RestDataEWalletBalanceAsync: " + e.getMessage());
					}					
				}			
			
		} catch (MalformedURLException e) {
			Log.e("SC_DB", "RestDataEWalletBalanceAsync: " + e.getMessage());
		} catch (IOException e) {
			// Posted from the worker thread before logging, in addition to the zero balance that
			// onPostExecute will post.
			NoInternet ni = new NoInternet(true);
			BusProvider.getInstance().post(ni);
			Log.e("SC_DB", "RestDataEWalletBalanceAsync: " + e.getMessage());
		} catch (ParseException e) {
			Log.e("SC_DB", "RestDataEWalletBalanceAsync: " + e.getMessage());
		}
		return "Executed";		
	}
	 
    @Override
	protected void onPreExecute() {
		// here you can show progress dialog or do any ui work
    	if(showDialog){
    		dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
        	dialog.setMessage(mActivity.getString(R.string.loading));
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
        
       // Posted on every run, after the dialog is gone, whatever the outcome.
       BusProvider.getInstance().post(new EWalletBalanceData(balance));
	}
 
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	/**
	 * Takes effect only when called before execute.
	 */
	public void setShowDialog(boolean showDialog){
		this.showDialog = showDialog;
	}

}
