/*
 * Loads the guess-the-attendance history from the fan-experience endpoint and shows it in a list,
 * with an optional sponsor row above it. Creating the view and each swipe-to-refresh call
 * buildLayout, which sets up the sponsor row from StadiaCacheMain and then starts a new
 * RestDataGuessTheAttendanceHistoryAsync. On a background thread the task posts a request, turns
 * the "current" match and each "past" entry into AttendanceData items, and writes showButton and
 * currentMatchId on the fragment. onPostExecute then runs on the UI thread and hands the list,
 * flag and id to a new GuessTheAttendanceHistoryAdapter. An IOException posts a NoInternet event
 * on the shared bus.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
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
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.GuessTheAttendanceHistoryAdapter;
import com.ixvorix.stvv.rest.bean.AttendanceData;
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
 * {@link Fragment} showing the current match and the results from past matches in the guess the attendance minigame.
 */
public class GuessTheAttendanceHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Required binding, so it is non-null after bind; its refresh listener is this fragment, so a
     * pull triggers onRefresh and a full reload.
     */
    @BindView(R.id.gtshSwipeContainer)
    SwipeRefreshLayout swipeLayout;

    /**
     * Optional binding: the layout may lack this view, so buildLayout null-checks it and the two
     * sponsor views below it.
     */
    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;
    @BindView(R.id.tvGTASponsorText)
    TextView tvGTASponsorText;
    @BindView(R.id.ivGTASponsorImage)
    ImageView ivGTASponsorImage;
    @BindView(R.id.rvGuessTheAttendance)
    RecyclerView rvGuessTheAttendance;

    private FirebaseAnalytics mFirebaseAnalytics;
    private View rootView;
    /**
     * Kept from onAttach; the task's onPreExecute uses it to build the progress dialog.
     */
    private Activity mActivity;
    /**
     * Application context, used off the main thread for the customer id and passed to the adapter.
     */
    private Context mContext;
    /**
     * Returned by ButterKnife.bind; unbind nulls every bound field, and a second unbind throws
     * IllegalStateException.
     */
    private Unbinder unbinder;

    // data
    private boolean showButton = false;
    /**
     * Written by the background task and read in onPostExecute; these fields belong to the
     * fragment, so a load whose response has no current match leaves them as the previous load set
     * them.
     */
    private String currentMatchId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

        // The application context rather than the activity, so it stays usable after the activity
        // goes away.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_guess_the_attendance_history, container, false);
        // Must run before any bound field is touched, since swipeLayout and the others are null
        // until now.
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        // build the page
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
        if (rvGuessTheAttendance != null) {
            // Drops the adapter before unbind nulls the field, so the RecyclerView lets go of it
            // and its holders.
            rvGuessTheAttendance.setAdapter(null);
        }
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on first creation and on every refresh, so each call starts a fresh network load.
     */
    private void buildLayout() {

        // check for null and empty data - to show sponsor row or not
        if (StadiaCacheMain.gtaSponsorImgFilepath == null || StadiaCacheMain.gtaSponsorImgFilepath.equals("")) {
            // A null or empty image path hides the whole sponsor row.
            if (llSponsor != null) llSponsor.setVisibility(View.GONE);
        } else {
            if (llSponsor != null) llSponsor.setVisibility(View.VISIBLE);
            if (tvGTASponsorText != null) tvGTASponsorText.setText(getString(R.string.guess_the_attendance_brought_to_you_by));
            if (ivGTASponsorImage != null) {
                try {
                    // Any exception thrown while starting the image load or setting the click
                    // listener is logged, and the row stays visible without them.
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.gtaSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivGTASponsorImage);

                    // The image is clickable only when a non-empty link is cached; otherwise it
                    // gets no listener.
                    if (StadiaCacheMain.gtaSponsorImgLink != null && !StadiaCacheMain.gtaSponsorImgLink.equals("")) {
                        // The link is read from the cache when the image is clicked, not when the
                        // listener is set.
                        ivGTASponsorImage.setOnClickListener(view -> {
                            Intent browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                            // CATEGORY_BROWSABLE limits the view intent to activities that can be
                            // opened from a browser link.
                            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            browserIntent.setData(Uri.parse(StadiaCacheMain.gtaSponsorImgLink));
                            startActivity(browserIntent);
                        });
                    }
                } catch (Exception e) {
                    Log.e("SC_DB", "GuessTheAttendanceHistoryFragment.buildLayout: " + e.getMessage());
                }
            }
        }

        // A new task is needed on each call because an AsyncTask can execute only once; showDialog
        // stays false, so only the swipe spinner shows. The empty string argument is not read by
        // doInBackground.
        RestDataGuessTheAttendanceHistoryAsync getLatestAsync = new RestDataGuessTheAttendanceHistoryAsync();
        getLatestAsync.setSwipeLayout(swipeLayout);
        getLatestAsync.execute("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        buildLayout();
    }

    /**
     * Inner class, so it reads and writes the fragment's fields and bound views directly.
     */
    public class RestDataGuessTheAttendanceHistoryAsync extends AsyncTask<String, Void, String> {

        /**
         * Created per task, so each refresh starts from an empty list, which becomes the adapter's
         * data.
         */
        private final ArrayList<AttendanceData> results = new ArrayList<>();
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;

        @Override
        protected String doInBackground(String... param) {
            try {
                // set params
                HashMap<String, String> postDataParams;
                postDataParams = new HashMap<>();
                postDataParams.put("a", "guess_the_attendance_history");
                postDataParams.put("app_id", "YOUR_APP_ID");
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                // Blocking POST on the worker thread; the response body comes back as a String.
                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, postDataParams, 1);

                // A null or blank response leaves results empty, and the list is still rebuilt,
                // showing nothing.
                if (response != null && response.trim().length() > 0) {

                    // convert the String to a JSONObject
                    JSONObject jsonObj = new JSONObject(response);

                    // "success" must equal "true" ignoring case; a missing key throws
                    // JSONException, which the outer catch logs, leaving results empty.
                    if (jsonObj.getString("success") != null && "true".equalsIgnoreCase(jsonObj.getString("success"))) {

                        // current game at top of list
                        if (jsonObj.has("current")) {
                            // getString returns the value's JSON text, so this works whether
                            // "current" holds an object or a string containing one.
                            JSONObject jsonData = new JSONObject(jsonObj.getString("current"));

                            // getString turns a JSON null into the text "null", hence the string
                            // comparison.
                            if (jsonData.has("id") && jsonData.get("id") != null && !"null".equals(jsonData.getString("id"))) {
                                AttendanceData listItem = new AttendanceData();
                                AttendanceData.Match match = new AttendanceData.Match();
                                AttendanceData.Status status = new AttendanceData.Status();

                                // Each field is copied only when present and non-empty; absent
                                // ones are never set on the match.
                                if (jsonData.has("home_team_logo") && !jsonData.getString("home_team_logo").equals("")) {
                                    match.setHomeLogo(jsonData.getString("home_team_logo"));
                                }
                                if (jsonData.has("away_team_logo") && !jsonData.getString("away_team_logo").equals("")) {
                                    match.setGuestLogo(jsonData.getString("away_team_logo"));
                                }
                                if (jsonData.has("home_team_short") && !jsonData.getString("home_team_short").equals("")) {
                                    match.setHomeTeamShort(jsonData.getString("home_team_short"));
                                }
                                if (jsonData.has("away_team_short") && !jsonData.getString("away_team_short").equals("")) {
                                    match.setGuestTeamShort(jsonData.getString("away_team_short"));
                                }
                                if (jsonData.has("unixtime") && !jsonData.getString("unixtime").equals("")) {
                                    match.setUnixtime(jsonData.getString("unixtime"));
                                }
                                if (jsonData.has("venue") && !jsonData.getString("venue").equals("")) {
                                    match.setVenue(jsonData.getString("venue"));
                                }
                                if (jsonData.has("attendance_guess") && !jsonData.getString("attendance_guess").equals("")) {
                                    listItem.setAttendance_guess(jsonData.getString("attendance_guess"));
                                }
                                if (jsonData.has("id")) {
                                    match.setId(jsonData.getString("id"));
                                    // The only place currentMatchId is written; it is set even if
                                    // the item is later rejected below.
                                    currentMatchId = jsonData.getString("id");
                                }

                                if (jsonData.has("allow_gta")) {
                                    // getBoolean accepts true or the strings "true"/"false", and
                                    // throws for any other value.
                                    showButton = jsonData.getBoolean("allow_gta");
                                }

                                listItem.setMatch(match);
                                listItem.setStatus(status);

                                // only add the current match when both teams and the time are known
                                if (listItem.getMatch().getHomeTeamShort() != null
                                        && !"null".equalsIgnoreCase(listItem.getMatch().getHomeTeamShort())
                                        && listItem.getMatch().getGuestTeamShort() != null
                                        && !"null".equalsIgnoreCase(listItem.getMatch().getGuestTeamShort())
                                        && listItem.getMatch().getUnixtime() != null
                                        && !"null".equalsIgnoreCase(listItem.getMatch().getUnixtime())) {
                                    // Example: home_team_short "NULL" is stored, then rejected by
                                    // the case-insensitive check, so the item is skipped while
                                    // showButton and currentMatchId keep the values just read.
                                    results.add(listItem);
                                }
                            }
                        }

                        // Throws when "past" is missing; the outer catch then logs it and any
                        // current item already added is still shown.
                        JSONArray jsonPast = jsonObj.getJSONArray("past");
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();

                        for (int i = 0; i < jsonPast.length(); i++) {
                            try {
                                // Each entry is parsed by Gson on its own, so one bad entry is
                                // logged and skipped. Example: three entries, one with match id
                                // "null", add two items.
                                AttendanceData pastItem = gson.fromJson(parser.parse(jsonPast.get(i).toString()).getAsJsonObject(), AttendanceData.class);
                                if (pastItem != null && pastItem.getMatch().getId() != null && !"null".equals(pastItem.getMatch().getId())) {
                                    results.add(pastItem);
                                }
                            } catch (JSONException | JsonParseException e) {
                                Log.e("SC_DB", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // Logged only; results stay as filled so far.
                Log.e("SC_DB", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
            } catch (IOException e) {
                // Posts NoInternet(true) so subscribers on the bus can report lost connectivity.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
            }

            // onPostExecute does not read this value.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Null once onDestroyView has unbound the views, in which case the list is not built.
            if (rvGuessTheAttendance != null) {
                rvGuessTheAttendance.setHasFixedSize(true);
                rvGuessTheAttendance.setItemViewCacheSize(38);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                rvGuessTheAttendance.setLayoutManager(mLayoutManager);
                // A new adapter is built on every load, reading showButton and currentMatchId
                // after the background thread set them.
                GuessTheAttendanceHistoryAdapter adapter = new GuessTheAttendanceHistoryAdapter(mContext,
                        results,
                        getActivity().getSupportFragmentManager(),
                        showButton,
                        currentMatchId);
                rvGuessTheAttendance.setAdapter(adapter);
            }

            // progress dialog
            if (dialog != null && dialog.isShowing()) {
                // Dismissed only if one was shown, i.e. setShowDialog(true) came before execute.
                dialog.dismiss();
            }
            // swipe layout
            if (swipeLayout != null) {
                // Stops the spinner whether or not the load succeeded.
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so setShowDialog must be called before
            // execute to have an effect.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
            if (swipeLayout != null) {
                // Shows the spinner for loads started in code, not just by a user pull.
                swipeLayout.setRefreshing(true);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        /**
         * Must be set before execute; without it no spinner is shown or cleared.
         */
        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
