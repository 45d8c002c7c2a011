/*
 * Loads the match schedule from the server and shows it as month sections in a RecyclerView with
 * sticky headers. onResume either rebuilds the adapter from groups already held in dataGrouped or
 * starts RestDataScheduleAsync. That task posts a request, turns the JSON "data" array into
 * ScheduleData entries, groups consecutive entries with the same month key into GamesGrupaBean
 * objects, and counts how many sections and games are already in the past. onPostExecute then
 * calls buildLayout, and scrollToLastMatch later turns those counts into a one-time pixel scroll.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.GamesAdapterSticky;
import com.ixvorix.stvv.rest.bean.GamesGrupaBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class GamesFragment extends Fragment {
    private Context mContext;
    private Activity mActivity;
    @BindView(R.id.rlGames)
    RelativeLayout rlGames;
    @BindView(R.id.rvGames)
    RecyclerView rvGames;
    private Unbinder unbinder;
    private View rootView = null;
    private StickyHeaderLayoutManager mLayoutManager = null;
    /**
     * Month groups handed to the adapter; the task appends to it, onDestroyView sets it to null,
     * and onResume recreates it when null.
     */
    private ArrayList<GamesGrupaBean> dataGrouped = new ArrayList<>();
    /**
     * Replaced on each fetch and holds only entries whose "finished" value is "FUTURE".
     */
    private ArrayList<ScheduleData> games = new ArrayList<>();
    /**
     * Kept so onResume can tell whether a fetch is still running before starting another.
     */
    private RestDataScheduleAsync scheduleTask = null;
    /**
     * Set from the task's counter i, which starts at -1 and rises once per past section and once
     * per past game; 1 past section and 3 past games give 3.
     */
    private int showDefaultPosition = -1;
    private AlertDialog alertAddFixtures = null;
    /**
     * Counts sections whose first game is already past; the task only ever adds to it.
     */
    private int scrollSections = 0;
    /**
     * Counts past games starting from -1, so 4 past games give 3 and the scroll stops at the top
     * of the last past game rather than below it.
     */
    private int scrollItems = -1;
    /**
     * Makes scrollToLastMatch act only once per fragment instance.
     */
    private boolean scrolled = false;
    @BindView(R.id.empty_games)
    TextView tvEmpty;

    @Override
    public void onAttach(Context pContext) {
        super.onAttach(pContext);
        mActivity = getActivity();
        mContext = pContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_games, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        rvGames.setHasFixedSize(true);
        mLayoutManager = new StickyHeaderLayoutManager();
        rvGames.setLayoutManager(mLayoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast or the action bar lookup can fail, and a failure here must not stop the data
        // load below, so the exception is dropped.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section_matches);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section_matches));
        } catch (Exception e) {
        }
        // Only tells the user about the missing connection; the code below still runs.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                // Snackbar needs rootView to find a parent; if that throws, a Toast is shown
                // instead.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Groups already loaded are reused, so going back to this screen sends no new request.
        if (dataGrouped != null && dataGrouped.size() > 0) {
            buildLayout();
        } else {
            if (dataGrouped == null) {
                dataGrouped = new ArrayList<>();
            }
            // A task that is PENDING or RUNNING is left alone, so quick pause and resume cycles do
            // not start a second fetch.
            if (scheduleTask == null || scheduleTask.getStatus() == AsyncTask.Status.FINISHED) {
                scheduleTask = new RestDataScheduleAsync();
                scheduleTask.execute("");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvGames != null) {
            rvGames.setAdapter(null);
        }
        // After this, rvGames and tvEmpty are null, which is why buildLayout checks them before
        // use.
        unbinder.unbind();
        rootView = null;
        // A task that finishes after this point sees null in buildLayout and builds nothing.
        dataGrouped = null;
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("SC_DB", "GamesFragment: " + e.getMessage());
        }
    }

    //builds the UI
    private void buildLayout() {
        if (rvGames != null && dataGrouped != null) {
            if (tvEmpty != null) {
                // The empty message appears only when there are no groups and the list shows no
                // rows.
                if (dataGrouped.size() == 0 && rvGames.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.games_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
            // The adapter gets this fragment as well as the data, so it can call back into it.
            GamesAdapterSticky homeAdapter = new GamesAdapterSticky(getActivity(), mContext, dataGrouped, this);
            rvGames.setAdapter(homeAdapter);
        }
    }

    //schedule data async
    public class RestDataScheduleAsync extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog = null;
        private boolean showDialog = true;

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // onPostExecute does not read this value; it only separates a run with a URL from one
            // without.
            String result = "Executed";
            if (HttpUtilsLinks.SCHEDULE_URL != null) {
                try {
                    String response = null;

                    // Request parameters are sent as JSON by POST to SCHEDULE_URL.
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("a", "schedule");
                    hashMap.put("sid", String.valueOf(1));
                    hashMap.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                    hashMap.put("app_id", "YOUR_APP_ID");
                    hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, hashMap, 1);

                    if (response != null && response.trim().length() > 0) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getString throws JSONException when "success" is missing, and that
                            // lands in the catch below, so nothing is grouped.
                            if (jsonObj.getString("success") != null && "true".equalsIgnoreCase(jsonObj.getString("success"))) {
                                JSONArray array = jsonObj.getJSONArray("data");

                                GamesGrupaBean grupa = null;
                                String date = "";
                                // Local grouping state: grupa is the section being filled and date
                                // is its month key.
                                games = new ArrayList<>();
                                int i = -1;
                                // Grouping needs the server to send entries in date order; months
                                // A, A, B, A give three sections, not two.
                                for (int j = 0; j < array.length(); j++) {
                                    try {
                                        ScheduleData scheduleData = new ScheduleData((JSONObject) array.get(j), mContext);
                                        JSONObject jsonObject = (JSONObject) array.get(j);
                                        if (jsonObject.has("finished") && jsonObject.getString("finished") != null && jsonObject.getString("finished").equals("FUTURE")) {
                                            games.add(scheduleData);
                                        }
                                        // A change of month key closes the current section and
                                        // opens a new one.
                                        if (!date.equals(scheduleData.getDateMonth())) {
                                            if (grupa != null) {
                                                dataGrouped.add(grupa);
                                            }
                                            grupa = new GamesGrupaBean();
                                            date = scheduleData.getDateMonth();
                                            if (scheduleData.getUnixtime() != null && !scheduleData.getUnixtime().equals("")) {
                                                // The unix time is in seconds, so it is multiplied
                                                // by 1000 for the header label, while
                                                // getLocalizedDatetime receives the seconds
                                                // unchanged.
                                                grupa.setMonth(FormatUtils.getDateLocal(Long.parseLong(scheduleData.getUnixtime()) * 1000, "MMMM yyyy"));
                                                Date eventDate = FormatUtils.getLocalizedDatetime(Long.valueOf(scheduleData.getUnixtime()));
                                                Date currentDate = new Date();
                                                // A section counts as past when its first game is
                                                // before now.
                                                if (currentDate.after(eventDate)) {
                                                    i++;
                                                    scrollSections++;
                                                }
                                            }
                                        }
                                        // Each entry is added to the section that is open at that
                                        // moment.
                                        grupa.getGames().add(scheduleData);
                                        if (scheduleData.getUnixtime() != null && !scheduleData.getUnixtime().equals("")) {
                                            Date eventDate = FormatUtils.getLocalizedDatetime(Long.valueOf(scheduleData.getUnixtime()));
                                            Date currentDate = new Date();
                                            // Every game before now adds one to both i and
                                            // scrollItems.
                                            if (currentDate.after(eventDate)) {
                                                i++;
                                                scrollItems++;
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        Log.e("SC_DB", "RestDataScheduleAsync: " + ex.getMessage());
                                    }
                                }
                                // The last section is never closed inside the loop, so it is added
                                // here.
                                if (grupa != null) {
                                    dataGrouped.add(grupa);
                                }

                                showDefaultPosition = i;
                            }
                        } catch (Exception ex) {
                            Log.e("SC_DB", "RestDataScheduleAsync: " + ex.getMessage());
                        }
                    }

                } catch (MalformedURLException ex) {
                    Log.e("SC_DB", "RestDataScheduleAsync: " + ex.getMessage());
                } catch (IOException ex) {
                    // An IO failure is also posted on the bus as NoInternet(true) for any
                    // listener.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataScheduleAsync: " + ex.getMessage());
                } catch (Exception ex) {
                    Log.e("SC_DB", "RestDataScheduleAsync: " + ex.getMessage());
                }
            } else {
                result = "Invalid Url";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only while the activity is alive, but buildLayout runs
            // anyway and does its own null checks.
            if (!mActivity.isFinishing()) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            buildLayout();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Has an effect only when called before execute, because onPreExecute reads the flag.
         */
        public void setShowDialog(boolean pShowDialog) {
            showDialog = pShowDialog;
        }
    }

    /**
     * Heights are in pixels and supplied by the caller; the flag is set only once rvGames exists,
     * so an early call before the view is ready can be retried.
     */
    public void scrollToLastMatch(int pSectionHeight, int pItemsHeight) {
        if (!scrolled) {
            if (rvGames != null) {
                scrolled = true;
                // With 2 past sections of 40 px and scrollItems 3 at 100 px, the list scrolls down
                // by 2*40 + 3*100 = 380 px.
                rvGames.scrollBy(0, (scrollSections * pSectionHeight + scrollItems * pItemsHeight));
            }
        }
    }
}
