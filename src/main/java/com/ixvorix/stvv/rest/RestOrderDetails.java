/*
 * Fetches the details of one merchandise order, identified by its GUID, and posts an
 * OrderDetailsData event with the success flag and the mapped bean. The whole JSON response, not a
 * sub-object, is mapped onto OrderDetailsBean in the background. onPostExecute then publishes the
 * result on the UI thread.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.OrderDetailsData;
import com.ixvorix.stvv.rest.bean.OrderDetailsBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get details of a order
 */
public class RestOrderDetails extends AsyncTask<Void, Void, Boolean> {

	private String orderGuid = null;
	private Context mContext = null;
	/**
	 * Stays null unless the response reports success and mapping completes. It is posted as it
	 * stands, so receivers must handle null.
	 */
	private OrderDetailsBean ob = null;
	
	public RestOrderDetails(String orderGuid, Context context) {
		this.orderGuid = orderGuid;
		mContext = context;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Starts false and becomes true only on a success response. An empty body or a success
		// value other than "true" falls through to the final return as failure.
		boolean flag = false;
		try {
			HashMap<String, String> paramsx = new HashMap<String, String>();
			paramsx.put("a", "order_details");
			paramsx.put("order_guid", orderGuid);
			paramsx.put("app_id", "YOUR_APP_ID");
			paramsx.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			
			String response =  HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MERCHANDISE_URL , paramsx, 1);
			if(response != null && response.trim().length() > 0)
			{
				JSONObject jsonObject = new JSONObject(response);
				// A missing success key throws JSONException, which is reported as failure.
				if(jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
					flag = true;
					Gson gson = new GsonBuilder().serializeNulls().create();
					//Maps the result of the API in a POJO (Plain Old Java Object) class
					ob = gson.fromJson(response, OrderDetailsBean.class);
					
					return flag;
				}
			}
		}
		catch (MalformedURLException e) {
			flag = false;
			Log.e("SC_DB", "RestOrderDetails1: " +  e.getMessage());
		}
	    catch (IOException e) {
	    	// Signals lost connectivity from the background thread, in addition to the failure
	    	// event that onPostExecute posts.
	    	BusProvider.getInstance().post(new NoInternet(true));
			flag = false;
			Log.e("SC_DB", "RestOrderDetails2: " +  e.getMessage());
		}
		catch (JSONException e) {
			flag = false;
			Log.e("SC_DB", "RestOrderDetails3: " +  e.getMessage());
		}
		catch (ParseException e) {
			flag = false;
			Log.e("SC_DB", "RestOrderDetails4: " +  e.getMessage());
		}
		catch (Exception e) {
			// a failure while mapping a successful response keeps the success flag
			Log.e("SC_DB", "RestOrderDetails5: " +  e.getMessage());
		}
		
		return flag;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Posted for every run that completes, whether it succeeded or failed.
		BusProvider.getInstance().post(new OrderDetailsData(result, ob));
	}

}
