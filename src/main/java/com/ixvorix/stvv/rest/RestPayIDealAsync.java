/*
 * Sends an iDEAL payment for an order and a Stripe source to a URL given by the caller, then
 * reports the outcome on the event bus. onPreExecute can show a progress dialog that the user
 * cannot cancel. doInBackground builds the request, reads the "success" flag and fills the shared
 * error field when the payment did not go through. onPostExecute closes the dialog and posts an
 * IDealPayData event with the result and that error. setShowDialog must be called before execute,
 * because execute runs onPreExecute straight away and that is where the flag is read.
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

public class RestPayIDealAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private AppCompatActivity mActivity;
	private String url = null;
	private String orderId = null;
	private String stripeSource = null;
	private ProgressDialog dialog = null;
	private boolean showDialog = true;
	/**
	 * Set only when a response is empty or unsuccessful. It stays null on success and when an
	 * exception ends the request, so listeners can receive false together with a null error.
	 */
	private String error = null;
	private boolean seasonTicket = false;

	public RestPayIDealAsync(AppCompatActivity mActivity, Context mContext, String orderId, String stripeSource, String url, boolean seasonTicket){
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.orderId = orderId;
		this.stripeSource = stripeSource;
		this.url = url;
		this.seasonTicket = seasonTicket;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			// With a null url no request is made and the task reports false with no error message.
			if (url != null) {
				HashMap<String, Object> urlParameters = new HashMap<String, Object>();
				urlParameters.put("a", "ideal_payment");
				urlParameters.put("order_id", orderId);
				urlParameters.put("stripeSource", stripeSource);
				// The "season" parameter is added only for season tickets. For other orders it is
				// left out, not sent as "N".
				if(seasonTicket){
					urlParameters.put("season", "Y");
				}
				if(HttpUtilsLinks.TEST){
					urlParameters.put("test", true);
				} else{
					urlParameters.put("test", false);
				}
				urlParameters.put("app_id", "YOUR_APP_ID");
				urlParameters.put("customer_id",String.valueOf(ProfileUtils.getCustomerId(mContext)));
				String responseString = HttpUtils.getHttpsUrlByPostJson(url, urlParameters, true);

				if (responseString != null && responseString.trim().length() > 0) {
					JSONObject object = new JSONObject(responseString);
					String paymentSuccess = null;
					if(object.has("success")){
						paymentSuccess = object.getString("success");
					}
					// Only the string "true" passes, in any case. For example "TRUE" counts as
					// paid, but "1", "false" or an empty value go to the error branch.
					if(paymentSuccess != null && paymentSuccess.trim().length() > 0 && "true".equalsIgnoreCase(paymentSuccess)){
						success = true;
					} else {
						// The server's own error text is used first, and the localized generic
						// iDEAL message only when the response has no "error" key.
						if(object.has("error") && object.getString("error") != null) {
							error = object.getString("error");
						} else{
							error = mContext.getString(R.string.ideal_payment_error);
						}
					}
				} else {
					error = mContext.getString(R.string.no_response);
				}
			}
		} catch (MalformedURLException e) {
			Log.e("SC_DB", "RestPayIDealAsync: " + e.getMessage());
			success = false;
		} catch (IOException e) {
			// Only network failures also post NoInternet so listeners can show the offline state.
			// The other exceptions are only logged.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestPayIDealAsync: " + e.getMessage());
			success = false;
		} catch (JSONException e) {
			Log.e("SC_DB", "RestPayIDealAsync: " + e.getMessage());
			success = false;
		} catch (Exception e) {
			Log.e("SC_DB", "RestPayIDealAsync: " + e.getMessage());
			success = false;
		}
		return success;
	}

	@Override
	protected void onPreExecute() {
		if(showDialog) {
			// The dialog is built on the activity rather than mContext, because an Android dialog
			// needs an activity window to show in.
			dialog = new ProgressDialog(mActivity, 3);
			dialog.setMessage(mContext.getString(R.string.progressMessage));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// dialog is still null when setShowDialog(false) was called before execute, so this check
		// avoids dismissing nothing.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		// Posted in every case, including a null url or a caught exception, so a listener always
		// gets an answer for each run.
		BusProvider.getInstance().post(new IDealPayData(success, error));
	}

	public void setShowDialog(boolean showDialog){
		this.showDialog = showDialog;
	}

    @Override
    protected void onProgressUpdate(Void... values) {

    }
}
