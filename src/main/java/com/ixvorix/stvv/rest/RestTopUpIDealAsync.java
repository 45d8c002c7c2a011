/*
 * Submits an iDEAL wallet top-up, or another action passed in, with a Stripe source to a server
 * URL while a blocking progress dialog is shown, then broadcasts success or an error message.
 * onPreExecute shows the non-cancellable dialog unless setShowDialog(false) was called before
 * execute. doInBackground builds and posts the request, setting flag or a localized error.
 * onPostExecute dismisses the dialog and posts IDealPayData with the result and error; error is
 * never assigned on success.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.IDealPayData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTopUpIDealAsync extends AsyncTask <Void, Void, Boolean>{

	private ProgressDialog dialog=null;
	private Context mContext;
	private String orderId="";
	/**
	 * Read by onPreExecute on the UI thread, so setShowDialog must be called before execute to
	 * take effect.
	 */
	private boolean showDialog = true; 
	private String action;
	private String error=null;
	private String stripeSource;
	private AppCompatActivity mActivity;
	private String url;

	
	/**
	 * This constructor leaves action null, so the request falls back to "ideal_topup".
	 */
	public RestTopUpIDealAsync(AppCompatActivity mActivity, Context context, String orderId, String stripeSource, String url) {
		super();
		this.mActivity = mActivity;
		this.mContext = context;
		this.orderId = orderId;
		this.stripeSource = stripeSource;
		this.url = url;
	}

	public RestTopUpIDealAsync(AppCompatActivity mActivity, Context context, String action, String orderId, String stripeSource, String url) {
		super();
		this.mActivity = mActivity;
		this.mContext = context;
		this.action = action;
		this.orderId = orderId;
		this.stripeSource = stripeSource;
		this.url = url;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = false;
		if (null != url) {
			try
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				// A null or empty action selects "ideal_topup"; equalsIgnoreCase against "" is
				// only an emptiness test.
				if(null != action && !"".equalsIgnoreCase(action)) {
					map.put("a", action);	
				}else {
					map.put("a", "ideal_topup");	
				}
				map.put("transaction_id", orderId);
				map.put("stripeSource", stripeSource);
				// The map is typed Object so that "test" goes out as a boolean mirroring
				// HttpUtilsLinks.TEST, not as a string.
				if(HttpUtilsLinks.TEST) {
					map.put("test", true);
				}else {
					map.put("test", false);
				}
				
				map.put("app_id", "YOUR_APP_ID");
				map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

				String response = HttpUtils.getHttpsUrlByPostJson(url, map, true);
				if (null != response && response.trim().length() > 0) {					
					JSONObject jObjMain = new JSONObject(response);
					String success=null;
					// "success" is optional here; the has check means a missing key takes the
					// error branch instead of throwing JSONException.
					if(jObjMain.has("success")) 
						success = jObjMain.getString("success");

					if(null != success && success.trim().length() > 0 && "true".equalsIgnoreCase(success))
						flag = true;
					else {
						if(null != jObjMain && jObjMain.has("error") && null != jObjMain.getString("error")) {
							error = jObjMain.getString("error");
						}
						// Every failed response leaves listeners with the localized
						// ideal_payment_error text in error.
						error = mContext.getString(R.string.ideal_payment_error);
						flag = false;
					}				
				}else {
					// A null or blank response reports the no_response string instead.
					error = mContext.getString(R.string.no_response);
					flag = false;
				}
			} 
			catch (MalformedURLException e) {
				Log.e("SC_DB", "RestPayIDealAsync: "+e.getMessage());
			}
			catch (IOException e) {
				// A network failure posts NoInternet, then IDealPayData with false in
				// onPostExecute.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SC_DB", "RestPayIDealAsync: "+e.getMessage());
			}catch (JSONException e) {
				Log.e("SC_DB", "RestPayIDealAsync: "+e.getMessage());
			} catch (Exception e) {
				Log.e("SC_DB", "RestPayIDealAsync: "+e.getMessage());
			}
		}
		return flag;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPreExecute() {
		if(showDialog){
			// The dialog is attached to mActivity, so that activity must be showing when the task
			// is executed.
			this.dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
			this.dialog.setMessage(mContext.getString(R.string.progressMessage));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Dismiss errors are ignored, and the reference is cleared in all cases so the dialog is
		// not dismissed twice.
		if (null != dialog && this.dialog.isShowing()) {
			try{
				this.dialog.dismiss();
			}catch(Exception e){
			}finally{
				this.dialog = null;
			}
		}
		BusProvider.getInstance().post(new IDealPayData(result, error));
	}
	
	public void setShowDialog(boolean showDialog){
		this.showDialog = showDialog;
	}
}
