/*
 * Hosts a two-page tab screen: a ViewPager whose adapter creates a VideoFragment for page 0 and a
 * MediaFragment for page 1, with a TabLayout showing their titles. onCreateView inflates the
 * layout, binds the views, picks the tab mode from the display width, and links the tabs to the
 * pager in a posted runnable. The fragment is registered on the event bus only between onResume
 * and onPause. onDestroyView releases the bindings, so the view fields are null afterwards.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.utils.PhoneUtils;

public class MediaTabFragment extends Fragment {

  private View rootView = null;
  /**
   * Set in onAttach and used for the display width and for the cast to StadiaHome when setting the
   * title.
   */
  private Activity mActivity;

  @BindView(R.id.media_pager) ViewPager mediaPager;
  @BindView(R.id.media_tab) TabLayout mediaTab;

  private Unbinder unbinder;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onAttach(Activity a) {
    super.onAttach(a);
    this.mActivity = a;
  }

  @Override public void onResume() {
    super.onResume();
    BusProvider.getInstance().register(this);
    // Any failure, such as a null action bar or a host activity of another type, is swallowed and
    // the title is left as it was.
    try {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      actionBar.setTitle(R.string.title_section7);
      ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section7));
    } catch (Exception ignored) {
    }
  }

  @Override public void onPause() {
    super.onPause();
    BusProvider.getInstance().unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_media_tabs, container, false);
    setHasOptionsMenu(true);
    unbinder = ButterKnife.bind(this, rootView);

    // At a display width of 300 or more the tabs are fixed and fill the width; below that they
    // scroll.
    if (PhoneUtils.getDisplayWidth(mActivity) >= 300.0f) {
      mediaTab.setTabMode(TabLayout.MODE_FIXED);
      mediaTab.setTabGravity(TabLayout.GRAVITY_FILL);
    } else {
      mediaTab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    // The child fragment manager keeps the page fragments nested inside this fragment.
    mediaPager.setAdapter(new MediaPagerAdapter(getChildFragmentManager()));
    // Linking tabs to the pager is deferred to a posted runnable; the null check covers the case
    // where unbind has cleared the fields before it runs.
    mediaTab.post(new Runnable() {
      @Override
      public void run() {
        if (mediaTab != null && mediaPager != null) {
          mediaTab.setupWithViewPager(mediaPager);
        }
      }
    });
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  private class MediaPagerAdapter extends FragmentPagerAdapter {

    public MediaPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // getItem is called to instantiate the fragment for the given page.
      switch (position) {
        // Position 1 creates a MediaFragment; any other position, in practice 0, creates a
        // VideoFragment.
        case 1:
          return new MediaFragment();
        default:
          return new VideoFragment();
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 1:
          return MediaTabFragment.this.getString(R.string.title_section72);
        default:
          return MediaTabFragment.this.getString(R.string.title_section71);
      }
    }

    /**
     * Two pages, so the adapter only asks for positions 0 and 1.
     */
    @Override
    public int getCount() {
      // Show 2 total pages.
      return 2;
    }
  }
}
