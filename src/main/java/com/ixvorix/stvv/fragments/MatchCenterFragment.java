/*
 * Shows one match: a header with teams, scores, venue, date and logos above a tab strip of
 * per-match detail fragments, inside a collapsing app bar whose scroll offset sets the padding
 * around the header. A caller hands in the match and live flag through setMatch and setLiveMatch
 * before the view is created, and onSaveInstanceState and onCreate carry both across recreation.
 * onCreateView binds the views with ButterKnife, then buildLayout fills the header and attaches
 * the pager adapter. The adapter takes its titles, pages and count from the static StadiaCacheMain
 * tab list when that list is non-empty, and otherwise from a fixed five-tab set. With no match,
 * buildLayout navigates to the home section.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class MatchCenterFragment extends Fragment {

    // key names
    public static String MATCH_ID_KEY = "match_id", TAB_LINK_KEY = "link";
    /**
     * Bundle keys for onSaveInstanceState and onCreate; both methods must use the same pair or
     * restored state is lost.
     */
    private static final String MATCH_KEY = "match", LIVE_MATCH_KEY = "live_match";

    /**
     * Each annotated field is assigned when ButterKnife.bind runs in onCreateView and set back to
     * null by unbind in onDestroyView, so none may be used outside that window.
     */
    @BindView(R.id.tvMatchDate)
    TextView tvMatchDate;
    @BindView(R.id.tvMatchVenue)
    TextView tvMatchVenue;
    @BindView(R.id.ivMatchHomeLogo)
    ImageView ivMatchHomeLogo;
    @BindView(R.id.ivMatchAwayLogo)
    ImageView ivMatchAwayLogo;
    @BindView(R.id.tvMatchScoreHT)
    TextView tvMatchScoreHT;
    @BindView(R.id.tvMatchScoreFT)
    TextView tvMatchScoreFT;
    @BindView(R.id.tvMatchHomeTeam)
    TextView tvMatchHomeTeam;
    @BindView(R.id.tvMatchAwayTeam)
    TextView tvMatchAwayTeam;
    @BindView(R.id.match_tab)
    TabLayout matchTab;
    @BindView(R.id.match_pager)
    ViewPager matchPager;
    /**
     * Application context, used as Glide's context so image loads are not tied to this fragment's
     * view.
     */
    private Context mContext;
    private Activity mActivity;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Stays null unless setMatch runs first, or the saved state holds it. With null, buildLayout
     * sends the user home, but the pager is still built.
     */
    private ScheduleData match = null;
    /**
     * When true, the header leaves the half-time score blank.
     */
    private boolean liveMatch = false;
    /**
     * Pixels of app bar scroll per padding step, fixed on the first offset callback.
     */
    float scaleFactor;
    /**
     * -1 marks the total scroll range as not yet measured; it is read lazily because the range is
     * only known once the app bar has been laid out.
     */
    int maxHeight = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A fragment recreated after rotation or process death gets back the match and live flag.
        if (savedInstanceState != null) {
            match = (ScheduleData) savedInstanceState.getSerializable(MATCH_KEY);
            liveMatch = savedInstanceState.getBoolean(LIVE_MATCH_KEY);
        }
    }

    /**
     * Stores both the activity, for the casts to StadiaHome, and its application context before
     * any view is built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_center, container, false);

        // Binding must precede buildLayout, which writes into the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        buildLayout();

        ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false, true);


        // llMatchGame and mainappbar are looked up directly on rootView and captured by the
        // listener, so they stay valid for this view's lifetime.
        LinearLayout linearlayout = rootView.findViewById(R.id.llMatchGame);
        AppBarLayout appbarlayout = rootView.findViewById(R.id.mainappbar);
        appbarlayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Measured only once; later offset changes reuse the same maxHeight and scaleFactor.
            // Both operands are ints, so the quotient is truncated, e.g. 410 / 20 gives 20.
            if (maxHeight == -1) {
                maxHeight = appbarlayout.getTotalScrollRange();
                // a full collapse maps to about 20dp of padding
                scaleFactor = maxHeight / 20;
            }
            // Example: with scaleFactor 20 and verticalOffset -200, 200 / 20 = 10, and on a
            // density-2 screen the padding becomes 20 px; at offset 0 the padding is 0.
            int paddingPixels = (int) (getDPfromPixels(Math.abs(verticalOffset) / scaleFactor));
            linearlayout.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
        });

        return rootView;
    }

    /**
     * Treats its argument as dp and returns the matching pixel count from the display density,
     * e.g. 10 becomes 30 at density 3.
     */
    private float getDPfromPixels(final float pixels) {
        Resources r = null;
        try {
            r = getResources();
        } catch (Exception e) {
            Log.e("SC_DB", "MatchCenterFragment: " + e.getMessage());
        }
        if (r != null) {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    pixels,
                    r.getDisplayMetrics()
            );
        }
        // When getResources throws, for instance once the fragment is detached, the value passes
        // through unscaled.
        return pixels;
    }

    /**
     * Resets the action bar and StadiaHome titles each time the fragment returns to the
     * foreground; any failure, such as a host that is not a StadiaHome, is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        } catch (Exception e) {
            // do nothing
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the posted tab setup in buildLayout checks for null
        // before use.
        unbinder.unbind();
    }

    /**
     * ScheduleData is stored as a Serializable, so it is rebuilt from the bundle, not shared with
     * the caller.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(MATCH_KEY, match);
        outState.putBoolean(LIVE_MATCH_KEY, liveMatch);
    }

    // build views based on content
    private void buildLayout() {

        // The header reflects match only as it is when the view is created; calling setMatch later
        // does not redraw it.
        if (match != null) {
            tvMatchHomeTeam.setText(match.getHomeName());
            tvMatchAwayTeam.setText(match.getGuestName());

            if (liveMatch) {
                tvMatchScoreHT.setText("");
            } else {
                tvMatchScoreHT.setText("(" + match.getHt_score_home() + "-" + match.getHt_score_away() + ")");
            }
            tvMatchScoreFT.setText(match.getFt_score_home() + "-" + match.getFt_score_away());
            // Both full-time scores at -1 show a single "-" in place of "-1--1".
            if (match.getFt_score_home() == -1 && match.getFt_score_away() == -1) {
                tvMatchScoreFT.setText("-");
            }
            // The city is added after a comma unless it is exactly the empty string, e.g.
            // "Stadium" plus "Town" gives "Stadium, Town".
            tvMatchVenue.setText(match.getVenue() + ("".equals(match.getVenue_city()) ? "" : (", " + match.getVenue_city())));
            tvMatchDate.setText(match.getDateTime());

            // A non-empty logo URL is loaded at the schedule_logo_size dimension; if the load
            // fails, a game type containing "KNVB" falls back to the cup logo and every other type
            // to the tournament logo.
            if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0) {
                Glide.with(mContext)
                        .load(match.getHomeLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override((int) getResources().getDimension(R.dimen.schedule_logo_size), (int) getResources().getDimension(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);
            } else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {
                // With no logo URL, only a KNVB game type gets the cup logo; for other types the
                // image view is left as the layout defines it.
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .apply(new RequestOptions().override((int) getResources().getDimension(R.dimen.schedule_logo_size), (int) getResources().getDimension(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);
            }
            // Same rules as the home logo, applied to the away side.
            if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0) {
                Glide.with(mContext)
                        .load(match.getGuestLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override((int) getResources().getDimension(R.dimen.schedule_logo_size), (int) getResources().getDimension(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);
            } else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .apply(new RequestOptions().override((int) getResources().getDimension(R.dimen.schedule_logo_size), (int) getResources().getDimension(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);
            }

        } else {
            gotoHome();
        }

        // The child fragment manager keeps the tab fragments scoped to this fragment, so they are
        // torn down with it.
        MatchCenterPagerAdapter matchPagerAdapter = new MatchCenterPagerAdapter(getChildFragmentManager());
        matchPager.setAdapter(matchPagerAdapter);
        // Tab setup is posted to run after the current layout pass; by then the view may be
        // destroyed and the fields nulled, hence the check.
        matchTab.post(() -> {
            if (matchTab != null && matchPager != null) {
                matchTab.setupWithViewPager(matchPager);

            }
        });
    }

    /**
     * Prefers the host's navigation drawer; if that throws, for instance when the host is not a
     * StadiaHome, it swaps in a HomeFragment directly.
     */
    private void gotoHome() {
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception e) {
            Log.e("SC_DB", "PlayerFragment.gotoHome. Error: " + e.getMessage());

            // commitAllowingStateLoss lets the swap go through even if the activity has already
            // saved its state.
            Fragment fragment = new HomeFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "home").commitAllowingStateLoss();
        }
    }

    /**
     * Also sets the title here, since the menu can be created separately from onResume.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.match_center_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_mc_back) {
            try {
                // Pops back to the entry named "match" and removes that entry too, with everything
                // above it; if no entry has that name, nothing is popped.
                getActivity().getSupportFragmentManager().popBackStack("match", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                Log.e("SC_DB", "MatchCenterFragment: " + e.getMessage());
            }
        }

        // The item is passed on to the default handling even after the back action runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must be called before the fragment's view is created for the header and tab arguments to use
     * it.
     */
    public void setMatch(ScheduleData match) {
        this.match = match;
    }

    /**
     * Like setMatch, it only takes effect at the next view creation.
     */
    public void setLiveMatch(boolean liveMatch) {
        this.liveMatch = liveMatch;
    }

    // pager adapter for managing fragments
    private class MatchCenterPagerAdapter extends FragmentPagerAdapter {

        public MatchCenterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Titles, pages and count all read the same static cache, so they follow the same branch
         * only while that cache is unchanged.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            // building dynamic fragments
            if (StadiaCacheMain.matchCenterTabs != null && StadiaCacheMain.matchCenterTabs.size() > 0) {
                String title = "";
                // Picks the entry whose index equals position; a position past the end of the list
                // yields an empty title.
                for (int i = 0; i < StadiaCacheMain.matchCenterTabs.size(); i++) {
                    if (i == position) {
                        title = StadiaCacheMain.matchCenterTabs.get(i).getName();
                    }
                }
                return title;
            }

            // check the liveMatchData
            if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null && StadiaCacheMain.liveMatchData.getProgress().getIs_KO() != null && "N".equals(StadiaCacheMain.liveMatchData.getProgress().getIs_KO())) {
                // Used when the cached live data reports Is_KO as "N"; positions 3 and 4 share one
                // title.
                switch (position) {
                    case 1:
                        return getString(R.string.title_section102);
                    case 2:
                        return getString(R.string.title_section104);
                    case 3:
                    case 4:
                        return getString(R.string.title_section103);
                    default:
                        return getString(R.string.title_section101);
                }
            }

            // Default five-tab order, used when there is neither a tab list nor matching live
            // data; position 0 and any position above 4 fall to the default title.
            switch (position) {
                case 1:
                    return getString(R.string.title_section101);
                case 2:
                    return getString(R.string.title_section102);
                case 3:
                    return getString(R.string.title_section104);
                case 4:
                    return getString(R.string.title_section105);
                default:
                    return getString(R.string.title_section103);
            }
        }

        /**
         * Every page receives the match id, or "" without a match, and dynamic tabs also receive
         * their link under TAB_LINK_KEY.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString(MATCH_ID_KEY, match != null ? match.getMatchId() : "");

            // building dynamic fragments
            if (StadiaCacheMain.matchCenterTabs != null && StadiaCacheMain.matchCenterTabs.size() > 0) {
                String id = "";
                for (int i = 0; i < StadiaCacheMain.matchCenterTabs.size(); i++) {
                    if (i == position) {
                        id = StadiaCacheMain.matchCenterTabs.get(i).getId();
                        args.putString(TAB_LINK_KEY, StadiaCacheMain.matchCenterTabs.get(i).getLink());
                    }
                }
                // The tab id selects the page type; an unknown id, or the empty id left when
                // position is out of range, gives a details page.
                switch (id) {
                    case "events":
                        MatchEventsFragment tab_event = new MatchEventsFragment();
                        tab_event.setArguments(args);
                        return tab_event;
                    case "info":
                        MatchDetailsFragment tab_info = new MatchDetailsFragment();
                        tab_info.setArguments(args);
                        return tab_info;
                    case "stats":
                        MatchStatsFragment tab_stats = new MatchStatsFragment();
                        tab_stats.setArguments(args);
                        return tab_stats;
                    case "lineups":
                        MatchLineupsFragment tab_lineup = new MatchLineupsFragment();
                        tab_lineup.setArguments(args);
                        return tab_lineup;
                    case "commentary":
                        MatchCommentaryFragment tab_live = new MatchCommentaryFragment();
                        tab_live.setArguments(args);
                        return tab_live;
                    default:
                        MatchDetailsFragment tab_default = new MatchDetailsFragment();
                        tab_default.setArguments(args);
                        return tab_default;
                }
            }

            // check the liveMatchData
            if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null && StadiaCacheMain.liveMatchData.getProgress().getIs_KO() != null && "N".equals(StadiaCacheMain.liveMatchData.getProgress().getIs_KO())) {

                // Mirrors the live-data branch of getPageTitle, position for position; positions 3
                // and 4 both create a commentary page.
                switch (position) {
                    case 1:
                        MatchLineupsFragment tab2 = new MatchLineupsFragment();
                        tab2.setArguments(args);
                        return tab2;
                    case 2:
                        MatchEventsFragment tab3 = new MatchEventsFragment();
                        tab3.setArguments(args);
                        return tab3;
                    case 3:
                    case 4:
                        MatchCommentaryFragment tab5 = new MatchCommentaryFragment();
                        tab5.setArguments(args);
                        return tab5;
                    default:
                        MatchDetailsFragment tab1 = new MatchDetailsFragment();
                        tab1.setArguments(args);
                        return tab1;
                }
            }

            // Mirrors the default branch of getPageTitle: position 0 is commentary, then details,
            // lineups, events and stats.
            switch (position) {
                case 1:
                    MatchDetailsFragment tab1 = new MatchDetailsFragment();
                    tab1.setArguments(args);
                    return tab1;
                case 2:
                    MatchLineupsFragment tab2 = new MatchLineupsFragment();
                    tab2.setArguments(args);
                    return tab2;
                case 3:
                    MatchEventsFragment tab3 = new MatchEventsFragment();
                    tab3.setArguments(args);
                    return tab3;
                case 4:
                    MatchStatsFragment tab4 = new MatchStatsFragment();
                    tab4.setArguments(args);
                    return tab4;
                default:
                    MatchCommentaryFragment tab5 = new MatchCommentaryFragment();
                    tab5.setArguments(args);
                    return tab5;
            }
        }

        @Override
        public int getCount() {
            // building dynamic fragments
            if (StadiaCacheMain.matchCenterTabs != null && StadiaCacheMain.matchCenterTabs.size() > 0) {
                return StadiaCacheMain.matchCenterTabs.size();
            }
            // Without cached tabs, the count matches the five positions, 0 to 4, handled by the
            // fixed switches above.
            return 5;
        }

    }
}
