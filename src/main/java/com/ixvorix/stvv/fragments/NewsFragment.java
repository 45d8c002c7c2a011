/*
 * Shows a paged news feed with ads mixed in, in a one-column RecyclerView with pull-to-refresh and
 * a refresh menu item. Each page is fetched by RestDataNewsAsync, which posts a request to the
 * feed endpoint in the background and parses news and ads from the JSON reply. On the main thread
 * it merges them into the shared news list and calls fillList, which rebuilds the adapter.
 * Scrolling to the end requests the next page, and the page, loadingMore and lastPage fields are
 * shared by the scroll listener and the task to stop duplicate or useless requests. A refresh
 * calls resetList before updateList so loading restarts at page 1 on an empty list.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixvorix.stvv.rest.adapter.NewsAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.NewsItemBean;
import com.ixvorix.stvv.rss.PostDataNews;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

  private Activity mActivity;
  private Context mContext;
  private View rootView = null;
  @BindView(R.id.news_swipe_container) SwipeRefreshLayout swipeLayout;
  @BindView(R.id.lvMediaNews) RecyclerView rvNews;
  @BindView(R.id.empty_media_news) TextView tvEmpty;
  private Unbinder unbinder;
  private DividerItemDecoration itemDecorator;

  /**
   * All loaded items in display order, news and ads together; resetList replaces it and each task
   * appends to it.
   */
  public ArrayList<NewsItemBean> news = new ArrayList<>();
  /**
   * Number of the latest page requested; starts at 1 and steps back by one after a network
   * failure.
   */
  public int page = 1;
  /**
   * True from the moment a scroll triggers a page load until that task finishes.
   */
  public boolean loadingMore = false;
  /**
   * Set once a page comes back short or empty, which stops further scroll loads until a reset.
   */
  public boolean lastPage = false;

  private GridLayoutManager mLayoutManager;

  /**
   * The most recently started task, kept so resetList can cancel it.
   */
  private RestDataNewsAsync rdca = null;

  /**
   * Decides whether onCreateView starts a fetch; it is cleared once the first view has been built.
   */
  private boolean firstLoad = true;

  private FirebaseAnalytics mFirebaseAnalytics;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    news = new ArrayList<>();
    page = 1;
    firstLoad = true;
  }

  @Override
  public void onAttach(Activity a) {
    super.onAttach(a);
    this.mActivity = a;
    // The application context is handed to the adapter and the customer id lookup.
    mContext = mActivity.getApplicationContext();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_news, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

    // Initialise RecyclerView
    rvNews.setHasFixedSize(true);

    // LayoutManager
    mLayoutManager = new GridLayoutManager(getActivity(), 1);
    rvNews.setLayoutManager(mLayoutManager);

    rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
              @Override
              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end is reached when the shown children plus the first visible position equal
                // the item count; for example 4 children starting at position 6 of 10 items gives
                // 10 and triggers a load.
                int visibleItemCount = recyclerView.getChildCount();
                int itemCount = mLayoutManager.getItemCount();
                int firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                if (visibleItemCount + firstVisibleItems == itemCount && itemCount != 0) {
                  // The flags stop a second request while one is in flight and stop paging past
                  // the last page.
                  if (!loadingMore && !lastPage) {
                    page += 1;
                    loadingMore = true;

                    rdca = new RestDataNewsAsync();
                    rdca.setItemsCount(10);
                    // Paging loads pass no swipe layout, so the task does not touch the
                    // pull-to-refresh indicator for them.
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
                  int pos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                  // Pull-to-refresh is enabled only when the first item is fully visible or the
                  // list is empty (position -1), so pulling down mid-list scrolls instead.
                  swipeLayout.setEnabled(pos <= 0);
                }
              }
            }
    );

    // When the view is rebuilt with news already in memory the list is refilled from it instead of
    // fetched again.
    if (news.size() == 0) {
      firstLoad = true;
    } else {
      fillList();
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
    // Detaching the adapter before unbinding lets the RecyclerView release its item views.
    if(rvNews!=null) {
      rvNews.setAdapter(null);
    }
    unbinder.unbind();
    rootView = null;
    rdca = null;
    mLayoutManager = null;
  }

  /**
   * Starts a fetch of the current page with the refresh indicator on; the task is given the swipe
   * layout so it turns the indicator off when done.
   */
  private void updateList() {
    swipeLayout.setRefreshing(true);

    rdca = new RestDataNewsAsync();
    rdca.setItemsCount(10);
    rdca.setPage(page);
    rdca.setSwipeLayout(swipeLayout);
    rdca.execute("");
  }

  /**
   * Rebuilds a new NewsAdapter over the whole list each time, keeping the first visible position.
   * The null checks let it run after the view is gone, as a task can finish after onDestroyView.
   */
  private void fillList() {

    if (swipeLayout != null) {
      swipeLayout.setRefreshing(true);
    }

    if (rvNews != null) {
      if (tvEmpty != null) {
        // The empty text shows only when no news is loaded and the list draws no rows.
        if (news.size() == 0 && rvNews.getChildCount() == 0) {
          tvEmpty.setText(mActivity.getString(R.string.media_news_empty));
          tvEmpty.setVisibility(View.VISIBLE);
        } else {
          tvEmpty.setVisibility(View.GONE);
        }
      }

      // The position is read before the adapter swap, which would otherwise put the list back at
      // the top.
      int scrollPosition = mLayoutManager.findFirstVisibleItemPosition();
      NewsAdapter adapter = new NewsAdapter(mActivity, mContext, news);
      rvNews.setAdapter(adapter);
      // A position of 0 or -1 needs no scroll.
      if (scrollPosition > 0) {
        rvNews.scrollToPosition(scrollPosition);
      }

    }

    if (swipeLayout != null) {
      swipeLayout.setRefreshing(false);
    }
  }

  private void resetList() {
    // A task still running is cancelled first, so its results are not added to the new list.
    if (rdca != null) {
      // With cancel(false) a running request is not interrupted, but AsyncTask then skips
      // onPostExecute, so nothing is merged.
      rdca.cancel(false);
    }
    news = new ArrayList<>();
    page = 1;
    loadingMore = false;
    lastPage = false;
  }

  // -------------------- WEBSERVICE --------------------

  public class RestDataNewsAsync extends AsyncTask<String, Void, String> {

    /**
     * Filled in the background and merged into the fragment's list only in onPostExecute on the
     * main thread.
     */
    private final ArrayList<NewsItemBean> resultsNews = new ArrayList<>();
    private final ArrayList<AdBean> resultsAds = new ArrayList<>();
    private ProgressDialog dialog = null;
    private int itemsCount = 10;
    private boolean showDialog = false;
    private SwipeRefreshLayout swipeLayout = null;
    /**
     * Set when the request failed with an IOException, which onPostExecute treats differently from
     * an empty reply.
     */
    private boolean networkError = false;
    /**
     * The page this task requests, also used to step the fragment's page back after a network
     * failure.
     */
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
      String result = null;
      try {
        // Form fields of the feed request, sent as JSON by the POST helper; count and page select
        // the slice of the feed.
        HashMap<String, String> values = new HashMap<>();
        values.put("a", "news");
        values.put("images", "Y");
        values.put("source", "Den Bosch");
        values.put("count", String.valueOf(itemsCount));
        values.put("page", String.valueOf(page));
        values.put("app_id", "YOUR_APP_ID");
        values.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
        result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, values, 1);

        // A null or blank reply yields no items, which onPostExecute reads as the last page.
        if (result != null && result.trim().length() > 0) {
          JSONObject json = new JSONObject(result);

          if (json != null) {
            // Items are read only when "success" is "true" in any case; a missing key throws a
            // JSONException, which is caught and logged below.
            if (json.getString("success") != null &&
                "true".equalsIgnoreCase(json.getString("success"))) {
              JSONArray newsArray = json.getJSONArray("data");

              // Each item is parsed on its own, so one bad entry is logged and skipped without
              // losing the rest.
              for (int j = 0; j < newsArray.length(); j++) {
                try {
                  NewsItemBean nib = new NewsItemBean(
                      NewsAdapter.TYPE_NEWS,
                      new PostDataNews((JSONObject) newsArray.get(j)),
                      null
                  );
                  resultsNews.add(nib);
                } catch (JSONException je) {
                  Log.e("SC_DB", "RestDataNewsControllerAsync: " + je.getMessage());
                }
              }

              // Ads are optional; each one is turned back into JSON text and mapped to an AdBean
              // with Gson, and bad entries are skipped.
              if (json.has("ads")) {
                JSONArray jsonArray = json.getJSONArray("ads");
                Gson gson = new Gson();
                for (int j = 0; j < jsonArray.length(); j++) {
                  try {
                    resultsAds.add(gson.fromJson(jsonArray.get(j).toString(), AdBean.class));
                  } catch (JSONException | JsonParseException je) {
                    Log.e("SC_DB", "RestDataNewsControllerAsync: " + je.getMessage());
                  }
                }
              }
            }
          }
        }
      } catch (MalformedURLException murle) {
        Log.e("SC_DB", "RestDataNewsControllerAsync1: " + murle.getMessage());
      } catch (IOException ioe) {
        // Only an I/O failure counts as a network error; it also posts a NoInternet event on the
        // bus.
        networkError = true;
        BusProvider.getInstance().post(new NoInternet(true));
        Log.e("SC_DB", "RestDataNewsControllerAsync2: " + ioe.getMessage());
      } catch (ParseException pe) {
        Log.e("SC_DB", "RestDataNewsControllerAsync3: " + pe.getMessage());
      } catch (JSONException je) {
        Log.e("SC_DB", "RestDataNewsControllerAsync4: " + je.getMessage());
      }
      // The return value is ignored; results travel in the task's fields.
      return "Executed";
    }

    public void setShowDialog(boolean bShowDialog) {
      this.showDialog = bShowDialog;
    }

    public void setItemsCount(int itemsCount) {
      this.itemsCount = itemsCount;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
      this.swipeLayout = swipeLayout;
    }

    public void setPage(int page) {
      this.page = page;
    }

    @Override
    protected void onPostExecute(String aVoid) {
      // Ads are placed only when the page brought news; an empty page marks the end unless the
      // network failed.
      if (resultsNews.size() > 0) {
        news.addAll(resultsNews);

        for (int i = 0; i < resultsAds.size(); i++) {
          AdBean ad = resultsAds.get(i);
          // Each earlier insertion shifts later items by one, so the i-th ad's position is offset
          // by i; ads at positions 3 and 7 land at indexes 3 and 8.
          int pos = ad.getPosition() + i;
          // The index must lie between 0 and the list size, where the size means append, and the
          // slot must not already hold an ad.
          if (pos >= 0 && pos <= news.size()
              && (pos == news.size() || news.get(pos).getItemType() != NewsAdapter.TYPE_AD)) {
            news.add(pos, new NewsItemBean(NewsAdapter.TYPE_AD, null, ad));
          }
        }

        // A short page, for example 7 items when 10 were asked for, means no more pages follow.
        if (resultsNews.size() < itemsCount) {
          lastPage = true;
        }
      } else if (networkError) {
        // Paging stays open and steps back so the same page is requested again.
        if (page > 1) {
          // If page 3 failed the fragment's page goes back to 2, so the next scroll asks for 3
          // again; a failed page 1 stays 1.
          NewsFragment.this.page = page - 1;
        }
      } else {
        lastPage = true;
      }

      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      if (swipeLayout != null) {
        swipeLayout.setRefreshing(false);
      }

      // The list is refilled after every result, even an empty one, so the empty text is updated.
      fillList();

      // Cleared last so the next scroll can start another page load.
      loadingMore = false;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

  }

  // -------------------- MENU --------------------
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Items already in the menu are removed before this fragment's menu is inflated.
    menu.clear();
    // Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(R.menu.news_menu, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_news_refresh:
        // Jumps to the top, then clears the list and reloads from page 1, as a pull-to-refresh
        // does.
        rvNews.scrollToPosition(0);
        resetList();
        updateList();
    }
    return super.onOptionsItemSelected(item);
  }

}
