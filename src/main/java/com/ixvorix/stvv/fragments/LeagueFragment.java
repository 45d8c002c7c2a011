/*
 * Shows a two-page tabbed screen whose pages, built by the inner pager adapter, are a standings
 * page and a results page. onCreateView inflates the layout and binds the tab strip and pager
 * through ButterKnife. It then picks a tab mode from the display width, attaches the adapter and
 * links the tabs to the pager once the view is posted. onResume sets the action-bar and host
 * titles, and selecting the first page re-enables sensor rotation. onDestroyView clears the
 * bindings, so the bound views are null outside the view's lifetime.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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

public class LeagueFragment extends Fragment {
    private View rootView = null;
	
	/**
	 * Both are set in onAttach: the host activity and its application context. onResume expects
	 * the activity to be a StadiaHome.
	 */
	private Activity mActivity;
	private Context mContext;
	private Unbinder unbinder;
	@BindView(R.id.league_tab) TabLayout leagueTab;
	@BindView(R.id.league_pager) ViewPager leaguePager;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = mActivity.getApplicationContext(); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both casts and the action-bar lookup can fail on another host or on a theme without an
		// action bar. Any exception is swallowed, so the title may simply stay unchanged.
		try{
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
			((StadiaHome)mActivity).setmTitle(getString(R.string.title_section9));
		}catch(Exception ex){
			// Do Nothing
		}		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_league_tabs, container, false);
		setHasOptionsMenu(true);
		unbinder = ButterKnife.bind(this, rootView);
		
		float mActivityWidth = PhoneUtils.getDisplayWidth(mActivity);
		// A width of 300 or more, as PhoneUtils reports it, makes the tabs fixed and stretched to
		// fill the strip. A width of, for example, 280 gives a scrollable strip instead.
		if (mActivityWidth>=300.0f) {
			leagueTab.setTabMode(TabLayout.MODE_FIXED);
			leagueTab.setTabGravity(TabLayout.GRAVITY_FILL);
		} else{
			leagueTab.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		
		// The child fragment manager makes the page fragments belong to this fragment, so they
		// follow its lifecycle.
		leaguePager.setAdapter(new LeaguePagerAdapter(getChildFragmentManager()));
		leaguePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			public void onPageSelected(int position) {
				// Only page 0 changes orientation. Selecting page 1 leaves whatever orientation
				// the activity already requested.
				if(position == 0){
					// Release rotation lock
					Activity mActivity = getActivity();
	    			if (mActivity != null) {
	    				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	    			}
				}
			}
		});
		
		// Linking is deferred to a posted runnable. The null check covers unbind having cleared
		// both fields if the view was destroyed before the runnable ran.
		leagueTab.post(new Runnable() {	
			public void run() {
				if(leagueTab!=null && leaguePager!=null){
					leagueTab.setupWithViewPager(leaguePager);
				}
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	private class LeaguePagerAdapter extends FragmentPagerAdapter{

		public LeaguePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Any position other than 1 yields standings; with getCount at 2, that means position 0.
		 */
		public Fragment getItem(int position) {
			switch(position){
				case 1:
					return new ResultsFragment();					
				default:
					return new StandingsFragment();
			}
		}

		/**
		 * Titles follow the same positions as getItem.
		 */
		public CharSequence getPageTitle(int position) {
			switch(position){
				case 1:
			        return getString(R.string.title_section92);
				default:
			        return getString(R.string.title_section91);
			}
		}

		public int getCount() {
			return 2;
		}
	}
}
