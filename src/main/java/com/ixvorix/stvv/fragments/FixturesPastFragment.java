/*
 * Fetches past fixtures from the schedule endpoint on every resume and lists them, with the same
 * fetch and display steps as the upcoming-fixtures screen but no menu or calendar actions. A
 * nested AsyncTask posts the request with type past and parses the reply into its own list off the
 * main thread. In onPostExecute it swaps that list into results and calls buildLayout, which sets
 * a fresh adapter and toggles the empty message. Bus registration is tied to onResume and onPause,
 * so the fragment is on the bus only while resumed.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RestScheduleAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Fragment responsible for listing past fixtures
public class FixturesPastFragment extends Fragment {

    // Data
    private View rootView = null;
    private Activity mActivity;
    private Context mContext;
    private ArrayList<ScheduleData> results = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics; // Firebase analytics

    // UI
    @BindView(R.id.lvPast)
    ListView lv;
    /**
     * Bound together with lv by FixturesPastFragment_ViewBinding and nulled on unbind, so both are
     * null after onDestroyView.
     */
    @BindView(R.id.empty_schedule_past)
    TextView tvEmpty;
    private Unbinder unbinder;

    // Initialise the fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    // Attach to the activity
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    // Build the UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fixtures_past, container, false);
        // Must run before lv is used on the next lines.
        unbinder = ButterKnife.bind(this, rootView);
        // The list's own empty view is android.R.id.empty; tvEmpty is shown or hidden separately
        // by buildLayout.
        TextView tv = rootView.findViewById(android.R.id.empty);
        lv.setEmptyView(tv);
        // setNestedScrollingEnabled needs API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setNestedScrollingEnabled(true);
        }

        return rootView;
    }

    // Pull down the feeds for fixtures and build the layout
    @Override
    public void onResume() {

        super.onResume();
        // Any failure setting the title, such as a missing action bar or a host that is not
        // StadiaHome, is ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section_matches);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section_matches));
        }
        catch(Exception e)
        {
        }
        // Pairs with the unregister in onPause, so each resume registers once.
        BusProvider.getInstance().register(this);

        // No internet connection, display a warning but continue with attempt to pull down feeds
        if(!WiFiUtils.isOnline(mContext, false))
        {
            // Snackbar.make throws when rootView has no suitable parent; the Toast is the
            // fallback.
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            }
            catch(Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Pull down data
        results = new ArrayList<>();
        // A new task on each resume; its list replaces results only in onPostExecute on the UI
        // thread.
        RestDataSchedulePastControllerAsync sync = new RestDataSchedulePastControllerAsync(HttpUtilsLinks.SCHEDULE_URL);
        // No progress dialog, so loading is silent.
        sync.setShowDialog(false);
        sync.execute("");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Nulls lv and tvEmpty, which is why buildLayout checks both before use.
        unbinder.unbind();
        rootView = null;

        // Free some memory
        results = null;
    }

    @Override
    public void onPause() {

        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    // Build the layout
    private void buildLayout()
    {
        if (lv != null) {
            if (tvEmpty != null) {
                // Both counts are read before the new adapter is set, so the message appears only
                // when this load is empty and the list shows no rows from an earlier load.
                if (results.size() == 0 && lv.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.schedule_past_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
            // A fresh adapter on each load; the final true is the flag the upcoming-fixtures list
            // passes as false.
            RestScheduleAdapter adapter = new RestScheduleAdapter(mActivity, mContext, R.layout.item_result, results, true);
            lv.setAdapter(adapter);
        }
    }

    // Asynchronous controller to pull down the past fixtures
    public class RestDataSchedulePastControllerAsync extends AsyncTask<String, Void, String> {
        private String rssUrl;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        /**
         * Filled on the background thread; results points at it only once onPostExecute runs on
         * the UI thread.
         */
        private ArrayList<ScheduleData> fetched = new ArrayList<>();

        public RestDataSchedulePastControllerAsync(String rssUrl) {
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            if (rssUrl != null) {

                try {
                    HashMap<String, String> hashParams = new HashMap<>();
                    // Same form fields as the upcoming-fixtures request except type, which is past
                    // here.
                    hashParams.put("a", "schedule");
                    hashParams.put("sid", String.valueOf(1));
                    hashParams.put("type", "past");
                    hashParams.put("show_tickets", (StadiaSettings.hasTicketing ? "Y" : "N"));
                    hashParams.put("app_id", "YOUR_APP_ID");
                    hashParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // Make the request
                    String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, hashParams, 1);
                    // A null or blank reply leaves the list empty without an error message.
                    if (response != null && response.trim().length() > 0) {

                        // Convert response into json object
                        JSONObject jsonObject = new JSONObject(response);

                        // Get the data field
                        if (jsonObject != null && jsonObject.getString("success") != null && Boolean.valueOf(jsonObject.getString("success")).toString().equalsIgnoreCase("true")) {

                            // Reached only when success reads as boolean true with case ignored,
                            // so "1" would not pass. A missing success or data key throws
                            // JSONException, which the outer handler logs.
                            JSONArray jsonData = jsonObject.getJSONArray("data");
                            // Each element is parsed on its own, so one bad element is logged and
                            // skipped while the others are kept.
                            for (int i = 0; i < jsonData.length(); i++) {
                                try {

                                    fetched.add(new ScheduleData((JSONObject) jsonData.get(i), mContext));

                                } catch (JSONException e) {
                                    Log.e("SC_DB", "RestDataScheduleAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataScheduleAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataScheduleAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataScheduleAsync: " + e.getMessage());
                } catch (IOException e) {
                    // IOException is also posted on the bus as a NoInternet event.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataScheduleAsync: " + e.getMessage());
                }
                catch(Exception e)
                {
                    // Anything else thrown while fetching or parsing is logged too, so failures
                    // still reach onPostExecute and show the empty state.
                    Log.e("SC_DB", "RestDataScheduleAsync: " + e.getMessage());
                }

                // onPostExecute does not look at the returned string.
                return "Executed";

            }

            return "Invalid Url";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            // Runs on the UI thread, so replacing results and rebuilding the adapter does not
            // overlap the parsing.
            results = fetched;
            buildLayout();
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Created only when showDialog is true, which is why onPostExecute checks it for
                // null.
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Only takes effect if called before execute, since onPreExecute reads it.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
