/*
 * Lists the customer's open or past orders in a RecyclerView with pull-to-refresh; the tab
 * position argument picks the list, with 0 for open and 1 for past. Each onResume calls
 * getOrdersData. That call either shows the no-orders view straight from the StadiaCacheMain cache
 * or starts a RestOrdersControllerAsync. The task posts a request in the background and parses the
 * reply's orders array into beans. On the main thread it then replaces the matching cached list
 * and calls buildLayout, which picks among the list, the general no-orders view and the
 * empty-past-orders view. A refresh clears the fetched flag and the selected order id before
 * loading again.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.adapter.RVPastOrdersAdapter;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenOrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ClubApp";
    /**
     * Argument key for the tab position. When it is absent, tabPosition stays 0 and the open
     * orders are shown.
     */
    public static final String ARGUMENT_TAB_POSITION = "position";
    private View rootView = null;

    private RVPastOrdersAdapter itemAdapter;

    private Unbinder unbinder;
    private Context mContext;
    private Activity mActivity;
    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvOpenOrders)
    RecyclerView rvOpenOrders;
    @BindView(R.id.btnBuyTickets)
    Button btnBuyTickets;
    @BindView(R.id.btnBuyFromFanshop)
    Button btnBuyFromFanshop;
    @BindView(R.id.nsvNoOrders)
    NestedScrollView nsvNoOrders;
    @BindView(R.id.nswEmptyOrders)
    NestedScrollView nswEmptyOrders;
    @BindView(R.id.tvPO1)
    TextView tvNoOrders;

    boolean pastOrdersFromOpenOrdersButton = false;

    private int tabPosition = 0;
    /**
     * Order id that buildLayout scrolls to when it is found in the list. The empty string means no
     * selection, and onRefresh resets it to that.
     */
    private String orderId = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only after this fragment's own task got an orders reply. Together with the shared
     * openAndPastOrdersFetched flag, it lets getOrdersData skip the request when this tab's cache
     * is known to be empty.
     */
    private boolean tabFetched = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_open_orders, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        rvOpenOrders.setNestedScrollingEnabled(true);

        Bundle b = getArguments();
        if (b != null) {
            pastOrdersFromOpenOrdersButton = b.getBoolean("pastOrdersFromOpenOrdersButton", false);
            if (b.containsKey(ARGUMENT_TAB_POSITION))
                tabPosition = b.getInt(ARGUMENT_TAB_POSITION);
        }

        // Tab 1 gets the past-orders wording; any other position gets the open-orders wording.
        if (tabPosition == 1)
            tvNoOrders.setText(R.string.no_orders_text2);
        else {
            tvNoOrders.setText(R.string.no_orders_text1);
        }
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark);
        if (btnBuyTickets != null) {
            // Assumes the host is a StadiaHome and switches it to the matches drawer entry.
            btnBuyTickets.setOnClickListener(v -> ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_matches));
        }
        if (btnBuyFromFanshop != null) {
            btnBuyFromFanshop.setOnClickListener(v -> StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Orders);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Orders));
        } catch (Exception e) {

        }

        // The offline notice does not stop the load; getOrdersData still runs below. A toast is
        // the fallback if making the Snackbar from rootView throws.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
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
        if (rvOpenOrders != null) {
            // Detaching the adapter before unbind lets the RecyclerView release it along with the
            // old view.
            rvOpenOrders.setAdapter(null);
        }
        unbinder.unbind();
    }

    private void getOrdersData() {
        // The request is skipped only when a fetch has completed, this fragment's task succeeded,
        // and this tab's cached list is empty. For example, tab 1 with an empty pastOrders after a
        // reply shows nsvNoOrders at once. A non-empty cache always triggers a fresh request.
        if (StadiaCacheMain.openAndPastOrdersFetched && tabFetched &&
                ((tabPosition == 0 && StadiaCacheMain.openOrders.size() == 0) || (tabPosition == 1 && StadiaCacheMain.pastOrders.size() == 0))) {
            rvOpenOrders.setVisibility(View.GONE);
            nsvNoOrders.setVisibility(View.VISIBLE);
        } else {
            if (null != swipeLayout) {
                swipeLayout.setRefreshing(true);
            }
            // A new task is built on each call because an AsyncTask instance can be executed only
            // once.
            RestOrdersControllerAsync restOrdersControllerAsync = new RestOrdersControllerAsync(mActivity, mContext, HttpUtilsLinks.ORDER_URL, tabPosition);
            restOrdersControllerAsync.setSwipeLayout(swipeLayout);
            // No dialog is shown; the swipe indicator set just above shows the progress.
            restOrdersControllerAsync.setShowDialog(false);
            restOrdersControllerAsync.execute("");
        }
    }

    /**
     * Runs on the main thread and reads only the shared cache, so after a failed fetch it redraws
     * from whatever was cached before. Views are null-checked because the task can finish after
     * onDestroyView has unbound them.
     */
    private void buildLayout() {
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(true);
        }

        // Both cached lists empty, or the open tab with no open orders: the general no-orders view is shown.
        if (StadiaCacheMain.openOrders.size() == 0 && (tabPosition == 0 || StadiaCacheMain.pastOrders.size() == 0)) {
            if (rvOpenOrders != null) {
                rvOpenOrders.setVisibility(View.GONE);
            }
            if (nsvNoOrders != null) {
                nsvNoOrders.setVisibility(View.VISIBLE);
            }
            if (nswEmptyOrders != null) {
                nswEmptyOrders.setVisibility(View.GONE);
            }
        } else if (tabPosition == 1 && StadiaCacheMain.pastOrders.size() == 0) {
            // The past tab has no past orders while open orders exist, so the separate empty view
            // is used. For example, 2 open and 0 past orders on tab 1 land here, while 0 open and
            // 3 past on tab 1 fall through to the list.
            if (rvOpenOrders != null) {
                rvOpenOrders.setVisibility(View.GONE);
            }
            if (nsvNoOrders != null) {
                nsvNoOrders.setVisibility(View.GONE);
            }
            if (nswEmptyOrders != null) {
                nswEmptyOrders.setVisibility(View.VISIBLE);
            }
        } else {
            if (nsvNoOrders != null) {
                nsvNoOrders.setVisibility(View.GONE);
            }
            if (nswEmptyOrders != null) {
                nswEmptyOrders.setVisibility(View.GONE);
            }
            if (null != rvOpenOrders) {
                rvOpenOrders.setVisibility(View.VISIBLE);
                int selectedItem = -1;
                // The adapter gets its own list holding the cached beans, not the cached list
                // object.
                ArrayList<OpenAndPastOrdersOrderBean> orders = new ArrayList<>();
                if (tabPosition == 0) {
                    orders.addAll(StadiaCacheMain.openOrders);
                } else {
                    orders.addAll(StadiaCacheMain.pastOrders);
                }

                // Linear search for the first order whose id matches. A match at index 3 gives
                // selectedItem 3; no match leaves -1.
                if (!"".equals(orderId)) {
                    if (orders.size() > 0) {
                        for (int j = 0; j < orders.size(); j++) {
                            if (orders.get(j).getOrder_id().equals(orderId)) {
                                selectedItem = j;
                                break;
                            }
                        }
                    }
                }

                rvOpenOrders.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                rvOpenOrders.setLayoutManager(mLayoutManager);
                itemAdapter = new RVPastOrdersAdapter(mContext, mActivity, orders, tabPosition);

                // A position stored in StadiaCacheMain wins over orderId and is reset to 0 after
                // use, so it applies once. A position of 0 causes no scroll, since the list
                // already starts at the top.
                if (tabPosition == 0 && StadiaCacheMain.openOrdersSelectedItemPosition > 0) {
                    rvOpenOrders.getLayoutManager().scrollToPosition(StadiaCacheMain.openOrdersSelectedItemPosition);
                    StadiaCacheMain.openOrdersSelectedItemPosition = 0;
                } else if (tabPosition == 1 && StadiaCacheMain.pastOrdersSelectedItemPosition > 0) {
                    rvOpenOrders.getLayoutManager().scrollToPosition(StadiaCacheMain.pastOrdersSelectedItemPosition);
                    StadiaCacheMain.pastOrdersSelectedItemPosition = 0;
                } else {
                    if (selectedItem > 0)
                        rvOpenOrders.getLayoutManager().scrollToPosition(selectedItem);
                }
                rvOpenOrders.setAdapter(itemAdapter);
            }
        }
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Forcing the shared flag false makes getOrdersData always send a request.
        StadiaCacheMain.openAndPastOrdersFetched = false;
        orderId = "";
        getOrdersData();
    }

    /**
     * An inner class, so onPostExecute can set the fragment's tabFetched and call its buildLayout.
     */
    public class RestOrdersControllerAsync extends AsyncTask<String, Void, String> {
        private final static int pageItemsCount = 10;

        private final static String TAG = "ClubApp";

        /**
         * Filled on the background thread and handed over in onPostExecute. On a reply this very
         * list becomes the cached list.
         */
        private final ArrayList<OpenAndPastOrdersOrderBean> results = new ArrayList<>();
        private Activity mActivity;
        private final Context mContext;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private SwipeRefreshLayout swipeLayout = null;
        private String rssUrl;
        private final int tabPos;
        /**
         * Becomes true only once the reply's orders array was read; onPostExecute updates the
         * cache only then.
         */
        private boolean replied = false;

        public RestOrdersControllerAsync(Activity currentActivity, Context currentContext, String newsUrl, int tabPosition) {
            this.mActivity = currentActivity;
            this.mContext = currentContext;
            this.rssUrl = newsUrl;
            this.tabPos = tabPosition;
        }

        @Override
        protected String doInBackground(String... params) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> mapParameters = new HashMap<>();
                    if (tabPos == 0)
                        mapParameters.put("a", "get_active_orders");
                    else
                        mapParameters.put("a", "get_past_orders");
                    mapParameters.put("app_id", "YOUR_APP_ID");
                    // The customer id comes from ProfileUtils and is sent as a string.
                    mapParameters.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    mapParameters.put("show_merchandise", "Y");
                    String jsonResults = HttpUtils.getHttpsUrlByPostJson(rssUrl, mapParameters, 1);

                    // A null or blank reply leaves replied false, so the cache is not touched.
                    if (jsonResults != null && jsonResults.trim().length() > 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();

                        JSONObject jobj = new JSONObject(jsonResults);
                        // getJSONArray throws JSONException when orders is missing or not an
                        // array. The outer catch handles it, and replied stays false.
                        JSONArray result = jobj.getJSONArray("orders");
                        // Set before the elements are parsed, so a reply whose entries all fail
                        // still counts as an answer with an empty list.
                        replied = true;
                        for (int i = 0; i < result.length(); i++) {
                            try {
                                // Each element goes to Gson as JSON text. A malformed entry is
                                // logged and skipped, so 3 entries with one bad entry give 2
                                // beans.
                                final String topicObj = result.getString(i);
                                OpenAndPastOrdersOrderBean tpicObj = gson.fromJson(topicObj, OpenAndPastOrdersOrderBean.class);
                                results.add(tpicObj);
                            } catch (JSONException | JsonParseException e) {
                                Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network or parse failures end up here. They are logged only, and the task
                    // still returns "Executed".
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                }
            } else {
                return "Invalid Url";
            }
            return "Executed";
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Shown only when showDialog is true; getOrdersData turns it off.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Any answer with an orders list replaces the cache, an empty one too, so orders that
            // the server no longer lists are not shown; with no answer the cache stays as it was.
            if (replied) {
                if (tabPos == 0)
                    StadiaCacheMain.openOrders = results;
                else
                    StadiaCacheMain.pastOrders = results;
                // The shared flag is set for either tab, while tabFetched marks only this
                // fragment.
                StadiaCacheMain.openAndPastOrdersFetched = true;
                tabFetched = true;
            }
            // Runs even without a reply, redrawing from the previous cache.
            buildLayout();
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // buildLayout already stops the indicator; this covers a swipe layout passed to a task
            // whose fragment view is gone.
            if (null != swipeLayout) {
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

}
