/*
 * Loads the list of past matches from the schedule service and shows one MatchCenterFragment per
 * match in a swipeable pager. onCreateView empties the shared matches list and starts
 * RestDataMatchesAsync, which shows a loading dialog, posts the request off the main thread and
 * fills matches from the JSON reply. Back on the main thread it closes the dialog and sets a new
 * MatchPagerAdapter, which reads matches directly, so its page count is the list size at that
 * moment. The fragment registers with the event bus in onResume and unregisters in onPause; a
 * network failure posts a NoInternet event on it.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFragment extends Fragment {


    @BindView(R.id.match_pager_title_strip)
    PagerTitleStrip matchPagerStrip;

    @BindView(R.id.match_pager)
    ViewPager matchPager;

    /**
     * Shared by the background task, which appends to it, and the pager adapter, which reads it;
     * the adapter is created only after the task has finished appending.
     */
    private final ArrayList<ScheduleData> matches = new ArrayList<>();

    private View rootView = null;
    private Unbinder unbinder;
    private RestDataMatchesAsync restDataAsync;

    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // initialize on attach
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // A new task runs on every view creation, so the matches of an earlier view are cleared
        // first and are not added again.
        matches.clear();
        restDataAsync = new RestDataMatchesAsync(HttpUtilsLinks.SCHEDULE_URL);
        restDataAsync.setShowDialog(true);
        restDataAsync.execute("");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The casts and the action bar lookup can fail, for example when the activity has no
            // support action bar; the empty catch then leaves the title unchanged and execution
            // still reaches the bus registration.
            ActionBar actionBar =  ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        } catch (Exception hmm) {}
        // Paired with the unregister call in onPause, so the fragment receives bus events only
        // while resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog belongs to the activity's window, so it is closed with the view.
        if (restDataAsync.dialog != null && restDataAsync.dialog.isShowing()) {
            restDataAsync.dialog.dismiss();
        }
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregistering for BUS
        BusProvider.getInstance().unregister(this);
    }



    private class MatchPagerAdapter extends FragmentPagerAdapter {
        /*
         * Constructor
         */
        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            MatchCenterFragment match = new MatchCenterFragment();
            if (pos < matches.size()) {
                match.setMatch(matches.get(pos));
                match.setLiveMatch(false);
            }
            return match;
        }

        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same title string, so the title strip shows one identical marker
            // per match.
            return "&#8226;";
        }
    }

    public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {
        private String            rssUrl;
        /**
         * Stays null when showDialog is false, which is why every use checks it first.
         */
        private ProgressDialog    dialog = null;
        private boolean           showDialog = true;


        public RestDataMatchesAsync(String url) {
            this.rssUrl = url;
        }

        @Override
        protected String doInBackground(String... paramArrayOfParams) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> keyPairs = new HashMap<String, String>();
                    // Request fields: a past-match schedule for sid 1, tickets requested only when
                    // StadiaSettings.hasTicketing is set, and the customer id taken from
                    // ProfileUtils.
                    keyPairs.put("a", "schedule");
                    keyPairs.put("sid", String.valueOf(1));
                    keyPairs.put("type", "past");
                    keyPairs.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                    keyPairs.put("app_id", "YOUR_APP_ID");
                    keyPairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, keyPairs, 1);
                    // A null or blank reply adds nothing, leaving matches empty.
                    if (response != null && response.trim().length() > 0) {
                        JSONObject jsonObj = new JSONObject(response);

                        // getString throws JSONException when "success" is missing, which the
                        // outer catch logs; any value other than "true" in any letter case adds no
                        // matches.
                        if (jsonObj.getString("success") != null && "true".equalsIgnoreCase(jsonObj.getString("success"))) {
                            JSONArray dataObj = jsonObj.getJSONArray("data");

                            for (int i = 0; i < dataObj.length(); i++) {
                                // A JSONException for one entry is logged and only that entry is
                                // skipped, so later entries are still added.
                                try {
                                    JSONObject obj = (JSONObject) dataObj.get(i);
                                    ScheduleData scheduleData = new ScheduleData(obj, mContext);
                                    matches.add(scheduleData);
                                } catch (JSONException e) {
                                    Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only I/O failures post NoInternet(true) on the bus; the other failures are
                    // only logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataMatchesAsync: " + e.getMessage());
                }

                // Any non-null URL returns "Executed", even after a failure; onPostExecute ignores
                // the result and builds the pager from whatever matches holds.
                return "Executed";
            }
            return "Invalid Url";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The adapter is always set while the view is shown, including when matches is empty,
            // which gives a pager with no pages.
            if (matchPager != null && isAdded()) {
                // The guard skips this when the view has been unbound, which nulls matchPager, or
                // the fragment is detached, so a late result touches no discarded views.
                matchPager.setAdapter(new MatchPagerAdapter(getChildFragmentManager()));
            }

        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Runs on the main thread before doInBackground; the dialog cannot be cancelled by
                // the user and stays up until onPostExecute or onDestroyView closes it.
                dialog  = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);

                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialogBool) {
            this.showDialog = showDialogBool;
        }
    }
}
