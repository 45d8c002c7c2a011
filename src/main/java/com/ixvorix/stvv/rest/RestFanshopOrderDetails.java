package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.FanshopOrderDetailsData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get details of a FanShop order
 */
public class RestFanshopOrderDetails extends AsyncTask<Void, Void, Boolean> {

	private String orderId = null;
	private Context mContext = null;
	private FanshopOrderDetailsBean ob = null;
	
	/**
	 * Runs the order lookup off the main thread and posts the outcome on the bus once it finishes,
	 * so callers read the result from a FanshopOrderDetailsData event rather than from the task.
	 */
	public RestFanshopOrderDetails(String orderId, Context context) {
		this.orderId = orderId;
		mContext = context;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Starts false so that a blank response or a success field other than "true" reports
		// failure without a separate branch.
		boolean flag = false;
		try {
			HashMap<String, String> paramsx = new HashMap<String, String>();
			paramsx.put("a", "order_details");
			paramsx.put("order_id", orderId);
			paramsx.put("app_id", "YOUR_APP_ID");
			paramsx.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			String response =  HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MERCHANDISE_URL , paramsx, 1);
			if(response != null && response.trim().length() > 0)
			{
				JSONObject jsonObject = new JSONObject(response);
				// The comparison ignores case, so "TRUE" also counts as success; a missing success
				// key throws JSONException and reports failure.
				if(jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
					// The flag is set before the mapping step; a mapping error caught by the
					// generic handler resets it, so failure is reported while ob stays null.
					flag = true;
					Gson gson = new GsonBuilder().serializeNulls().create();
					//Maps the result of the API in a POJO (Plain Old Java Object) class
					ob = gson.fromJson(response, FanshopOrderDetailsBean.class);
					
					return flag;
				}
			}
		}
		catch (MalformedURLException e) {
			flag = false;
			Log.e("SC_DB", "RestOrderDetails: " +  e.getMessage());
		}
	    catch (IOException e) {
	    	// Only network errors raise the NoInternet event; other failures just report false.
	    	BusProvider.getInstance().post(new NoInternet(true));
			flag = false;
			Log.e("SC_DB", "RestOrderDetails: " +  e.getMessage());
		}
		catch (JSONException e) {
			flag = false;
			Log.e("SC_DB", "RestOrderDetails: " +  e.getMessage());
		}
		catch (ParseException e) {
			flag = false;
			Log.e("SC_DB", "RestOrderDetails: " +  e.getMessage());
		}
		catch (Exception e) {
			// a failure while mapping a successful response reports failure
			flag = false;
			Log.e("SC_DB", "RestOrderDetails: " +  e.getMessage());
		}
		
		return flag;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Posts even on failure, with ob null, so listeners must check the result flag before
		// using the bean.
		BusProvider.getInstance().post(new FanshopOrderDetailsData(result, ob));
	}

}
