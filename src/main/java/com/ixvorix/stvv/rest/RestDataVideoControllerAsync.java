/*
 * Fetches one page of video entries and optional ads from a JSON POST endpoint on a background
 * thread, then merges them into the shared MediaFragment.videos list on the UI thread. Call the
 * page, item-count, dialog and swipe-layout setters before execute(), because doInBackground reads
 * those fields. onPreExecute may show a blocking progress dialog, and doInBackground fills
 * resultsVideo and resultsAds. onPostExecute appends the videos, splices in the ads, sets
 * MediaFragment.lastPage on a short page, stops the spinners and posts
 * RestDataVideoControllerFinished on the bus.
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.RestDataVideoControllerFinished;
import com.ixvorix.stvv.fragments.MediaFragment;
import com.ixvorix.stvv.rest.adapter.VideoAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.rss.PostDataVideo;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataVideoControllerAsync extends AsyncTask<String, Void, String> {

	/**
	 * Only doInBackground writes these lists, and only onPostExecute reads them, which AsyncTask
	 * runs afterwards.
	 */
	private ArrayList<VideoItemBean> resultsVideo = new ArrayList<VideoItemBean>();private ArrayList<AdBean> resultsAds = new ArrayList<AdBean>();
	private ProgressDialog dialog = null;
	/**
	 * Page size: it is sent as count and limit, used to compute the offset, and compared with the
	 * result size to detect the last page.
	 */
	private int itemsCount = 25;
	private String rssUrl;
	private boolean showDialog = true;
	private SwipeRefreshLayout swipeLayout = null;
	private int page = 0;
	
	private Activity mActivity;
	private Context mContext;
	
	public RestDataVideoControllerAsync(final Activity activity, final Context context, final String feedURL) {
		mActivity = activity;
		mContext = context;
		rssUrl = feedURL;
    }

	@Override
	protected String doInBackground(String... params) {
		// With a null feed URL no request is made; onPostExecute then finds no videos and marks
		// the last page.
		if (rssUrl != null) {
			try {
				HashMap<String, String> postataParams = new HashMap<String, String>();
				postataParams.put("a", "youtube");
				postataParams.put("count", String.valueOf(itemsCount));
				postataParams.put("page", String.valueOf(page));
				// Offset for the server: page 3 with 25 items gives (3 - 1) * 25 = 50, and pages 0
				// and 1 both give 0.
				postataParams.put("from", String.valueOf(page > 0 ? ((page - 1) * itemsCount) : 0));
				postataParams.put("limit", String.valueOf(itemsCount));
				postataParams.put("app_id", "YOUR_APP_ID");
				postataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
				String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, postataParams, 1);
				if (response != null && response.trim().length() > 0) {
					JSONObject responseJSONObj = new JSONObject(response);
					// A response without a success key makes getString throw JSONException, which
					// the catch below logs, so both lists stay empty.
					if (responseJSONObj.getString("success") != null && "true".equalsIgnoreCase(responseJSONObj.getString("success"))) {
						JSONArray datasJSONArr = responseJSONObj.getJSONArray("data");
						for (int i = 0; i < datasJSONArr.length(); i++) {
							// Each entry starts from empty fields, so an entry lacking a field does
							// not reuse the previous entry's value.
							String image = null, entry_title = "", entry_date = "", entry_url = "";
							// Indexes up to and including itemsCount are kept, so with 25 the
							// entries 0 to 25 (26 in all) are added and index 26 ends the loop.
							if (i <= itemsCount) {
								JSONObject dataJSONObj = datasJSONArr.getJSONObject(i);
								if (dataJSONObj.has("image")) {
									image = dataJSONObj.getString("image");
								}
								if (dataJSONObj.has("published")) {
									entry_date = formatPubDate(dataJSONObj.getString("published"));
								}
								if (dataJSONObj.has("title")) {
									entry_title = dataJSONObj.getString("title");
								}
								if (dataJSONObj.has("videoId")) {
									// A missing videoId leaves entry_url as the empty string.
									entry_url = "http://www.youtube.com/watch?v="+dataJSONObj.getString("videoId")+"&hd=1&autoplay=1";
								}
								resultsVideo.add(new VideoItemBean(VideoAdapter.TYPE_VIDEO, new PostDataVideo("", "", image, entry_title, entry_date, entry_url, "0", "0", ""),null));
							} else {
								break;
							}
						}
						// Ads are optional. Each one is parsed on its own, so a malformed ad is
						// logged and skipped without losing the videos or the other ads.
						if (responseJSONObj.has("ads")) {
							JSONArray adsJSONArr = responseJSONObj.getJSONArray("ads");
							Gson gson = new Gson();
							for (int i = 0; i < adsJSONArr.length(); i++) {
								try {
									resultsAds.add(gson.fromJson(adsJSONArr.get(i).toString(), AdBean.class));
								} catch (JSONException | JsonParseException e) {
									Log.e("SC_DB", "RestDataVideoControllerAsync: "+e.getMessage());
								}
							}
						}
					}
				}
			} catch(MalformedURLException murle) {
				Log.e("SC_DB", "RestDataVideoControllerAsync1: "+murle.getMessage());
			} catch(IOException ioe) {
				// Only I/O failures tell subscribers there is no connection; the other exceptions
				// are just logged.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SC_DB", "RestDataVideoControllerAsync2: "+ioe.getMessage());
			} catch(ParseException pe) {
				Log.e("SC_DB", "RestDataVideoControllerAsync3: "+pe.getMessage());
			} catch(JSONException je) {
				Log.e("SC_DB", "RestDataVideoControllerAsync4: "+je.getMessage());
			}
			// Reached on success and after any caught exception; onPostExecute does not read this
			// string.
			return "Executed";
		} else {
			return "Invalid Url";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Ads are merged only when this page returned videos, so a page with ads but no videos
		// adds nothing.
		if (resultsVideo.size() > 0) {
			MediaFragment.videos.addAll(resultsVideo);
			// each ad goes to its 1-based position, shifted by the ads already inserted
			for (int i = 0; i < resultsAds.size(); i++) {
				AdBean ad = resultsAds.get(i);
				// Positions count against the whole shared list after the append, not just this
				// page: ads at positions 3 and 5 give indexes 3 + 0 - 1 = 2 and 5 + 1 - 1 = 5.
				int pos = ad.getPosition() + i - 1;
				// An index past the end drops the ad, and an index equal to the size appends it;
				// an ad already at that index blocks the new one.
				if (pos >= 0 && pos <= MediaFragment.videos.size()) {
					if (pos == MediaFragment.videos.size() || MediaFragment.videos.get(pos).getItemType() != VideoAdapter.TYPE_AD) {
						MediaFragment.videos.add(pos, new VideoItemBean(VideoAdapter.TYPE_AD, null, ad));
					}
				}
			}
			
			// A page shorter than itemsCount marks the end of the feed, and so does an empty page
			// in the else branch.
			if (resultsVideo.size() < itemsCount) {
				MediaFragment.lastPage = true;
			}
		} else {
			MediaFragment.lastPage = true;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
		// Posted in every case, including failed and empty loads, so listeners always learn that
		// the load ended.
		BusProvider.getInstance().post(new RestDataVideoControllerFinished(true));
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			// Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it
			// stays until onPostExecute dismisses it.
			dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(mActivity.getString(R.string.loading));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	/**
	 * Parses a yyyy-MM-dd HH:mm:ss timestamp and rewrites it as dd MMM yyyy HH:mm:ss, using the
	 * CET zone for both so the clock time does not shift; a string that fails to parse is returned
	 * unchanged.
	 */
	private String formatPubDate(String pubDate) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
		DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
		TimeZone tz = TimeZone.getTimeZone("CET");
		formatter.setTimeZone(tz);
		dateFormat.setTimeZone(tz);
		try {
			return dateFormat.format(formatter.parse(pubDate));
		} catch(java.text.ParseException pe) {
			return pubDate;
		}		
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
	 * Like the other setters, this takes effect only if called before execute().
	 */
	public void setPage(final int value) {
		page = value;
	}
}
