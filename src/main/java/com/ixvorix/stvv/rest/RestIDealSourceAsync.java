/*
 * Requests, in the background, a payment source for an order and reports it on the event bus.
 * doInBackground sends the order, bank, return address and stored customer id. On a successful
 * reply it stores the bank page address, the source id and the client secret in fields; otherwise
 * it stores a server or fallback error message. onPostExecute posts all of these fields in one
 * IDealSourceData event, whatever the outcome.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.IDealSourceData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for an iDEAL source paying an order (or a wallet top-up) through the chosen
 * bank, and posts IDealSourceData with the bank page to open, the source id and its client
 * secret. The bank sends the user back to RETURN_URL, which IDealActivity handles.
 */
public class RestIDealSourceAsync extends AsyncTask<Void, Void, Boolean> {

	public static final String RETURN_URL = "stadia://ideal";

	private Context mContext;
	private String orderId;
	private String orderType;
	private String bank;
	private boolean seasonTicket;
	/**
	 * Only doInBackground fills these and only onPostExecute reads them; any of them may be null
	 * in the posted event.
	 */
	private String url, sourceId, clientSecret, error;

	public RestIDealSourceAsync(Context mContext, String orderId, String orderType, String bank, boolean seasonTicket) {
		this.mContext = mContext;
		this.orderId = orderId;
		this.orderType = orderType;
		this.bank = bank;
		this.seasonTicket = seasonTicket;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "create_ideal_source");
			map.put("order_id", orderId);
			map.put("order_type", orderType);
			map.put("bank", bank);
			map.put("return_url", RETURN_URL);
			// The season key is sent only for season tickets; otherwise it is left out rather than
			// sent with another value.
			if (seasonTicket) {
				map.put("season", "Y");
			}
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.STRIPE_URL, map, 1, true);
			if (response != null && response.trim().length() > 0) {
				JSONObject json = new JSONObject(response);
				// The url, source and client_secret keys are all required. A missing one throws
				// JSONException and leaves success false, although fields read before it stay set.
				if (json.has("success") && "true".equalsIgnoreCase(json.getString("success"))) {
					url = json.getString("url");
					sourceId = json.getString("source");
					clientSecret = json.getString("client_secret");
					success = true;
				} else {
					// When the reply has no error key, error is null, so a failed event may carry
					// no message.
					error = json.optString("error", null);
				}
			} else {
				error = mContext.getString(R.string.no_response);
			}
		} catch (IOException e) {
			// On a network failure error stays null, and the NoInternet event is what signals the
			// cause.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestIDealSourceAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestIDealSourceAsync: " + e.getMessage());
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		BusProvider.getInstance().post(new IDealSourceData(success, url, sourceId, clientSecret, error));
	}
}
