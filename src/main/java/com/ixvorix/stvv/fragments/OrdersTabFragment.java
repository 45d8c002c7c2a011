/*
 * Hosts the orders screen as three tabs: open orders and past orders, both shown by
 * OpenOrdersFragment and told apart by a "position" argument, and season tickets. When its view is
 * created, it opens on the tab stored in StadiaCacheMain.ordersPagerIndex, which
 * OrderDetailViewPagerFragment sets before navigating back here, and then resets that index. While
 * resumed it is registered on the BusProvider bus, and it is unregistered in onPause. Each resume
 * also clears the cached-orders fetched flag and sets the title.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class OrdersTabFragment extends Fragment {


    @BindView(R.id.orders_tab)
    TabLayout ordersTab;
    @BindView(R.id.orders_pager)
    ViewPager ordersPager;

    private Unbinder unbinder;
    private View rootView = null;
    private String orderId = "";
    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    public OrdersTabFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mActivity = context;
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Clearing this makes OrderDetailViewPagerFragment ignore the cached open and past lists
        // until the flag is set again.
        StadiaCacheMain.openAndPastOrdersFetched = false;
        // If the activity is not an AppCompatActivity or StadiaHome, or has no action bar, the
        // exception is swallowed and the title is left as it was.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Orders));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Orders));
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_orders_tab, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            getArguments();
        }

        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        ordersPager.setAdapter(new OrdersPagerAdapter(getChildFragmentManager()));

        // Index 0 needs no jump and -1 means nothing is stored; resetting to -1 keeps a later
        // recreation from reopening the same tab.
        if (StadiaCacheMain.ordersPagerIndex > 0) {
            ordersPager.setCurrentItem(StadiaCacheMain.ordersPagerIndex);
            StadiaCacheMain.ordersPagerIndex = -1;
        }

        // Posting defers tab setup until the view has been laid out; the null check covers the
        // case where unbind cleared the fields before the runnable ran.
        ordersTab.post(new Runnable() {
            @Override
            public void run() {
                if (ordersTab != null && ordersPager != null)
                    ordersTab.setupWithViewPager(ordersPager);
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the bound pager, so it works only between onCreateView and onDestroyView.
     */
    public int getCurrentTab() {
        return ordersPager.getCurrentItem();
    }

    private class OrdersPagerAdapter extends FragmentPagerAdapter {


        public OrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The pager has a fixed three pages; getItem and getPageTitle map position 0 and any
            // unmatched position to open orders.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            OpenOrdersFragment openOrdersFragment;
            switch (position) {
                case 1:
                    openOrdersFragment = new OpenOrdersFragment();
                    Bundle pastOrderBundle = new Bundle();
                    // The "position" argument tells the shared OpenOrdersFragment to list past
                    // orders (1) rather than open ones (0).
                    pastOrderBundle.putInt("position", 1);
                    openOrdersFragment.setArguments(pastOrderBundle);
                    f = openOrdersFragment;
                    break;
                case 2:
                    f = new SeasonTicketOrdersFragment();
                    break;
                default:
                    openOrdersFragment = new OpenOrdersFragment();
                    Bundle openOrderBundle = new Bundle();
                    openOrderBundle.putInt("position", 0);
                    openOrdersFragment.setArguments(openOrderBundle);
                    f = openOrdersFragment;
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.Past_Orders);
                case 2:
                    return getString(R.string.Season);
                default:
                    return getString(R.string.Open_Orders);
            }
        }
    }
}
