/*
 * Shows one round's matches in a ListView through ResultsAdapter. The parent pager sets the match
 * list and the score flag through the setters before the view is created, and onCreateView then
 * binds the list and fills it once. Neither value is kept in arguments or saved state, so a
 * fragment re-created by the system starts with an empty list and the default score flag.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.adapter.ResultsAdapter;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;

import java.util.ArrayList;

public class ResultsRoundFragment extends Fragment{
	
	public ArrayList<ResultMatchBean> results = new ArrayList<ResultMatchBean>();
	@BindView(R.id.lvResultRound) ListView lv;
	private boolean showScore = true;
	private Context mContext;
	private Activity mActivity;
	private View rootView;
	private Unbinder unbinder;
	private FirebaseAnalytics mFirebaseAnalytics;

	public ResultsRoundFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds no menu items of its own.
		setHasOptionsMenu(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView =  inflater.inflate(R.layout.fragment_results_round, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Nested scrolling on a ListView exists only from API 21; enabling it lets the list
			// scroll together with a scrolling parent.
			lv.setNestedScrollingEnabled(true);
		}

		fillList();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void fillList() {
		// A null or empty list leaves the ListView without an adapter. showScore is read only
		// here, so it must be set before the view is created.
		if (lv != null && results != null && results.size() > 0) {
			ResultsAdapter adapater = new ResultsAdapter(mActivity, mContext, R.layout.item_result,
							results, showScore);
			lv.setAdapter(adapater);
			adapater.notifyDataSetChanged();
		}
	}

	public void setResults(ArrayList<ResultMatchBean> results) {
		// Keeps the caller's list reference; later changes to it are only shown when fillList runs
		// again.
		this.results = results;
	}

	public void setShowScore(boolean showScore) { this.showScore = showScore; }
}
