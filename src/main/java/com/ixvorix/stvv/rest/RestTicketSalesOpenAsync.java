/*
 * Asks the tickets endpoint whether ticket sales are open for one match and broadcasts the answer.
 * doInBackground sends "ticket_sales_open" with the match id, customer id and a Y/N show_tickets
 * flag. It returns true only when both "success" and "open" are "true", ignoring case.
 * onPostExecute posts a TicketSalesOpenData with that result and the match id, so listeners can
 * tell which match the answer belongs to.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketSalesOpenData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketSalesOpenAsync extends AsyncTask<Void, Void, Boolean> {

	private String matchId="";
	private Context mContext;

	public RestTicketSalesOpenAsync(String matchId,Context context) {
		super();
		this.matchId = matchId;
		this.mContext=context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag=false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "ticket_sales_open");
			map.put("match_id", matchId);
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			// show_tickets mirrors the app-wide StadiaSettings.hasTicketing flag as "Y" or "N".
			map.put("show_tickets", StadiaSettings.hasTicketing?"Y":"N");

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TICKETS_URL, map,1);
			if (null != response && response.trim().length() > 0) {				
				JSONObject jObjMain = new JSONObject(response);
				if(null != jObjMain.getString("success") && "true".equalsIgnoreCase(jObjMain.getString("success"))) {
					// A successful call with sales closed also yields false, so listeners cannot
					// tell it apart from a failed request.
					if(null != jObjMain.getString("open") && "true".equalsIgnoreCase(jObjMain.getString("open"))) {			
							flag = true;						
					}
				}
			}	
		} catch (IOException e) {
			// On IOException, NoInternet is posted first, and the false result is still posted
			// afterwards.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestTicketSalesOpenAsync: "+e.getMessage());
		}catch (JSONException e) {
			Log.e("SC_DB", "RestTicketSalesOpenAsync: "+e.getMessage());
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Any exception thrown while posting, including one raised by a subscriber, is swallowed
		// here.
		try{
			BusProvider.getInstance().post(new TicketSalesOpenData(result,matchId));
		}catch(Exception e){}
	}
}
