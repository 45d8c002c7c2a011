/*
 * Shows a list of lottery winners in a RecyclerView, with swipe-to-refresh and an empty-state
 * text. The winners live in the shared StadiaCacheMain fields, not in the fragment. getWinnersData
 * starts the inner AsyncTask. Its background step posts to the lottery endpoint and parses the
 * JSON with Gson. Its main-thread step stores a non-empty result in the cache and calls
 * buildLayout, which draws whatever the cache holds. Each resume and each swipe runs that path
 * again.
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
import com.ixvorix.stvv.rest.adapter.RVLotteryMatchWinnersAdapter;
import com.ixvorix.stvv.rest.bean.LotteryWinners;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LotteryWinnersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rvLotteryWinners)
    RecyclerView rvLotteryWinners;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;

    /**
     * Replaced by a new adapter each time buildLayout shows a non-empty list.
     */
    private RVLotteryMatchWinnersAdapter itemAdapter;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private View rootView = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    public LotteryWinnersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // The application context, rather than the activity, is what the task and the adapter
        // receive as their Context.
        mContext = activity.getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lottery_winners, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast or the action bar lookup can fail, for example when no support action bar is
        // set; any exception is dropped so the list still loads.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.lottery);
        } catch (Exception e) {
        }

        // Runs on every resume, so coming back to this screen fetches again unless the cache is
        // marked fetched and empty.
        getWinnersData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null; a running task may finish after this, which is why
        // buildLayout checks each view for null.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes the first test in getWinnersData true, so a swipe always starts
        // a new request.
        StadiaCacheMain.lotteryWinnersFetched = false;
        getWinnersData();
    }

    private void getWinnersData()
    {
        // Fetches unless the cache is marked fetched and holds no winners: fetched=false starts a
        // request, fetched=true with 3 winners starts one too, and fetched=true with 0 winners
        // shows the empty text with no request.
        if (!StadiaCacheMain.lotteryWinnersFetched || StadiaCacheMain.lotteryWinners.size() != 0) {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(true);

            RestGetLotteryWinnersAsync task = new RestGetLotteryWinnersAsync(mActivity, mContext, HttpUtilsLinks.LOTTERY_URL);
            task.setSwipeLayout(swipeLayout);
            // No blocking dialog; the swipe layout's spinner shows progress instead and is stopped
            // in onPostExecute.
            task.setShowDialog(false);
            task.execute("");
        } else {
            rvLotteryWinners.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void buildLayout()
    {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(true);

        // An empty cache, whether nothing has loaded yet or the request failed, shows the empty
        // text instead of the list.
        if(StadiaCacheMain.lotteryWinners.size() == 0)
        {
            if (rvLotteryWinners != null)
                rvLotteryWinners.setVisibility(View.GONE);

            if (tvEmpty != null)
                tvEmpty.setVisibility(View.VISIBLE);
        }
        else {
            if (tvEmpty != null)
                tvEmpty.setVisibility(View.GONE);
            if(rvLotteryWinners!= null) {
                rvLotteryWinners.setVisibility(View.VISIBLE);
                // Copies the cached winners so the adapter holds its own list, separate from the
                // StadiaCacheMain one.
                ArrayList<LotteryWinners> arrayListWinners = new ArrayList<>(StadiaCacheMain.lotteryWinners);
                rvLotteryWinners.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                rvLotteryWinners.setLayoutManager(layoutManager);

                itemAdapter = new RVLotteryMatchWinnersAdapter(mContext,  mActivity, arrayListWinners);
                rvLotteryWinners.setAdapter(itemAdapter);
                rvLotteryWinners.setNestedScrollingEnabled(false);
            }
        }

        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    /**
     * Non-static inner class, so onPostExecute can call the fragment's buildLayout; the task keeps
     * a reference to the fragment for as long as it runs.
     */
    public class RestGetLotteryWinnersAsync extends AsyncTask<String, Void, String> {
        private static final String TAG = "RestGetLotteryWinnersAsync";
        /**
         * Starts empty and stays empty if the request throws, the body is blank, or the server
         * does not report success; onPostExecute looks only at its size.
         */
        private ArrayList<LotteryWinners> results = new ArrayList<LotteryWinners>();
        private ProgressDialog dialog = null;
        private Activity mActivity;
        private final Context mContext;
        private String rssUrl;
        private boolean showDialog = true;
        private SwipeRefreshLayout swipeLayout = null;
        private static final int pageItemsCount = 10;

        public RestGetLotteryWinnersAsync(Activity mActivity, Context mContext, String p_rssUrl)
        {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.rssUrl = p_rssUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only a null URL from the constructor stops the request; the POST itself goes to
                // HttpUtilsLinks.LOTTERY_URL.
                if (rssUrl != null) {
                    HashMap<String,String> params2 = new HashMap<String, String>();
                    params2.put("a","all_winners");
                    params2.put("app_id", "YOUR_APP_ID");

                    String jsonString =  HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.LOTTERY_URL, params2, 1);

                    // A null or blank body leaves results empty.
                    if (jsonString != null && jsonString.trim().length() > 0) {
                        JSONObject jsonObj = new JSONObject(jsonString);
                        Gson gson = new Gson();

                        // getString throws if the key is absent, which the generic catch logs.
                        // Only a "success" value of true, in any letter case, leads to parsing the
                        // "data" array into LotteryWinners objects.
                        if (jsonObj.getString("success") != null) {
                            if("true".equalsIgnoreCase(jsonObj.getString("success")))
                            {
                                Gson gsonObj = new Gson();
                                results = gson.fromJson(jsonObj.getString("data"), new TypeToken<List<LotteryWinners>>() {}.getType());
                            }
                        }
                    }

                } else {
                    return "Invalid Url";
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestGetLotteryWinnersAsync: " + e.getMessage());
            } catch (IOException e) {
                // An I/O failure also posts a NoInternet(true) event on the BusProvider bus. Every
                // failure path falls through to return "Executed" with results empty.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestGetLotteryWinnersAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestGetLotteryWinnersAsync: " + e.getMessage());
            }
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            // The fragment turns this off; when it is on, the dialog cannot be cancelled and is
            // dismissed in onPostExecute.
            if(showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String temp) {

            // Only a non-empty result replaces the cache and marks it fetched, so a failed or
            // empty response keeps the earlier winners: with 5 cached and a failed refresh, the
            // list still shows 5.
            if(results.size() > 0) {
                StadiaCacheMain.lotteryWinners = results;
                StadiaCacheMain.lotteryWinnersFetched = true;
            }

            buildLayout();

            if(dialog!=null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Stops the spinner through the reference given to setSwipeLayout, which the task
            // holds even after the fragment's views are unbound.
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);
            
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog)
        {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout)
        {
            this.swipeLayout = swipeLayout;
        }
    }

}
