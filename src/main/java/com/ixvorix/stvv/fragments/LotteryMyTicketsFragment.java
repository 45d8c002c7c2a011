/*
 * Shows the signed-in customer's lottery tickets in a list with pull-to-refresh, backed by an
 * in-memory cache in StadiaCacheMain. On every resume and every swipe, getTicketsData either shows
 * the empty view at once or starts the inner AsyncTask. That task posts a request on a background
 * thread and parses the active and past ticket arrays with Gson. Back on the UI thread, it writes
 * any tickets it got into the shared cache and calls buildLayout, which renders the list from that
 * cache. The cache fields are shared state, so the list shown can come from an earlier fetch when
 * a later one yields nothing.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVLotteryMatchTicketsAdapter;
import com.ixvorix.stvv.rest.bean.LotteryTickets;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LotteryMyTicketsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView = null;

    @BindView(R.id.rvLotteryTickets)    RecyclerView rvLotteryTickets;
    @BindView(R.id.tvEmpty)             TextView tvEmpty;
    @BindView(R.id.past_orders_swipe_container) SwipeRefreshLayout swipeLayout;

    // Firebase Analytics log event
    private FirebaseAnalytics mFirebaseAnalytics;

    // Unbinder
    private Unbinder unbinder;

    // Activity
    private Activity mActivity;

    // Context
    private Context mContext;

    // Item Adapter
    private RVLotteryMatchTicketsAdapter itemAdapter;

    /**
     * Keeps the host activity for the progress dialog and the adapter, and its application context
     * for the customer id lookup and the adapter; both are set before onCreateView and onResume
     * use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lottery_my_tickets, container, false);
        // Binds the three annotated views; onDestroyView releases them through unbinder, after
        // which they read as null, which is why later code checks them before use.
        unbinder = ButterKnife.bind(this, rootView);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.base_color,
                R.color.base_color_dark);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar ab = activity.getSupportActionBar();
            ab.setTitle(R.string.lottery);
        }catch (Exception ex){ }

        // Runs on every resume, so coming back to this screen fetches again unless the cache
        // branch in getTicketsData applies.
        getTicketsData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Clearing the flag forces getTicketsData past its cache branch, so a swipe always reaches
        // the network.
        StadiaCacheMain.activeAndPastLotteryFetched = false;
        getTicketsData();
    }

    /**
     * Show the empty view if the fetched tickets are empty, otherwise load tickets from the rest api
     */
    private void getTicketsData() {
        // Only this combination skips the network: the fetched flag set while the cached list is
        // empty; a set flag with tickets in the cache still takes the else branch and fetches
        // again.
        if (StadiaCacheMain.activeAndPastLotteryFetched && StadiaCacheMain.lotteryTickets.size() == 0) {
            rvLotteryTickets.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            // The spinner started here is turned off by buildLayout and by the task's
            // onPostExecute.
            if(swipeLayout != null){
                swipeLayout.setRefreshing(true);
            }

            RestGetLotteryTicketsAsync rest = new RestGetLotteryTicketsAsync(mActivity, mContext, HttpUtilsLinks.LOTTERY_URL);
            rest.setSwipeLayout(swipeLayout);
            // With the dialog off, the swipe spinner is the only loading indicator for this fetch.
            rest.setShowDialog(false);
            rest.execute("");
        }
    }

    /**
     * Build layout Furnish views
     */
    private void buildLayout() {

        // The null checks cover a task that finishes after onDestroyView has cleared the bound
        // views.
        if(swipeLayout != null){
            swipeLayout.setRefreshing(true);
        }

        // Renders from the shared cache, not from the task's results, so a fetch that returns
        // nothing leaves whatever an earlier fetch stored, or the empty view if nothing was
        // stored.
        if(StadiaCacheMain.lotteryTickets.size() == 0){
            if(rvLotteryTickets != null){ rvLotteryTickets.setVisibility(View.GONE); }
            if(tvEmpty != null){ tvEmpty.setVisibility(View.VISIBLE); }
        }
        else{
            if(tvEmpty != null){ tvEmpty.setVisibility(View.GONE); }
            if(rvLotteryTickets != null){
                rvLotteryTickets.setVisibility(View.VISIBLE);
                // The adapter gets its own copy, so later writes to the cache list do not change
                // the rows it shows; a new layout manager and adapter are set on every build.
                final ArrayList<LotteryTickets> lotteryTickets = new ArrayList<LotteryTickets>(StadiaCacheMain.lotteryTickets);
                rvLotteryTickets.setHasFixedSize(true);
                LinearLayoutManager ll = new LinearLayoutManager(LotteryMyTicketsFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
                rvLotteryTickets.setLayoutManager(ll);
                itemAdapter = new RVLotteryMatchTicketsAdapter(mContext, mActivity, lotteryTickets);
                rvLotteryTickets.setAdapter(itemAdapter);
                rvLotteryTickets.setNestedScrollingEnabled(false);
            }
        }

        if(swipeLayout != null){
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Get my lottery tickets
     */
    public class RestGetLotteryTicketsAsync extends AsyncTask<String, Void, String> {

        private static final String TAG = "LotteryMyTicketsFragment";
        private String rssUrl;
        private final Context mContext;
        private Activity mActivity;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private SwipeRefreshLayout swipeLayout = null;
        private static final int pageItemsCount = 10;

        /**
         * Filled only in doInBackground and read in onPostExecute; stays empty on any failure or
         * when the response does not report success.
         */
        private final ArrayList<LotteryTickets> results = new ArrayList<LotteryTickets>();

        public RestGetLotteryTicketsAsync(Activity activity, Context applicationContext, String url) {
            this.mActivity = activity;
            this.mContext = applicationContext;
            this.rssUrl = url;
        }

        @Override
        protected String doInBackground(String... params) {

            // rssUrl only gates the request here; the post itself goes to
            // HttpUtilsLinks.LOTTERY_URL.
            if(rssUrl != null){
                try {
                    HashMap<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put("a", "get_customer_tickets");
                    requestParams.put("app_id", "YOUR_APP_ID");
                    requestParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // Posts the three parameters and returns the response body; a null or blank
                    // body skips parsing and leaves results empty.
                    String jstring = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.LOTTERY_URL, requestParams, 1);

                    if (jstring != null && jstring.trim().length() > 0) {
                        JSONObject jobject = new JSONObject(jstring);
                        Gson gson = new Gson();

                        ArrayList<LotteryTickets> t1 = new ArrayList<LotteryTickets>();
                        ArrayList<LotteryTickets> t2 = new ArrayList<LotteryTickets>();

                        // getString throws a JSONException when a key is absent, which the general
                        // catch below logs, so a response without success yields no tickets; the
                        // value must equal true ignoring case.
                        if(jobject.getString("success") != null && "true".equalsIgnoreCase(jobject.getString("success"))){
                            if(jobject.has("active_tickets")){
                                Type ft = new TypeToken<List<LotteryTickets>>(){}.getType();
                                t1 = gson.fromJson(jobject.getString("active_tickets"), ft);
                            }
                            if(jobject.has("past_tickets")){
                                Type ft = new TypeToken<List<LotteryTickets>>(){}.getType();
                                t2 = gson.fromJson(jobject.getString("past_tickets"), ft);
                            }
                        }

                        // add active/past tickets
                        results.addAll(t1);
                        // Active tickets are appended before past ones, so the list shows them
                        // first.
                        results.addAll(t2);
                    }
                }
                catch (MalformedURLException mue) { Log.e("SC_DB", "RestDataGetLotteryTicketsAsync: " + mue.getMessage()); }
                catch (IOException ieo) {
                    // Only an IOException raises the NoInternet event on the bus; the other
                    // failures are only logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataGetLotteryTicketsAsync: " + ieo.getMessage());
                }
                catch (Exception ex) { Log.e("SC_DB", "RestDataGetLotteryTicketsAsync: " + ex.getMessage()); }

                // Returned after failures too; onPostExecute ignores this string and decides from
                // results alone.
                return "Executed";
            }

            return "Invalid Url";
        }

        @Override
        protected void onPreExecute() {
            // Nothing is shown when showDialog is false, as getTicketsData sets it; the dialog is
            // dismissed in onPostExecute.
            if(showDialog){
                dialog = new ProgressDialog(mActivity,ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result)  {
            // An empty result neither overwrites the cache nor sets the flag, so a failed fetch
            // keeps earlier tickets; a non-empty one replaces the cache with this task's own list.
            if(results.size() > 0){
                // Cache results in memory
                StadiaCacheMain.lotteryTickets = results;
                StadiaCacheMain.activeAndPastLotteryFetched = true;
            }

            buildLayout();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // This is the task's own reference, set through setSwipeLayout and not cleared by
            // unbinding, so it still stops the spinner when buildLayout finds its field already
            // null.
            if(swipeLayout != null){
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) { }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }
}
