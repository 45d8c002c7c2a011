/*
 * Shows a paged feed of Instagram posts in a three-column grid, with pull-to-refresh, a refresh
 * menu action and a full-screen preview of a tapped post. The post list, page number and loading
 * flags are static, so they outlive the view and are shared by every instance of the fragment.
 * onCreateView starts a load only when that list is empty; otherwise it redraws from the kept
 * list. Each load runs in RestDataInstagramAsync, which posts the page parameters, parses the JSON
 * "data" array with Gson, and in onPostExecute appends to the shared list, updates the paging
 * flags and rebuilds the grid through fillList.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.PostItemInstagramGridRVAdapter;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramGridFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private Activity mActivity;

    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    private View rootView;

    @BindView(R.id.ig_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.lvMediaIG)
    RecyclerView lv;
    private LinearLayoutManager mLayoutManager;

    /**
     * Every new adapter in fillList and every preview dialog gets this same list object, so
     * reassigning it in resetList leaves those holders with the old one.
     */
    public static ArrayList<InstagramPost> news = new ArrayList<>();
    private RestDataInstagramAsync rdca = null;
    /**
     * The last page requested, starting at 1; loadingMore blocks a second scroll-triggered request
     * while one runs, and lastPage stops paging once a page comes back short or empty.
     */
    public static int page = 1;
    public static boolean loadingMore = false;
    public static boolean lastPage = false;
    @BindView(R.id.empty_instagram_news)
    TextView tvEmpty;

    private boolean firstLoad = true;

    /**
     * Kept so closeImage can dismiss the preview that is currently open.
     */
    InstagramPreviewDialogFragment imagePreviewDialog;

    public InstagramGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        firstLoad = true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_instagram_grid, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        lv.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        lv.addItemDecoration(new SpacesItemDecoration(1));

        lv.setLayoutManager(mLayoutManager);
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                // The end is reached when the first visible position plus the laid-out children
                // equals the item count; with 30 items, first visible 21 and 9 children, 21 + 9 =
                // 30 triggers a load, while an empty grid (count 0) never does.
                if ((visibleItemCount + pastVisibleItems) == totalItemCount && totalItemCount != 0) {
                    if (!loadingMore && !lastPage) {
                        // The page is advanced before the request, and no swipe layout is passed,
                        // so paging shows no refresh spinner.
                        page++;
                        loadingMore = true;
                        rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
                        rdca.setItemsCount(10);
                        rdca.setSwipeLayout(null);
                        rdca.setPage(page);
                        rdca.execute("");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (mLayoutManager != null && swipeLayout != null) {
                    int topRowVerticalPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Pull-to-refresh is enabled only when the first item is fully visible (0) or
                    // no item is (-1), so swiping down inside a scrolled grid scrolls it instead
                    // of refreshing.
                    boolean enabled = (topRowVerticalPosition <= 0);
                    swipeLayout.setEnabled(enabled);
                }
            }
        });

        // A list kept from an earlier view is shown again without a request; only an empty list
        // fetches the current page.
        if (news.size() == 0) {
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
    public void onRefresh() {
        resetList();
        updateList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (lv != null) {
            lv.setAdapter(null);
        }

        // After unbinding, the bound views are null, and fillList checks them, so a task that
        // finishes later skips the grid update.
        unbinder.unbind();
        rootView = null;
        rdca = null;
        mLayoutManager = null;
    }

    /**
     * Needs a bound swipeLayout, so it must run between onCreateView and onDestroyView; the task
     * gets the layout so onPostExecute can stop the spinner.
     */
    private void updateList() {
        swipeLayout.setRefreshing(true);
        rdca = new RestDataInstagramAsync(HttpUtilsLinks.FEED_URL);
        rdca.setItemsCount(10);
        rdca.setPage(page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    /**
     * Builds a new adapter over the shared list on each call rather than updating the old one, and
     * tvEmpty shows only when both the list and the grid are empty.
     */
    private void fillList() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        if (lv != null) {
            if (tvEmpty != null) {
                if (news.size() == 0 && lv.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.ig_news_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }

            // Read before setAdapter, which resets the scroll; a result of 0 or -1 skips the
            // scroll back, so appending a page keeps the user's place in the grid.
            int position = mLayoutManager.findFirstVisibleItemPosition();
            PostItemInstagramGridRVAdapter mediaAdapter = new PostItemInstagramGridRVAdapter(mActivity, mContext, news, this);
            lv.setAdapter(mediaAdapter);

            if (position > 0) {
                lv.scrollToPosition(position);
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    private void resetList() {
        // A new list is assigned rather than the old one being cleared, so an open preview dialog
        // that holds the old list keeps its items. A task still running is cancelled first, so its
        // results are not added to the new list.
        if (rdca != null) {
            rdca.cancel(false);
        }
        news = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    /**
     * Each instance runs once, so every request builds a new task and sets its count, page and
     * swipe layout before execute. Its own page field hides the fragment's static one, which
     * onPostExecute writes by its qualified name.
     */
    public class RestDataInstagramAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private String rssUrl;
        private final ArrayList<InstagramPost> results = new ArrayList<>();
        private int itemsCount = 25;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        private boolean networkError = false;
        private int page = 0;

        public RestDataInstagramAsync(String rssUrl) {
            this.dialog = null;
            this.rssUrl = rssUrl;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            if (rssUrl != null) {
                try {
                    JSONObject jsonObj;
                    JSONArray posts;
                    Gson gson = new Gson();
                    HashMap<String, String> postKeyValuePairs = new HashMap<>();
                    postKeyValuePairs.put("a", "instagram");
                    postKeyValuePairs.put("count", String.valueOf(itemsCount));
                    postKeyValuePairs.put("page", String.valueOf(page));
                    // The offset is (page - 1) * count, so page 3 with 10 items gives 20; a page
                    // of 0 or below gives 0.
                    postKeyValuePairs.put("from", String.valueOf(page > 0 ? (page - 1) * itemsCount : 0));
                    postKeyValuePairs.put("limit", String.valueOf(itemsCount));
                    postKeyValuePairs.put("app_id", "YOUR_APP_ID");
                    postKeyValuePairs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    // Any failure here, including bad JSON, is only logged. The task then finishes
                    // with an empty result, and that marks the feed as ending unless the network
                    // failed.
                    String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, postKeyValuePairs, 1);
                    if (response != null && response.trim().length() > 0) {
                        jsonObj = new JSONObject(response);

                        // Posts are read only when "success" is "true" in any case; a missing key
                        // throws, which the general catch below logs, leaving results empty.
                        if (jsonObj.getString("success") != null
                                && "true".equalsIgnoreCase(jsonObj.getString("success"))) {
                            posts = jsonObj.getJSONArray("data");
                            for (int i = 0; i < posts.length(); i++) {
                                if (i <= itemsCount) {
                                    InstagramPost post = gson.fromJson(posts.get(i).toString(),
                                            InstagramPost.class);
                                    results.add(post);
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataNewsControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only an IOException counts as a network error, and it also posts a
                    // NoInternet event on the bus.
                    networkError = true;
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataNewsControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataNewsControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataNewsControllerAsync: " + e.getMessage());
                }

                return "Executed";
            } else {
                return "Invalid Url";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty or failed response is treated the same as reaching the end of the feed,
            // except a network failure.
            if (results.size() > 0) {
                news.addAll(results);
                // A short page ends paging: 7 posts with a count of 10 sets lastPage.
                if (results.size() < itemsCount) {
                    lastPage = true;
                }
            } else if (networkError) {
                // Paging stays open and steps back so the same page is requested again.
                if (page > 1) {
                    // A failed page 3 sets the page back to 2, so the next scroll to the end asks
                    // for page 3 again; a failed page 1 stays at 1.
                    InstagramGridFragment.page = page - 1;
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
            // Runs even when nothing was added, so a failed first load shows the empty text.
            fillList();
            // Cleared last, so the next scroll to the end can request another page.
            loadingMore = false;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; the dialog cannot be cancelled and is
            // dismissed in onPostExecute.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        public void setShowDialog(boolean value) {
            this.showDialog = value;
        }

        public void setItemsCount(int count) {
            this.itemsCount = count;
        }

        public void setSwipeLayout(SwipeRefreshLayout srl) {
            this.swipeLayout = srl;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, so only the items from ig_menu show while this
        // fragment's menu is in use.
        menu.clear();
        inflater.inflate(R.menu.ig_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ig_refresh) {
            // Scrolls to the top, then resets the paging state and loads page 1 again, as a
            // pull-to-refresh does.
            lv.scrollToPosition(0);
            resetList();
            updateList();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds space pixels on the left, right and bottom of each cell, so neighbouring cells sit 2 *
     * space apart across and space apart down. Only position 0 gets a top inset.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * The preview gets the shared list by reference and the tapped position; if showing it throws,
     * the exception is swallowed and no preview opens.
     */
    public void openImageAtPosition(int position) {
        try {
            imagePreviewDialog = InstagramPreviewDialogFragment.newInstance();
            imagePreviewDialog.news = news;
            imagePreviewDialog.openPosition = position;
            imagePreviewDialog.show(getChildFragmentManager(), "InstagramPreviewDialogFragment");

        } catch (Exception e) {
        }
    }

    public void closeImage() {
        // Dismisses the last preview opened, or does nothing if none was.
        if (imagePreviewDialog != null) {
            imagePreviewDialog.dismiss();
        }
    }
}
