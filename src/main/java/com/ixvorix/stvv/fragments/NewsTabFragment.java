/*
 * Shows a tabbed news screen: a TabLayout above a ViewPager whose pages come from the screens
 * list. onCreateView inflates the layout and binds the two views through ButterKnife. It then
 * rebuilds screens from the StadiaSettings flags, picks the tab mode from the tab count and
 * display width, and attaches a NewsPagerAdapter that reads screens by position for each page's
 * fragment and title. The tabs are linked to the pager in a posted Runnable, after the pager has
 * its adapter. While resumed, the fragment is registered on the BusProvider bus and sets the
 * action bar and activity title.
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
import com.ixvorix.stvv.custom.TabFragmentData;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;

public class NewsTabFragment extends Fragment{
    private View rootView = null;

    @BindView(R.id.news_tab)
    TabLayout newsTab;
    @BindView(R.id.news_pager)
    ViewPager newsPager;

    private Unbinder unbinder;
    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Ordered page list shared with NewsPagerAdapter, where index i is both tab i and page i. It
     * is rebuilt on every onCreateView, so it holds one entry (news only) up to four.
     */
    public final ArrayList<TabFragmentData> screens = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // mContext is the application context, while mActivity keeps the host activity for casts
        // and display metrics.
        this.mContext = activity.getApplicationContext();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with unregister in onPause, so bus events reach this fragment only while
        // it is resumed.
        BusProvider.getInstance().register(this);
        // The casts assume the host is an AppCompatActivity with a support action bar and is a
        // StadiaHome. Any exception, such as from a null action bar, is swallowed and the titles
        // stay as they were.
        try{
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_section2);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section2));
        }catch (Exception e){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_tabs, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        // screens must be filled before the size check and before the adapter is built, because
        // getCount reads it.
        buildScreenList();
        //scrollable tabs when there are many, fixed filling tabs on screens at least 600 wide
        if(screens.size() > 3)
            newsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        else if(PhoneUtils.getDisplayWidth(mActivity) >= 600) {
            // Example: three tabs on a display 720 wide reach this branch and get fixed tabs that
            // fill the width; with four tabs the first branch makes them scrollable at any width.
            newsTab.setTabMode(TabLayout.MODE_FIXED);
            newsTab.setTabGravity(TabLayout.GRAVITY_FILL);
        }else newsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps up to two pages on each side of the current one, so moving one or two tabs away
        // does not recreate them.
        newsPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        NewsPagerAdapter newsPagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        newsPager.setAdapter(newsPagerAdapter);
        // Linking is deferred to a later pass of the message loop. The null check covers
        // onDestroyView having unbound the fields before the Runnable runs.
        newsTab.post(new Runnable() {
            @Override
            public void run() {
                if(newsTab != null && newsPager != null)
                    newsTab.setupWithViewPager(newsPager);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets newsTab and newsPager to null; a second unbind on the same binder throws.
        unbinder.unbind();
    }

    private void buildScreenList(){
        // Clearing first keeps a recreated view from appending a second copy of each entry to the
        // list that survives from the previous view.
        screens.clear();
        addScreen(new NewsFragment(), getString(R.string.title_section21));
        if(StadiaSettings.hasFacebook)
            addScreen(new FacebookFragment(), getString(R.string.title_section22));
        if(StadiaSettings.hasTwitter)
            addScreen(new TwitterWebFragment(), getString(R.string.title_section23));
        if(StadiaSettings.hasInstagram)
            addScreen(new InstagramGridFragment(), getString(R.string.title_section24));
    }

    /**
     * Pairs a page fragment with its tab title; the order of calls is the tab order.
     */
    private void addScreen(Fragment tabFragment, String tabName){
        screens.add(new TabFragmentData(tabFragment, tabName));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState){
        super.onSaveInstanceState(outState);
    }

    /**
     * Serves pages straight from screens, so every position must be below screens.size(), which
     * getCount reports.
     */
    private class NewsPagerAdapter extends FragmentPagerAdapter {
        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no fragment for
            // the position yet; it returns the instance stored in screens.
            return screens.get(position).getTabFragment();
        }

        @Override
        public int getCount() {
            return screens.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return screens.get(position).getTitle();
        }
    }
}
