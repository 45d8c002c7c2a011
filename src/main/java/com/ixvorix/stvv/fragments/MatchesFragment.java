/*
 * Shows two tabs of fixtures, upcoming and past, in a ViewPager linked to a TabLayout.
 * onCreateView chooses fixed or scrollable tabs from the display width and gives the pager an
 * adapter on the child fragment manager. It then posts the tab-to-pager link so that it runs later
 * on the UI thread. onResume sets both the action bar title and the StadiaHome title, and ignores
 * any failure while doing so.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.PhoneUtils;

public class MatchesFragment extends Fragment {

	private Activity mActivity = null;
	@BindView(R.id.matches_tab)
	TabLayout matchesTab;
	@BindView(R.id.matches_pager)
	ViewPager matchesPager;
	private View rootView = null;

	private Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		try {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section_matches));
			((StadiaHome) mActivity).setmTitle(getString(R.string.title_section_matches));
		} catch (Exception e) {}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_matches_tabs, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		// Widths of 420 or more get fixed tabs that fill the bar; a width of 360, for example,
		// gets scrollable tabs. The unit is whatever PhoneUtils.getDisplayWidth returns.
		float displayWidth = PhoneUtils.getDisplayWidth(mActivity);
		if (displayWidth >= 420) {
			matchesTab.setTabMode(TabLayout.MODE_FIXED);
			matchesTab.setTabGravity(TabLayout.GRAVITY_FILL);
		} else {
			matchesTab.setTabMode(TabLayout.MODE_SCROLLABLE);
		}

		// The child fragment manager makes the two pages belong to this fragment rather than to
		// the activity.
		matchesPager.setAdapter(new MatchesPagerAdapter(getChildFragmentManager()));

		matchesTab.post(new Runnable() {
			@Override
			public void run() {
				// The posted task may run after onDestroyView has unbound the fields, so both are
				// checked for null first.
				if (matchesTab != null && matchesPager != null) {
					matchesTab.setupWithViewPager(matchesPager);
				}
			}
		});

		return rootView;
	}

	// INEVITABLE CALL for destroying view
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	private class MatchesPagerAdapter extends FragmentPagerAdapter {

		public MatchesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// getCount is 2, so only positions 0 and 1 occur. Position 1 is past fixtures and
			// position 0 falls to the default, upcoming fixtures.
			switch(position) {
				case 1:
					return new FixturesPastFragment();
				default:
					return new FixturesNextFragment();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles follow the same mapping as getItem, so each tab label matches its page.
			switch (position) {
				case 1:
					return getString(R.string.title_section92);
				default:
					return getString(R.string.title_section82);
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
