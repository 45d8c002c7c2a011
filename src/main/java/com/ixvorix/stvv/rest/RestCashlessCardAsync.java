/*
 * Posts a cashless_card request for the current customer to the wallet URL. On a success reply,
 * Gson maps the whole JSON body onto CashlessCardWebViewBean. The flag and the bean travel
 * together in CashlessCardWebViewData, and the bean is null whenever the flag is false.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CashlessCardWebViewData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.CashlessCardWebViewBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the customer's cashless card page and posts CashlessCardWebViewData.
 */
public class RestCashlessCardAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private CashlessCardWebViewBean ccwvb = null;

	public RestCashlessCardAsync(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "cashless_card");
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WALLET_URL, map, 1);
			if (response != null && response.trim().length() > 0) {
				JSONObject json = new JSONObject(response);
				if (json.has("success") && "true".equalsIgnoreCase(json.getString("success"))) {
					// flag is set before parsing; a Gson failure below resets it to false.
					flag = true;
					// The response is parsed twice: first by JSONObject for the success check,
					// then in full by Gson.
					ccwvb = new Gson().fromJson(response, CashlessCardWebViewBean.class);
				}
			}
		} catch (IOException e) {
			// A network failure posts NoInternet as well as the false result.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestCashlessCardAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestCashlessCardAsync: " + e.getMessage());
		} catch (JsonParseException e) {
			// Without this reset, a malformed body would report success with a null bean.
			flag = false;
			Log.e("SC_DB", "RestCashlessCardAsync: " + e.getMessage());
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		BusProvider.getInstance().post(new CashlessCardWebViewData(result, ccwvb));
	}
}
