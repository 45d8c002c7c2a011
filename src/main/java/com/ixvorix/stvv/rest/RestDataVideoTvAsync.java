/*
 * Fetches one page of video entries from HttpUtilsLinks.FEED_URL on a background thread and
 * appends them to the shared VideoFragment.videos list on the UI thread. Call the page,
 * item-count, dialog and swipe-layout setters before execute(). onPreExecute may show a blocking
 * progress dialog, and doInBackground builds PostDataVideoTv items into results. onPostExecute
 * appends them, sets VideoFragment.lastPage on a short or empty page, stops the spinners and posts
 * RestDataVideoTvAsyncFinished.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.RestDataVideoTvAsyncFinished;
import com.ixvorix.stvv.fragments.VideoFragment;
import com.ixvorix.stvv.rest.bean.PostDataVideoTv;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataVideoTvAsync extends AsyncTask<String, Void, String> {

	/**
	 * Written on the background thread and read only in onPostExecute, which AsyncTask runs
	 * afterwards.
	 */
	private ArrayList<PostDataVideoTv> results = new ArrayList<PostDataVideoTv>();
	private ProgressDialog dialog = null;
	private int itemsCount = 25;
	private boolean showDialog = true;
	private SwipeRefreshLayout swipeLayout = null;
	private int page = 0;
	
	private Activity mActivity;
	private Context mContext;
	
	public RestDataVideoTvAsync(final Activity activity, final Context context) {
		mActivity = activity;
		mContext = context;
    }
	
	@Override
	protected void onPreExecute() {
		if (showDialog) {
			// Runs on the UI thread before the request. The dialog cannot be cancelled, so it
			// blocks input until onPostExecute dismisses it.
			dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(mActivity.getString(R.string.loading));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... arg0) {
		// With no feed URL nothing is requested; onPostExecute then finds no results and marks the
		// last page.
		if (HttpUtilsLinks.FEED_URL != null) {
			try {
				HashMap<String, String> postataParams = new HashMap<String, String>();
				postataParams.put("a", "videos");
				// No page or count key is sent, only the offset: page 2 with 25 items asks from
				// 25, and pages 0 and 1 ask from 0.
				postataParams.put("from", String.valueOf(page > 0 ? ((page - 1) * itemsCount) : 0));
				postataParams.put("limit", String.valueOf(itemsCount));
				postataParams.put("app_id", "YOUR_APP_ID");
				postataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
				String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, postataParams, 1);
				if (response != null && response.trim().length() > 0) {
					JSONObject responseJSONObj = new JSONObject(response);
					if (responseJSONObj.getString("success") != null && "true".equalsIgnoreCase(responseJSONObj.getString("success"))) {
						JSONArray datasJSONArr = responseJSONObj.getJSONArray("data");
						for (int j = 0; j < datasJSONArr.length(); j++) {
							// Each item starts from empty fields, so a missing field is not taken
							// from the item before it.
							String image = null, title = "", video = "";
							// Keeps indexes 0 through itemsCount inclusive, so up to itemsCount +
							// 1 items; with 25, index 26 breaks out.
							if (j <= itemsCount) {
								JSONObject dataJSONObj = datasJSONArr.getJSONObject(j);
								if (dataJSONObj.has("image")) {
									image = dataJSONObj.getString("image");
								}
								if (dataJSONObj.has("title")) {
									title = dataJSONObj.getString("title");
								}
								if (dataJSONObj.has("video")) {
									video = dataJSONObj.getString("video");
								}
								results.add(new PostDataVideoTv("", image, title, video));
							} else {
								break;
							}
						}
					}
				}
			} catch(MalformedURLException murle) {
				Log.e("SC_DB", "RestDataVideoTvAsync: "+murle.getMessage());
			} catch(IOException ioe) {
				// Only I/O failures notify subscribers of lost connectivity. JSON errors are just
				// logged, and items parsed before one are kept.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SC_DB", "RestDataVideoTvAsync: "+ioe.getMessage());
			} catch(ParseException pe) {
				Log.e("SC_DB", "RestDataVideoTvAsync: "+pe.getMessage());
			} catch(JSONException je) {
				Log.e("SC_DB", "RestDataVideoTvAsync: "+je.getMessage());
			}
			return "Executed";
		} else {
			return "Invalid Url";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (results.size() > 0) {
			VideoFragment.videos.addAll(results);
			// A page shorter than itemsCount is treated as the last one.
			if (results.size() < itemsCount) {
				VideoFragment.lastPage = true;
			}
		} else {
			VideoFragment.lastPage = true;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
		// Posted on every run, including failed and empty ones, so listeners always learn that the
		// load ended.
		BusProvider.getInstance().post(new RestDataVideoTvAsyncFinished(true));
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	public void setShowDialog(final boolean show) {
		showDialog = show;
	}

	public void setItemsCount(final int count) {
		itemsCount = count;
	}
	
	public void setSwipeLayout(final SwipeRefreshLayout layout) {
		swipeLayout = layout;
	}
	
	/**
	 * doInBackground reads this value, so it must be set before execute().
	 */
	public void setPage(final int value) {
		page = value;
	}
}
