/*
 * Asks the tickets endpoint whether season ticket sales are open, in the background. It posts a
 * SeasonTicketSalesOpenData event carrying the open flag and a label for a button. doInBackground
 * fills buttonText as it parses, and onPostExecute sends it together with the result.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketSalesOpenData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestSeasonTicketSalesOpenAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	/**
	 * Starts as an empty string, so the event carries "" rather than null when the server sends no
	 * label or the request fails.
	 */
	private String buttonText = "";

	public RestSeasonTicketSalesOpenAsync(Context mContext){
		this.mContext = mContext;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, String> urlParameters = new HashMap<String, String>();
			urlParameters.put("a", "season_sales_open");
			urlParameters.put("app_id", "YOUR_APP_ID");
			urlParameters.put("customer_id",String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String responseString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TICKETS_URL, urlParameters, 1);
			if(responseString != null && responseString.trim().length() > 0){
				JSONObject object = new JSONObject(responseString);

				// getString throws JSONException when "success" or "open" is missing. That is
				// caught below and reported as false.
				if(object.getString("success") != null && "true".equalsIgnoreCase(object.getString("success"))) {

					// The result means "sales are open", not just "request succeeded". A response
					// with success "true" and open "false" still reports false, but it can still
					// supply button_text.
					if(object.getString("open") != null && "true".equalsIgnoreCase(object.getString("open"))) {
						success = true;
					}
					if(object.has("button_text") && object.getString("button_text") != null){
						buttonText = object.getString("button_text");
					}
				}
			}
		} catch (IOException e) {
			// A network failure posts NoInternet as well as the false result. A JSON failure is
			// only logged.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestTicketSalesOpenAsync: " + e.getMessage());
			success = false;
		} catch (JSONException e) {
			Log.e("SC_DB", "RestTicketSalesOpenAsync: " + e.getMessage());
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		BusProvider.getInstance().post(new SeasonTicketSalesOpenData(success, buttonText));
	}
}
