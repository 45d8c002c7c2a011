/*
 * Runs one POST to the order endpoint off the main thread, optionally behind a non-cancelable
 * progress dialog, and reports the outcome only through the bus. The result is true only when the
 * JSON reply has success equal to "true". Otherwise error holds the server's message or a
 * no-response text, or stays null after an exception. seasonTicket adds a season flag to the
 * request.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CancelOrderData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels an unpaid order of the given type (ticketing, merchandising, parking or fnb) after an
 * iDEAL payment stayed pending, and posts CancelOrderData with the result and error text.
 */
public class RestCancelOrderAsync extends AsyncTask<Void, Void, Boolean> {

	private AppCompatActivity mActivity;
	private Context mContext;
	private String orderId;
	private String orderType;
	private boolean seasonTicket = false;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the
	 * value set in the background is seen on the main thread.
	 */
	private String error = null;
	private ProgressDialog dialog = null;
	/**
	 * Must be changed with setShowDialog before execute(), since onPreExecute reads it.
	 */
	private boolean showDialog = true;

	public RestCancelOrderAsync(AppCompatActivity mActivity, Context mContext, String orderId, String orderType, boolean seasonTicket) {
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.orderId = orderId;
		this.orderType = orderType;
		this.seasonTicket = seasonTicket;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "cancel_order");
			map.put("order_id", orderId);
			map.put("order_type", orderType);
			if (seasonTicket) {
				// season is only sent when seasonTicket is true; without it the request is a
				// normal order.
				map.put("season", "Y");
			}
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.ORDER_URL, map, 1, true);
			if (response != null && response.trim().length() > 0) {
				JSONObject json = new JSONObject(response);
				// success is compared as a string, ignoring case, so a JSON true and a "TRUE"
				// string both count.
				if (json.has("success") && "true".equalsIgnoreCase(json.getString("success"))) {
					success = true;
				} else if (json.has("error")) {
					error = json.getString("error");
				}
			} else {
				error = mContext.getString(R.string.no_response);
			}
		} catch (IOException e) {
			// A network failure also posts NoInternet, ahead of the CancelOrderData with false
			// from onPostExecute.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestCancelOrderAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestCancelOrderAsync: " + e.getMessage());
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
			// Dismissing can throw once the activity window is gone; the exception is ignored so
			// the result is still posted.
			try {
				dialog.dismiss();
			} catch (Exception ignored) {
			}
		}
		BusProvider.getInstance().post(new CancelOrderData(success, error));
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
