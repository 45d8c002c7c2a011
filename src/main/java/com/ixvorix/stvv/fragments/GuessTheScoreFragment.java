/*
 * Lets a user with a stored customer id guess the final score of the live match held in
 * StadiaCacheMain.liveMatchData and shows any guess already made. onCreateView binds the views,
 * decides hasProfile and loads the cached background, then calls buildLayout. buildLayout fills
 * team names, logos and the live score, and starts RestDataScorePredictionAsync, whose result
 * switches the screen between the guess counters with the submit button and the guessed score.
 * Submitting runs RestDataGuessTheScoreAsync, which posts the guess, shows a result alert and
 * calls buildLayout again, so the stored guess is requested anew. Without live match data,
 * buildLayout sends the user to the home screen instead.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The Activity and its application Context are stored in onAttach and read by every later callback
 * and both inner tasks, so no method here may run before the fragment is attached.
 */
public class GuessTheScoreFragment extends Fragment {
    private View rootView;

    private Unbinder unbinder;

    private FirebaseAnalytics mFirebaseAnalytics;

    private Context mContext;
    private Activity mActivity;

    /**
     * Set once in onCreateView from the stored customer id; the submit button checks it and shows
     * an alert instead of sending when it is false.
     */
    private boolean hasProfile = false;

    //for layout elements
    @BindView(R.id.ivMatchHomeLogo)
    ImageView ivMatchHomeLogo;
    @BindView(R.id.ivMatchAwayLogo)
    ImageView ivMatchAwayLogo;
    @BindView(R.id.tvMatchHomeTeam)
    TextView tvMatchHomeTeam;
    @BindView(R.id.tvMatchAwayTeam)
    TextView tvMatchAwayTeam;

    @BindView(R.id.tvMatchHomeTeamLiveScore)
    TextView tvMatchHomeTeamLiveScore;
    @BindView(R.id.tvMatchAwayTeamLiveScore)
    TextView tvMatchAwayTeamLiveScore;

    /**
     * The two layouts are shown as alternatives by RestDataScorePredictionAsync.onPostExecute: the
     * guessed score when a guess exists, otherwise the score counters.
     */
    @BindView(R.id.llGuessedScore)
    LinearLayout llGuessedScore;
    @BindView(R.id.llMatchScore)
    LinearLayout llMatchScore;

    /**
     * The counters keep their value as plain digit text; the plus and minus listeners parse it,
     * change it by one and write it back.
     */
    @BindView(R.id.tvGuessHomeNum)
    TextView tvGuessHomeNum;
    @BindView(R.id.tvGuessHomePlus)
    TextView tvGuessHomePlus;
    @BindView(R.id.tvGuessHomeMinus)
    TextView tvGuessHomeMinus;

    @BindView(R.id.tvGuessAwayNum)
    TextView tvGuessAwayNum;
    @BindView(R.id.tvGuessAwayPlus)
    TextView tvGuessAwayPlus;
    @BindView(R.id.tvGuessAwayMinus)
    TextView tvGuessAwayMinus;

    @BindView(R.id.tvGuessedScore)
    TextView tvGuessedScore;
    @BindView(R.id.btnGuessTheScore)
    Button btnGuessTheScore;
    @BindView(R.id.llMatchLiveScore)
    LinearLayout llMatchLiveScore;
    @BindView(R.id.rlHomeMain)
    RelativeLayout rlHomeMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the back action in the menu appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The application context is used for Glide loads and resources, while mActivity is used
        // wherever a dialog or a StadiaHome cast needs the Activity itself.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guess_the_score, container, false);
        // The Unbinder is released in onDestroyView, after which the bound fields are null; the
        // null checks in the task callbacks depend on this.
        unbinder = ButterKnife.bind(this, rootView);

        //profile present check
        String custId = ProfileUtils.getCustomerId(mActivity);
        // A missing, empty or "-1" customer id counts as no profile; for example "-1" leaves
        // hasProfile false, so pressing submit only shows the empty-profile alert.
        if(custId != null && !custId.equals("") && !custId.equals("-1"))
            hasProfile = true;


        // Both calls come after binding because they write to bound views.
        changeBgImage();

        buildLayout();

        tvGuessHomePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws a NumberFormatException if the text is not a whole
                // number. Plus has no upper limit.
                int count = Integer.parseInt(tvGuessHomeNum.getText()
                        .toString()) + 1;
                tvGuessHomeNum.setText(String.valueOf(count));
            }
        });

        tvGuessHomeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at zero: from "0" the count becomes -1, and the text is left
                // unchanged.
                int count = Integer.parseInt(tvGuessHomeNum.getText()
                        .toString()) - 1;
                if (count >= 0) {
                    tvGuessHomeNum.setText(String.valueOf(count));
                }
            }
        });

        tvGuessAwayPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(tvGuessAwayNum.getText().toString()) + 1;
                tvGuessAwayNum.setText(String.valueOf(count));
            }
        });

        tvGuessAwayMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(tvGuessAwayNum.getText().toString()) - 1;
                if (count >= 0) {
                    tvGuessAwayNum.setText(String.valueOf(count));
                }
            }
        });

        btnGuessTheScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check profile created or not
                if(hasProfile){
                    //call submit match score api
                    String homeTeamScore = tvGuessHomeNum.getText().toString();
                    String awayTeamScore = tvGuessAwayNum.getText().toString();
                    // The guess is sent as the counters' text, for example "2" and "1", without
                    // any further parsing.
                    RestDataGuessTheScoreAsync savePickem = new RestDataGuessTheScoreAsync(homeTeamScore, awayTeamScore);
                    savePickem.execute("");
                }else {
                    //show alert
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(R.string.motm_empty_profile);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The casts and the action bar call can throw, for example when the host is not a
        // StadiaHome or has no action bar; any exception is swallowed, so the title update is best
        // effort.
        try {
            //to set back title
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_score);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.guess_the_score));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks that arrive later, such as Glide targets or task
        // results, must check their views for null.
        unbinder.unbind();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void changeBgImage() {
        // No background is loaded when the cached path is null or empty, and the layout keeps its
        // own background.
        if (StadiaCacheMain.homeBgFilepath != null && !"".equals(StadiaCacheMain.homeBgFilepath)) {
            try {
                Glide.with(mActivity)
                        .load(StadiaCacheMain.homeBgFilepath)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable bgDrawable, Transition<? super Drawable> transition) {
                                // Glide passes the drawable back on the main thread; one that
                                // arrives after the view is unbound is dropped.
                                if (rlHomeMain != null) rlHomeMain.setBackground(bgDrawable);
                            }
                        });

            } catch (Exception ex) {
                Log.e("SC_DB", "onNewBg: " + ex.getMessage());
            }
        }
    }

    private void buildLayout() {

        // Default logo resource, used as the away logo's error fallback; the home logo names the
        // same resource directly.
        int tournament = R.drawable.logo_tournament;

        if (StadiaCacheMain.liveMatchData != null) {
            //make api call to get prediction data
            RestDataScorePredictionAsync spAsync = new RestDataScorePredictionAsync();
            spAsync.execute("");

            //logic to show home and away team logos
            if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo().length() > 0) {

                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error((StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);


            } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {

                Glide.with(mContext).load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);

            }
            if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo().length() > 0) {

                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error((StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) ? R.drawable.logo_cup_large : tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);


            } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                Glide.with(mContext).load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);
            }

            tvMatchHomeTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getHome_team_short());
            tvMatchAwayTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getAway_team_short());

            // The live score row is shown unless progress or its Is_KO value is missing or equals
            // "N"; for example "Y" shows it. A missing or empty side score is shown as blank text.
            if (StadiaCacheMain.liveMatchData.getProgress() != null && StadiaCacheMain.liveMatchData.getProgress().getIs_KO() != null && !StadiaCacheMain.liveMatchData.getProgress().getIs_KO().equals("N")) {
                llMatchLiveScore.setVisibility(View.VISIBLE);
                if (StadiaCacheMain.liveMatchData.getScore() != null && StadiaCacheMain.liveMatchData.getScore().getHome_score() != null && !StadiaCacheMain.liveMatchData.getScore().getHome_score().equals("")) {
                    tvMatchHomeTeamLiveScore.setText(StadiaCacheMain.liveMatchData.getScore().getHome_score());
                } else {
                    tvMatchHomeTeamLiveScore.setText("");
                }
                if (StadiaCacheMain.liveMatchData.getScore() != null && StadiaCacheMain.liveMatchData.getScore().getAway_score() != null && !StadiaCacheMain.liveMatchData.getScore().getAway_score().equals("")) {
                    tvMatchAwayTeamLiveScore.setText(StadiaCacheMain.liveMatchData.getScore().getAway_score());
                } else {
                    tvMatchAwayTeamLiveScore.setText("");
                }
            } else {
                llMatchLiveScore.setVisibility(View.GONE);
            }
        } else {
            // Without a live match there is nothing to guess, so the user is sent home.
            gotoHome();
        }
    }

    private void gotoHome() {
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception ex) {
            Log.e("SC_DB", "GuessTheScoreFragment.gotoHome. Error: " + ex.getMessage());
            HomeFragment fragment = new HomeFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "home")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by other screens, so only this screen's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.guess_the_score_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_score);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.guess_the_score));
        } catch (Exception ex) {
            //just ignore
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back item goes home, and the event is still passed on to the superclass.
        if (id == R.id.action_gts_back) {
            gotoHome();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the user's guess for the current live match, shows a blocking progress dialog
     * meanwhile, then thanks the user (or says that the vote failed) and reloads the screen.
     */
    public class RestDataGuessTheScoreAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        /**
         * Read in onPreExecute, so setShowDialog has an effect only if called before execute.
         */
        private boolean showDialog = true;

        private String homeTeamScore;
        private String awayTeamScore;
        /**
         * Written in doInBackground and read in onPostExecute; it stays false on every error path,
         * so any failure ends in the vote-error alert.
         */
        private boolean voted = false;

        public RestDataGuessTheScoreAsync(String homeTeamScore, String awayTeamScore) {
            this.homeTeamScore = homeTeamScore;
            this.awayTeamScore = awayTeamScore;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HashMap<String, String> jsonMap = new HashMap<>();
                // The "a" value picks the server action; the same URL is used with
                // "score_prediction" to read a guess back.
                jsonMap.put("a", "guess_the_score");
                jsonMap.put("app_id", "YOUR_APP_ID");
                // String.valueOf turns a missing customer id into the text "null" instead of
                // throwing.
                jsonMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                // The match id comes from the static cache on the background thread; if that cache
                // is null by then, the NullPointerException falls to the last catch and the vote
                // counts as failed.
                jsonMap.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
                jsonMap.put("home_team_score", homeTeamScore);
                jsonMap.put("away_team_score", awayTeamScore);

                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, jsonMap, 1);

                if (response != null && response.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws when "success" is missing, and the catch below only logs
                    // it, so a response without that key counts as a failed vote.
                    String success = (jsonObject.getString("success") != null) ? jsonObject.getString("success") : null;
                    // Only a successful vote is thanked in onPostExecute, which also refreshes the
                    // screen.
                    if (success != null && "true".equalsIgnoreCase(success)) {
                        voted = true;
                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataGuessTheScoreAsync: " + e.getMessage());

            } catch (IOException e) {
                // A network failure is also posted to the bus as NoInternet, so other listeners
                // can react, in addition to the vote-error alert shown later.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataGuessTheScoreAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataGuessTheScoreAsync: " + e.getMessage());
            }

            // The returned text is not used by onPostExecute; the result travels in the voted
            // field.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog exists only when showDialog was true in onPreExecute.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            //show alert: thanks for a counted vote, else the vote error
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(voted ? R.string.Thanks_for_your_vote_You_earned_one_point_in_the_ranking : R.string.vote_error);
            builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            // The result alert is shown even if the fragment's view is gone; only the screen
            // refresh below depends on getView.
            alert.show();

            //update screen informations
            if (getView() != null)
                buildLayout();
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                // Not cancelable, so the user cannot tap submit again or leave the dialog until
                // the request finishes.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Lets a caller run the task without the blocking dialog; it must be called before
         * execute.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Fetches the current user's stored guess for the live match and, on the main thread, shows
     * either that guess or the counters with the submit button.
     */
    public class RestDataScorePredictionAsync extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog = null;
        private boolean showDialog = true;

        /**
         * "-1" means no guess; both values keep it when the request fails, success is not "true",
         * or the data lacks a usable field.
         */
        private String homeTeamScore = "-1";
        private String awayTeamScore = "-1";

        @Override
        protected String doInBackground(String... params) {

            try {
                HashMap<String, String> jsonMap = new HashMap<>();
                jsonMap.put("a", "score_prediction");
                jsonMap.put("app_id", "YOUR_APP_ID");
                jsonMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                jsonMap.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());

                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, jsonMap, 1);

                if (response != null && response.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(response);

                    String success = (jsonObject.getString("success") != null) ? jsonObject.getString("success") : null;
                    if (success != null && "true".equalsIgnoreCase(success)) {
                        //extract voting data
                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));

                        // isNull is true for a missing key or a JSON null, so either case, or an
                        // empty string, keeps the "-1" default.
                        if (!jsonData.isNull("home_team_score_guess") && !jsonData.getString("home_team_score_guess").equals("")) {
                            homeTeamScore = jsonData.getString("home_team_score_guess");
                        }
                        if (!jsonData.isNull("away_team_score_guess") && !jsonData.getString("away_team_score_guess").equals("")) {
                            awayTeamScore = jsonData.getString("away_team_score_guess");
                        }
                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataScorePredictionAsync: " + e.getMessage());

            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataScorePredictionAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataScorePredictionAsync: " + e.getMessage());
            }

            return "Executed";

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the views change so the user never sees the old layout under a
            // finished dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Both sides need a real value: "2" and "1" show "2 - 1", hide the counters and the
            // submit button; if either is "-1" or empty, the counters and the button are shown.
            if (homeTeamScore != null && !homeTeamScore.equals("") && !homeTeamScore.equals("-1") &&
                    awayTeamScore != null && !awayTeamScore.equals("") && !awayTeamScore.equals("-1")) {

                // Each view is checked for null because the view may have been unbound by
                // onDestroyView while the request was running.
                if (llMatchScore != null)
                    llMatchScore.setVisibility(View.GONE);
                if (llGuessedScore != null)
                    llGuessedScore.setVisibility(View.VISIBLE);

                if (tvGuessedScore != null)
                    tvGuessedScore.setText(homeTeamScore + " - " + awayTeamScore);

                if (btnGuessTheScore != null)
                    btnGuessTheScore.setVisibility(View.GONE);

            } else {

                if (llMatchScore != null)
                    llMatchScore.setVisibility(View.VISIBLE);
                if (llGuessedScore != null)
                    llGuessedScore.setVisibility(View.GONE);

                if (btnGuessTheScore != null)
                    btnGuessTheScore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Same blocking, non-cancelable progress dialog as the guess task, built from
            // mActivity because a dialog needs an Activity window.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Only effective before execute, since onPreExecute reads the flag once.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
