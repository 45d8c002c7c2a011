/*
 * Lists the signed-in customer's season-ticket orders, with swipe-to-refresh and an empty state
 * whose button opens the season shopping screen. Each onResume registers with the bus, sets the
 * title, warns if offline and calls getOrdersData. getOrdersData either shows the empty view
 * straight away (cache marked fetched and empty) or starts RestSeasonTicketOrdersAsync. The task
 * posts to the order URL, parses the "orders" array and, in onPostExecute, stores any results in
 * StadiaCacheMain before calling buildLayout, which draws the list or empty state from that cache.
 * Pull-to-refresh clears the fetched flag before fetching again.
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
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVSeasonTicketOrdersAdapter;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeasonTicketOrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept as the anchor view for the offline Snackbar in onResume.
     */
    private View rootView = null;
    private static final String TAG = "SCChelsea";
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvOpenOrders)
    RecyclerView rvOpenOrders;
    @BindView(R.id.nsvNoOrders)
    NestedScrollView nsvNoOrders;
    @BindView(R.id.btnBuySeasonTicket)
    Button btnBuySeasonTicket;
    @BindView(R.id.nswEmptyOrders)
    NestedScrollView nswEmptyOrders;

    private Unbinder unbinder;

    /**
     * Replaced with a new adapter each time buildLayout finds cached orders.
     */
    private RVSeasonTicketOrdersAdapter itemAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_season_ticket_orders, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // setNestedScrollingEnabled is only called on API 21 (Lollipop) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            rvOpenOrders.setNestedScrollingEnabled(true);

        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours in order.
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark, R.color.base_color, R.color.base_color_dark);

        if (btnBuySeasonTicket != null) {
            btnBuySeasonTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commitAllowingStateLoss lets the switch go ahead even after the activity has
                    // saved its state. If the state is later restored, this transaction can be
                    // lost.
                    SeasonShoppingFragment fragment = new SeasonShoppingFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, "seasonshopping")
                            .addToBackStack("seasonshopping")
                            .commitAllowingStateLoss();
                }
            });
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registration here is paired with unregistering in onPause, so this fragment is
        // subscribed to the bus only while resumed.
        BusProvider.getInstance().register(this);

        // Any failure from the casts or a missing action bar is swallowed, so setting the title is
        // best effort and never blocks loading.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Orders);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Orders));
        } catch (Exception ig) {

        }

        // The offline warning does not stop the fetch; getOrdersData still runs below.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                // Falls back to a Toast when the Snackbar cannot be shown, for example when no
                // suitable parent view is found for rootView.
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        getOrdersData();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before unbinding, while rvOpenOrders is still set, so the
        // RecyclerView lets go of the adapter and its item views.
        if (rvOpenOrders != null) {
            rvOpenOrders.setAdapter(null);
        }
        unbinder.unbind();
    }

    private void getOrdersData() {

        // Worked cases: fetched and 0 cached orders shows the empty view with no request. Fetched
        // with 3 cached orders, or not fetched at all, falls to the else branch and starts a new
        // fetch.
        if (StadiaCacheMain.seasonTicketOrdersFetched && StadiaCacheMain.seasonTicketOrders.size() == 0) {
            rvOpenOrders.setVisibility(View.GONE);
            nsvNoOrders.setVisibility(View.VISIBLE);
        } else {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }

            // A new task is built on every call because an AsyncTask instance can be executed only
            // once. The "" argument is ignored, since doInBackground reads rssUrl instead.
            RestSeasonTicketOrdersAsync restSeasonTicketOrdersControllerAsync = new RestSeasonTicketOrdersAsync(mActivity, mContext, HttpUtilsLinks.ORDER_URL);
            restSeasonTicketOrdersControllerAsync.setSwipeLayout(swipeLayout);
            restSeasonTicketOrdersControllerAsync.execute("");
        }
    }

    /**
     * Draws from StadiaCacheMain.seasonTicketOrders rather than from a task's own results. The
     * null checks matter because the task can finish after onDestroyView has cleared the bound
     * views.
     */
    private void buildLayout() {

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        // With an empty cache, the no-orders view is shown and both the list and the other empty
        // view are hidden.
        if (StadiaCacheMain.seasonTicketOrders.size() == 0) {
            if (rvOpenOrders != null) {
                rvOpenOrders.setVisibility(View.GONE);
            }
            if (nsvNoOrders != null) {
                nsvNoOrders.setVisibility(View.VISIBLE);
            }
            if (nswEmptyOrders != null) {
                nswEmptyOrders.setVisibility(View.GONE);
            }
        } else {
            // The cache is copied into a new list, so the adapter does not hold the cache list
            // itself.
            ArrayList<SeasonTicketOrdersBean> datas = new ArrayList<>();
            if (nsvNoOrders != null) {
                nsvNoOrders.setVisibility(View.GONE);
            }
            if (nswEmptyOrders != null) {
                nswEmptyOrders.setVisibility(View.GONE);
            }
            if (rvOpenOrders != null) {
                rvOpenOrders.setVisibility(View.VISIBLE);
                datas.addAll(StadiaCacheMain.seasonTicketOrders);
                // Fixed size tells the RecyclerView that content changes do not change its own
                // size, which saves layout passes.
                rvOpenOrders.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvOpenOrders.setLayoutManager(mLayoutManager);
                itemAdapter = new RVSeasonTicketOrdersAdapter(mContext, mActivity, datas);
                rvOpenOrders.setAdapter(itemAdapter);
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes getOrdersData skip its cached empty-state shortcut and always
        // fetch from the network.
        StadiaCacheMain.seasonTicketOrdersFetched = false;
        getOrdersData();
    }


    // Season Ticket Orders List
    public class RestSeasonTicketOrdersAsync extends AsyncTask<String, Void, String> {
        private final static String TAG = "SCChelsea";
        private final static int pageItemsCount = 10;
        /**
         * The task is an inner, non-static class so onPostExecute can call the fragment's
         * buildLayout. Parsed orders collect here and are published to the cache only if there is
         * at least one.
         */
        private final ArrayList<SeasonTicketOrdersBean> results = new ArrayList<>();
        private Activity mActivity;
        private final Context mContext;
        private ProgressDialog dialog = null;
        /**
         * No dialog is shown unless setShowDialog(true) is called before execute; getOrdersData
         * does not call it.
         */
        private boolean showDialog = false;
        private String rssUrl;
        private SwipeRefreshLayout swipeLayout = null;

        public RestSeasonTicketOrdersAsync(Activity activity, Context context, String url) {
            super();
            mActivity = activity;
            mContext = context;
            rssUrl = url;
        }

        @Override
        protected String doInBackground(String... uri) {
            // Stays "Invalid Url" only when rssUrl is null. Otherwise it becomes "Executed" even
            // after a caught failure. onPostExecute does not read this value.
            String returnCode = "Invalid Url";

            if (rssUrl != null) {
                try {
                    String response;
                    // Request body fields: action name, app id, and the customer id read from
                    // ProfileUtils for the current context.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("a", "get_season_tickets");
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    response = HttpUtils.getHttpsUrlByPostJson(rssUrl, params, 1);

                    // A null or blank response skips parsing, leaving results empty.
                    if (response != null && response.trim().length() > 0) {

                        // Convert response to a json object
                        JSONObject responseObject = new JSONObject(response);

                        //get data json array
                        JSONArray arrayData = responseObject.getJSONArray("orders");

                        for (int index = 0; index < arrayData.length(); index++) {
                            // get order data one by one
                            try {
                                JSONObject objectData = (JSONObject) arrayData.get(index);
                                SeasonTicketOrdersBean seasonTicketOrdersBean = new SeasonTicketOrdersBean(objectData);
                                results.add(seasonTicketOrdersBean);

                            } catch (JSONException e) {
                                Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                            }

                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // An I/O failure posts a NoInternet event to bus subscribers as well as
                    // logging the error.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                }
                returnCode = "Executed";
            }

            return returnCode;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }

            // doInBackGround is called after this
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a non-empty result replaces the cache and sets the fetched flag. An empty or
            // failed fetch leaves both unchanged, so buildLayout shows whatever was cached before.
            if (results.size() > 0) {
                StadiaCacheMain.seasonTicketOrders = results;
                StadiaCacheMain.seasonTicketOrdersFetched = true;
            }

            // Called whether or not the fetch succeeded, so the list or empty state is always
            // redrawn from the cache.
            buildLayout();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // This is the fragment's swipe layout, passed in through setSwipeLayout, so its
            // spinner stops even if buildLayout skipped it.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }

}
