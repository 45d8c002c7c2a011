/*
 * Shows a paged list of Instagram posts fetched from a JSON endpoint, with pull-to-refresh, a menu
 * refresh and a next-page load when the list is scrolled to its end. The post list, page number
 * and loadingMore and lastPage flags are static, so they outlive the view and are shared by every
 * instance. Each fetch runs in a RestDataInstagramAsync task that posts request parameters and
 * parses the reply with Gson in the background. On the main thread the task then appends the posts
 * to the static list, updates the paging flags and rebuilds the adapter through fillList. Both
 * refresh paths call resetList before updateList so paging restarts at page 1.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.rss.PostItemInstagramRVAdapter;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Accumulates every page loaded so far; onPostExecute only appends to it, and resetList swaps
	 * in a new list.
	 */
	public static ArrayList<InstagramPost> news = new ArrayList<InstagramPost>();
	/**
	 * One-based page number; the scroll listener increments it before requesting the next page,
	 * and a failed request steps it back.
	 */
	public static int page = 1;
	/**
	 * True while a scroll-triggered fetch runs; it blocks further scroll loads until onPostExecute
	 * clears it.
	 */
	public static boolean loadingMore = false;
	/**
	 * Once set, scroll loading stops until resetList clears it.
	 */
	public static boolean lastPage = false;

	@BindView(R.id.ig_swipe_container)
	SwipeRefreshLayout swipeLayout;

	@BindView(R.id.lvMediaIG)
	RecyclerView lv;

	@BindView(R.id.empty_instagram_news)
	TextView tvEmpty;

	private View rootView;
	private Activity mActivity;
	private Unbinder unbinder;
	private Context mContext;

	private boolean firstLoad = true;
	private FirebaseAnalytics mFirebaseAnalytics;
	private LinearLayoutManager mLayoutManager;

	private RestDataInstagramAsync rdca = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		firstLoad = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The application context is the one handed to the adapter and used for the customer id
		// lookup in the request.
		mContext = mActivity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_instagram, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

		lv.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		lv.setLayoutManager(mLayoutManager);
		lv.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int visibleItemCount = recyclerView.getChildCount();
				int totalItemCount = mLayoutManager.getItemCount();
				int firstVisible = mLayoutManager.findFirstVisibleItemPosition();

				// Fires when the last row is on screen. For example, with 20 items, 6 rows
				// attached and the first visible at 14, 6 + 14 = 20 triggers page+1. The zero
				// check keeps an empty list from triggering a load.
				if (visibleItemCount + firstVisible == totalItemCount && totalItemCount != 0 && !loadingMore && !lastPage) {
					++page;
					loadingMore = true;

					rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
					rdca.setItemsCount(10);
					// Without a swipe layout the task leaves the spinner alone, so scroll loads do
					// not show the pull-to-refresh indicator as busy.
					rdca.setSwipeLayout(null);
					rdca.setPage(page);

					rdca.execute("");
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				if (mLayoutManager != null && swipeLayout != null) {
					int firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
					
					// Pull-to-refresh works only when the first fully visible item is position 0,
					// or none is fully visible (-1). Elsewhere a downward drag scrolls the list
					// instead.
					swipeLayout.setEnabled(firstPos > 0 ? false : true);
				}
			}
		});
		
		// An empty list forces a fetch; otherwise cached posts are shown at once and the current
		// page is not fetched again.
		if (news.size() == 0) firstLoad = true;
		else { fillList(); firstLoad = false; }
		
		if (firstLoad) updateList();
		
		// From here on, returning to this view reuses the cached posts instead of fetching.
		firstLoad = false;

		return rootView;
	}

	@Override
	public void onRefresh() {
		// The swipe gesture already shows the spinner; updateList sets it again and hands the
		// layout to the task, which turns it off.
		resetList();
		updateList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView () {
		super.onDestroyView();
		if (lv != null) {
			// Detaching the adapter lets the RecyclerView drop its item views before the bindings
			// are cleared.
			lv.setAdapter(null);
		}
		// After this the bound view fields are null, which is why fillList and the scroll-state
		// listener check them before use.
		unbinder.unbind();
		rootView = null;
		rdca = null;
		mLayoutManager = null;
	}

	private void updateList() {
		// Passing the layout to the task means onPostExecute stops this spinner when the fetch
		// ends.
		swipeLayout.setRefreshing(true);
		rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
		rdca.setItemsCount(10);
		rdca.setPage(page);
		rdca.setSwipeLayout(swipeLayout);
		rdca.execute("");
	}

	/*
	 * UI STUFF
	 */
	private void fillList() {
		// The scroll position is captured before the adapter is replaced, because setting a new
		// adapter starts the list at the top again.
		final int lastFirstVisiblePosition;

		if (swipeLayout != null) {
			swipeLayout.setRefreshing(true);
		}

		if (lv != null) {
			if (tvEmpty != null) {
				// The empty message shows only when there are no posts and no rows on screen; any
				// post hides it.
				if (news.size() == 0 && lv.getChildCount() == 0) {
					tvEmpty.setText(mActivity.getString(R.string.ig_news_empty));
					tvEmpty.setVisibility(View.VISIBLE);
				} else {
					tvEmpty.setVisibility(View.GONE);
				}
			}

			lastFirstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
			PostItemInstagramRVAdapter adapter = new PostItemInstagramRVAdapter(mActivity, mContext, news);
			lv.setAdapter(adapter);

			// For example, if item 8 was first on screen when page 2 arrives, the rebuilt 20-item
			// list is scrolled back to item 8.
			if (lastFirstVisiblePosition > 0) {
				lv.scrollToPosition(lastFirstVisiblePosition);
			}
		}


		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
	}
	
	private void resetList() {
		// A new list is assigned rather than the old one cleared, and the next fillList builds its
		// adapter on this new list.
		news = new ArrayList<>();
		page = 1;
		loadingMore = false;
		lastPage = false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu, so only the ig_menu entries are shown for this
		// fragment.
		menu.clear();
		inflater.inflate(R.menu.ig_menu, menu);
	}

	/*
	 * Event Handling for Individual menu item selected. Identify single menu item by it's id
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_ig_refresh:
				// The view jumps to the top before the list is reset, so the reloaded first page
				// is what the user sees.
				lv.scrollToPosition(0);
				resetList();
				updateList();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * REST CLIENT
	 */
	public class RestDataInstagramAsync extends AsyncTask<String, Void, String> {
		/**
		 * Each task collects only its own page here and merges it into the shared list in
		 * onPostExecute, on the main thread.
		 */
		private final ArrayList<InstagramPost> results = new ArrayList<InstagramPost>();
		private String rssUrl;
		private ProgressDialog dialog = null;
		private int itemsCount = 25;
		private boolean showDialog = false;
		private SwipeRefreshLayout swipeLayout = null;
		private boolean networkError = false;
		/**
		 * This field shadows the fragment's static page, so onPostExecute names
		 * InstagramFragment.page when it changes the shared counter.
		 */
		private int page = 0;

		public RestDataInstagramAsync(String rssUrl) {
			this.rssUrl = rssUrl;
		}

		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}

		public void setItemsCount(int itemsCount) {
			this.itemsCount = itemsCount;
		}

		public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
			this.swipeLayout = swipeLayout;
		}

		public void setPage(int page) {
			this.page = page;
		}

		protected String doInBackground(String... urls) {
			if (rssUrl != null) {
				try {
					String jsonStr = null;

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("a", "instagram");
					params.put("count", String.valueOf(itemsCount));
					params.put("page", String.valueOf(page));
					// The offset skips the earlier pages. For example, page 3 with itemsCount 10
					// gives from = 20, and page 0 gives 0.
					params.put("from", String.valueOf(page > 0 ? ((page - 1) * itemsCount) : 0));
					params.put("limit", String.valueOf(itemsCount));
					params.put("app_id", "YOUR_APP_ID");
					params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

					jsonStr = HttpUtils.getHttpsUrlByPostJson(rssUrl, params, 1);

					if (jsonStr != null && jsonStr.trim().length() > 0) {
						JSONObject jObj = new JSONObject(jsonStr);

						// A reply without a success key makes getString throw, and the generic
						// catch below handles it, leaving results empty just like a reply whose
						// success is not "true".
						if (jObj.getString("success") != null && "true".equalsIgnoreCase(jObj.getString("success"))) {
							JSONArray jPlayers = jObj.getJSONArray("data");

							Gson gsonBuilder = new Gson();

							for (int i = 0; i < jPlayers.length() && i <= itemsCount; i++) {
								results.add(gsonBuilder.fromJson(jPlayers.get(i).toString(), InstagramPost.class));
							}
						}
					}
				} catch (MalformedURLException ex) {
					Log.e("SC_DB", "RestDataNewsControllerAsync: " + ex.getMessage());
				} catch (IOException ex) {
					// Only I/O failures set this flag, so onPostExecute can tell a dropped
					// connection from an empty page. A NoInternet(true) event is also posted on
					// the bus.
					networkError = true;
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("SC_DB", "RestDataNewsControllerAsync: " + ex.getMessage());
				} catch (ParseException ex) {
					Log.e("SC_DB", "RestDataNewsControllerAsync: " + ex.getMessage());
				} catch (Exception ex) {
					Log.e("SC_DB", "RestDataNewsControllerAsync: " + ex.getMessage());
				}

				// "Executed" is returned even when an exception was caught, and onPostExecute does
				// not read the code.
				return "Executed";
			} else
				return "Invalid Url";
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String resultCode) {
			// An empty result or one shorter than itemsCount marks the last page, which stops the
			// scroll listener from asking for more until resetList clears the flag. An empty result
			// after a network failure does not.
			if (results.size() > 0) {
				// Appending happens here on the main thread, so the shared list is never changed
				// from the background thread.
				news.addAll(results);
				
				// For example, with itemsCount 10, a reply of 7 posts means the feed is exhausted.
				if (results.size() < itemsCount)
					lastPage = true;
			} else if (networkError) {
				// Paging stays open and steps back so the same page is requested again.
				if (page > 1)
					InstagramFragment.page = page - 1;
			} else {
				lastPage = true;
			}

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (swipeLayout != null) {
				swipeLayout.setRefreshing(false);
			}

			// The list is rebuilt even when nothing was added, so the empty message and spinner
			// still reflect the outcome.
			fillList();
			
			// The flag is cleared last, so a scroll event raised while fillList rebuilds the
			// adapter cannot start a second load.
			loadingMore = false;
		}

		@Override
		protected void onPreExecute() {
			// The dialog appears only if setShowDialog(true) was called on this task, and neither
			// fetch path in this file calls it.
			if (showDialog) {
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				// Back presses cannot dismiss the dialog; only onPostExecute closes it.
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}
}
