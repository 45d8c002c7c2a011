/*
 * Fetches the details of a paid ticket order on a background thread and publishes the outcome on
 * the app's event bus. doInBackground posts the action, transaction id, an optional season flag,
 * app id and customer id to the given URL. When the JSON "success" field is "true" and data.order
 * is not the literal "false", it maps that order JSON into a TicketPaidBean kept in tb.
 * onPostExecute then posts a TicketPaidData with the boolean result and tb, which stays null when
 * no order was mapped.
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
import com.ixvorix.stvv.custom.TicketPaidData;
import com.ixvorix.stvv.rest.bean.TicketPaidBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketPaidDetails extends AsyncTask<Void, Void, Boolean> {	
	private String transactionId, sUrl, sAction;
	private Context mContext;
	private boolean seasonTicket;
	private TicketPaidBean tb = null;

	public RestTicketPaidDetails(String transactionId, String finalUrl, String strAction, Context context, boolean seasonTicket) {
		super();
		this.transactionId = transactionId;
		this.sUrl = finalUrl;
		this.sAction = strAction;
		this.mContext = context;
		this.seasonTicket = seasonTicket;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag=false;
		// A null URL skips the request entirely, so listeners get false with no bean.
		if (null != sUrl) {
			try {
				HashMap<String, String> map = new HashMap<String, String>();				
				map.put("a", sAction);				
				map.put("transaction_id", transactionId);		
				// The "season" key is sent only for season tickets; otherwise it is left out of
				// the request.
				if (seasonTicket == true) {
					map.put("season", "Y");
				}
				map.put("app_id", "YOUR_APP_ID");
				map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

				String response = HttpUtils.getHttpsUrlByPostJson(sUrl, map, 1);
				if (null != response && response.trim().length() > 0) {					
					JSONObject jObjMain = new JSONObject(response);					
					// A missing "success" key throws JSONException (caught below), and any value
					// other than "true" in any case leaves flag false.
					if(null != jObjMain.getString("success") && "true".equalsIgnoreCase(jObjMain.getString("success"))) {												
						flag = true;						
						Gson gson = new GsonBuilder().serializeNulls().create();						
						// When the server returns "false" in place of an order, flag is still true
						// but tb stays null, so listeners must check the bean as well as the
						// result.
						if (!jObjMain.getJSONObject("data").getString("order").equalsIgnoreCase("false")) {
							tb = gson.fromJson(jObjMain.getJSONObject("data").getString("order"), TicketPaidBean.class);
						}
						flag = true;	
					}				
				}
			} catch (IOException e) {
				// A network failure also posts NoInternet, and the TicketPaidData event with false
				// follows in onPostExecute.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SC_DB", "RestTicketOrderDetails: "+e.getMessage());
			} catch (JSONException e) {
				Log.e("SC_DB", "RestTicketOrderDetails: "+e.getMessage());
			} catch (JsonParseException e) {
				// Gson failing on the order body turns an otherwise successful response into
				// false, with tb left null.
				flag = false;
				Log.e("SC_DB", "RestTicketOrderDetails: "+e.getMessage());
			}
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		BusProvider.getInstance().post(new TicketPaidData(result, tb));
	}
}
