/*
 * Loads the details of one ticket order by its GUID from the tickets endpoint and posts them as a
 * TicketData event. doInBackground parses the response into a TicketBean field, which
 * onPostExecute hands on with the success flag. The season flag selects the season-ticket variant
 * of the request.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketData;
import com.ixvorix.stvv.rest.bean.TicketBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketOrderDetails extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private String orderGuid = null;
	/**
	 * Filled only after a successful response parses. It stays null on failure, so listeners must
	 * check the flag first.
	 */
	private TicketBean tb = null;
	private boolean seasonTicket = false;

	public RestTicketOrderDetails(String orderGuid, boolean seasonTicket, Context mContext){
		this.orderGuid = orderGuid;
		this.seasonTicket = seasonTicket;
		this.mContext = mContext;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			HashMap<String, String> urlParameters = new HashMap<String, String>();
			urlParameters.put("a", "ticket_order_details");
			urlParameters.put("order_guid", orderGuid);
			// "season" is sent as "Y" only for season orders. For ordinary tickets it is left out.
			if(seasonTicket){
				urlParameters.put("season", "Y");
			}
			urlParameters.put("app_id", "YOUR_APP_ID");
			urlParameters.put("customer_id",String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String responseString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TICKETS_URL, urlParameters, 1);
			if(responseString != null && responseString.trim().length() > 0){
				JSONObject object = new JSONObject(responseString);

				// The order counts as found only when "success" is "true" in any case. A missing
				// key throws and ends as false.
				if(object.getString("success") != null && "true".equalsIgnoreCase(object.getString("success"))) {
					// The flag is raised before the Gson parse. A JsonParseException from that
					// parse resets it to false in the catch, and tb stays null.
					success = true;
					GsonBuilder builder = new GsonBuilder();
					Gson gson = builder.serializeNulls().create();
					// The full response is mapped onto TicketBean by field name, so the order
					// fields must sit at the top level of the JSON.
					tb = gson.fromJson(responseString, TicketBean.class);
				}
			}
		} catch (IOException e) {
			// Only network failures post NoInternet. JSON and Gson errors are logged and reported
			// as a plain false.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestTicketOrderDetails2: " + e.getMessage());
			success = false;
		} catch (JSONException | JsonParseException e) {
			Log.e("SC_DB", "RestTicketOrderDetails3: " + e.getMessage());
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// Posted once after every run, success or not, so listeners always get a TicketData reply.
		BusProvider.getInstance().post(new TicketData(success, tb));
	}
}
