/*
 * Lets a user with a stored customer id submit a predicted final score for the match cached in
 * StadiaCacheMain.liveMatchDataV3, or see the prediction already stored for it. When the view is
 * created, the fragment checks the profile, loads the cached background and builds the match
 * header. Building the header starts RestDataScorePredictionAsync, which posts to the
 * fan-experience endpoint and, when both guesses come back, swaps the plus/minus pickers for the
 * guessed score. Submitting runs RestDataGuessTheScoreAsync, whose completion shows a thank-you
 * dialog and calls buildLayout again, so the stored guess is fetched and shown. With no cached
 * match, the fragment sends the user home instead.
 */
package com.ixvorix.stvv.fragments.v3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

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
import com.ixvorix.stvv.fragments.HomeFragment;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * ButterKnife binds the view fields in onCreateView, and unbind in onDestroyView sets them back to
 * null, so they are only usable in between; the async tasks' onPostExecute null-checks them for
 * that reason.
 */
public class GuessTheScoreFragmentV3 extends Fragment {

    @BindView(R.id.rlHomeMain)
    RelativeLayout rlHomeMain;

    /**
     * Row with the live score; buildLayout shows it only when the match progress isKO value is
     * present and is not "N".
     */
    @BindView(R.id.llMatchLiveScore)
    LinearLayout llMatchLiveScore;
    /**
     * llMatchScore holds the pickers and llGuessedScore holds the stored guess;
     * RestDataScorePredictionAsync always sets these two to opposite visibility.
     */
    @BindView(R.id.llMatchScore)
    LinearLayout llMatchScore;
    @BindView(R.id.llGuessedScore)
    LinearLayout llGuessedScore;

    @BindView(R.id.ivMatchHomeLogo)
    ImageView ivMatchHomeLogo;
    @BindView(R.id.tvMatchHomeTeam)
    TextView tvMatchHomeTeam;
    @BindView(R.id.tvMatchHomeTeamLiveScore)
    TextView tvMatchHomeTeamLiveScore;
    @BindView(R.id.tvGuessHomeMinus)
    TextView tvGuessHomeMinus;
    @BindView(R.id.tvGuessHomeNum)
    TextView tvGuessHomeNum;
    @BindView(R.id.tvGuessHomePlus)
    TextView tvGuessHomePlus;

    @BindView(R.id.ivMatchAwayLogo)
    ImageView ivMatchAwayLogo;
    @BindView(R.id.tvMatchAwayTeam)
    TextView tvMatchAwayTeam;
    @BindView(R.id.tvMatchAwayTeamLiveScore)
    TextView tvMatchAwayTeamLiveScore;
    @BindView(R.id.tvGuessAwayMinus)
    TextView tvGuessAwayMinus;
    @BindView(R.id.tvGuessAwayNum)
    TextView tvGuessAwayNum;
    @BindView(R.id.tvGuessAwayPlus)
    TextView tvGuessAwayPlus;
    @BindView(R.id.btnGuessTheScore)
    Button btnGuessTheScore;
    @BindView(R.id.tvGuessedScore)
    TextView tvGuessedScore;

    private View rootView;
    /**
     * Application context, used for Glide loads in buildLayout and for the customer id lookup in
     * the background tasks; mActivity is used for dialogs and for casts to StadiaHome.
     */
    private Context mContext;
    private Activity mActivity;
    private Unbinder unbinder;

    public GuessTheScoreFragmentV3() { }

    /**
     * Set once in onCreateView and read by the submit button; false means the button only shows
     * the empty-profile dialog.
     */
    private boolean hasProfile = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the back action in the guess
        // menu would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guess_the_score, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        String customerId = ProfileUtils.getCustomerId(mActivity);
        // A null, empty or "-1" customer id all count as no profile.
        if(customerId != null && !(customerId.equals("")) && !(customerId.equals("-1"))) {
            hasProfile = true;
        }

        changeBgImage();
        // buildLayout may navigate home when no match is cached, but the listeners below are still
        // attached to the inflated views.
        buildLayout();

