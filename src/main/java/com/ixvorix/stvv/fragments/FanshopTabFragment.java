/*
 * Hosts two tabs, the shop web page and the orders page, in a ViewPager linked to a TabLayout, and
 * sets the action bar title. onCreateView binds the views, gives the pager an adapter backed by
 * the child fragment manager so the pages belong to this fragment, and links the tabs to the pager
 * in a posted runnable. The title is set both at view creation and in onResume, so it is restored
 * when the user returns here.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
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

public class FanshopTabFragment extends Fragment {

    /**
     * Bundle key under which getItem stores each page's tab position in its arguments.
     */
    private static final String ARGUMENT_TAB_POSITION = "position";

    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.fanshop_tablayout)
    TabLayout fanshopTabLayout;
    @BindView(R.id.fanshop_pager)
    ViewPager fanshopPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fanshop_container, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // The cast fails if the host is not an AppCompatActivity, and setTitle fails if there is
        // no action bar; either way the exception is swallowed and the title is left unchanged.
        try {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(R.string.shop_sales);
        } catch (Exception ignored) {
        }
        // A limit of 4 is more than the 2 pages, so both pages stay created and the shop page is
        // not rebuilt when switching tabs.
        fanshopPager.setOffscreenPageLimit(4);
        fanshopPager.setAdapter(new FanshopPagerAdapter(getChildFragmentManager()));
        // The link is deferred until after the view has been laid out; the null checks cover the
        // case where the view was destroyed and unbound before the runnable ran.
        fanshopTabLayout.post(() -> {
            if (fanshopTabLayout != null && fanshopPager != null) {
                fanshopTabLayout.setupWithViewPager(fanshopPager);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(R.string.shop_sales);
        } catch (Exception ignored) {
        }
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

    /**
     * Maps position 1 to the orders page and every other position to the shop page; getCount
     * limits positions to 0 and 1.
     */
    private class FanshopPagerAdapter extends FragmentPagerAdapter {

        FanshopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();

            // getItem is called only when the pager needs a new page, so each call builds a fresh
            // fragment with its own arguments.
            if (position == 1) {
                FanshopTransactionsFragment fanshopTransactionsFragment = new FanshopTransactionsFragment();
                bundle.putInt(ARGUMENT_TAB_POSITION, position);
                fanshopTransactionsFragment.setArguments(bundle);

                return fanshopTransactionsFragment;
            }

            FanshopFragment fanshopFragment = new FanshopFragment();

            // Stores 0 rather than the position, matching the shop tab's index.
            bundle.putInt(ARGUMENT_TAB_POSITION, 0);
            fanshopFragment.setArguments(bundle);

            return fanshopFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same split as getItem: position 1 is Orders, anything else is the
            // shop.
            return position == 1 ? getString(R.string.Orders) : getString(R.string.shop_sales);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
