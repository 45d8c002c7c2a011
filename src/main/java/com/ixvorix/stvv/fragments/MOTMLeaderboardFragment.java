/*
 * Shows a leaderboard table held in the shared StadiaCacheMain.leaderboard field. It fetches the
 * table by HTTPS POST when that cache is empty, on pull to refresh, or from the refresh menu item.
 * The inner AsyncTask sends the request off the main thread and parses a JSON reply whose
 * "success" is "true" into a LeaderboardBean with Gson. It stores the result in the cache and then
 * calls buildLayout on the main thread. buildLayout keeps the table's first child, appends an
 * optional customer row and one row per table entry, and stops the spinner. ButterKnife binds
 * views in onCreateView and releases them in onDestroyView, and bus registration lasts from
 * onResume to onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.bean.LeaderboardBean;
import com.ixvorix.stvv.rest.bean.LeaderboardPlayerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MOTMLeaderboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance shares it; it parses the server's updated stamp and formats now.
     * Its time zone is set to CET in onCreate, so buildLayout reads stamps as CET times.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Set in onCreateView when a stored profile exists; buildLayout uses it to decide whether an
     * unranked customer row offers a link to profile creation.
     */
    boolean hasProfile = false;
    /**
     * Application context from onAttach, used for the database, the connectivity check and the
     * customer id lookup.
     */
    private Context mContext;
    @BindView(R.id.motmlSwipeContainer)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tlStandings)
    TableLayout tlStandings;
    @BindView(R.id.tvStandingsUpdated)
    TextView tvStandingsUpdated;
    @BindView(R.id.tvLastWinner)
    TextView tvLastWinner;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Hosting activity from onAttach; it is cast to StadiaHome for the title, and it hosts the
     * progress dialog and launches WelcomeActivity.
     */
    private Activity mActivity;

    // Current date/time
    private String now = null;

    /**
     * Kept so onResume has a view to anchor the Snackbar.
     */
    private View rootView = null;

    /**
     * Lives on the fragment rather than the task, so one dialog is reused across fetches; it is
     * created in onPreExecute and dismissed in buildLayout.
     */
    private ProgressDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Current date/time
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // now is fixed once, when the fragment is created, and the relative updated text is
        // measured against it rather than against the drawing time. For example, data stamped
        // 10:00 in a fragment created at 10:05 reads about five minutes ago, even if it is redrawn
        // later.
        now = sdf.format(new Date());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_motm_standings, container, false);

        // Must run before swipeLayout or the table fields are touched; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Add listener for pull to refresh
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        // Get profile

        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mContext);
        // Only the presence of a profile matters here; the bean is not kept, and the helper is
        // closed right after the read.
        ProfileBean profile = dbHelper.getProfile(dbHelper.getReadableDatabase());
        dbHelper.close();
        if (profile != null) {
            hasProfile = true;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) {
            // May not have ActionBar or it may be hidden by the app (fullscreen)
        }

        // Registered only while resumed, so bus events reach this fragment only on screen; the
        // task posts NoInternet through the same bus.
        BusProvider.getInstance().register(this);

        // Check internet connection
        if (!WiFiUtils.isOnline(mContext, false)) {
            // Making a Snackbar needs a view it can attach to; if that throws, a Toast on the
            // activity shows the same message.
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // A leaderboard already cached by an earlier fetch, from this or another instance, is
        // drawn at once without a request. Only an empty cache triggers a fetch, so coming back to
        // this screen does not reload.
        if (StadiaCacheMain.leaderboard != null) {
            buildLayout();
        } else {
            RestDataMOTMStandingsAsync fxStandingsAsync = new RestDataMOTMStandingsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
            fxStandingsAsync.setSwipeLayout(swipeLayout); // Pull to refresh
            // The argument is ignored; the task uses the URL given to its constructor.
            fxStandingsAsync.execute("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so if a task finishes after the view is gone, buildLayout's
        // tlStandings check skips drawing and the swipeLayout check skips the spinner.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the fragment is never registered twice.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh always fetches, as the options menu refresh does; the cached table stays
        // on screen until the answer replaces it.
        RestDataMOTMStandingsAsync standingsAsync = new RestDataMOTMStandingsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
        standingsAsync.setSwipeLayout(swipeLayout); // Pull to refresh
        standingsAsync.execute("");
    }

    /**
     * Redraws the table from the cache and stops any loading indicator. It is called from onResume
     * on a cache hit and from each task's onPostExecute, so it runs on the main thread. When the
     * view is unbound or the cache is empty, it skips drawing but still closes the dialog and
     * stops the spinner.
     */
    private void buildLayout() {
        if (tlStandings != null && StadiaCacheMain.leaderboard != null) {
            // Updated
            String updated = null;
            try {
                // Both stamps are parsed with the same CET formatter. A minimum resolution of 0
                // allows the phrase to go down to seconds, and a stamp two hours before now gives
                // an abbreviated two-hours-ago phrase. A null or unparsable stamp throws, and
                // updated stays null.
                updated = DateUtils.getRelativeTimeSpanString(sdf.parse(StadiaCacheMain.leaderboard.getUpdated()).getTime(), sdf.parse(now).getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            } catch (Exception e) {
                Log.e("SC_DB", "RestPastOrdersAdapter: " + e.getMessage());
            }
            if (updated != null) {
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + updated);
            } else {
                // Falls back to the raw server stamp when it could not be turned into a relative
                // phrase.
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + StadiaCacheMain.leaderboard.getUpdated());
            }

            // Last winner
            if(StadiaCacheMain.leaderboard.getType() != null && "monthly".equals(StadiaCacheMain.leaderboard.getType())) {
                // The last-winner line is changed only for the monthly type; for any other type it
                // keeps the visibility the layout gave it.
                tvLastWinner.setVisibility(View.VISIBLE);

                if(StadiaCacheMain.leaderboard.getLast_winner() != null) {
                    tvLastWinner.setText(StadiaCacheMain.leaderboard.getLast_winner());
                }
                else {
                    tvLastWinner.setText("");
                }
            }

            // TABLE
            int tableRowCount = tlStandings.getChildCount();
            // Child 0 is the static header from the layout, and every later child is removed so
            // repeated builds do not stack rows; with one child or none, nothing is removed.
            if (tableRowCount > 1) { // Header needs to be kept
                tlStandings.removeViews(1, tableRowCount - 1);
            }

            // Create TableRows and set column to each TableRow
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Customer standings
            if (StadiaCacheMain.leaderboard.getCustomer() != null && StadiaCacheMain.leaderboard.getCustomer().getName() != null) {
                // The customer section is drawn only when the server sent a customer with a
                // non-null name, and it adds its own header row above the single customer row.
                TableRow trHeader = (TableRow) inflater.inflate(R.layout.item_leaderboard_header, null);
                TextView tvHeader = trHeader.findViewById(R.id.tvStHeader);
                tvHeader.setText(getString(R.string.motm_YOURSELF));
                tlStandings.addView(trHeader);

                LeaderboardPlayerBean lBean = StadiaCacheMain.leaderboard.getCustomer();

                TableRow tr = (TableRow) inflater.inflate(R.layout.item_leaderboard, null);
                // Only the customer row drops its divider; the main table rows keep theirs.
                tr.setDividerDrawable(null); // Hide divider

                TextView tvOrder = tr.findViewById(R.id.tvStNumber);
                TextView tvName = tr.findViewById(R.id.tvStPlayer);
                TextView tvPlayed = tr.findViewById(R.id.tvStPlayed);
                TextView tvVotes = tr.findViewById(R.id.tvStVotes);
                TextView tvPoints = tr.findViewById(R.id.tvStPoints);

                tvOrder.setText(lBean.getPosition());

                // A position of "-" with a blank name means the customer is not ranked. Without a
                // local profile, the name cell becomes a bold link to WelcomeActivity; otherwise
                // it stays empty.
                if ("-".equals(lBean.getPosition()) && (lBean.getName() == null || "".equals(lBean.getName().trim()))) {
                    if (!hasProfile) {
                        tvName.setText(R.string.create_profile);
                        tvName.setTypeface(null, Typeface.BOLD);
                        tvName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mActivity, WelcomeActivity.class);
                                mActivity.startActivity(intent);
                                // Finishing the host activity lets the profile flow replace the
                                // home screen instead of stacking on top of it.
                                mActivity.finish(); // Kill this activity
                            }
                        });
                    } else {
                        tvName.setText("");
                    }
                } else {
                    tvName.setText(lBean.getName());
                }

                // Numbers go through String.valueOf so that setText receives text and not an int,
                // which it would treat as a resource id.
                tvPlayed.setText(String.valueOf(lBean.getPlayed()));
                tvVotes.setText(String.valueOf(lBean.getParticipation()));
                tvPoints.setText(String.valueOf(lBean.getPoints()));

                tlStandings.addView(tr);
            }

            // Main standings table
            int pSize = StadiaCacheMain.leaderboard.getTable().size();

            // A header is added only when the main table has entries; for monthly boards the text
            // becomes the leaderboard label, " - " and the table month.
            if (pSize > 0) {
                TableRow trHeader = (TableRow) inflater.inflate(R.layout.item_leaderboard_header, null);
                TextView tvHeader = trHeader.findViewById(R.id.tvStHeader);
                if(StadiaCacheMain.leaderboard.getType() != null && "monthly".equals(StadiaCacheMain.leaderboard.getType())) {
                    tvHeader.setText(getString(R.string.motm_LEADERBOARD) + " - " + StadiaCacheMain.leaderboard.getTable_month());
                }
                else {
                    tvHeader.setText(getString(R.string.motm_LEADERBOARD));
                }

                tlStandings.addView(trHeader);
            }

            TableRow trRanking;
            // The seed differs from any real position, so the first row always shows its number.
            // For positions 1, 2, 2, 4 the column reads 1, 2, blank, 4, because only a change from
            // the previous row prints a value.
            String lastPosition = "-1";
            for (int i = 0; i < pSize; i++) {
                LeaderboardPlayerBean pBean = StadiaCacheMain.leaderboard.getTable().get(i);

                trRanking = (TableRow) inflater.inflate(R.layout.item_leaderboard, null);
                TextView tvOrder = trRanking.findViewById(R.id.tvStNumber);
                TextView tvName = trRanking.findViewById(R.id.tvStPlayer);
                TextView tvPlayed = trRanking.findViewById(R.id.tvStPlayed);
                TextView tvVotes = trRanking.findViewById(R.id.tvStVotes);
                TextView tvPoints = trRanking.findViewById(R.id.tvStPoints);

                // Shared positions are shown only on the first row
                if (!lastPosition.equals(pBean.getPosition())) {
                    tvOrder.setText(pBean.getPosition());
                    lastPosition = pBean.getPosition();
                } else {
                    tvOrder.setText("");
                }

                tvName.setText(pBean.getName());
                tvPlayed.setText(String.valueOf(pBean.getPlayed()));
                tvVotes.setText(String.valueOf(pBean.getParticipation()));
                tvPoints.setText(String.valueOf(pBean.getPoints()));

                tlStandings.addView(trRanking);
            }
        }

        // Runs even when drawing was skipped, so a shown dialog is closed after every fetch.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        if (swipeLayout != null) {
            // The task's onPostExecute also stops the spinner through its own reference, which was
            // taken when the task was created.
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before this screen's menu is inflated, so items do not
        // pile up.
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.motm_standings_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) {
            // May not have ActionBar or it may be hidden by the app (fullscreen)
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();

        // Always fetches, as onRefresh does; the result still passes through super.
        if (id == R.id.action_motm_standings_refresh) {
            // Each press starts a new task even if one is still running; each task that finishes
            // redraws from whatever was cached last.
            RestDataMOTMStandingsAsync mMotmStandingsAsync = new RestDataMOTMStandingsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
            mMotmStandingsAsync.setSwipeLayout(swipeLayout); // Pull to refresh
            mMotmStandingsAsync.execute("");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the leaderboard off the main thread, writes it into the shared cache, then redraws
     * through the outer fragment. An AsyncTask runs only once, so each fetch needs a new instance,
     * and the setters must be called before execute.
     */
    public class RestDataMOTMStandingsAsync extends AsyncTask<String, Void, String> {

        private String rssUrl;
        private boolean showDialog = false;
        /**
         * Separate from the fragment's field of the same name; it is set with setSwipeLayout so
         * that onPreExecute and onPostExecute can drive the spinner.
         */
        private SwipeRefreshLayout swipeLayout = null; // Pull to refresh

        // Constructor
        public RestDataMOTMStandingsAsync(String url) {
            rssUrl = url;
        }

        @Override
        protected String doInBackground(String... url_Args) {
            String result = null;
            // With a null URL no request is made and the task returns "Invalid Url"; onPostExecute
            // ignores the string and redraws either way.
            if (rssUrl != null) {
                try {
                    HashMap<String, String> data = new HashMap<String, String>(); // POST data to be added
                    data.put("a", "leaderboard");
                    data.put("app_id", "YOUR_APP_ID");
                    // Sends the locally stored customer id, which the reply's customer entry is
                    // read against in buildLayout.
                    data.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // Need to use POST
                    result = HttpUtils.getHttpsUrlByPostJson(rssUrl, data, 1);
                    // A null or blank reply leaves the cache as it was.
                    if (result != null && result.trim().length() > 0) {
                        // Handle response
                        JSONObject resultJSON = new JSONObject(result);
                        // success must read "true" in any letter case. A missing key throws
                        // JSONException, which is caught below, and any other value leaves the
                        // cache unchanged.
                        if (resultJSON.getString("success") != null && "true".equalsIgnoreCase(resultJSON.getString("success"))) {
                            if (resultJSON.has("leaderboard")) {
                                try {
                                    // The leaderboard value is read as a string and mapped by
                                    // Gson; if mapping throws, the error is logged and the
                                    // previous cache is kept.
                                    StadiaCacheMain.leaderboard = new Gson().fromJson(resultJSON.getString("leaderboard"), LeaderboardBean.class);
                                } catch (Exception e) {
                                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only IO failures post a NoInternet event; other failures are only logged.
                    // The task still returns "Executed", so the table is redrawn from whatever is
                    // cached.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + e.getMessage());
                }
                return "Executed";
            } else {
                return "Invalid Url";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Build layout with data
            buildLayout();

            // Uses the task's own spinner reference, which may be null when no layout was set.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog appears only when setShowDialog(true) was called before execute; it is
            // created on first use and then reused.
            if (showDialog) {
                if (dialog == null) {
                    dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage(mActivity.getString(R.string.loading));
                    dialog.setCancelable(false);
                }

                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }

            if (swipeLayout != null) {
                // The spinner is turned on here, so menu-triggered fetches show progress as well
                // as pull to refresh.
                swipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * onPreExecute reads this flag, so it has an effect only if set before execute.
         */
        public void setShowDialog(boolean value) {
            showDialog = value;
        }

        public void setSwipeLayout(SwipeRefreshLayout layout) {
            swipeLayout = layout;
        }
    }
}
