/*
 * Shows one match on a card, either a live match from LiveScoreSeasonData or a scheduled or
 * finished one from ScheduleData. A caller sets a game through setLiveGame or setScheduleGame
 * before the view is created. onCreateView inflates the layout, binds the views and fills them,
 * preferring the live game when both are set. Both build paths format date text with
 * getFormattedDateTimeString, load team logos with Glide, and can make the card open a
 * MatchCenterFragment in the container. The live path also starts a man-of-the-match request and
 * wires its button, and the fragment is registered with the shared bus only while resumed.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.RestDataMOTMOpenAsync;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class HomeMatchFragment extends Fragment {

    /**
     * The games to show
     */
    private ScheduleData scheduleGame = null;
    /**
     * Set through setLiveGame. When non-null it wins over scheduleGame in onCreateView, and its
     * match id drives the man-of-the-match request.
     */
    private LiveScoreSeasonData liveGame = null;
    /**
     * Android
     */
    private View rootView;
    /**
     * Application context taken in onAttach. Both build methods use it for Glide and dimension
     * lookups, so they rely on onAttach having run first.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * Used to unbind views
     */
    private Unbinder unbinder;

    /**
     * Root of the card. The match-center click listener is set on this view, not on tvMatchCenter.
     */
    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.tvNextMatch)
    TextView tvNextMatch;
    @BindView(R.id.tvNextCompetition)
    TextView tvNextCompetition;
    @BindView(R.id.ivNextAwayLogo)
    ImageView ivNextAwayLogo;
    @BindView(R.id.ivNextHomeLogo)
    ImageView ivNextHomeLogo;
    @BindView(R.id.tvNextHomeTeam)
    TextView tvNextHomeTeam;
    @BindView(R.id.tvNextAwayTeam)
    TextView tvNextAwayTeam;
    @BindView(R.id.tvNextScore)
    TextView tvNextScore;
    @BindView(R.id.tvNextScoreHT)
    TextView tvNextScoreHT;
    @BindView(R.id.tvNextStatus)
    TextView tvNextStatus;
    @BindView(R.id.tvNextDate)
    TextView tvNextDate;
    @BindView(R.id.tvNextTime)
    TextView tvNextTime;
    @BindView(R.id.tvNextVenue)
    TextView tvNextVenue;
    @BindView(R.id.tvMatchCenter)
    TextView tvMatchCenter;

    /**
     * Bound here, but both build methods reassign it with a lookup inside llNext.
     */
    @BindView(R.id.btnManOfTheMatch)
    Button btnManOfTheMatch;

    /**
     * Card Views
     */
    @BindView(R.id.rlNext)
    LinearLayout rlNext;
    /**
     * The field llNext is bound to rlNextMatch. Both build methods return early when it is null,
     * and its tag decides whether the man-of-the-match button stays visible.
     */
    @BindView(R.id.rlNextMatch)
    LinearLayout llNext;


    /**
     * Default constructor
     */
    public HomeMatchFragment() {
    }

    /**
     * Copies the live match into a ScheduleData for MatchCenterFragment, putting the id both in
     * the numeric id and, as text, in the match id. Each score is parsed on its own, and any
     * failure, such as a missing score object or text like "abc", gives 0 for that side only. For
     * example, home "2" and away "abc" give 2 and 0.
     */
    public static ScheduleData convertLiveToSchedule(LiveScoreSeasonData liveGame){
        ScheduleData scheduleData = new ScheduleData();
        scheduleData.setId(liveGame.getMatch().getId());
        scheduleData.setMatchId(String.valueOf(liveGame.getMatch().getId()));
        scheduleData.setGameType(liveGame.getMatch().getCompetition());
        scheduleData.setHomeName(liveGame.getMatch().getHome_team_name());
        scheduleData.setGuestName(liveGame.getMatch().getAway_team_name());
        scheduleData.setHomeLogo(liveGame.getMatch().getHome_team_logo());
        scheduleData.setGuestLogo(liveGame.getMatch().getAway_team_logo());
        scheduleData.setDateTime(liveGame.getMatch().getDate_formatted());
        scheduleData.setVenue(liveGame.getMatch().getVenue());

        try {
            scheduleData.setFt_score_home(Integer.parseInt(liveGame.getScore().getHome_score()));
        } catch (Exception e){
            scheduleData.setFt_score_home(0);
        }
        try {
            scheduleData.setFt_score_away(Integer.parseInt(liveGame.getScore().getAway_score()));
        } catch (Exception e){
            scheduleData.setFt_score_away(0);
        }


        return scheduleData;

    }

    /**
     * Called when the fragment is first created. Should be used for one time initialization.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's options menu gets no entries from this fragment.
        setHasOptionsMenu(false);
    }

    /**
     * Called when this fragment attaches it self to an activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    /**
     * Called to initialize the views
     * @param inflater - Used to inflate xml views
     * @param savedInstanceState used to reload state of previous fragment if any
     * @return the populated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here, because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home_match, container, false);
        // Binding must run before either build method, since both read the bound fields. The
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Build view
        if (liveGame != null)
            buildLive();
        else if (scheduleGame != null)
            buildSchedule();

        return rootView;
    }


    // Event Bus for Sharing data with Fragmens
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events reach the fragment only between
        // resume and pause.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // ButterKnife's unbind clears the bound views and throws if called twice. onCreateView
        // must therefore bind again before the next onDestroyView.
        super.onDestroyView();
        // Unbind Views
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing of its own is saved, so neither game comes back from the bundle. After
        // recreation both stay null until a setter runs.
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the card from scheduleGame. A non-empty score string marks a past game, which shows
     * the full-time score and enables the match-center click. Otherwise the card is labelled
     * upcoming and shows no score. The half-time score and the status line are always hidden on
     * this path.
     */
    private void buildSchedule(){
        /**
         * Nothing to build without the card view or the game
         */
        if (llNext == null) {
            return;
        }

        if (scheduleGame == null) {
            return;
        }

        btnManOfTheMatch = llNext.findViewById(R.id.btnManOfTheMatch);
        // A null tag counts as an empty string. Unless buildLive has tagged the card with
        // LIVE_MATCH_CENTER_TAG, the button is made INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (!HomeFragment.LIVE_MATCH_CENTER_TAG.equals(llNext.getTag() == null ? "" : llNext.getTag().toString()))
            btnManOfTheMatch.setVisibility(View.INVISIBLE);

        boolean isPastGame = false;
        /**
         * Use same view for both upcoming game and past game
         */
        if (!"".equalsIgnoreCase(scheduleGame.getScore()) && scheduleGame.getScore() != null) {
            tvNextMatch.setText(getString(R.string.past_game));
            isPastGame = true;
        } else {
            tvNextMatch.setText(getString(R.string.upcoming_game));
            isPastGame = false;
        }
        tvNextCompetition.setText(scheduleGame.getGameType());
        tvNextVenue.setText(scheduleGame.getVenue());

        tvNextDate.setVisibility(View.VISIBLE);
        tvNextTime.setVisibility(View.VISIBLE);
        // Both views reformat the same source text. In an English locale, "05.03.2024 14:30" reads
        // "05 Mar" and "14:30".
        tvNextDate.setText(getFormattedDateTimeString(scheduleGame.getDateTime(), "dd MMM"));
        tvNextTime.setText(getFormattedDateTimeString(scheduleGame.getDateTime(), "HH:mm"));

        tvNextScoreHT.setVisibility(View.GONE);
        tvNextScoreHT.setText("");

        if (isPastGame) {
            tvNextScore.setVisibility(View.VISIBLE);
            // Uses the integer full-time fields, not the score string, so 2 and 1 read "2-1".
            tvNextScore.setText(scheduleGame.getFt_score_home() + "-" + scheduleGame.getFt_score_away());
        } else {
            tvNextScore.setVisibility(View.GONE);
            tvNextScore.setText("");
        }
        tvNextStatus.setText("");
        tvNextStatus.setVisibility(View.GONE);

        tvNextHomeTeam.setText(scheduleGame.getHomeName());
        tvNextAwayTeam.setText(scheduleGame.getGuestName());
        // A null or empty logo URL falls back to the bundled ball drawable. Either image is sized
        // to schedule_logo_size on both sides and centred inside.
        if (scheduleGame.getHomeLogo() != null && !("".equals(scheduleGame.getHomeLogo()))) {
            Glide.with(mContext)
                    .load(scheduleGame.getHomeLogo())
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
        if (scheduleGame.getGuestLogo() != null && !("".equals(scheduleGame.getGuestLogo()))) {
            Glide.with(mContext)
                    .load(scheduleGame.getGuestLogo())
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
        // The match center opens only for past games. If tvMatchCenter is absent from the layout,
        // no click listener is set.
        if (isPastGame && tvMatchCenter != null) {
            tvMatchCenter.setVisibility(View.VISIBLE);
            llHome.setOnClickListener(view -> {
                // The listener sits on the whole card, so clicks are ignored while the
                // match-center label is hidden.
                if (tvMatchCenter.getVisibility() != View.VISIBLE) return;
                try {
                    MatchCenterFragment fragment = new MatchCenterFragment();
                    fragment.setMatch(scheduleGame);
                    fragment.setLiveMatch(false);
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state. The "match" back-stack entry returns to this card on
                    // Back. Any failure, such as a null activity, is only logged.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, fragment, "match").addToBackStack("match").commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                }
            }); // View Match Center
        } else if (tvMatchCenter != null) {
            tvMatchCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card from liveGame. The card is tagged as live before the null check, so
     * buildSchedule later leaves the man-of-the-match button visible on this card. Scores are
     * shown as the raw strings. The match center depends only on Is_KO, and a man-of-the-match
     * request starts whenever the button is found.
     */
    private void buildLive(){
        /**
         * Nothing to build without the card view
         */
        if (llNext == null) {
            return;
        }
        llNext.setTag(HomeFragment.LIVE_MATCH_CENTER_TAG);
        btnManOfTheMatch = llNext.findViewById(R.id.btnManOfTheMatch);

        if (liveGame == null) {
            return;
        }
        tvNextMatch.setText(liveGame.getStatus());
        tvNextCompetition.setText(liveGame.getMatch().getCompetition());
        tvNextVenue.setText(liveGame.getMatch().getVenue());

        // Hide date and time while the match is running
        if (("Y".equalsIgnoreCase(liveGame.getProgress().getIs_KO()))&&(("N".equalsIgnoreCase(liveGame.getProgress().getIs_FT())))){
            tvNextDate.setText("");
            tvNextTime.setText("");
            tvNextDate.setVisibility(View.GONE);
            tvNextTime.setVisibility(View.GONE);
        } else {
            tvNextDate.setVisibility(View.VISIBLE);
            tvNextTime.setVisibility(View.VISIBLE);
            tvNextDate.setText(getFormattedDateTimeString(liveGame.getMatch().getDate_formatted(), "dd MMM"));
            tvNextTime.setText(getFormattedDateTimeString(liveGame.getMatch().getDate_formatted(), "HH:mm"));
        }
        tvNextScoreHT.setVisibility(View.GONE);

        tvNextScore.setVisibility(View.VISIBLE);
        // The feed strings are joined unparsed, so home "1" and away "0" give "1-0".
        tvNextScore.setText(liveGame.getScore().getHome_score() + "-" + liveGame.getScore().getAway_score());
        tvNextStatus.setText(liveGame.getStatus_detail());
        // An empty detail hides the status line.
        tvNextStatus.setVisibility(liveGame.getStatus_detail().equals("") ? View.GONE : View.VISIBLE);
        tvNextHomeTeam.setText(liveGame.getMatch().getHome_team_name());
        tvNextAwayTeam.setText(liveGame.getMatch().getAway_team_name());
        if (liveGame.getMatch().getHome_team_logo() != null && !("".equals(liveGame.getMatch().getHome_team_logo()))) {
            Glide.with(mContext)
                    .load(liveGame.getMatch().getHome_team_logo())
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
        if (liveGame.getMatch().getAway_team_logo() != null && !("".equals(liveGame.getMatch().getAway_team_logo()))) {
            Glide.with(mContext)
                    .load(liveGame.getMatch().getAway_team_logo())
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
        // Unlike the schedule path, this depends only on Is_KO being "Y". The click passes the
        // converted match with setLiveMatch(true).
        if ("Y".equalsIgnoreCase(liveGame.getProgress().getIs_KO()) && tvMatchCenter != null) {
            tvMatchCenter.setVisibility(View.VISIBLE);
            llHome.setOnClickListener(view -> {
                if (tvMatchCenter.getVisibility() != View.VISIBLE) return;
                try {
                    MatchCenterFragment fragment = new MatchCenterFragment();
                    fragment.setMatch(convertLiveToSchedule(liveGame));
                    fragment.setLiveMatch(true);
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, fragment, "match").addToBackStack("match").commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                }
            }); // View Match Center
        } else if (tvMatchCenter != null) {
            tvMatchCenter.setVisibility(View.GONE);
        }
        //Load MOTM if exist
        if (btnManOfTheMatch != null) {
            RestDataMOTMOpenAsync restDataMOTMOpenAsync = new RestDataMOTMOpenAsync(mContext, liveGame.getMatch().getId());
            String valueArray[] = {""};
            restDataMOTMOpenAsync.execute(valueArray);
            // Opens ManOfTheMatchFragment for the live game under its own back-stack entry
            // "man_match". Failures are only logged.
            btnManOfTheMatch.setOnClickListener(view -> {
                try {
                    ManOfTheMatchFragment fragment = new ManOfTheMatchFragment();
                    fragment.setMatch(liveGame);
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, fragment, "man_match").addToBackStack("man_match").commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                }
            });//Open MOTMfragment
        }
    }

    /* Date Functions */
    // To obtain date and time numbers; returns the input unchanged if it cannot be parsed
    private String getFormattedDateTimeString(String strDateIn, String strFormat) {
        // Parsing uses the default locale and SimpleDateFormat's default lenient mode, so an
        // out-of-range day such as "32.01.2024 10:00" rolls over to 01 Feb. Any parse failure is
        // swallowed and the input is returned, so "TBA" shows as is and null returns null.
        String strDate = strDateIn;
        // Input is expected as day.month.year with a 24-hour "HH" hour. For example, "05.03.2024
        // 14:30" parses, and "HH:mm" then formats it as "14:30".
        String inputFormat = "dd.MM.yyyy HH:mm";
        try {
            SimpleDateFormat formatterIn = new SimpleDateFormat(inputFormat, Locale.getDefault());
            Date startDate = formatterIn.parse(strDate);

            SimpleDateFormat formatOut = new SimpleDateFormat(strFormat, Locale.getDefault());
            strDate = formatOut.format(startDate);
        } catch (Exception e) {
        }
        return strDate;
    }

    /**
     * Must be called before onCreateView, because the view is filled only there. A later call
     * changes nothing until the view is recreated.
     */
    public void setScheduleGame(ScheduleData scheduleGame) {
        this.scheduleGame = scheduleGame;
    }

    /**
     * Same timing rule as setScheduleGame. A non-null value here takes precedence over the
     * schedule game when the view is built.
     */
    public void setLiveGame(LiveScoreSeasonData liveGame) {
        this.liveGame = liveGame;
    }
}
