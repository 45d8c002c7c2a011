/*
 * Hosts two tab pages, a vote history and a leaderboard, in a ViewPager under a TabLayout.
 * onCreateView inflates and binds the views, and picks fixed or scrollable tabs from the display
 * width. It then gives the pager an adapter built on the child fragment manager and links the tabs
 * to the pager after layout. onResume sets the screen title.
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

public class MOTMFragment extends Fragment{
    @BindView(R.id.motm_tab)
    TabLayout motmTab;

    @BindView(R.id.motm_pager)
    ViewPager motmPager;

    private Activity mActivity;
    private Unbinder unbinder;
    private View rootView = null;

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
        // Sets the title on both the action bar and StadiaHome's own title; the cast to StadiaHome
        // fails for any other host activity, and any exception is dropped.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.fan_experience));
        }  catch (Exception e) {}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_motm_tabs, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);

        // At a width of 300 or more the two tabs share the bar equally; below it they scroll.
        if (PhoneUtils.getDisplayWidth(mActivity) >= 300) {
            motmTab.setTabMode(TabLayout.MODE_FIXED);
            motmTab.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            motmTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        motmPager.setAdapter(new MOTMPagerAdapter(getChildFragmentManager()));

        // Linking runs after the tab bar is next processed on the UI thread; the null check covers
        // onDestroyView having already unbound the views.
        motmTab.post(new Runnable() {
            @Override
            public void run() {
                if(null!=motmTab&&null!=motmPager) {
                    motmTab.setupWithViewPager(motmPager);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class MOTMPagerAdapter extends FragmentPagerAdapter {

        public MOTMPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 1 is the leaderboard, and every other position, in practice 0, is the
            // history page. getPageTitle uses the same mapping, and getCount must stay in step
            // with it.
            switch (pos) {
                case 1:
                    return new MOTMLeaderboardFragment();
                default:
                    return new MOTMHistoryFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.motm_leaderboard);
                default:
                    return getString(R.string.motm_vote_history);
            }

        }
    }
}
