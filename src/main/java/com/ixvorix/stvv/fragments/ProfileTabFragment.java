/*
 * Hosts the profile area as two swipeable tabs: the profile page and the settings page.
 * onCreateView binds a TabLayout and a ViewPager, picks fixed or scrollable tabs by display width,
 * and gives the pager an adapter that creates the pages through the child fragment manager. The
 * tab strip is linked to the pager in a posted Runnable, after the views are set up. Bus
 * registration and the action-bar title follow onResume and onPause.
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
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.utils.PhoneUtils;

/**
 * Profile tabs controller Fragment
 */
public class ProfileTabFragment extends Fragment {

    private View rootView;
    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.profile_tab)     TabLayout profileTab;
    @BindView(R.id.profile_pager)   ViewPager profilePager;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        BusProvider.getInstance().register(this);
        // The cast or action bar lookup can fail when the host is not a StadiaHome or has no
        // support action bar; the title is then left as it is.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e){
            //Don't do anything
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_tabs, container, false);
        setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, rootView);

        // At a width of 480 or more, as reported by PhoneUtils, the two tabs share the full width;
        // below that, for example at 360, the strip scrolls.
        if(PhoneUtils.getDisplayWidth(mActivity) >= 480.0F){
            profileTab.setTabMode(TabLayout.MODE_FIXED);
            profileTab.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            profileTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The child fragment manager keeps the page fragments nested inside this fragment rather
        // than in the activity.
        profilePager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager()));

        // Posting defers the link to the TabLayout's message queue; the null check covers the
        // fields having been cleared by unbind before the Runnable runs.
        profileTab.post(new Runnable(){
            @Override
            public void run(){
                if(profileTab != null && profilePager != null){
                    profileTab.setupWithViewPager(profilePager);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears profileTab and profilePager, which the posted Runnable checks for null.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Class that controls the paging adapter for navigating between fragments
     */
    private class ProfilePagerAdapter extends FragmentPagerAdapter {
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ProfileFragment();
                case 1:
                    return new SettingsFragment();
            }
            // getCount is 2, so the pager only asks for positions 0 and 1; any other position
            // falls back to the profile page.
            return new ProfileFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.title_section4);
                case 1:
                    return getString(R.string.title_section41);
            }
            // Same fallback as getItem: any position other than 0 or 1 gets the profile title.
            return getString(R.string.title_section4);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
