/*
 * Loads the ticketing or parking web view settings for a match and sro id from the CRM endpoint
 * and broadcasts them. doInBackground posts "get_webviews" with both ids and the customer id. When
 * "success" is "true", it maps the whole response body into a TicketingOrParkingWebViewBean with
 * Gson. onPostExecute posts a TicketingWebViewData with the result and the bean, which is null
 * whenever the request, the JSON check or the mapping fails.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketingWebViewData;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketingViewAsync extends AsyncTask<Void, Void, Boolean> {

	private String matchId="";
	private String sroId="";
	private Context mContext;
	/**
	 * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work completes.
	 */
	private TicketingOrParkingWebViewBean twvb = null;

	public RestTicketingViewAsync(String matchId, String sroId, Context context) {
		super();
		this.matchId = matchId;
		this.mContext = context;
		this.sroId = sroId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag=false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "get_webviews");
			map.put("match_id", matchId);
			map.put("sro_id", sroId);
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, map, 1);			
			if (null != response && response.trim().length() > 0) {
				JSONObject jObjMain = new JSONObject(response);
				if(null != jObjMain.getString("success") && "true".equalsIgnoreCase(jObjMain.getString("success"))) {
					// flag is set before mapping, which is why the JsonParseException handler
					// below must reset it to false.
					flag = true;
					// The full response is mapped rather than a nested field, so bean fields
					// correspond to the response's top-level keys.
					twvb = new Gson().fromJson(response, TicketingOrParkingWebViewBean.class);
				}
			}			
		} catch (IOException e) {
			// A network failure posts NoInternet, followed by a false TicketingWebViewData with a
			// null bean.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestTicketSalesOpenAsync: "+e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestTicketSalesOpenAsync: "+e.getMessage());
		} catch (JsonParseException e) {
			flag = false;
			Log.e("SC_DB", "RestTicketSalesOpenAsync: "+e.getMessage());
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		BusProvider.getInstance().post(new TicketingWebViewData(result, twvb));
	}
}
