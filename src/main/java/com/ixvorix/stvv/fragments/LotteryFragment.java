/*
 * Hosts a four-page tabbed lottery screen with buy tickets, prizes, my tickets and winners, in
 * that order. onCreateView binds the tab strip and pager, keeps all pages alive, attaches the
 * adapter and links the tabs to the pager once the view is posted. onResume sets the action-bar
 * title. Each page fragment receives its own index as an argument under ARGUMENT_TAB_POSITION.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;

public class LotteryFragment extends Fragment {
    /**
     * The argument key under which each child page receives its tab index, from 0 to 3.
     */
    public static final String ARGUMENT_TAB_POSITION = "position";

	private View rootView = null;
	
	private Activity mActivity;
	private Context mContext;
	private FirebaseAnalytics mFirebaseAnalytics;
	private Unbinder unbinder;
	
	@BindView(R.id.lottery_tablayout) TabLayout lotteryTabLayout;
	@BindView(R.id.lottery_pager) ViewPager lotteryPager;
	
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_lottery, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		// With only 4 pages, a limit of 4 means every page lies within range of the current one.
		// All four are therefore created and kept, and switching tabs never rebuilds them.
		lotteryPager.setOffscreenPageLimit(4);
		lotteryPager.setAdapter(new LotteryPagerAdapter(getChildFragmentManager()));
		// Linking is deferred until the view is posted. The null check covers the fields having
		// been cleared by unbind before the runnable ran.
		lotteryTabLayout.post(() -> {
			if(lotteryTabLayout!=null && lotteryPager!=null) {
				lotteryTabLayout.setupWithViewPager(lotteryPager);
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A host that is not an AppCompatActivity, or one without an action bar, throws here. The
		// exception is ignored and the title is left unchanged.
		try{
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.lottery);
		}catch(Exception ex){
			// Do Nothing
		}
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
	
	/**
	 * Valid only while the view exists, because the pager field is null before onCreateView and
	 * after onDestroyView.
	 */
	public int getCurrentTab() {
		return lotteryPager.getCurrentItem();
	}
	
	private class LotteryPagerAdapter extends FragmentPagerAdapter{

		public LotteryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Positions 1 to 3 map to prizes, my tickets and winners. Any other position, in practice
		 * 0, gives the buy-tickets page with index 0.
		 */
		public Fragment getItem(int position) {
			Fragment mFragmentReturn = null;

			Bundle bundle = new Bundle();
			switch(position){
				case 1:
					mFragmentReturn = new LotteryPrizesFragment();
					bundle.putInt(ARGUMENT_TAB_POSITION, 1);
					mFragmentReturn.setArguments(bundle);
					break;
				case 2:
					mFragmentReturn = new LotteryMyTicketsFragment();
					bundle.putInt(ARGUMENT_TAB_POSITION, 2);
					mFragmentReturn.setArguments(bundle);
					break;
				case 3:
					mFragmentReturn = new LotteryWinnersFragment();
					bundle.putInt(ARGUMENT_TAB_POSITION, 3);
					mFragmentReturn.setArguments(bundle);
					break;
				default:
					mFragmentReturn = new LotteryBuyTicketsFragment();
					bundle.putInt(ARGUMENT_TAB_POSITION, 0);
					mFragmentReturn.setArguments(bundle);
					break;
			}
			return mFragmentReturn;
		}

		/**
		 * Titles follow the same position order as getItem.
		 */
		public CharSequence getPageTitle(int position) {
			switch(position){
				case 1:
					return getString(R.string.lottery_prizes);
				case 2:
			        return getString(R.string.lottery_my_tickets);
				case 3:
			        return getString(R.string.lottery_winners);
				default:
			        return getString(R.string.lottery_buy_tickets);
			}
		}

		public int getCount() {
			return 4;
		}
	}
}
