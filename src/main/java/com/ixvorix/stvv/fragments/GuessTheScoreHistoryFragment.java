/*
 * Shows the signed-in customer's score predictions, with the current match followed by past ones,
 * under an optional sponsor banner. onCreateView binds the views and calls buildLayout, which each
 * swipe-to-refresh calls again. buildLayout sets up the banner from values cached in
 * StadiaCacheMain and then starts a new RestDataGuessTheScoreHistoryAsync. That task posts a
 * request on a background thread, parses the "current" object and the "past" array into
 * ScheduleData items, and stores showButton and currentMatchId in the fragment. On the UI thread
 * it then installs a fresh adapter and stops the refresh spinner. onDestroyView detaches the
 * adapter and unbinds the views, and the task checks for those cleared views before it touches
 * them.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.GuessTheScoreHistoryAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the swipe gesture on swipeLayout calls onRefresh.
 */
public class GuessTheScoreHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FirebaseAnalytics mFirebaseAnalytics;

    private Unbinder unbinder;

    /**
     * Both are set in onAttach. mContext is the application context, which the background task
     * uses for the profile lookup and ScheduleData parsing. mActivity is used for the progress
     * dialog.
     */
    private Context mContext;
    private Activity mActivity;

    @BindView(R.id.gtshSwipeContainer)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rvGuessTheScore)
    RecyclerView rvGuessTheScore;

    private View rootView;

    /**
     * The three sponsor views are optional lookups and stay null if the layout lacks them, which
     * is why buildLayout checks each one.
     */
    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;

    @BindView(R.id.ivGTSSponsorImage)
    ImageView ivGTSSponsorImage;

    @BindView(R.id.tvGTSSponsorText)
    TextView tvGTSSponsorText;

    /**
     * Both are written in doInBackground and read in onPostExecute, where they go to the adapter.
     * They keep these defaults until a response with a current match sets them.
     */
    private boolean showButton = false;
    private String currentMatchId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The application context outlives the activity, so it is the one handed to code on the
        // background thread.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_guess_the_score_history, container, false);

        // Binding must happen before swipeLayout is used below. The Unbinder is kept so that
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1,
                R.color.refresh2);

        // Starts the banner setup and the first data load as soon as the view exists.
        buildLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached first so the RecyclerView lets it go. unbind then nulls the
        // bound fields, so a task that finishes later finds rvGuessTheScore null and skips
        // building the list.
        if (this.rvGuessTheScore != null) {
            this.rvGuessTheScore.setAdapter(null);
        }
        unbinder.unbind();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the banner only when a non-null, non-empty image path is cached, and hides it
     * otherwise. It then starts a fresh load in both cases.
     */
    private void buildLayout() {

        if (StadiaCacheMain.gtsSponsorImgFilepath != null && !StadiaCacheMain.gtsSponsorImgFilepath.equals("")) {
            if (this.llSponsor != null) {
                this.llSponsor.setVisibility(View.VISIBLE);
            }

            if(this.ivGTSSponsorImage != null) {

                try {
                    // The sponsor caption is only set when the image view exists, because it sits
                    // inside that branch.
                    if(this.tvGTSSponsorText != null) {
                        this.tvGTSSponsorText.setText(getString(R.string.guess_the_score_brought_to_you_by));
                    }
                    // Glide loads the cached path into the image with a cross-fade.
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.gtsSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(this.ivGTSSponsorImage);

                    // The image is only clickable when a non-empty link is cached. The lambda
                    // reads StadiaCacheMain.gtsSponsorImgLink at click time, so it opens the value
                    // current at that moment through a browsable VIEW intent.
                    if(StadiaCacheMain.gtsSponsorImgLink != null && !StadiaCacheMain.gtsSponsorImgLink.equals("")) {
                        this.ivGTSSponsorImage.setOnClickListener(v -> {
                            final Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(StadiaCacheMain.gtsSponsorImgLink));
                            startActivity(i);
                        });
                    }
                } catch(Exception e) {
                    // Any failure in the banner setup is only logged, and the list load below
                    // still runs.
                    Log.e("SC_DB", "GuessTheScoreHistoryFragment.buildLayout: " + e.getMessage());
                }
            }


        } else {
            if (this.llSponsor != null) {
                this.llSponsor.setVisibility(View.GONE);
            }
        }

        // A new task is created on each call because an AsyncTask instance can run only once.
        // Passing swipeLayout lets onPreExecute start the spinner and onPostExecute stop it. The
        // "" argument is not read by doInBackground.
        RestDataGuessTheScoreHistoryAsync scoreHistoryAsync = new RestDataGuessTheScoreHistoryAsync();
        scoreHistoryAsync.setSwipeLayout(this.swipeLayout);
        scoreHistoryAsync.execute("");
    }

    @Override
    public void onRefresh() {
        // A refresh redoes the whole layout, so the banner is rebuilt and another task fetches the
        // list again.
        buildLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so it reads the fragment's mContext, mActivity and rvGuessTheScore directly
     * and writes showButton and currentMatchId.
     */
    public class RestDataGuessTheScoreHistoryAsync extends AsyncTask<String, Void, String> {

        /**
         * A new list for each task. doInBackground fills it, with the current match first and then
         * the past entries in server order, and onPostExecute hands it to the adapter.
         */
        private final ArrayList<ScheduleData> results;
        private ProgressDialog dialog;
        /**
         * The progress dialog appears only if setShowDialog(true) is called before execute.
         * buildLayout does not call it, so its loads show only the swipe spinner.
         */
        private boolean showDialog;
        private SwipeRefreshLayout swipeLayout;

        public RestDataGuessTheScoreHistoryAsync() {
            results = new ArrayList<>();
            dialog = null;
            showDialog = false;
            swipeLayout = null;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The request sends an action name, an app id and the customer id from
                // ProfileUtils as a POST to the fan-experience URL.
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "score_prediction_history");
                params.put("app_id", "YOUR_APP_ID");
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, params, 1);

                // A null or blank response adds nothing, so the list is shown empty.
                if (result != null && result.trim().length() > 0) {
                    JSONObject jsonDataFanExp = new JSONObject(result);
                    // getString throws JSONException when "success" is absent. That is caught by
                    // the general handler below and leaves results empty.
                    if (jsonDataFanExp.getString("success") != null && "true".equalsIgnoreCase(jsonDataFanExp.getString("success"))) {

                        if (jsonDataFanExp.has("current")) {

                            // The "current" value is read as a string and parsed again into its
                            // own object.
                            JSONObject jsonMatchCurrent = new JSONObject(jsonDataFanExp.getString("current"));
                            // A JSON null id reads back as the text "null", so a current entry
                            // with a null id is skipped entirely and showButton and currentMatchId
                            // keep their old values.
                            if (jsonMatchCurrent.has("id") && jsonMatchCurrent.get("id") != null && !"null".equals(jsonMatchCurrent.getString("id"))) {
                                ScheduleData scBean = new ScheduleData();

                                // Each optional field is copied only when the key exists with a
                                // non-empty value. Otherwise the bean keeps its own default.
                                if (jsonMatchCurrent.has("home_team_logo") && !jsonMatchCurrent.getString("home_team_logo").equals("")) {
                                    scBean.setHomeLogo(jsonMatchCurrent.getString("home_team_logo"));
                                }
                                if (jsonMatchCurrent.has("away_team_logo") && !jsonMatchCurrent.getString("away_team_logo").equals("")) {
                                    scBean.setGuestLogo(jsonMatchCurrent.getString("away_team_logo"));
                                }
                                if (jsonMatchCurrent.has("home_team_short") && !jsonMatchCurrent.getString("home_team_short").equals("")) {
                                    scBean.setHomeTeamShort(jsonMatchCurrent.getString("home_team_short"));
                                }
                                if (jsonMatchCurrent.has("away_team_short") && !jsonMatchCurrent.getString("away_team_short").equals("")) {
                                    scBean.setGuestTeamShort(jsonMatchCurrent.getString("away_team_short"));
                                }
                                if (jsonMatchCurrent.has("unixtime") && !jsonMatchCurrent.getString("unixtime").equals("")) {
                                    scBean.setUnixtime(jsonMatchCurrent.getString("unixtime"));
                                }
                                if (jsonMatchCurrent.has("venue") && !jsonMatchCurrent.getString("venue").equals("")) {
                                    scBean.setVenue(jsonMatchCurrent.getString("venue"));
                                }

                                // isNull is true for a missing key as well as for JSON null, so a
                                // guess is only set when it has a non-empty value.
                                if (!jsonMatchCurrent.isNull("home_team_score_guess") && !jsonMatchCurrent.getString("home_team_score_guess").equals("")) {
                                    scBean.setHome_team_score_guess(jsonMatchCurrent.getString("home_team_score_guess"));
                                }
                                if (!jsonMatchCurrent.isNull("away_team_score_guess") && !jsonMatchCurrent.getString("away_team_score_guess").equals("")) {
                                    scBean.setAway_team_score_guess(jsonMatchCurrent.getString("away_team_score_guess"));
                                }

                                // Marks this bean as the current-match row, unlike the past
                                // entries parsed below.
                                scBean.setBeanIsUsedForCurrentMatchInGuessTheScoreHistory(true);

                                if (jsonMatchCurrent.has("is_match_finished") && !jsonMatchCurrent.getString("is_match_finished").equals("")) {
                                    scBean.setIs_match_finished(jsonMatchCurrent.getString("is_match_finished"));
                                }
                                // Actual scores are only present once the match has been played.
                                if (!jsonMatchCurrent.isNull("home_team_score_actual")) {
                                    scBean.setHome_team_score_actual(jsonMatchCurrent.getString("home_team_score_actual"));
                                }
                                if (!jsonMatchCurrent.isNull("away_team_score_actual")) {
                                    scBean.setAway_team_score_actual(jsonMatchCurrent.getString("away_team_score_actual"));
                                }

                                // gameType wins and competition is the fallback. For example,
                                // {"gameType":"","competition":"Cup"} gives "Cup".
                                if (jsonMatchCurrent.has("gameType") && !jsonMatchCurrent.getString("gameType").equals("")) {
                                    scBean.setGameType(jsonMatchCurrent.getString("gameType"));
                                } else if (jsonMatchCurrent.has("competition") && !jsonMatchCurrent.getString("competition").equals("")) {
                                    scBean.setGameType(jsonMatchCurrent.getString("competition"));
                                }

                                if (jsonMatchCurrent.has("allow_gts")) {
                                    // getBoolean throws JSONException for a value it cannot
                                    // convert. That ends the whole parse, including the past list,
                                    // though nothing has been added to results yet.
                                    showButton = jsonMatchCurrent.getBoolean("allow_gts");

                                }

                                if (jsonMatchCurrent.has("id")) {
                                    scBean.setId(jsonMatchCurrent.getString("id"));
                                    // The id is known to be present here because of the check
                                    // above. It is also kept in the fragment so the adapter can
                                    // identify the current match.
                                    currentMatchId = jsonMatchCurrent.getString("id");
                                }

                                // to prevent null objects from getting added to data source
                                if (scBean.getHomeTeamShort() != null && !"null".equalsIgnoreCase(scBean.getHomeTeamShort())
                                        && scBean.getGuestTeamShort() != null && !"null".equalsIgnoreCase(scBean.getGuestTeamShort())
                                        && scBean.getUnixtime() != null && !"null".equalsIgnoreCase(scBean.getUnixtime())) {
                                    // showButton and currentMatchId are already set above, so they
                                    // stay set even when this bean is dropped for lacking team
                                    // names or time.
                                    results.add(scBean);
                                }
                            }
                        }

                        // getJSONArray throws if "past" is missing or not an array. The general
                        // handler then catches it, and a current-match item already added stays in
                        // results.
                        JSONArray arr = jsonDataFanExp.getJSONArray("past");

                        Gson storedGson = new Gson();
                        ScheduleData scBean;

                        // Each past entry is parsed on its own. A JSONException in one entry is
                        // logged and the loop moves on, and entries whose id is null or "null" are
                        // skipped.
                        for (int i = 0; i < arr.length(); i++) {

                            try {
                                JSONObject jsonCurrent = new JSONObject(arr.get(i).toString());
                                scBean = new ScheduleData(jsonCurrent, mContext);
                                if (scBean.getId() != null && !("null".equals(scBean.getId()))) {
                                    results.add(scBean);
                                }
                            } catch (JSONException e) {
                                Log.e("SC_DB", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
                            }

                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
            } catch (IOException e) {
                // Only an I/O failure posts a NoInternet event on the bus. Other failures are just
                // logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
            }
            // The result is always "Executed" and onPostExecute ignores it, so after a failure the
            // list shows whatever was collected before the error.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // rvGuessTheScore is null once onDestroyView has unbound the views, and in that case
            // no adapter is built.
            if (rvGuessTheScore != null) {
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                rvGuessTheScore.setHasFixedSize(true);

                rvGuessTheScore.setItemViewCacheSize(38);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvGuessTheScore.setLayoutManager(linearLayoutManager);


                // Each load replaces the adapter, passing the parsed items together with the
                // showButton and currentMatchId values read from the response.
                GuessTheScoreHistoryAdapter adapter = new GuessTheScoreHistoryAdapter(mContext, results,
                        getActivity().getSupportFragmentManager(), showButton, currentMatchId);
                rvGuessTheScore.setAdapter(adapter);

            }

            // Dismiss the progressdialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // This stops the loading wheel
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog and spinner appear before
            // the request starts.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }

            if (swipeLayout != null) {

                //  Shows the loading wheel; onPostExecute stops it
                swipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Must be called before execute, because onPreExecute reads this flag.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }


        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }
}