        tvGuessHomePlus.setOnClickListener((v)->{
            // The counter lives only in the TextView text, so each tap parses the shown value,
            // e.g. "2" becomes 3 and is written back; the text must hold an integer for this to
            // work.
            int homeScore = Integer.parseInt(tvGuessHomeNum.getText().toString());
            homeScore++;
            tvGuessHomeNum.setText(String.valueOf(homeScore));
        });
        tvGuessHomeMinus.setOnClickListener((v)->{
            int homeScore = Integer.parseInt(tvGuessHomeNum.getText().toString());
            // Decrementing before the check keeps the display at zero or above: at "0" the result
            // -1 is discarded and "0" stays.
            homeScore--;
            if(homeScore >= 0)
                tvGuessHomeNum.setText(String.valueOf(homeScore));
        });
        tvGuessAwayPlus.setOnClickListener((v)->{
            int awayScore = Integer.parseInt(tvGuessAwayNum.getText().toString());
            awayScore++;
            tvGuessAwayNum.setText(String.valueOf(awayScore));
        });
        tvGuessAwayMinus.setOnClickListener((v)->{
            int awayScore = Integer.parseInt(tvGuessAwayNum.getText().toString());
            awayScore--;
            if(awayScore >= 0)
                tvGuessAwayNum.setText(String.valueOf(awayScore));
        });
        btnGuessTheScore.setOnClickListener((v)->{
            if(hasProfile) {
                // The scores are sent exactly as displayed, as decimal strings.
                String homeTeamScore = tvGuessHomeNum.getText().toString();
                String awayTeamScore = tvGuessAwayNum.getText().toString();

                RestDataGuessTheScoreAsync myRestData = new RestDataGuessTheScoreAsync(homeTeamScore, awayTeamScore);
                myRestData.execute("");
            } else {
                // Without a profile nothing is sent; the dialog only explains the requirement and
                // closes on OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.motm_empty_profile);
                builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                    dialog.dismiss();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the host is not a StadiaHome or has no action bar, the cast or the call throws and
        // the title update is skipped silently.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_score);
            ((StadiaHome)getActivity()).app_bar_layout.setExpanded(false);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.guess_the_score));
        } catch (Exception ex) {  }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound views here is what makes late async callbacks see null fields instead
        // of detached views.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void changeBgImage() {
        // Loads only when a cached background path exists and is non-empty; otherwise the layout's
        // own background stays.
        if (StadiaCacheMain.homeBgFilepath != null && !"".equals(StadiaCacheMain.homeBgFilepath)) {
            try {
                Glide.with(mActivity)
                        .load(StadiaCacheMain.homeBgFilepath)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (rlHomeMain != null) rlHomeMain.setBackground(resource);
                            }
                        });
            } catch (Exception ex) {
                Log.e("SC_DB", "onNewBg: " + ex.getMessage());
            }
        }
    }

    private void buildLayout() {
        // Every step below reads the cached live match, so a missing match sends the user home
        // instead.
        if (StadiaCacheMain.liveMatchDataV3 != null) {

            // onPreExecute runs synchronously here and shows the loading dialog; the result
            // arrives on the main thread after this method has filled the header.
            RestDataScorePredictionAsync myRestData = new RestDataScorePredictionAsync();
            myRestData.execute("");

            if(StadiaCacheMain.liveMatchDataV3.getHomeTeamLogo() != null
                    && StadiaCacheMain.liveMatchDataV3.getHomeTeamLogo().length() > 0) {
                // Fallback image if the logo URL fails: the tournament logo, or the cup logo when
                // the competition name passes the same contains check used below.
                int errorImage = R.drawable.logo_tournament;
                if(StadiaCacheMain.liveMatchDataV3.getCompetition() != null
                        && (StadiaCacheMain.liveMatchDataV3.getCompetition().getCompetitionName().contains("KNVB"))) {
                    errorImage = R.drawable.logo_cup_large;
                }
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchDataV3.getHomeTeamLogo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(errorImage)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);
            } else if (StadiaCacheMain.liveMatchDataV3.getCompetition() != null
                    && !(StadiaCacheMain.liveMatchDataV3.getCompetition().getCompetitionName().equalsIgnoreCase("null"))
                    && StadiaCacheMain.liveMatchDataV3.getCompetition().getCompetitionName().contains("KNVB")) {
                // Reached only when there is no home logo URL; the cup logo is loaded when the
                // competition name is not the literal text "null" and passes the cup check,
                // otherwise the image view keeps its layout default.
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);
            }

            // The away side follows exactly the same URL, fallback and cup-logo rules as the home
            // side above.
            if(StadiaCacheMain.liveMatchDataV3.getAwayTeamLogo() != null
                    && StadiaCacheMain.liveMatchDataV3.getAwayTeamLogo().length() > 0) {
                int errorImage = R.drawable.logo_tournament;
                if(StadiaCacheMain.liveMatchDataV3.getCompetition() != null
                        && (StadiaCacheMain.liveMatchDataV3.getCompetition().getCompetitionName().contains("KNVB"))) {
                    errorImage = R.drawable.logo_cup_large;
                }

                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchDataV3.getAwayTeamLogo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(errorImage)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);
            } else if (StadiaCacheMain.liveMatchDataV3.getCompetition() != null
                    && !(StadiaCacheMain.liveMatchDataV3.getCompetition().getCompetitionName().equalsIgnoreCase("null"))
                    && StadiaCacheMain.liveMatchDataV3.getCompetition().getCompetitionName().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);
            }

            tvMatchHomeTeam.setText(StadiaCacheMain.liveMatchDataV3.getHomeTeamShort());
            tvMatchAwayTeam.setText(StadiaCacheMain.liveMatchDataV3.getAwayTeamShort());

            // Any isKO value other than "N" shows the live score row; a missing progress or isKO
            // hides it.
            if(StadiaCacheMain.liveMatchDataV3.getProgress() != null
                    && StadiaCacheMain.liveMatchDataV3.getProgress().getIsKO() != null
                    && !(StadiaCacheMain.liveMatchDataV3.getProgress().getIsKO().equals("N"))) {
                try {
                    llMatchLiveScore.setVisibility(View.VISIBLE);
                    // A missing or empty full-time score leaves an empty text rather than a stale
                    // value from an earlier build.
                    if (StadiaCacheMain.liveMatchDataV3.getScore() != null
                            && StadiaCacheMain.liveMatchDataV3.getScore().getFtScoreHome() != null
                            && !(StadiaCacheMain.liveMatchDataV3.getScore().getFtScoreHome().equals(""))) {
                        tvMatchHomeTeamLiveScore.setText(String.valueOf(StadiaCacheMain.liveMatchDataV3.getScore().getFtScoreHome()));
                    } else {
                        tvMatchHomeTeamLiveScore.setText("");
                    }

                    if (StadiaCacheMain.liveMatchDataV3.getScore() != null
                            && StadiaCacheMain.liveMatchDataV3.getScore().getFtScoreAway() != null
                            && !(StadiaCacheMain.liveMatchDataV3.getScore().getFtScoreAway().equals(""))) {
                        tvMatchAwayTeamLiveScore.setText(String.valueOf(StadiaCacheMain.liveMatchDataV3.getScore().getFtScoreAway()));
                    } else {
                        tvMatchAwayTeamLiveScore.setText("");
                    }
                } catch (Exception e) {
                    // On any failure while filling the score row, the user gets an error toast and
                    // a back-stack pop instead of a half-built screen.
                    Log.e("GuessTheScoreFragmentV3 - buildLayout()", e.getLocalizedMessage());
                    Toast.makeText(requireContext(), R.string.error_activity, Toast.LENGTH_LONG).show();
                    requireActivity().getFragmentManager().popBackStack();
                }
            } else {
                llMatchLiveScore.setVisibility(View.GONE);
            }
        } else {
            gotoHome();
        }
    }

    private void gotoHome() {
        // The usual path lets the host activity select home in its nav drawer; if the cast or that
        // call fails, the fallback replaces the container with a fresh HomeFragment, committing
        // even if state was already saved.
        try {
            ((StadiaHome)mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception ex) {
            Log.e("SC_DB", "GuessTheScoreFragment.gotoHome. Error: " + ex.getMessage());
            HomeFragment newFragment = new HomeFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment, "home").commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps menu items from the host or a previous fragment out of this
        // screen's menu.
        menu.clear();
        inflater.inflate(R.menu.guess_the_score_menu, menu);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_score);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.guess_the_score));
        } catch (Exception ex) {  }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gts_back) {
            // The back item navigates home, but the method still falls through and returns the
            // superclass result.
            gotoHome();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the user's stored guess for the cached match; both scores start at "-1", and any side
     * still at "-1" after the request makes onPostExecute show the pickers.
     */
    public class RestDataScorePredictionAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private String homeTeamScore = "-1";
        private String awayTeamScore = "-1";

        @Override
        protected String doInBackground(String... args) {
            try {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("a", "score_prediction");
                postDataParams.put("app_id", "YOUR_APP_ID");
                // This task runs whether or not hasProfile is set; String.valueOf turns a null id
                // into the text "null".
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                postDataParams.put("match_id", StadiaCacheMain.liveMatchDataV3.getMatchId());

                String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, postDataParams, 1);
                if (result != null && result.trim().length() > 0) {
                    JSONObject response = new JSONObject(result);
                    // The success field is compared case-insensitively to "true"; getString on
                    // "data" yields JSON text whether the value is a nested object or a string, so
                    // both forms parse into scorePrediction.
                    if (response.getString("success") != null && "true".equalsIgnoreCase(response.getString("success"))) {
                        JSONObject scorePrediction = new JSONObject(response.getString("data"));

                        // isNull() guards against both a missing key and an explicit JSON null.
                        if(!scorePrediction.isNull("home_team_score_guess") && !(scorePrediction.getString("home_team_score_guess").equals(""))) {
                            // A guess of, say, 2 arrives as "2" and replaces the "-1" default; an
                            // empty value keeps the default.
                            homeTeamScore = scorePrediction.getString("home_team_score_guess");
                        }
                        if(!scorePrediction.isNull("away_team_score_guess") && !(scorePrediction.getString("away_team_score_guess").equals(""))) {
                            awayTeamScore = scorePrediction.getString("away_team_score_guess");
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataScorePredictionAsync: " + e.getMessage());
            } catch (IOException e) {
                // A network failure posts a NoInternet event on the shared bus for other
                // listeners, and the scores keep their defaults.
                BusProvider.getInstance().post(
                        new NoInternet(true));
                Log.e("SC_DB", "RestDataScorePredictionAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataScorePredictionAsync: " + e.getMessage());
            }
            // Every path returns the same value, so onPostExecute always runs and decides only
            // from the two score fields.
            return ("Executed");
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute, if it was shown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // An existing guess replaces the score pickers with the guessed score
            if(homeTeamScore != null && !(homeTeamScore.equals("")) && !(homeTeamScore.equals("-1"))
                    && awayTeamScore != null && !(awayTeamScore.equals("")) && !(awayTeamScore.equals("-1"))) {
                // Each view is null-checked because the fragment's view may have been destroyed
                // and unbound while the request was running.
                if(llMatchScore != null)
                    llMatchScore.setVisibility(View.GONE);
                if(llGuessedScore != null)
                    llGuessedScore.setVisibility(View.VISIBLE);
                if(tvGuessedScore != null)
                    tvGuessedScore.setText(homeTeamScore + " - " + awayTeamScore);
                if(btnGuessTheScore != null)
                    btnGuessTheScore.setVisibility(View.GONE);
            } else {
                // No complete stored guess: show the pickers and the submit button, and hide the
                // guessed-score row.
                if(llMatchScore != null)
                    llMatchScore.setVisibility(View.VISIBLE);
                if(llGuessedScore != null)
                    llGuessedScore.setVisibility(View.GONE);
                if(btnGuessTheScore != null)
                    btnGuessTheScore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Created on the UI thread before the background work starts; making it
                // non-cancelable blocks input until onPostExecute dismisses it.
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Only has effect if called before execute, because onPreExecute reads the flag at that
         * point.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends one guess for the cached match; the two score strings are fixed at construction from
     * the picker texts.
     */
    public class RestDataGuessTheScoreAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private String homeTeamScore;
        private String awayTeamScore;

        public RestDataGuessTheScoreAsync(String homeTeamScore, String awayTeamScore) {
            this.homeTeamScore = homeTeamScore;
            this.awayTeamScore = awayTeamScore;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("a", "guess_the_score");
                postDataParams.put("app_id", "YOUR_APP_ID");
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                postDataParams.put("match_id", StadiaCacheMain.liveMatchDataV3.getMatchId());
                postDataParams.put("home_team_score", homeTeamScore);
                postDataParams.put("away_team_score", awayTeamScore);

                String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, postDataParams, 1);
                if (result != null && result.trim().length() > 0) {
                    JSONObject response = new JSONObject(result);
                    // The parsed response is not acted on; onPostExecute behaves the same whatever
                    // the server replied.
                    if (response.getString("success") != null && "true".equalsIgnoreCase(response.getString("success"))) {
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataGuessTheScoreAsync: " + e.getMessage());
            } catch (IOException e) {
                BusProvider.getInstance().post(
                        new NoInternet(true));
                Log.e("SC_DB", "RestDataGuessTheScoreAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataGuessTheScoreAsync: " + e.getMessage());
            }
            return ("Executed");
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The thank-you dialog appears on every completion, because doInBackground returns
            // "Executed" in all paths, including after failures.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(R.string.Thanks_for_your_vote_You_earned_one_point_in_the_ranking);

            builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                dialog.cancel();
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // getView is null once the view is destroyed; otherwise rebuilding reruns the
            // prediction fetch, so the new guess replaces the pickers.
            if (getView() != null)
                buildLayout();
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Same blocking loading dialog as the prediction task, shown unless
                // setShowDialog(false) was called before execute.
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
