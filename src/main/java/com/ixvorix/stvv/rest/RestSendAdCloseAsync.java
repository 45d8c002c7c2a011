/*
 * Reports one "close" event for an advert to the ad statistics endpoint, in the background. The
 * same request shape is used by the show and end tasks, with only ad_event differing. No event is
 * posted and onPostExecute does nothing, so callers learn nothing about whether the report
 * arrived. doInBackground returns "Executed" once a request has been tried, or "Invalid Url" when
 * it could not start.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestSendAdCloseAsync extends AsyncTask<String, Void, String> {

	private Context mContext;
	private AdvertScreenBean ad;

	public RestSendAdCloseAsync(Activity mActivity, Context mContext, AdvertScreenBean ad){
		this.mContext = mContext;
		this.ad = ad;
	}

	@Override
	protected String doInBackground(String... params) {
		// Either a null statistics URL or a null ad skips the request. Both cases return "Invalid
		// Url", even when the URL itself is fine.
		if(HttpUtilsLinks.AD_STATS_URL != null && ad != null) {
			try {

				HashMap<String, String> urlParameters = new HashMap<String, String>();
				urlParameters.put("a", "event");
				urlParameters.put("os", "android");
				// The advert is identified only by the id its bean carries, next to the fixed os
				// and app fields.
				urlParameters.put("ad_id", ad.getAd_id());
				// "close" marks this report apart from "show" and "end", which the sibling tasks
				// send for the same ad.
				urlParameters.put("ad_event", "close");
				urlParameters.put("app_id", "YOUR_APP_ID");
				urlParameters.put("customer_id",String.valueOf(ProfileUtils.getCustomerId(mContext)));

				String responseString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.AD_STATS_URL, urlParameters, 1);
				if(responseString != null && responseString.trim().length() > 0) {
					JSONObject object = new JSONObject(responseString);
					// A response without "success" makes getString throw JSONException, which is
					// only logged.
					String paymentSuccess = object.getString("success");

					if (paymentSuccess != null && paymentSuccess.trim().length() > 0) {
						boolean success = "true".equalsIgnoreCase(paymentSuccess);
					}
				}
			} catch (MalformedURLException e) {
				// Every failure here is only logged, under the display task's tag. No NoInternet
				// event is posted, so a dropped close report goes unseen by the UI.
				Log.e("SC_DB", "RestSendAdDisplayAsync: " + e.getMessage());
			} catch (IOException e) {
				Log.e("SC_DB", "RestSendAdDisplayAsync: " + e.getMessage());
			} catch (ParseException e) {
				Log.e("SC_DB", "RestSendAdDisplayAsync: " + e.getMessage());
			} catch (JSONException e) {
				Log.e("SC_DB", "RestSendAdDisplayAsync: " + e.getMessage());
			}
			// Returned even after a caught failure, so "Executed" means a try was made, not that
			// the server accepted it.
			return "Executed";
		}
		return "Invalid Url";
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {

	}

	@Override
	protected void onProgressUpdate(Void... values) {}
}
