/*
 * Drives the home screen: a next or live match panel with a countdown, a poll, a short news list,
 * a bottom sponsor image, and buttons for score guessing, man-of-the-match voting and ticket
 * sales. Match data lives in the shared StadiaCacheMain.liveMatchData. RestDataMatchesAsync
 * refreshes it off the UI thread, and updateMatchData draws it. A one-minute runnable posted on a
 * Handler either redraws the countdown or fetches the match data again; it starts in onResume and
 * stops in onPause and onDestroyView. Other panels are toggled by Otto bus events, which arrive
 * only between register in onResume and unregister in onPause, and checkNewsHeaderVisibility
 * re-evaluates the news header after each toggle.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.HomeBgChanged;
import com.ixvorix.stvv.custom.HomescreenAdBean;
import com.ixvorix.stvv.custom.LiveScoreUpdate;
import com.ixvorix.stvv.custom.MOTMCheckOpenData;
import com.ixvorix.stvv.custom.MOTMOpenData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketSalesOpenData;
import com.ixvorix.stvv.custom.TicketSalesOpenData;
import com.ixvorix.stvv.rest.RestDataMOTMOpenAsync;
import com.ixvorix.stvv.rest.RestSeasonTicketSalesOpenAsync;
import com.ixvorix.stvv.rest.RestTicketSalesOpenAsync;
import com.ixvorix.stvv.rest.adapter.RVPollAnswersAdapter;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.rss.PostDataNews;
import com.ixvorix.stvv.rss.PostItemNewsRVAdapter;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are filled by ButterKnife in onCreateView and set back to null by unbind in
 * onDestroyView. Async callbacks that finish later therefore see null views, which is why almost
 * every view access is guarded by a null check. onRefresh, from OnRefreshListener, reloads only
 * the news and the poll, not the match.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Posted on countdownHandler every timerInterval ms while timerStarted is true. Each run
     * either redraws the countdown or starts a background reload of the match data. It is built
     * once in the constructor, so the same instance can later be passed to removeCallbacks.
     */
    Runnable countdownUpdater;
    public static String LIVE_MATCH_CENTER_TAG = "LIVE_MATCH_VIEW";

    /**
     * One minute in milliseconds; the countdown and the live clock both show whole minutes.
     */
    private final int timerInterval = 60000;
    /**
     * True from startCountdownTimer until stopCountdownTimer. The runnable reposts itself only
     * while this is set, and both start and stop use it to ignore repeated calls.
     */
    private boolean timerStarted;
    @BindView(R.id.pbPager) ProgressBar pb;

    @BindView(R.id.rlHomeMain) RelativeLayout rlHomeMain;
    @BindView(R.id.llCountDown) LinearLayout llCountDown;
    @BindView(R.id.llDate) LinearLayout llDate;
    @BindView(R.id.llGuessTheScore) LinearLayout llGuessTheScore;
    @BindView(R.id.llBuySeasonTicket) LinearLayout llBuySeasonTicket;
    @BindView(R.id.llOffSeason) LinearLayout llOffSeason;
    @BindView(R.id.llMatch)
    LinearLayout llMatch;

    @BindView(R.id.tvCDDays) TextView tvCDDays;
    @BindView(R.id.tvCDHours) TextView tvCDHours;
    @BindView(R.id.tvCDMins) TextView tvCDMins;
    @BindView(R.id.tvBuySeasonTicketText) TextView tvBuySeasonTicketText;
    @BindView(R.id.tvOffSeasonMessage) TextView tvOffSeasonMessage;
    @BindView(R.id.tvBuyTickets) TextView tvBuyTickets;
    @BindView(R.id.ivNextAwayLogo) ImageView ivNextAwayLogo;
    @BindView(R.id.ivNextHomeLogo) ImageView ivNextHomeLogo;
    @BindView(R.id.tvNextAwayTeam) TextView tvNextAwayTeam;
    @BindView(R.id.tvNextHomeTeam) TextView tvNextHomeTeam;
    @BindView(R.id.tvNextVenue) TextView tvNextVenue;
    @BindView(R.id.tvNextTime) TextView tvNextTime;
    @BindView(R.id.tvNextDate) TextView tvNextDate;
    @BindView(R.id.tvNextStatus) TextView tvNextStatus;
    @BindView(R.id.tvNextScore) TextView tvNextScore;
    @BindView(R.id.flMatch) FrameLayout flMatch;
    @BindView(R.id.tvHomeTeamStats) TextView tvHomeTeamStats;
    @BindView(R.id.tvAwayTeamStats) TextView tvAwayTeamStats;
    @BindView(R.id.tvMatchCenter) TextView tvMatchCenter;
    @BindView(R.id.llLatestNewsHeader) LinearLayout llLatestNewsHeader;
    @BindView(R.id.pbNews) ProgressBar pbNews;

    @BindView(R.id.btnManOfTheMatch) Button btnManOfTheMatch;
    private ImageView ivAdvertBottom;

    /**
     * Reassigned rather than mutated, by onCreateView, resetLists and RestDataNewsAsync; the news
     * adapter is rebuilt around each new list.
     */
    public ArrayList<PostDataNews> news = new ArrayList<>();
    /**
     * Reassigned rather than mutated, by onCreateView, resetLists and RestDataPoolQuestionsAsync,
     * which also builds a new adapter around it.
     */
    public ArrayList<PollAnswerBean> questions = new ArrayList<>();
    @BindView(R.id.rvPoll) RecyclerView rvPoll;
    @BindView(R.id.tvVersus) TextView tvVersus;
    @BindView(R.id.tvPoll) TextView tvPoll;
    @BindView(R.id.tvPollAnswer) TextView tvPollAnswer;
    @BindView(R.id.tvPollEmpty) TextView tvPollEmpty;
    @BindView(R.id.llPollQuestion) LinearLayout llPollQuestion;
    private RVPollAnswersAdapter questionsAdapter;
    @BindView(R.id.rvNews) RecyclerView rvNews;
    private PostItemNewsRVAdapter itemAdapter;

    /**
     * mContext holds the application context, used for Glide and resources. mActivity is used for
     * dialogs, for lookups of views outside this fragment's layout and for the cast to StadiaHome.
     */
    private Context mContext;
    private Activity mActivity;
    
    private View rootView = null;

    /**
     * Lives in the activity's layout rather than the fragment's, so it is looked up on the
     * activity and explicitly hidden in onDestroyView.
     */
    private RelativeLayout rlAdBottom = null;
    private int adHeight = 300; // last known height of the bottom ad banner

    /**
     * Created on the main thread in onResume or onPostExecute. Without it the runnable still runs
     * once when started, but is never rescheduled.
     */
    private Handler countdownHandler;

    /**
     * Returned by ButterKnife.bind; unbind in onDestroyView sets the bound view fields to null.
     */
    private Unbinder unbinder;

    /**
     * Only builds the countdown runnable. Views and context do not exist yet, so everything the
     * runnable touches is read when it runs.
     */
    public HomeFragment() {
        countdownUpdater = new Runnable() {
            @Override
            public void run() {
                // Every read goes through the shared cache, which RestDataMatchesAsync may replace
                // between runs.
                try {
                    // Nothing happens unless match, progress, score and season are all present.
                    // The finally block still reschedules, so the check is retried a minute later.
                    if (StadiaCacheMain.liveMatchData != null
                            && StadiaCacheMain.liveMatchData.getMatch() != null
                            && StadiaCacheMain.liveMatchData.getProgress() != null
                            && StadiaCacheMain.liveMatchData.getScore() != null
                            && StadiaCacheMain.liveMatchData.getSeason() != null) {
                        MatchProgress matchProgress = getMatchProgress();
                        if (matchProgress == MatchProgress.NOT_STARTED || matchProgress == MatchProgress.UNKNOWN) {
                            // -1 means no time is known. Example: no kick-off time and a match two
                            // hours ahead give koDiffMillis -1 and matchDiffMillis about
                            // -7,200,000, so only the countdown is redrawn. One minute after the
                            // scheduled time, matchDiffMillis is about 60,000 and a reload starts
                            // instead; this repeats every minute until the progress flags move
                            // past NOT_STARTED.
                            long koDiffMillis = -1;
                            if (StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime() > 0) {
                                long ko_date = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
                                koDiffMillis = System.currentTimeMillis() - ko_date;
                            }
                            long matchDiffMillis = -1;
                            if (StadiaCacheMain.liveMatchData.getMatch().getUnixtime() > 0) {
                                long matchDateLong = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
                                matchDiffMillis = System.currentTimeMillis() - matchDateLong;
                            }

                            // The kick-off test is strict (< 0) and the scheduled-time test allows
                            // 0. So any kick-off time in the past forces a reload, while the exact
                            // scheduled millisecond still counts as before the match.
                            if (koDiffMillis < 0 && matchDiffMillis <= 0) {
                                // before kick-off, only refresh the countdown
                                updateMatchDataStatusTimers();
                            } else {
                                // kick-off time passed, reload the match data
                                RestDataMatchesAsync restDataMatches = new RestDataMatchesAsync();
                                // No blocking dialog for these periodic reloads; onPreExecute
                                // still shows the pb progress bar.
                                restDataMatches.setShowDialog(false);
                                restDataMatches.execute("");
                            }
                        } else if (matchProgress != MatchProgress.FULL_TIME) {
                            // match in progress, reload the live data
                            RestDataMatchesAsync restDataMatches = new RestDataMatchesAsync();
                            restDataMatches.setShowDialog(false);
                            // Skips the guess-the-score check once play is under way;
                            // onPostExecute then hides that button instead of asking the server.
                            restDataMatches.setCheckGTS(false);
                            restDataMatches.execute("");

                            if (llGuessTheScore != null) llGuessTheScore.setVisibility(View.GONE);

                            // startCountdownTimer returns at once while timerStarted is true, as
                            // it is during a scheduled run, so this does not start a second chain.
                            startCountdownTimer();
                        } else if (timerStarted) {
                            // At full time the chain ends: stop clears timerStarted, so the
                            // finally block does not repost.
                            stopCountdownTimer();
                        }
                    }
                } catch (Exception e) {
                    // A failed run stops the timer. It starts again on the next onResume, or after
                    // a match reload finishes while the fragment is resumed.
                    Log.e("SC_DB", "countdownUpdater: " + e.getMessage());
                    if (timerStarted) stopCountdownTimer();
                } finally {
                    // schedule the next run while the timer is active
                    if (timerStarted && countdownHandler != null) countdownHandler.postDelayed(countdownUpdater, timerInterval);
                }
            }
        };
    }

    /**
     * Keeps the activity and its application context for the whole attachment. Async tasks read
     * both when they finish, which can be after the view is gone.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        rootView = inflater.inflate(R.layout.fragment_stadia_home, container, false);

        setHasOptionsMenu(true);

        // Must run before any use of the @BindView fields below; the returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Both views belong to the activity's layout and stay null if it lacks them;
        // showBottomAdFromSources and onDestroyView check for that.
        rlAdBottom = mActivity.findViewById(R.id.rlAdBottom);
        ivAdvertBottom = mActivity.findViewById(R.id.ivAdvertBottom);

        // Applies the cached background at once; later changes arrive through onNewBg.
        changeBgImage();

        // A new view starts with no timer; onResume starts one.
        timerStarted = false;

        // list of poll
        rvPoll.setHasFixedSize(true);
        rvPoll.setNestedScrollingEnabled(false);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPoll.setLayoutManager(recyclerLayoutManager);
        // Starts with an empty answer list and question id 0; RestDataPoolQuestionsAsync later
        // builds a new adapter with the real id and answers.
        questions = new ArrayList<>();
        questionsAdapter = new RVPollAnswersAdapter(mActivity, questions, 0, tvPoll, rvPoll, tvPollEmpty, tvPollAnswer, false);
        rvPoll.setAdapter(questionsAdapter);

        // list of news
        rvNews.setHasFixedSize(true);
        rvNews.setNestedScrollingEnabled(false);
        LinearLayoutManager newslayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(newslayoutManager);
        // Starts empty; RestDataNewsAsync replaces the list and the adapter when its load
        // finishes.
        news = new ArrayList<>();
        itemAdapter = new PostItemNewsRVAdapter(mActivity, mContext, news);
        rvNews.setAdapter(itemAdapter);

        // Builds a ScheduleData from the cache and opens MatchCenterFragment. The live flag it
        // passes on is true only in FIRST_HALF, HALF_TIME and SECOND_HALF.
        llMatch.setOnClickListener(v -> {
            // only open the match center when its title is visible
            if (tvMatchCenter.getVisibility() == View.VISIBLE) {
                try {
                    if (StadiaCacheMain.liveMatchData != null) {
                        MatchCenterFragment mcFragment = new MatchCenterFragment();
                        ScheduleData match = convertLiveSeasonToSchedule(StadiaCacheMain.liveMatchData);
                        mcFragment.setMatch(match);
                        MatchProgress matchProgress = getMatchProgress();
                        mcFragment.setLiveMatch(matchProgress != MatchProgress.NOT_STARTED
                                && matchProgress != MatchProgress.UNKNOWN
                                && matchProgress != MatchProgress.FULL_TIME);
                        // replace with addToBackStack lets Back return to this screen.
                        // commitAllowingStateLoss avoids an exception when state was already
                        // saved, at the cost of the transaction possibly being lost on restore.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, mcFragment, "match").addToBackStack("match").commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    Log.e("SC_DB", "HomeFragment: "+e.getMessage());
                }
            }
        });

        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Registers before the loads below start, so events raised after them reach this fragment;
        // onPause unregisters.
        BusProvider.getInstance().register(this);

        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_section1);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section1));
        } catch (Exception e) {
            // do nothing
        }

        // Draws cached data at once so the panel is not empty while the request below runs;
        // updateMatchData runs again when that request finishes.
        if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_name() != null) {
            // if we have cached data, show the data
            updateMatchData();
        }

        // matches
        RestDataMatchesAsync restDataMatches = new RestDataMatchesAsync();
        restDataMatches.setShowDialog(false);
        restDataMatches.execute("");

        // poll questions and news
        resetLists();
        updateLists();

        // Shows the ad with the current layout; the listener below shows it again once the
        // banner's real height is known.
        showBottomAdFromSources();
        // wait until the AD banner is inflated to know it's height
        if (rlAdBottom != null) rlAdBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so it runs once per onResume instead of on every
                // layout pass.
                rlAdBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // adHeight starts at 300, so the ad is redrawn only when the measured height
                // differs from the last one seen. Example: a measured 180 sets adHeight to 180 and
                // shows the ad again; a later resume that measures 180 again skips the redraw.
                if (adHeight != rlAdBottom.getHeight()) {
                    adHeight = rlAdBottom.getHeight();
                    showBottomAdFromSources();
                }
            }
        });

        // The handler must exist before the timer starts, because the first run posts the next one
        // through it.
        if (!timerStarted && countdownUpdater != null) {
            if (countdownHandler == null) countdownHandler = new Handler();
            // start the timer
            startCountdownTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the minute refresh while the screen is not in front; clearing timerStarted lets
        // onResume start it again.
        if (timerStarted) {
            // stop the scheduler
            stopCountdownTimer();
        }

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the views are released; the activity-level ad container and the
        // adapters follow, and unbind comes last, after which the bound fields are null.
        super.onDestroyView();
        if (timerStarted) {
            // stop the scheduler
            stopCountdownTimer();
        }

        if (rlAdBottom != null) {
            // The container belongs to the activity, so without this it would stay visible after
            // this view is gone.
            rlAdBottom.setVisibility(View.GONE);
        }

        if (rvPoll != null) {
            // Detaching the adapters lets each RecyclerView drop its view holders together with
            // this view.
            rvPoll.setAdapter(null);
        }

        if (rvNews != null) {
            rvNews.setAdapter(null);
        }
        unbinder.unbind();
    }

    /**
     * Nothing extra is saved; the screen is rebuilt from the shared cache and fresh requests.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the activity's menu items with an empty menu and sets the title again. Title errors
     * are swallowed, because the action bar lookup or the cast to StadiaHome can fail.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empty the menu content of the parent activity
        menu.clear();

        inflater.inflate(R.menu.empty_menu, menu);
        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_section1);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section1));
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Bound by ButterKnife to the man-of-the-match button. It hands ManOfTheMatchFragment the
     * current cached match, which is null if no load has stored one yet.
     */
    @OnClick(R.id.btnManOfTheMatch)
    public void manOfTheMatch() {
        try {
            ManOfTheMatchFragment motmFragment = new ManOfTheMatchFragment();
            motmFragment.setMatch(StadiaCacheMain.liveMatchData);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, motmFragment, "man_match").addToBackStack("man_match").commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SC_DB", "HomeFragment: "+e.getMessage());
        }
    }

    private void changeBgImage() {
        // The background is loaded only when a file path is cached. An image that arrives after
        // the view is unbound is dropped.
        if (StadiaCacheMain.homeBgFilepath != null && !"".equals(StadiaCacheMain.homeBgFilepath)) {
            try {
                // SimpleTarget lets the drawable be set as the layout's background instead of
                // being loaded into an ImageView.
                Glide.with(mActivity).load(StadiaCacheMain.homeBgFilepath).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (rlHomeMain != null) rlHomeMain.setBackground(resource);
                    }
                });
            } catch (Exception e) {
                Log.e("SC_DB", "onNewBg: "+e.getMessage());
            }
        }
    }
  
    /**
     * Needs the image view and a non-empty cached path; otherwise nothing changes, not even
     * visibility.
     */
    private void showBottomAdFromSources() {
        // display the bottom ad
        if (ivAdvertBottom != null && StadiaCacheMain.homescreenSponsorImgFilepath != null && !StadiaCacheMain.homescreenSponsorImgFilepath.equals("")) {
            try {
                String ext = "";
                // The extension is everything from the last dot. Example: "/files/ad.GIF" gives
                // ".GIF", which matches case-insensitively and loads as an animated GIF; a path
                // with no dot gives "" and takes the static branch.
                int i = StadiaCacheMain.homescreenSponsorImgFilepath.lastIndexOf(".");
                if (i != -1) {
                    ext = StadiaCacheMain.homescreenSponsorImgFilepath.substring(i);
                }

                if (ext.equalsIgnoreCase(".gif")) {
                    Glide.with(mContext).asGif().load(StadiaCacheMain.homescreenSponsorImgFilepath).transition(DrawableTransitionOptions.withCrossFade()).into(ivAdvertBottom);
                } else {
                    Glide.with(mContext).load(StadiaCacheMain.homescreenSponsorImgFilepath).transition(DrawableTransitionOptions.withCrossFade()).into(ivAdvertBottom);
                }
            } catch (Exception e) {
                Log.e("SC_DB", "showBottomAdFromSources: "+e.getMessage());
            }

            // Made visible even if the load call above threw.
            ivAdvertBottom.setVisibility(View.VISIBLE);

            // A listener is attached only when a link is cached, and the lambda reads the link
            // from the cache at click time.
            if (StadiaCacheMain.homescreenSponsorImgLink != null && !StadiaCacheMain.homescreenSponsorImgLink.equals("")) {
                ivAdvertBottom.setOnClickListener(v -> {
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(StadiaCacheMain.homescreenSponsorImgLink));
                        startActivity(viewIntent);
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeFragment: "+e.getMessage());
                    }
                });
            }

            rlAdBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has three outcomes: the off-season panel with its message, the match panel, or, with no
     * cached data, the off-season layout without a message. Called from onResume, after each match
     * reload and on LiveScoreUpdate events.
     */
    public void updateMatchData() {
        if (StadiaCacheMain.liveMatchData != null) {
            if (flMatch != null) flMatch.setVisibility(View.VISIBLE);

            try {
                // Off-season takes priority even when a match is present.
                if (StadiaCacheMain.liveMatchData.getSeason() != null && StadiaCacheMain.liveMatchData.getSeason().isOffseason()) {
                    // show the off-season panel
                    if (llOffSeason != null) llOffSeason.setVisibility(View.VISIBLE);
                    if (llCountDown != null) llCountDown.setVisibility(View.GONE);
                    // no match to show, show the latest news title
                    if (llLatestNewsHeader != null) llLatestNewsHeader.setVisibility(View.VISIBLE);

                    if (flMatch != null) flMatch.setVisibility(View.GONE);

                    tvOffSeasonMessage.setText(StadiaCacheMain.liveMatchData.getSeason().getMessage());
                } else if (StadiaCacheMain.liveMatchData.getMatch() != null) {
                    if (llOffSeason != null) llOffSeason.setVisibility(View.GONE);
                    if (flMatch != null) flMatch.setVisibility(View.VISIBLE);
                    if (llMatch != null) llMatch.setVisibility(View.VISIBLE);

                    // Example: venue "Stadium" and city "Town" give "Stadium, Town"; a null or
                    // empty city leaves just the venue.
                    String stadium = StadiaCacheMain.liveMatchData.getMatch().getVenue();
                    if (StadiaCacheMain.liveMatchData.getMatch().getVenue_city() != null && !"".equals(StadiaCacheMain.liveMatchData.getMatch().getVenue_city())) stadium += ", " + StadiaCacheMain.liveMatchData.getMatch().getVenue_city();
                    if (tvNextVenue != null) {
                        tvNextVenue.setText(stadium);

                        tvNextHomeTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getHome_team_short());
                        tvNextAwayTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getAway_team_short());
                    }

                    // With a logo URL, Glide uses the error drawable only if that load fails;
                    // without one, the fallback is chosen here. Either way the image is sized to a
                    // square of schedule_logo_size pixels and centred inside.
                    if (ivNextHomeLogo != null) {
                        if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && !"".equals(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())) {
                            // error image depends on whether the competition is KNVB
                            Glide.with(mContext)
                                    .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                                    .error(StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextHomeLogo);
                        } else {
                            // cup logo for KNVB competitions, ball otherwise
                            if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                                Glide.with(mContext)
                                        .load(R.drawable.logo_cup_large)
                                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                        .centerInside()
                                        .into(ivNextHomeLogo);
                            } else {
                                Glide.with(mContext)
                                        .load(R.drawable.ball)
                                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                        .centerInside()
                                        .into(ivNextHomeLogo);
                            }
                        }
                    }

                    // Same rules as the home logo, applied to the away side.
                    if (ivNextAwayLogo != null) {
                        if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && !"".equals(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())) {
                            // error image depends on whether the competition is KNVB
                            Glide.with(mContext)
                                    .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                                    .error(StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextAwayLogo);
                        } else {
                            // cup logo for KNVB competitions, ball otherwise
                            if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                                Glide.with(mContext)
                                        .load(R.drawable.logo_cup_large)
                                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                        .centerInside()
                                        .into(ivNextAwayLogo);
                            } else {
                                Glide.with(mContext)
                                        .load(R.drawable.ball)
                                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                        .centerInside()
                                        .into(ivNextAwayLogo);
                            }
                        }
                    }

                    // Sets the countdown, score, status and date for the current progress; in this
                    // branch it alone decides llCountDown's visibility.
                    updateMatchDataStatusTimers();

                    // Calls the subscriber method directly, which starts RestDataMOTMOpenAsync for
                    // this match id; onVoteOpen shows or hides the button when a MOTMOpenData
                    // event arrives.
                    if (StadiaSettings.hasMOTM) {
                        // check if voting is open for this match
                        checkVotingOpen(new MOTMCheckOpenData(true, StadiaCacheMain.liveMatchData.getMatch().getId()));
                    }

                    // check if the news header should be shown depending on countdown/match and MOTM visibility
                    checkNewsHeaderVisibility();

                    // Team stats are always hidden on this screen.
                    if (tvHomeTeamStats != null) {
                        tvHomeTeamStats.setVisibility(View.GONE);
                        tvAwayTeamStats.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged; views changed before the failure keep their new
                // state.
                Log.d("SC_DB", "HomeFragment: " + e.getMessage());
            }
        } else {
            // no match data, show the off-season panel
            if (llOffSeason != null) llOffSeason.setVisibility(View.VISIBLE);
            if (llCountDown != null) llCountDown.setVisibility(View.GONE);
            // if the match data cannot be updated, show the latest news title
            if (llLatestNewsHeader != null) llLatestNewsHeader.setVisibility(View.VISIBLE);

            if (flMatch != null) flMatch.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the timer before kick-off and by updateMatchData. llDate is hidden first and shown
     * again only before kick-off and at full time, so during play only the score and the status
     * show.
     */
    public void updateMatchDataStatusTimers() {
        if (StadiaCacheMain.liveMatchData != null) {
            try {
                MatchProgress matchProgress = getMatchProgress();

                long matchDateLong = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
                if (llDate != null) llDate.setVisibility(View.GONE);

                if (matchProgress == MatchProgress.UNKNOWN || matchProgress == MatchProgress.NOT_STARTED) {
                    // Time left until the scheduled start; zero or less hides the countdown.
                    long timeDiffMillis = matchDateLong - System.currentTimeMillis();
                    if (timeDiffMillis > 0) {
                        // show the countdown
                        if (llCountDown != null) llCountDown.setVisibility(View.VISIBLE);

                        long secs = TimeUnit.MILLISECONDS.toSeconds(timeDiffMillis);
                        // add 50 seconds before splitting into minutes
                        secs += 50;
                        // The extra 50 s shift the displayed minute up near minute boundaries.
                        // Example: 3,661,000 ms left is 3661 s, plus 50 gives 3711 s, so days 0,
                        // hours 1, minutes 1. With 20 s left, 70 s gives minute 1 and the
                        // countdown stays; with 5 s left, 55 s gives all zeros and it is hidden.
                        long minutes = (secs / 60) % 60;
                        long hours = (secs / 60 / 60) % 24;
                        long days = (secs / 60 / 60 / 24);

                        if (days == 0 && hours == 0 && minutes == 0) {
                            if (llCountDown != null) llCountDown.setVisibility(View.GONE);
                        } else {
                            // update the timers
                            if (tvCDDays != null) tvCDDays.setText(FormatUtils.addCharLeft(String.valueOf(days), "0", 2));
                            if (tvCDHours != null) tvCDHours.setText(FormatUtils.addCharLeft(String.valueOf(hours), "0", 2));
                            if (tvCDMins != null) tvCDMins.setText(FormatUtils.addCharLeft(String.valueOf(minutes), "0", 2));
                        }
                    } else {
                        // hide the countdown
                        if (llCountDown != null) llCountDown.setVisibility(View.GONE);
                    }

                    if (tvNextScore != null) tvNextScore.setVisibility(View.GONE);
                    if (tvNextStatus != null) tvNextStatus.setVisibility(View.GONE);
                    // Before kick-off the versus label takes the place of score and status.
                    if (tvVersus != null) tvVersus.setVisibility(View.VISIBLE);

                    if (llDate != null) llDate.setVisibility(View.VISIBLE);

                    // Date and time are formatted separately from the same localized timestamp,
                    // each in the device's localized format.
                    Date matchDate = new Date(matchDateLong);
                    if (tvNextDate != null) tvNextDate.setText(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateFormat(mContext)));
                    if (tvNextTime != null) tvNextTime.setText(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedTimeFormat(mContext)));
                } else { // match progress
                    // hide the countdown
                    if (llCountDown != null) llCountDown.setVisibility(View.GONE);

                    // During play, score and status replace the versus label.
                    if (tvNextScore != null) {
                        tvNextScore.setVisibility(View.VISIBLE);
                    }
                    if (tvNextStatus != null) {
                        tvNextStatus.setVisibility(View.VISIBLE);
                    }
                    if (tvVersus != null) tvVersus.setVisibility(View.GONE);

                    if (tvNextScore != null) {
                        // Empty score strings count as 0. Example: home "" and away "2" give
                        // "0-2".
                        String home_score = StadiaCacheMain.liveMatchData.getScore().getHome_score().equals("") ? "0" : StadiaCacheMain.liveMatchData.getScore().getHome_score();
                        String guest_score = StadiaCacheMain.liveMatchData.getScore().getAway_score().equals("") ? "0" : StadiaCacheMain.liveMatchData.getScore().getAway_score();
                        String score = home_score + "-" + guest_score;
                        tvNextScore.setText(score);
                    }

                    // if the match time cannot be updated, show the latest news title
                    checkNewsHeaderVisibility();

                    // Only FIRST_HALF, HALF_TIME, SECOND_HALF and FULL_TIME reach this switch; the
                    // other two values are handled above.
                    switch (matchProgress) {
                        case FIRST_HALF:
                            if (StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime() > 0) {
                                long ko_date = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
                                long currDateMillis = System.currentTimeMillis();
                                long timeDiffMillis = currDateMillis - ko_date;
                                // Minutes are counted from 1. Example: kick-off 10 min 30 s ago
                                // gives 630 s, 630 / 60 + 1 = 11, shown as 11'. Kick-off 47 min
                                // ago gives 2820 s and 48 minutes, shown as 45 + 3'. Zero or
                                // negative seconds leave the status text unchanged.
                                long secs = TimeUnit.MILLISECONDS.toSeconds(timeDiffMillis);
                                if (secs > 0) {
                                    long minutes = secs / 60 + 1;
                                    // added time after 45 minutes is shown as "45 + x'"
                                    String timerVal = minutes > 45 ? "45 + " + (minutes - 45) + "'" : minutes + "'";

                                    if (tvNextStatus != null) tvNextStatus.setText(timerVal);
                                }
                            } else {
                                // Without a kick-off time the status falls back to a text label.
                                if (tvNextStatus != null) tvNextStatus.setText(getString(R.string.first_half).toUpperCase());
                            }
                            break;
                        case HALF_TIME:
                            if (tvNextStatus != null) tvNextStatus.setText(getString(R.string.half_time).toUpperCase());
                            break;
                        case SECOND_HALF:
                            // count from the start of the 2nd half, offset by 46 minutes
                            if (StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime() > 0) {
                                long shs_date = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime());
                                // Adding 46 minutes to now makes the second-half clock start at
                                // 46'. Example: a second half that began 5 min ago shows 51'; one
                                // that began 50 min ago gives 96 minutes, shown as 90 + 6'.
                                long currDateMillis = System.currentTimeMillis() + 46*60*1000;
                                long timeDiffMillis = currDateMillis - shs_date;
                                long minutes = TimeUnit.MILLISECONDS.toSeconds(timeDiffMillis) / 60;

                                // added time after 90 minutes is shown as "90 + x'"
                                String timerVal = minutes > 90 ? "90 + " + (minutes - 90) + "'" : minutes + "'";

                                if (tvNextStatus != null) tvNextStatus.setText(timerVal);
                            } else {
                                if (tvNextStatus != null) tvNextStatus.setText(getString(R.string.second_half).toUpperCase());
                            }
                            break;
                        // At full time the date row comes back next to the status.
                        case FULL_TIME:
                            if (tvNextStatus != null) tvNextStatus.setText(getString(R.string.full_time).toUpperCase());

                            if (llDate != null) llDate.setVisibility(View.VISIBLE);

                            Date matchDate = new Date(matchDateLong);
                            if (tvNextDate != null) tvNextDate.setText(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateFormat(mContext)));
                            if (tvNextTime != null) tvNextTime.setText(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedTimeFormat(mContext)));
                            break;
                    }
                }
            } catch (Exception e) {
                Log.d("SC_DB", "HomeFragment: "+e.getMessage());
            }
        }
    }

    /**
     * Listed in match order; getMatchProgress returns the first stage whose flag is still "N", and
     * UNKNOWN only when progress data is missing.
     */
    private enum MatchProgress {
        NOT_STARTED,
        FIRST_HALF,
        HALF_TIME,
        SECOND_HALF,
        FULL_TIME,
        UNKNOWN
    }

    /**
     * Reads the shared cache, not a parameter, so callers must already have checked that
     * liveMatchData is non-null. Only the exact string "N" means not reached; any other value
     * counts as passed. Example: Is_KO "Y", Is_HT "Y", Is_SH "N" gives HALF_TIME; all four "Y"
     * gives FULL_TIME.
     */
    private MatchProgress getMatchProgress() {
        // fallback if no data elements returned for the match progress
        if (StadiaCacheMain.liveMatchData.getProgress() == null) return MatchProgress.UNKNOWN;
        if (StadiaCacheMain.liveMatchData.getProgress().getIs_KO().equals("N")) return MatchProgress.NOT_STARTED;
        if (StadiaCacheMain.liveMatchData.getProgress().getIs_HT().equals("N")) return MatchProgress.FIRST_HALF;
        if (StadiaCacheMain.liveMatchData.getProgress().getIs_SH().equals("N")) return MatchProgress.HALF_TIME;
        if (StadiaCacheMain.liveMatchData.getProgress().getIs_FT().equals("N")) return MatchProgress.SECOND_HALF;
        else return MatchProgress.FULL_TIME;
    }

    /**
     * Sets the flag before running, because the runnable reposts itself only while timerStarted is
     * true. The first tick therefore runs at once on the caller's thread, and the next one follows
     * timerInterval later.
     */
    void startCountdownTimer() {
        if (!timerStarted) {
            timerStarted = true;
            // start the scheduler right away
            countdownUpdater.run();
        }
    }

    /**
     * Clears the flag and removes any pending run; a run already executing sees the cleared flag
     * in its finally block and does not repost. The news header is re-evaluated afterwards.
     */
    void stopCountdownTimer() {
        if (timerStarted) {
            timerStarted = false;

            try {
                if (countdownHandler != null) countdownHandler.removeCallbacks(countdownUpdater);
                // if the match time cannot be updated, show the latest news title
                checkNewsHeaderVisibility();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Fetches the current or next match, stores it in StadiaCacheMain.liveMatchData, and then on
     * the UI thread redraws the panel and starts the guess-the-score, ticket and season-ticket
     * checks. A failed or unsuccessful response leaves the previous cache in place, and
     * onPostExecute still runs.
     */
    public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        /**
         * True by default; the timer sets it to false for reloads during play.
         */
        private boolean checkGTS = true;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                HashMap<String, String> inputs = new HashMap<>();
                inputs.put("a", "now");
                inputs.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                inputs.put("app_id", "YOUR_APP_ID");
                inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String jsonString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, inputs, 1);

                if (jsonString != null && jsonString.trim().length() > 0) {
                    JSONObject jo = new JSONObject(jsonString);

                    // success is compared case-insensitively with "true"; any other value, or a
                    // JSON error, skips the update.
                    if (jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {
                        try {
                            // convert to java object
                            LiveScoreSeasonData scoreObj = new Gson().fromJson(jsonString, LiveScoreSeasonData.class);

                            // The cache is overwritten only when the parsed object has a match.
                            if (scoreObj != null && scoreObj.getMatch() != null) {
                                StadiaCacheMain.liveMatchData = scoreObj;

                                // Both date strings are derived from unixtime on each load: one in
                                // the fixed "yyyy-MM-dd HH:mm" form and one in the localized
                                // date-time format. convertLiveSeasonToSchedule later reads
                                // date_formatted.
                                Date matchDate = FormatUtils.getLocalizedDatetime(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
                                StadiaCacheMain.liveMatchData.getMatch().setDatetime(FormatUtils.getDate(matchDate, "yyyy-MM-dd HH:mm"));
                                StadiaCacheMain.liveMatchData.getMatch().setDate_formatted(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));

                                // Both status fields are replaced with the text returned by
                                // SWUtil.translateStatus.
                                StadiaCacheMain.liveMatchData.setStatus(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus(), mContext));
                                StadiaCacheMain.liveMatchData.setStatus_detail(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus_detail(), mContext));
                            }
                        } catch (Exception e) {
                            Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
                        }
                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataMatchesAsync: "+e.getMessage());
            } catch (IOException e) {
                // Only an IOException is announced on the bus, as NoInternet; every other failure
                // is only logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataMatchesAsync: "+e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
            }
            // onPostExecute does not read this result.
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only if one was shown and the activity is not finishing.
            if (!mActivity.isFinishing() && dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            if (pb != null) pb.setVisibility(View.GONE);

            // The minute timer is (re)started after a load while the screen is resumed, so a load
            // triggered after the timer stopped revives it; onResume starts it otherwise.
            if (!timerStarted && isResumed()) {
                if (countdownHandler == null) countdownHandler = new Handler();
                // start the timer
                startCountdownTimer();
            }

            // Redraws from the cache even after a failed load, so the previous data stays on
            // screen.
            updateMatchData();

            // The outer test needs a non-null match id; the inner one also needs the feature flag,
            // checkGTS and a non-empty id. Any failed condition hides the button, and only an open
            // answer from RestDataGTSOpenAsync shows it.
            if (llGuessTheScore != null && StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch().getId() != null) {
                if (StadiaSettings.hasGTS && checkGTS) {
                    // check GTS is open only if GTS is part of the settings
                    if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch() != null && !"".equals(StadiaCacheMain.liveMatchData.getMatch().getId())) {
                        RestDataGTSOpenAsync restDataGTSOpen = new RestDataGTSOpenAsync();
                        restDataGTSOpen.execute("");
                    } else {
                        // hide the GTS button
                        llGuessTheScore.setVisibility(View.GONE);
                    }
                } else {
                    // hide the GTS button
                    llGuessTheScore.setVisibility(View.GONE);
                }
            }

            if (tvBuyTickets != null) {
                // check if ticket sales are open for this match
                if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch() != null && StadiaCacheMain.liveMatchData.getMatch().getId() != null && !"".equals(StadiaCacheMain.liveMatchData.getMatch().getId())) {
                    new RestTicketSalesOpenAsync(StadiaCacheMain.liveMatchData.getMatch().getId(), mContext).execute();
                } else {
                    tvBuyTickets.setVisibility(View.GONE);
                }
            }

            if (llBuySeasonTicket != null) {
                // execute check for season ticket sales only if the button exists
                new RestSeasonTicketSalesOpenAsync(mContext).execute();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is optional; the progress bar is shown whenever the view still exists.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }

            // show the progress bar
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
                pb.animate();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setCheckGTS(boolean checkGTS) {
            this.checkGTS = checkGTS;
        }
    }

    /**
     * Loads the home-screen poll for the current customer and rebuilds the poll adapter. A null
     * URL skips the request and returns "Invalid Url"; onPostExecute then finds no answers and
     * hides the poll.
     */
    public class RestDataPoolQuestionsAsync extends AsyncTask<String, Void, String> {
        private int questionId = 0;
        private String question = null;
        private final String rssUrl;
        private final ArrayList<PollAnswerBean> results = new ArrayList<>();
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        public RestDataPoolQuestionsAsync(String rssUrl) {
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... requestUrl) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> inputs = new HashMap<>();
                    inputs.put("a", "poll_home_screen");
                    inputs.put("app_id", "YOUR_APP_ID");
                    inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonString = HttpUtils.getHttpsUrlByPostJson(rssUrl, inputs, 1);

                    if (jsonString != null && jsonString.trim().length() > 0) {
                        JSONObject jo = new JSONObject(jsonString);

                        if (jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {
                            JSONArray arr = jo.getJSONArray("poll");

                            // Each entry overwrites questionId and question, while the answers of
                            // every entry are appended to results. Example: two entries with 3 and
                            // 2 answers give five answers, shown under the second entry's question
                            // and id.
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    JSONObject jo1 = (JSONObject) arr.get(i);

                                    // question_id must parse as an int; a bad value throws, and
                                    // the catch below skips the rest of that entry.
                                    if (jo1.getString("question_id") != null && !jo1.getString("question_id").equals("")) questionId = Integer.parseInt(jo1.getString("question_id"));
                                    if (jo1.getString("question") != null && !jo1.getString("question").equals("")) question = jo1.getString("question");
                                    if (jo1.getString("answers") != null && !jo1.getString("answers").equals("")) {
                                        JSONArray answersArray = jo1.getJSONArray("answers");
                                        for (int j = 0; j < answersArray.length(); j++) results.add(new PollAnswerBean((JSONObject) answersArray.get(j)));
                                    }

                                } catch (Exception e) {
                                    Log.e("SC_DB", "RestDataPoolQuestionsAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException | ParseException | JSONException e) {
                    Log.e("SC_DB", "RestDataPoolQuestionsAsync: "+e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataPoolQuestionsAsync: "+e.getMessage());

                }
                return "Executed";
            }
            return "Invalid Url";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // questions is replaced by results only when there is at least one answer; zero
            // answers hides the whole panel.
            if (results.size() > 0) {
                questions = results;
                if (llPollQuestion != null) llPollQuestion.setVisibility(View.VISIBLE);
                // update the Poll question
                if (tvPoll != null) {
                    // The question id is kept as the view's tag and is also passed to the new
                    // adapter.
                    tvPoll.setTag(questionId);
                    // The text is the poll label, a colon and the question; question stays null if
                    // no entry carried one.
                    tvPoll.setText(String.format("%s: %s", getString(R.string.Poll), question));
                }

                if (rvPoll != null) {
                    questionsAdapter = new RVPollAnswersAdapter(mActivity, questions, questionId, tvPoll, rvPoll, tvPollEmpty, tvPollAnswer, false);
                    rvPoll.setAdapter(questionsAdapter);
                }
            } else {
                // hide the whole Poll panel if there are no answers
                if (llPollQuestion != null) llPollQuestion.setVisibility(View.GONE);
            }

            // Re-evaluated because the poll panel's visibility may just have changed.
            checkNewsHeaderVisibility();

            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Loads one page of news and replaces the news list and adapter. setItemsCount and setPage
     * must be called before execute, because doInBackground reads them.
     */
    public class RestDataNewsAsync extends AsyncTask<String, Void, String> {
        private final String rssUrl;
        private final ArrayList<PostDataNews> results = new ArrayList<>();
        private int itemsCount = 3;
        private int page = 0;

        public RestDataNewsAsync(String rssUrl) {
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... requestUrl) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> inputs = new HashMap<>();
                    inputs.put("a", "news");
                    inputs.put("images", "Y");
                    inputs.put("source", "Den Bosch");
                    inputs.put("count", String.valueOf(itemsCount));
                    inputs.put("page", String.valueOf(page));
                    inputs.put("app_id", "YOUR_APP_ID");
                    inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonString = HttpUtils.getHttpsUrlByPostJson(rssUrl, inputs, 1);

                    if (jsonString != null && jsonString.trim().length() > 0) {
                        JSONObject jo = new JSONObject(jsonString);

                        if (jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {
                            // Items that fail to parse are skipped one by one; the rest are kept.
                            JSONArray newsArray = jo.getJSONArray("data");

                            for (int i = 0; i < newsArray.length(); i++) {
                                try {
                                    results.add(new PostDataNews((JSONObject) newsArray.get(i)));
                                } catch (JSONException e) {
                                    Log.e("SC_DB", "RestDataNewsControllerAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException | ParseException | JSONException e) {
                    Log.e("SC_DB", "RestDataNewsControllerAsync: "+e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataNewsControllerAsync: "+e.getMessage());
                }
                return "Executed";
            }
            return "Invalid Url";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // hide the progress bar
            if (pbNews != null) pbNews.setVisibility(View.GONE);

            // With no results the current news list, usually the empty one from resetLists, is
            // kept, and the adapter is still rebuilt around it.
            if (results.size() > 0) {
                news = results;
            }

            // update the list
            if (rvNews != null) {
                itemAdapter = new PostItemNewsRVAdapter(mActivity, mContext, news);
                rvNews.setAdapter(itemAdapter);
            }
        }

        @Override
        protected void onPreExecute() {
            // make the progress bar visible
            if (pbNews != null) {
                pbNews.setVisibility(View.VISIBLE);
                pbNews.setIndeterminate(true);
            }
        }

        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * Asks whether guess-the-score is open for the cached match. GTSOpen stays false on any
     * failure, so a failed check hides the button.
     */
    public class RestDataGTSOpenAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private boolean GTSOpen = false;

        @Override
        protected String doInBackground(String... requestUrl) {
            try {
                HashMap<String, String> inputs = new HashMap<>();
                inputs.put("a", "is_gts_open");
                inputs.put("app_id", "YOUR_APP_ID");
                // The match id is read from the cache on the background thread, so it reflects the
                // most recent load that has finished.
                inputs.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
                inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String jsonString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, inputs, 1);

                if (jsonString != null && jsonString.trim().length() > 0) {
                    JSONObject jo = new JSONObject(jsonString);
                    if (jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {
                        if (jo.getString("open") != null && "true".equalsIgnoreCase(jo.getString("open"))) GTSOpen = true;
                    }
                }
            } catch (MalformedURLException | ParseException | JSONException e) {
                Log.e("SC_DB", "RestDataGTSOpenAsync: " +e.getMessage());
            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataGTSOpenAsync: " +e.getMessage());
            }
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // When open, the click listener opens GuessTheScoreFragment and the news header is
            // re-evaluated; when closed, only the button is hidden.
            if (GTSOpen) {
                if (llGuessTheScore != null) {
                    // GTS is open, show the button
                    llGuessTheScore.setVisibility(View.VISIBLE);
                    llGuessTheScore.setOnClickListener(v -> {
                        try {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new GuessTheScoreFragment(), "guessthescore").addToBackStack("guessthescore").commitAllowingStateLoss();
                        } catch (Exception e) {
                            Log.e("SC_DB", "HomeFragment: "+e.getMessage());
                        }
                    });
                }
                checkNewsHeaderVisibility();
            } else {
                // GTS is closed, hide the button
                if (llGuessTheScore != null) llGuessTheScore.setVisibility(View.GONE);
            }

            if (!mActivity.isFinishing() && dialog != null && dialog.isShowing()) dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

    }

    /**
     * Redraws the bottom ad once the sponsor image has been downloaded.
     */
    @Subscribe
    public void onAdDownloaded(HomescreenAdBean homescreenAdBean) {
        if (homescreenAdBean.isDownloaded()) {
            showBottomAdFromSources();
        }
    }

    /**
     * Redraws the panel from the cache when the event asks for it; no request is made.
     */
    @Subscribe
    public void onLiveMatchUpdate(LiveScoreUpdate liveMatchData) {
        if (liveMatchData.isDoUpdate()) {
            updateMatchData();
        }
    }

    /**
     * Also called directly from updateMatchData. When check is true it starts
     * RestDataMOTMOpenAsync for the given match id.
     */
    @Subscribe
    public void checkVotingOpen(MOTMCheckOpenData motmCheckOpenData) {
        if (motmCheckOpenData.isCheck()) {
            try {
                // check voting is open
                RestDataMOTMOpenAsync restDataMOTM = new RestDataMOTMOpenAsync(mContext, motmCheckOpenData.getMatchId());
                restDataMOTM.execute("");
            } catch (Exception e) {
                Log.e("SC_DB", "checkVotingOpen: " + e.getMessage());
            }
        }
    }

    /**
     * Shows the button only for an open vote, then re-evaluates the news header, since the button
     * is one of the blocks it watches.
     */
    @Subscribe
    public void onVoteOpen(MOTMOpenData motmOpenData) {
        if (motmOpenData.isOpen()) {
            if (btnManOfTheMatch != null) btnManOfTheMatch.setVisibility(View.VISIBLE);
        } else {
            if (btnManOfTheMatch != null) btnManOfTheMatch.setVisibility(View.GONE);
        }

        checkNewsHeaderVisibility();
    }

    /**
     * Reloads the background from the cached path when the event reports a change.
     */
    @Subscribe
    public void onNewBg(HomeBgChanged homeBgChanged) {
        if (homeBgChanged.isBgChanged()) {
            changeBgImage();
        }
    }

    /**
     * Each open event replaces the click listener, so a click opens the shop for the match id
     * carried by the most recent open event.
     */
    @Subscribe
    public void onTicketsOpen(TicketSalesOpenData ticketSalesOpenData) {
        if (ticketSalesOpenData.isOpen()) {
            if (tvBuyTickets != null) {
                tvBuyTickets.setVisibility(View.VISIBLE);
                // set the intent to the button
                tvBuyTickets.setOnClickListener(v -> {
                    try {
                        StadiaCacheMain.shopAndTicketSaleFragmentFrom = 0;
                        Bundle bundle = new Bundle();
                        // The match id travels to ShoppingFragment as an argument under
                        // MatchCenterFragment.MATCH_ID_KEY.
                        bundle.putString(MatchCenterFragment.MATCH_ID_KEY, ticketSalesOpenData.getMatchId());
                        ShoppingFragment shopFragment = new ShoppingFragment();
                        shopFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, shopFragment, "shopping").addToBackStack("shopping").commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                    }
                });
            }
        } else {
            if (tvBuyTickets != null) tvBuyTickets.setVisibility(View.GONE);
        }

        checkNewsHeaderVisibility();
    }

    /**
     * The button text changes only when the event carries non-empty text; otherwise the layout's
     * own text stays.
     */
    @Subscribe
    public void onSeasonTicketOpen(SeasonTicketSalesOpenData seasonTicketSalesOpenData) {
        if (seasonTicketSalesOpenData.isOpen()) {
            if (llBuySeasonTicket != null) {
                // change button text if available
                if (seasonTicketSalesOpenData.getButtonText() != null && !"".equals(seasonTicketSalesOpenData.getButtonText())) {
                    tvBuySeasonTicketText.setText(seasonTicketSalesOpenData.getButtonText());
                }
                llBuySeasonTicket.setVisibility(View.VISIBLE);
                // set the intent to the button
                llBuySeasonTicket.setOnClickListener(v -> {
                    try {
                        SeasonShoppingFragment seasonTicketsFragment = new SeasonShoppingFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, seasonTicketsFragment, "seasonshopping").addToBackStack("seasonshopping").commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                    }
                });
            }
        } else {
            if (llBuySeasonTicket != null) llBuySeasonTicket.setVisibility(View.GONE);
        }
        checkNewsHeaderVisibility();
    }

    /**
     * Reloads news and poll only; the match panel is refreshed by the timer and by onResume.
     */
    @Override
    public void onRefresh() {
        resetLists();
        updateLists();
    }

    /**
     * The header shows only when the countdown, the man-of-the-match button, the guess-the-score
     * button, the season-ticket button and the poll panel are all GONE. INVISIBLE counts as shown,
     * a null view counts as absent, and the ticket button plays no part. Example: only the poll
     * visible hides the header.
     */
    private void checkNewsHeaderVisibility() {
        // show the news header only if no other items are visible
        if (llLatestNewsHeader != null) {
            boolean shouldShowNewsHeader = true;
            // if countdown timer is visible, don't show the news header
            if (llCountDown != null && llCountDown.getVisibility() != View.GONE) shouldShowNewsHeader = false;
            // if MOTM buttons are visible, don't show the news header
            if (btnManOfTheMatch != null && btnManOfTheMatch.getVisibility() != View.GONE) shouldShowNewsHeader = false;
            // if GTS buttons are visible, don't show the news header
            if (llGuessTheScore != null && llGuessTheScore.getVisibility() != View.GONE) shouldShowNewsHeader = false;
            // if Season ticket buttons are visible, don't show the news header
            if (llBuySeasonTicket != null && llBuySeasonTicket.getVisibility() != View.GONE) shouldShowNewsHeader = false;
            // if the poll block is visible, don't show the news header
            if (llPollQuestion != null && llPollQuestion.getVisibility() != View.GONE) shouldShowNewsHeader = false;

            llLatestNewsHeader.setVisibility(shouldShowNewsHeader ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Swaps in new empty lists without touching the adapters, which keep their old lists until the
     * async tasks build new ones.
     */
    private void resetLists() {
        news = new ArrayList<>();
        questions = new ArrayList<>();
    }

    /**
     * Starts the news load for three items on page 0, then the poll load if it is allowed.
     */
    private void updateLists() {
        resetLists();

        // news
        RestDataNewsAsync restDataNews = new RestDataNewsAsync(HttpUtilsLinks.FEED_URL);
        restDataNews.setItemsCount(3);
        restDataNews.setPage(0);
        restDataNews.execute("");

        // poll questions
        String customerId = ProfileUtils.getCustomerId(mContext);
        // The poll needs the feature flag and a customer id that is neither empty nor "-1".
        if (StadiaSettings.hasPoll && customerId != null && !customerId.equals("") && !customerId.equals("-1")) {
            RestDataPoolQuestionsAsync restDataPollQuestion = new RestDataPoolQuestionsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
            restDataPollQuestion.execute("");
        } else {
            // hide the whole Poll panel
            llPollQuestion.setVisibility(View.GONE);
            // No poll load will run, so the header is re-evaluated right away.
            checkNewsHeaderVisibility();
        }
    }

    /**
     * Builds the ScheduleData that MatchCenterFragment receives; the match id fills both id and
     * matchId. Progress is read from StadiaCacheMain.liveMatchData rather than from the argument,
     * which is the same object at the call in this class. Scores are -1 before kick-off or when
     * they cannot be parsed.
     */
    public ScheduleData convertLiveSeasonToSchedule(LiveScoreSeasonData liveScoreSeasonData) {
        ScheduleData schedule = new ScheduleData();
        schedule.setId(liveScoreSeasonData.getMatch().getId());
        schedule.setMatchId(liveScoreSeasonData.getMatch().getId());
        schedule.setGameType(liveScoreSeasonData.getMatch().getCompetition());
        schedule.setHomeName(liveScoreSeasonData.getMatch().getHome_team_name());
        schedule.setGuestName(liveScoreSeasonData.getMatch().getAway_team_name());
        schedule.setHomeLogo(liveScoreSeasonData.getMatch().getHome_team_logo());
        schedule.setGuestLogo(liveScoreSeasonData.getMatch().getAway_team_logo());

        schedule.setDateTime(liveScoreSeasonData.getMatch().getDate_formatted());
        schedule.setVenue(liveScoreSeasonData.getMatch().getVenue());

        MatchProgress matchProgress = getMatchProgress();

        if (matchProgress == MatchProgress.UNKNOWN || matchProgress == MatchProgress.NOT_STARTED) {
            schedule.setFt_score_home(-1);
            schedule.setFt_score_away(-1);
        } else {
            // Example: "3" becomes 3; "" throws NumberFormatException and becomes -1.
            try { schedule.setFt_score_home(Integer.parseInt(liveScoreSeasonData.getScore().getHome_score())); } catch (Exception e) {
                schedule.setFt_score_home(-1);
            }
            try { schedule.setFt_score_away(Integer.parseInt(liveScoreSeasonData.getScore().getAway_score())); } catch (Exception e) {
                schedule.setFt_score_away(-1);
            }
        }

        return schedule;
    }

}
