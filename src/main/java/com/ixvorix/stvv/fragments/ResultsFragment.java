/*
 * Shows league or cup match results as a swipeable pager with one page per round. Each time the
 * view is created, and when the refresh item is chosen, an inner AsyncTask posts a request to the
 * results endpoint. It parses the JSON into round and match beans off the main thread, then on the
 * main thread swaps them into the fragment's shared rounds list and match map. A new pager adapter
 * is built over that shared state, and each page looks up its round's match ids in the map and
 * hands the matches to a child fragment. The isCup flag picks the request action, the child
 * fragment type, the screen title and the page title format.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;
import com.ixvorix.stvv.rest.bean.ResultRoundBean;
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

public class ResultsFragment extends Fragment {
	/**
	 * Argument key for the cup flag, written by newInstance and read back in onCreate.
	 */
	public static final String CUP_KEY = "cupKey";

	@BindView(R.id.results_pager)
	ViewPager resultsPager;
	@BindView(R.id.results_pager_title_strip)
	PagerTitleStrip resultsPagerStrip;
	@BindView(R.id.tvEmptyResults)
	TextView tvEmptyResults;
	private Unbinder unbinder;

	private View rootView = null;
	private boolean isCup = false;
	private Activity mActivity;
	private Context mContext;

	/**
	 * Shared with the pager adapter: rounds gives the page count and order, and matches maps a
	 * match id to its bean. onPostExecute replaces these collections rather than changing them in
	 * place.
	 */
	private ArrayList<ResultRoundBean> rounds = new ArrayList<>();
	private HashMap<String, ResultMatchBean> matches = new HashMap<>();

	/**
	 * Incremented by each new ResultsPagerAdapter so that item ids differ between adapters; see
	 * getItemId.
	 */
	private int adapterGeneration = 0;

	/**
	 * isCup is kept in the arguments bundle, so a fragment recreated by the system after process
	 * death keeps showing the same kind of results.
	 */
	public static ResultsFragment newInstance(boolean isCup) {
		ResultsFragment f = new ResultsFragment();
		f.isCup = isCup;
		Bundle args = new Bundle();
		args.putBoolean(CUP_KEY, isCup);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores isCup from the arguments, so the flag survives re-creation even though the
		// field set by newInstance does not.
		if (getArguments() != null) isCup = getArguments().getBoolean(CUP_KEY, false);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered while resumed and unregistered in onPause; the task posts NoInternet to this
		// bus on an IOException.
		BusProvider.getInstance().register(this);
		try {
			if (!isCup) {
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
				((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
			} else {
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section11);
				((StadiaHome) mActivity).setmTitle(getString(R.string.title_section11));
			}
		} catch (Exception exc) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_results, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// Every view creation, including a return from the back stack, starts a fresh fetch
		// without the progress dialog. The old data stays in rounds and matches until the fetch
		// finishes.
		RestDataResultsAsync resultTask = new RestDataResultsAsync(HttpUtilsLinks.TEAM_URL);
		resultTask.setShowDialog(false);
		resultTask.execute("");
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			final Activity activity = getActivity();
			if (activity != null) {
				// Locks the host activity to portrait whenever this page becomes visible to the
				// user.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items left by a previous fragment, so only this menu is shown.
		menu.clear();
		inflater.inflate(R.menu.standings_results_menu, menu);
		try {
			if (!isCup) {
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
				((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
			} else {
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section11);
				((StadiaHome) mActivity).setmTitle(getString(R.string.title_section11));
			}
		} catch (Exception exc) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_standings_refresh) {
			// A manual refresh keeps showDialog at its default of true, so a non-cancelable
			// progress dialog covers the screen until onPostExecute.
			RestDataResultsAsync resultTask = new RestDataResultsAsync(HttpUtilsLinks.TEAM_URL);
			resultTask.execute("");
		}

		return super.onOptionsItemSelected(item);
	}




	/**
	 * Runs once per fetch. Results are held in newRounds, newMatches and startPage and are only
	 * copied into the fragment on the main thread in onPostExecute.
	 */
	public class RestDataResultsAsync extends AsyncTask<String, Void, String> {

		private String rssUrl = null;
		private ProgressDialog dialog = null;
		private boolean showDialog = true;
		/**
		 * Index of the last round that is complete or in progress, used to open the pager on that
		 * round; it stays -1 if no round qualifies.
		 */
		private int startPage = -1;
		private ArrayList<ResultRoundBean> newRounds = null;
		private HashMap<String, ResultMatchBean> newMatches = null;

		public RestDataResultsAsync(String rssUrl) {
			this.rssUrl = rssUrl;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... uri) {

			if (rssUrl != null) {
				try {
					HashMap<String, String> hashParams = new HashMap<>();
					// The action parameter is the only request field that differs between league
					// and cup results.
					if (!isCup) {
						hashParams.put("a", "results");
					} else {
						hashParams.put("a", "cup_results");
					}
					hashParams.put("sid", String.valueOf(1));
					hashParams.put("app_id", "YOUR_APP_ID");
					String clientId = ProfileUtils.getCustomerId(mContext);
					hashParams.put("customer_id", String.valueOf(clientId));
					String output = HttpUtils.getHttpsUrlByPostJson(rssUrl, hashParams, 1);
					if (output != null && output.trim().length() > 0) {
						JSONObject mainObj = new JSONObject(output);
						// Any other value leaves newRounds and newMatches null, so the current
						// data is kept. A missing success key throws a JSONException, which is
						// caught below.
						if (mainObj.getString("success") != null && "true".equalsIgnoreCase(mainObj.getString("success"))) {
							if (mainObj.has("data")) {
								Gson gson = new GsonBuilder().serializeNulls().create();
								JSONObject dataObj = mainObj.getJSONObject("data");
								if (dataObj.has("rounds")) {
									JSONArray roundsarr = dataObj.getJSONArray("rounds");
									newRounds = new ArrayList<>();
									for (int i = 0; i < roundsarr.length(); i++) {
										try {
											// Each element is parsed separately with Gson; a bad
											// element is logged and skipped while the rest still
											// load.
											ResultRoundBean rrb = gson.fromJson(roundsarr.getString(i), ResultRoundBean.class);
											if (rrb != null) {
												newRounds.add(rrb);
												// Later rounds overwrite earlier ones. For statuses
												// [COMPLETE, COMPLETE, IN PROGRESS, UPCOMING],
												// startPage ends as 2. The index is the JSON array
												// position and counts any skipped elements.
												if ("COMPLETE".equalsIgnoreCase(rrb.getStatus()) || "IN PROGRESS".equalsIgnoreCase(rrb.getStatus())) {
													startPage = i;
												}
											}
										} catch (JSONException | JsonParseException je) {
											Log.e("SC_DB", "RestDataResultsAsync: " + je.getMessage());
										}
									}
								}
								if (dataObj.has("results")) {
									JSONArray matchesarr = dataObj.getJSONArray("results");
									newMatches = new HashMap<>();
									for (int j = 0; j < matchesarr.length(); j++) {
										try {
											ResultMatchBean rmb = gson.fromJson(matchesarr.getString(j), ResultMatchBean.class);
											if (rmb != null) {
												// Keyed by match id; a repeated id keeps the last
												// bean.
												newMatches.put(rmb.getMatch_id(), rmb);
											}
										} catch (JSONException | JsonParseException je) {
											Log.e("SC_DB", "RestDataResultsAsync: " + je.getMessage());
										}
									}
								}
							}
						}
					}
				} catch (MalformedURLException e) {
					Log.e("SC_DB", "RestDataResultsAsync: " + e.getMessage());

				} catch (IOException e) {
					// A network failure is reported on the bus. The task still returns "Executed",
					// and onPostExecute rebuilds the pager from the old data.
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("SC_DB", "RestDataResultsAsync: " + e.getMessage());
				} catch (ParseException e) {
					Log.e("SC_DB", "RestDataResultsAsync: " + e.getMessage());
				} catch (JSONException e) {
					Log.e("SC_DB", "RestDataResultsAsync: " + e.getMessage());
				}
				return "Executed";
			} else {
				return "Invalid Url";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Each collection is replaced only when the response held its key, so a failed or
			// partial fetch keeps the previous rounds or matches.
			if (newRounds != null) rounds = newRounds;
			if (newMatches != null) matches = newMatches;
			// resultsPager is null once the view has been unbound, so a task that finishes after
			// onDestroyView touches no views.
			if (resultsPager != null) {
				// Each new adapter takes a new generation, which forces fresh child fragments for
				// the new data.
				resultsPager.setAdapter(new ResultsPagerAdapter(getChildFragmentManager()));
				// Page 0 is already the default, so only a later page needs a move.
				if (startPage > 0) resultsPager.setCurrentItem(startPage);
			}
			// The empty text replaces the pager only when both collections are empty.
			if (rounds.isEmpty() && matches.isEmpty()) {
				if(resultsPager != null)
					resultsPager.setVisibility(View.GONE);
				if (tvEmptyResults != null)
					tvEmptyResults.setVisibility(View.VISIBLE);
			} else {
				if(resultsPager != null)
					resultsPager.setVisibility(View.VISIBLE);
				if (tvEmptyResults != null)
					tvEmptyResults.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}
	}

	private class ResultsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Taken from the outer counter at construction: the first adapter gets 1, the second 2,
		 * and so on.
		 */
		private final long generation = ++adapterGeneration;

		public ResultsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter finds existing child fragments by this id. The generation sits
			// in the high 32 bits, so generation 2, page 3 gives 8589934595. As a result, a new
			// adapter never reuses fragments that still hold the previous fetch's matches.
			return (generation << 32) + position;
		}

		@Override
		public Fragment getItem(int position) {
			// Match ids of this round, in the round's own order; ids missing from the map are
			// skipped.
			ArrayList<String> roundmatches = new ArrayList<>();
			if (position < rounds.size()) {
				roundmatches = rounds.get(position).getMatches();
			}
			ArrayList<ResultMatchBean> intro = new ArrayList<>();
			for (int i = 0; i < roundmatches.size(); i++) {
				if (matches.containsKey(roundmatches.get(i))) {
					intro.add(matches.get(roundmatches.get(i)));
				}
			}
			// Determine whether to show the score
			boolean showScore = !"UPCOMING".equalsIgnoreCase(rounds.get(position).getStatus());

			// League and cup pages get different child fragment types, filled through the same two
			// setters.
			if (!isCup) {
				ResultsRoundFragment frag = new ResultsRoundFragment();
				frag.setResults(intro);
				frag.setShowScore(showScore);
				return frag;
			} else {
				ResultsCupFragment frag = new ResultsCupFragment();
				frag.setResults(intro);
				frag.setShowScore(showScore);
				return frag;
			}
		}

		@Override
		public int getCount() {
			return rounds.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// League titles end with the phase, a space and the round number; cup titles keep only
			// the phase. With phase "Final" and round 3, a league page reads the round label
			// followed by ": Final 3", and a cup page by ": Final".
			String title = getString(R.string.round) + ": ";
			if (rounds.get(position).getPhase() != null && !"".equals(rounds.get(position).getPhase())) {
				title += rounds.get(position).getPhase();
				if(!isCup)
					title += " ";
			}
			if(!isCup)
				title += rounds.get(position).getRound();
			return title;
		}
	}
}
