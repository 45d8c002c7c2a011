/*
 * Runs one background request for a payment source's status and reports the outcome on the app's
 * event bus. onPreExecute may show a blocking progress dialog. doInBackground posts a form built
 * from the source id, the client secret and the stored customer id, and keeps the returned status
 * in a field. onPostExecute then closes the dialog and posts the events. A SourceStatusData event
 * is posted on every outcome, so listeners hear about failures too.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.PendingStatusDialog;
import com.ixvorix.stvv.custom.SourceStatusData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the status of an iDEAL payment source and posts SourceStatusData; a
 * PendingStatusDialog with the same status goes first so a waiting dialog can close.
 */
public class RestCheckSourceStatusAsync extends AsyncTask<Void, Void, Boolean> {

	private AppCompatActivity mActivity;
	private Context mContext;
	private String sourceId;
	private String clientSecret;
	/**
	 * Stays null unless a reply passes every check in doInBackground.
	 */
	private String status = null;
	private ProgressDialog dialog = null;
	/**
	 * Only onPreExecute reads this, so setShowDialog has an effect only when it is called before
	 * execute.
	 */
	private boolean showDialog = true;

	public RestCheckSourceStatusAsync(AppCompatActivity mActivity, Context mContext, String sourceId, String clientSecret) {
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.sourceId = sourceId;
		this.clientSecret = clientSecret;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "source_status");
			map.put("source", sourceId);
			map.put("client_secret", clientSecret);
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			// A null or blank reply leaves success false and status null.
			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.STRIPE_URL, map, 1);
			if (response != null && response.trim().length() > 0) {
				JSONObject json = new JSONObject(response);
				// All three conditions must hold. A reply of {"success":"true","status":"pending"}
				// sets status to "pending", while a reply without a status key counts as a
				// failure. "TRUE" also passes because the comparison ignores case.
				if (json.has("success") && "true".equalsIgnoreCase(json.getString("success")) && json.has("status")) {
					status = json.getString("status");
					success = true;
				}
			}
		} catch (IOException e) {
			// A network failure also tells the app it is offline. The task still ends with success
			// false, so onPostExecute posts a failed SourceStatusData.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestCheckSourceStatusAsync: " + e.getMessage());
		} catch (JSONException e) {
			// A reply that is not valid JSON is only logged, and it counts as a failure.
			Log.e("SC_DB", "RestCheckSourceStatusAsync: " + e.getMessage());
		}
		return success;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(mContext.getString(R.string.progressMessage));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (dialog != null && dialog.isShowing()) {
			// Any error from dismiss is swallowed so that the bus events below are still posted.
			try {
				dialog.dismiss();
			} catch (Exception ignored) {
			}
		}
		if (success) {
			BusProvider.getInstance().post(new PendingStatusDialog(true, status));
		}
		BusProvider.getInstance().post(new SourceStatusData(success, status, sourceId));
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
