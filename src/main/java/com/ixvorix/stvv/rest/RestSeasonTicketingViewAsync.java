/*
 * Fetches the season ticketing web-view data for one sro_id from the CRM endpoint and posts it as
 * a SeasonTicketingWebViewData event. doInBackground stores the parsed bean in a field, and
 * onPostExecute passes it on together with the success flag.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketingWebViewData;
import com.ixvorix.stvv.rest.bean.SeasonTicketingWebViewBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestSeasonTicketingViewAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private String sroid = null;
	/**
	 * Stays null unless the server reports success and Gson parses the body, so listeners must
	 * check the flag before using it.
	 */
	private SeasonTicketingWebViewBean stwvb = null;

	public RestSeasonTicketingViewAsync(String sroid, Context mContext){
		this.mContext = mContext;
		this.sroid = sroid;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, String> urlParameters = new HashMap<String, String>();
			urlParameters.put("app_id", "YOUR_APP_ID");
			urlParameters.put("a", "get_season_webviews");
			urlParameters.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			urlParameters.put("sro_id", sroid);

			String responseString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, urlParameters, 1);
			if(responseString != null && responseString.trim().length() > 0) {
				JSONObject object = new JSONObject(responseString);

				// A missing "success" key makes getString throw, and the catch turns that into
				// false.
				if (object.getString("success") != null && "true".equalsIgnoreCase(object.getString("success"))) {
					// success is set before the Gson parse. If the parse then throws
					// JsonParseException, the catch below sets it back to false, and stwvb stays
					// null.
					success = true;
					// The whole response string is parsed a second time, now by Gson, mapping the
					// top-level JSON fields onto the bean.
					stwvb = new Gson().fromJson(responseString, SeasonTicketingWebViewBean.class);

				}
			}
		} catch (IOException e) {
			// Network failures post NoInternet before the false result goes out. Parse failures
			// are only logged.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestTicketSalesOpenAsync: " + e.getMessage());
			success = false;
		} catch (JSONException | JsonParseException e) {
			Log.e("SC_DB", "RestTicketSalesOpenAsync: " + e.getMessage());
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		BusProvider.getInstance().post(new SeasonTicketingWebViewData(success, stwvb));
	}
}
