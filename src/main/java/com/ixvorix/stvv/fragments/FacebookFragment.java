/*
 * Shows a paged feed of posts, with ads mixed in, in a pull-to-refresh list. Each load goes
 * through the inner RestDataFacebookAsync task. The task requests one page and parses the JSON
 * posts and ads off the main thread, then on the main thread appends them to the shared list and
 * rebuilds the adapter through fillList. The list, the current page and the loadingMore and
 * lastPage flags are static, so they outlive the view and let a recreated fragment redisplay what
 * was already loaded. Scrolling to the end requests the next page, while pull-to-refresh and the
 * refresh menu item call resetList and then updateList to start over from page 1.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.FacebookAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.FacebookItemBean;
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView = null;
    private Unbinder unbinder;
    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static, so loaded posts survive view and fragment recreation; onCreateView reuses them
     * instead of reloading when the list is non-empty.
     */
    public static ArrayList<FacebookItemBean> posts = new ArrayList<>();
    /**
     * Page most recently requested, starting at 1; the scroll listener increments it before each
     * next-page request, and a failed request steps it back.
     */
    public static int page = 1;
    /**
     * True while a next-page task runs, so further scroll events do not start duplicate requests;
     * cleared in onPostExecute and resetList.
     */
    public static boolean loadingMore = false;
    /**
     * Set when a page comes back short or empty; it stops the scroll listener from asking for more
     * until resetList clears it.
     */
    public static boolean lastPage = false;
    private LinearLayoutManager mLayoutManager;
    /**
     * Latest task started, kept so resetList can cancel it.
     */
    private RestDataFacebookAsync rdca = null;
    private boolean firstLoad = true;

    @BindView(R.id.fb_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.lvMediaFB)
    RecyclerView rvPosts;

    @BindView(R.id.empty_facebook_news)
    TextView tvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.mActivity = act;
        this.mContext = act.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_facebook, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        rvPosts.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvPosts.setLayoutManager(mLayoutManager);

        rvPosts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // load the next page once the end of the list is reached
                if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount && totalItemCount != 0 && !loadingMore && !lastPage) {
                    // Example: with 10 items, the first visible at position 6 and 4 children on
                    // screen, 6 + 4 equals 10, so page goes from 1 to 2 and a 10-item request
                    // starts.
                    page++;
                    loadingMore = true;
                    rdca = new RestDataFacebookAsync();
                    rdca.setItemsCount(10);
                    // No swipe layout is passed, so onPostExecute of a paging task leaves the
                    // pull-to-refresh spinner to fillList.
                    rdca.setSwipeLayout(null);
                    rdca.setPage(page);
                    rdca.execute("");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(mLayoutManager != null && swipeLayout != null) {
                    int topPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Pull-to-refresh is enabled only while the first item is fully visible, or
                    // while the list is empty and the position is -1, so an upward swipe mid-list
                    // scrolls instead of refreshing.
                    swipeLayout.setEnabled(topPosition <= 0);
                }
            }
        });

        // Posts already held in the static list are shown straight away; only an empty list
        // triggers a network load.
        if (posts.size() == 0) {
            firstLoad = true;
        } else {
            fillList();
            firstLoad = false;
        }

        if (firstLoad) {
            updateList();
        }
        firstLoad = false;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Resets the shared paging state first, so updateList requests page 1 into a fresh list.
        resetList();
        updateList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvPosts != null) {
            rvPosts.setAdapter(null);
        }
        unbinder.unbind();
    }

    /**
     * Starts a request for the current page with the spinner on; passing swipeLayout lets
     * onPostExecute turn the spinner off.
     */
    private void updateList() {
        swipeLayout.setRefreshing(true);

        rdca = new RestDataFacebookAsync();
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    /**
     * Rebuilds the adapter over the whole shared list after every load and scrolls back to the
     * previous first visible item, so appending a page keeps the user's place. Example: if item 12
     * was first visible, the new adapter is scrolled to 12.
     */
    private void fillList() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        if (rvPosts != null) {
            if (tvEmpty != null) {
                // The empty message appears only when no posts are loaded and the list shows no
                // rows.
                if (posts.size() == 0 && rvPosts.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.fb_news_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }

            // Read before setAdapter so the old scroll position can be restored afterwards.
            final int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            final FacebookAdapter fba = new FacebookAdapter(mActivity, mContext, posts);
            rvPosts.setAdapter(fba);

            if (firstPosition > 0) {
                rvPosts.scrollToPosition(firstPosition);
            }

        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    private void resetList() {
        // A task still running is cancelled first, so its results are not added to the new list.
        if (rdca != null) {
            rdca.cancel(false);
        }
        posts = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are cleared first, so only fb_menu's items show while this fragment
        // is displayed.
        menu.clear();
        inflater.inflate(R.menu.fb_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_fb_refresh) {
            // Jumps to the top before reloading, so the rebuilt list starts at its first item.
            rvPosts.scrollToPosition(0);
            resetList();
            updateList();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one feed request. Configure it with the setters before execute, since doInBackground
     * reads itemsCount and page, and onPostExecute reads swipeLayout and the shared list. Its page
     * field shadows the fragment's static page, so FacebookFragment.page is named explicitly where
     * the shared value is meant.
     */
    public class RestDataFacebookAsync extends AsyncTask<String, Void, String> {

        /**
         * Filled off the main thread and merged into the shared list only in onPostExecute, which
         * runs on the main thread.
         */
        private final ArrayList<FacebookItemBean> resultsPosts = new ArrayList<>();
        private final ArrayList<AdBean> resultsAds = new ArrayList<>();
        private ProgressDialog dialog = null;
        /**
         * Page size; it defaults to 25, but both callers in the fragment set 10.
         */
        private int itemsCount = 25;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        /**
         * Set only on IOException; it lets onPostExecute tell a failed load from an empty page.
         */
        private boolean networkError = false;
        private int page = 0;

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
            try {

                HashMap<String, String> postBody = new HashMap<>();
                postBody.put("a", "facebook");
                postBody.put("count", String.valueOf(itemsCount));
                postBody.put("page", String.valueOf(page));
                // Zero-based offset of the page's first item. Example: page 3 with 10 items gives
                // from 20, and page 0 gives 0.
                postBody.put("from", String.valueOf(page > 0 ? (page - 1) * itemsCount : 0));
                postBody.put("limit", String.valueOf(itemsCount));
                postBody.put("app_id", "YOUR_APP_ID");
                postBody.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String str = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, postBody, 1);

                // A null or blank response leaves both result lists empty, which onPostExecute
                // treats as the last page.
                if (str != null && str.trim().length() > 0) {
                    JSONObject json = new JSONObject(str);
                    // getString throws JSONException when success is absent, and the catch below
                    // handles it; only a case-insensitive "true" is accepted.
                    if (json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {

                        JSONArray jArray = json.getJSONArray("data");

                        for (int i = 0; i < jArray.length() && i <= this.itemsCount; i++) {
                            // Each post starts from empty fields, so a field it lacks is not
                            // taken from the post before it.
                            String img = null;
                            String dt = "";
                            String message = "";
                            String desc = "";
                            String url = "";
                            JSONObject obj = jArray.getJSONObject(i);
                            if (obj.has("image")) {
                                img = obj.getString("image");
                            }
                            if (obj.has("published")) {
                                dt = formatPubDate(obj.getString("published"));
                            }
                            if (obj.has("message")) {
                                message = obj.getString("message");
                            }
                            if (obj.has("desc")) {
                                desc = obj.getString("desc");
                            }
                            if (obj.has("link")) {
                                url = obj.getString("link");
                            }

                            FacebookItemBean fac = new FacebookItemBean(FacebookAdapter.TYPE_POST, new FacebookPost("", desc, img, message, dt, url), null);

                            resultsPosts.add(fac);
                        }
                        // Ads are optional; each one is parsed separately, so a malformed ad is
                        // logged and skipped without losing the rest.
                        if (json.has("ads")) {
                            JSONArray jAdsArray = json.getJSONArray("ads");
                            Gson gson = new Gson();
                            for (int i = 0; i < jAdsArray.length(); i++) {
                                try {
                                    AdBean tmpAd = gson.fromJson(jAdsArray.get(i).toString(), AdBean.class);
                                    resultsAds.add(tmpAd);
                                } catch (JSONException | JsonParseException e) {
                                    Log.e("SC_DB", "RestDataFacebookAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataFacebookAsync1: " + e.getMessage());
            } catch (IOException e) {
                // no connection
                networkError = true;
                // The failure is announced on the shared bus as a NoInternet event, in addition to
                // setting the flag.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataFacebookAsync2: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SC_DB", "RestDataFacebookAsync3: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SC_DB", "RestDataFacebookAsync4: " + e.getMessage());
            }

            // The return value is not inspected; outcomes travel through the result lists and
            // networkError.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty response marks the last page so scrolling stops requesting more, unless the
            // network failed.
            if (resultsPosts.size() > 0) {
                // Posts are appended before ads are inserted, so ad positions index into the whole
                // list, not just this page.
                posts.addAll(resultsPosts);

                for (int i = 0; i < resultsAds.size(); i++) {
                    AdBean ab = resultsAds.get(i);
                    // Adding i accounts for ads already inserted in this batch, each of which
                    // shifts later items by one. Example: ads at positions 3 and 6 land at index 3
                    // and 7. A position equal to the list size appends, and a slot already holding
                    // an ad is skipped so a second ad is not stacked there.
                    int pos = ab.getPosition() + i;
                    if (pos >= 0 && pos <= posts.size()) {
                        FacebookItemBean item;
                        if (pos == posts.size() || posts.get(pos).getItemType() != FacebookAdapter.TYPE_AD) {
                            item = new FacebookItemBean(FacebookAdapter.TYPE_AD, null, ab);
                            posts.add(pos, item);
                        }
                    }
                }
                // A short page ends paging. Example: 10 requested and 7 returned, so lastPage is
                // set and scrolling stops requesting more.
                if (resultsPosts.size() < this.itemsCount) {
                    lastPage = true;
                }
            } else if (networkError) {
                // Paging stays open and steps back so the same page is requested again.
                if (page > 1) {
                    // Only the shared value changes; the test uses this task's own page, so a
                    // failed page 1 leaves paging at 1.
                    FacebookFragment.page = page - 1;
                }
            } else {
                lastPage = true;
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            // fillList runs on every outcome, so the empty message and the spinner are updated
            // even after a failure.
            fillList();
            loadingMore = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Reparses a timestamp in yyyy-MM-dd HH:mm:ss form and rewrites it as day, short month
         * name, year and time. Both formats use CET, so the clock time is unchanged. Text that
         * does not parse is returned as it came.
         */
        private String formatPubDate(String ss) {
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
            DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
            originalFormat.setTimeZone(TimeZone.getTimeZone("CET"));
            targetFormat.setTimeZone(TimeZone.getTimeZone("CET"));
            String formattedDate = null;
            try {
                formattedDate = targetFormat.format(originalFormat.parse(ss));
            } catch (java.text.ParseException e) {
                formattedDate = ss;
            }
            return formattedDate;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setItemsCount(int count) {
            this.itemsCount = count;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

}
