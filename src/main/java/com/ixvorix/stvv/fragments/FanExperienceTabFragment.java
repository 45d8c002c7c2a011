/*
 * Hosts a scrollable row of fan-experience tabs over a pager whose pages come either from a cached
 * server tab list or, when that list is null or empty, from three feature flags. getCount, getItem
 * and getPageTitle each repeat the same two-way decision, so a change to one tab set must be made
 * in all three to keep count, pages and titles aligned. onCreateView binds the views, installs the
 * adapter on the child fragment manager and defers linking tabs to pager. onResume registers with
 * the event bus and sets the screen title, and onPause unregisters.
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
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

/**
 * Holds the host activity from onAttach, and view references that are valid only between
 * onCreateView and onDestroyView.
 */
public class FanExperienceTabFragment extends Fragment {

    private Context mContext;
    private Activity mActivity;

    private View rootView = null;

    @BindView(R.id.fan_experience_tab) TabLayout fanExperienceTab;
    @BindView(R.id.fan_experience_pager) ViewPager fanExperiencePager;

    private Unbinder unbinder;

    public static final String FAN_EXPERIANCE_TAB_ID_KEY = "fan_experiance_tab_id";

    private int tabId;

    private FirebaseAnalytics mFirebaseAnalytics;

    public FanExperienceTabFragment() {
        super();
        tabId = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // Only the application context goes into mContext; the activity itself is kept for the
        // StadiaHome title call in onResume.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the fragment receives bus events only while
        // resumed.
        BusProvider.getInstance().register(this);

        // Any exception from setting the titles is swallowed, for example when the host has no
        // support action bar or is not a StadiaHome, so resume continues without a title.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fan_experience));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds rootView to the container itself.
        rootView = inflater.inflate(R.layout.fragment_fan_experience_tabs, container, false);

        setHasOptionsMenu(true);

        // Binding must follow inflation and come before any use of fanExperienceTab or
        // fanExperiencePager below.
        unbinder = ButterKnife.bind(this, rootView);

        // Set tab mode scrollable
        fanExperienceTab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Set Pager Adapter
        FanExperiencePagerAdapter adapter =
                new FanExperiencePagerAdapter(getChildFragmentManager());
        // The child fragment manager makes the page fragments nested under this fragment rather
        // than the activity.
        fanExperiencePager.setAdapter(adapter);

        // Back to main thread for add tab layout to pager
        fanExperienceTab.post(new Runnable() {
            // The runnable runs later on the main thread, after onCreateView has returned.
            @Override
            public void run() {
                // By then the view may have been destroyed and unbind may have nulled both fields,
                // so linking is skipped in that case. setupWithViewPager builds one tab per
                // adapter page, labelled by getPageTitle.
                if (fanExperienceTab != null && fanExperiencePager != null)
                fanExperienceTab.setupWithViewPager(fanExperiencePager); // add the tabs
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated binding, which is why the posted tab setup
        // checks for null.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Maps pager positions to page fragments and tab titles. FragmentPagerAdapter calls getItem
     * only for positions whose fragment it does not already hold, and keeps created pages in the
     * child manager.
     */
    private class FanExperiencePagerAdapter extends FragmentPagerAdapter {

        /**
         * fm is the child fragment manager passed from onCreateView.
         */
        public FanExperiencePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns a fresh fragment instance on each call; the adapter keeps no state of its own.
         */
        @Override
        public Fragment getItem(int position) {
            // A non-empty cached list takes priority: its order and size define the pages, and the
            // flags below are ignored.
            if (StadiaCacheMain.fanExperianceTabs != null && StadiaCacheMain.fanExperianceTabs.size() > 0) {
                // The entry at position always matches itself in the loop, so tabTitle ends as an
                // id taken from the list.
                String tabTitle = "";

                // Finds the id of the entry at position, taking the last entry with an equal id;
                // with unique ids that is simply the entry's own id. position must be less than
                // the list size for get(position).
                for (int i=0; i<StadiaCacheMain.fanExperianceTabs.size(); i++) {
                    if (StadiaCacheMain.fanExperianceTabs.get(i).getId().equals(StadiaCacheMain.fanExperianceTabs.get(position).getId())) {
                        tabTitle = StadiaCacheMain.fanExperianceTabs.get(i).getId();
                    }
                }

                // Each known id maps to its fragment; an unrecognised id, for example "quiz",
                // falls back to the man-of-the-match history page.
                switch (tabTitle) {
                    case "motm" :
                        return new MOTMHistoryFragment();
                    case "leaderboard" :
                        return new MOTMLeaderboardFragment();
                    case "gts" :
                        return new GuessTheScoreHistoryFragment();
                    case "gta" :
                        return new GuessTheAttendanceHistoryFragment();
                    case "poll" :
                        return new PollFragment();
                    // FanActionFragment is reachable only through the cached list; the flag-based
                    // fallback below never offers it.
                    case "fanaction" :
                        return new FanActionFragment();
                    default:
                        return new MOTMHistoryFragment();
                }
            } else {
                // Fallback layout: man-of-the-match history is always first and the leaderboard
                // always last, with score, attendance and poll pages inserted in that order for
                // each enabled flag. Example: hasGTA true, hasGTS false, hasPoll true gives 0
                // history, 1 attendance, 2 poll, 3 leaderboard.
                if (StadiaSettings.hasGTA) {
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheScoreHistoryFragment();
                                case 2:
                                    return new GuessTheAttendanceHistoryFragment();
                                case 3:
                                    return new PollFragment();
                                case 4:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    // Positions past the last tab fall back to man-of-the-match
                                    // history, as in every switch here.
                                    return new MOTMHistoryFragment();
                            }
                        } else {
                            // Poll disabled, so the leaderboard moves up to position 3.
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheScoreHistoryFragment();
                                case 2:
                                    return new GuessTheAttendanceHistoryFragment();
                                case 3:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        }
                    } else {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheAttendanceHistoryFragment();
                                case 2:
                                    return new PollFragment();
                                case 3:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        } else {
                            // Only attendance enabled: three pages, with the leaderboard at
                            // position 2.
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheAttendanceHistoryFragment();
                                case 2:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        }
                    }
                } else {
                    // Attendance disabled, so the remaining pages shift up by one; for example
                    // score and poll enabled gives history, score, poll, leaderboard.
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheScoreHistoryFragment();
                                case 2:
                                    return new PollFragment();
                                case 3:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new GuessTheScoreHistoryFragment();
                                case 2:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        }
                    } else {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new PollFragment();
                                case 2:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        } else {
                            // No optional feature enabled: only history and leaderboard.
                            switch (position) {
                                case 0:
                                    return new MOTMHistoryFragment();
                                case 1:
                                    return new MOTMLeaderboardFragment();
                                default:
                                    return new MOTMHistoryFragment();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // With a cached list the page count is its size; otherwise it is two plus one per
            // enabled flag, for example 5 with all three flags set and 2 with none.
            if (StadiaCacheMain.fanExperianceTabs != null && StadiaCacheMain.fanExperianceTabs.size() > 0) {
                return StadiaCacheMain.fanExperianceTabs.size();
            } else {
                // With attendance enabled the count is 3 plus one for each of score and poll.
                if (StadiaSettings.hasGTA) {
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            return 5;
                        } else {
                            return 4;
                        }
                    } else {
                        if (StadiaSettings.hasPoll) {
                            return 4;
                        } else {
                            return 3;
                        }
                    }
                } else {
                    // Without attendance: 4 with both score and poll, 3 with either one, 2 with
                    // neither.
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            return 4;
                        } else {
                            return 3;
                        }
                    } else {
                        if (StadiaSettings.hasPoll) {
                            return 3;
                        } else {
                            return 2;
                        }
                    }
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same lookup as getItem but returning the entry's display text, so the tab label
            // comes from the server list while getItem dispatches on the id.
            if (StadiaCacheMain.fanExperianceTabs != null && StadiaCacheMain.fanExperianceTabs.size() > 0) {
                String tabTitle = "";

                for (int i=0; i<StadiaCacheMain.fanExperianceTabs.size(); i++) {
                    if (StadiaCacheMain.fanExperianceTabs.get(i).getId().equals(StadiaCacheMain.fanExperianceTabs.get(position).getId())) {
                        // getDisplay supplies the visible label; when ids repeat, the last
                        // matching entry's label wins.
                        tabTitle = StadiaCacheMain.fanExperianceTabs.get(i).getDisplay();
                    }
                }

                return tabTitle;
            } else {
                // Titles follow the same flag branches and positions as getItem's fallback, so
                // each tab label matches the page built for it.
                if (StadiaSettings.hasGTA) {
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            // Five titles in the same order as the five pages getItem builds for
                            // this branch.
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_score_history);
                                case 2:
                                    return getString(R.string.guess_the_attendance_history);
                                case 3:
                                    return getString(R.string.Poll);
                                case 4:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    // Out-of-range positions get the man-of-the-match title,
                                    // matching getItem's default page.
                                    return getString(R.string.man_of_the_match);
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_score_history);
                                case 2:
                                    return getString(R.string.guess_the_attendance_history);
                                case 3:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        }
                    } else {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_attendance_history);
                                case 2:
                                    return getString(R.string.Poll);
                                case 3:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_attendance_history);
                                case 2:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        }
                    }
                } else {
                    // Without attendance these branches mirror the ones above minus the attendance
                    // title.
                    if (StadiaSettings.hasGTS) {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_score_history);
                                case 2:
                                    return getString(R.string.Poll);
                                case 3:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.guess_the_score_history);
                                case 2:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        }
                    } else {
                        if (StadiaSettings.hasPoll) {
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.Poll);
                                case 2:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        } else {
                            // With no flags set there are only the history and leaderboard tabs,
                            // at positions 0 and 1.
                            switch (position) {
                                case 0:
                                    return getString(R.string.man_of_the_match);
                                case 1:
                                    return getString(R.string.motm_leaderboard);
                                default:
                                    return getString(R.string.man_of_the_match);
                            }
                        }
                    }
                }
            }
        }
    }
}
