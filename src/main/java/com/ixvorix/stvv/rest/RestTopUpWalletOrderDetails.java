/*
 * Retrieves a wallet top-up order by its top-up transaction id and broadcasts it. Unlike the other
 * tasks here, it takes the customer id directly as a constructor argument and needs no Context.
 * doInBackground posts "get_wallet_topup_order" to WALLET_URL and, when "success" is "true", maps
 * the whole response into a TopUpWalletBean with Gson. onPostExecute posts a TopUpWalletData with
 * the result and that bean, which stays null on any failure.
 */
package com.ixvorix.stvv.rest;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TopUpWalletData;
import com.ixvorix.stvv.rest.bean.TopUpWalletBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTopUpWalletOrderDetails extends AsyncTask<Void, Void, Boolean> {	
	private String topUpTransactionId,topUpCustomerId;
	/**
	 * Assigned only after a successful mapping in doInBackground; read in onPostExecute.
	 */
	private TopUpWalletBean tuwb = null;

	public RestTopUpWalletOrderDetails(String topUpTransactionId, String topUpCustomerId) {
		super();
		this.topUpTransactionId = topUpTransactionId;
		this.topUpCustomerId = topUpCustomerId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag=false;			
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("a", "get_wallet_topup_order");
			map.put("topup_transaction_id", topUpTransactionId);
			map.put("app_id", "YOUR_APP_ID");
			// The caller-supplied customer id is sent as given, not read from the stored profile.
			map.put("customer_id", topUpCustomerId);

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WALLET_URL, map,true);
			if (null != response && response.trim().length() > 0) {						
				JSONObject jObjMain = new JSONObject(response);		
				String success=null;
				// A missing "success" key makes getString throw JSONException, which is caught
				// below, so the task reports false.
				if(jObjMain.getString("success") != null){
					success = jObjMain.getString("success");
				}
				// Only "true", ignoring case and surrounding checks for blank text, counts as
				// success; "false" or any other value leaves flag false and tuwb null.
				if(null != success && success.trim().length() > 0 && "true".equalsIgnoreCase(success)) {
					flag = true;
					GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
					Gson gson = gsonBuilder.create();
					tuwb = gson.fromJson(response, TopUpWalletBean.class);
				}
			}  
		} catch (IOException e) {
			// A network failure posts NoInternet before the false TopUpWalletData event.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestTicketOrderDetails2: "+e.getMessage());
		}catch (JSONException e) {
			Log.e("SC_DB", "RestTicketOrderDetails3: "+e.getMessage());
		} catch (JsonParseException e) {
			// Reset here because flag was already set to true before Gson mapping failed.
			flag = false;
			Log.e("SC_DB", "RestTicketOrderDetails3: "+e.getMessage());
		} 
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		BusProvider.getInstance().post(new TopUpWalletData(result, tuwb));
	}
}
