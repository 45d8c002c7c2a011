/*
 * Sends is_crm_customer for the current customer to the CRM URL and reads crm_customer and sro_id
 * from the JSON reply. The result and the id are posted together as CRMCustomerData from
 * onPostExecute. Listeners therefore get exactly one such event per run, plus NoInternet on a
 * network error.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the logged-in customer is a CRM customer and posts CRMCustomerData with the CRM
 * (sro) id; any failure posts false.
 */
public class RestCheckCRMCustomerAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private String sroId = null;

	public RestCheckCRMCustomerAsync(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean crmCustomer = false;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("a", "is_crm_customer");
			map.put("app_id", "YOUR_APP_ID");
			map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, map, 1);
			if (response != null && response.trim().length() > 0) {
				JSONObject json = new JSONObject(response);
				if (json.has("success") && "true".equalsIgnoreCase(json.getString("success"))) {
					// A success reply without crm_customer counts as not a CRM customer.
					crmCustomer = json.optBoolean("crm_customer", false);
					// sro_id is only read for CRM customers, so sroId is null whenever the result
					// is false. A CRM customer can still get a null id when the key is missing.
					if (crmCustomer && json.has("sro_id")) {
						sroId = json.getString("sro_id");
					}
				}
			}
		} catch (IOException e) {
			// NoInternet is posted and the result stays false.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SC_DB", "RestCheckCRMCustomerAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB", "RestCheckCRMCustomerAsync: " + e.getMessage());
		}
		return crmCustomer;
	}

	@Override
	protected void onPostExecute(Boolean crmCustomer) {
		BusProvider.getInstance().post(new CRMCustomerData(crmCustomer, sroId));
	}
}
