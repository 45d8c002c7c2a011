/*
 * Shows a paged gallery feed in a single-column RecyclerView, with pull-to-refresh, a refresh menu
 * action and loading of more pages on scroll. Each page is fetched by the inner AsyncTask. It
 * posts the page number and count to the feed URL and parses items and ads in the background.
 * Then, on the UI thread, it merges them into the shared galleryItems list and calls fillList to
 * rebuild the adapter. The fields page, loadingMore and lastPage are shared by the scroll listener
 * and the task. resetList must run before updateList on a refresh so the request starts again at
 * page 1.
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
import com.ixvorix.stvv.rest.adapter.GalleryAdapter;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.GalleryItemBean;
import com.ixvorix.stvv.rss.PostDataGallery;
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

public class GalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /*---------- ATTRS ----------*/
    private Activity mActivity;
    private Context mContext;
    private View rootView;
    private Unbinder unbinder;
    private GridLayoutManager mLayoutManager;    
    private DividerItemDecoration itemDecorator;    
    private FirebaseAnalytics mFirebaseAnalytics;    
    /**
     * Holds feed items with ad rows mixed in. onCreate and resetList replace it with a new list,
     * onPostExecute appends to it, and each fillList hands it to a new adapter.
     */
    public ArrayList<GalleryItemBean> galleryItems = new ArrayList<>();    
    /**
     * Last page number requested. The scroll listener raises it before each request, and a network
     * failure steps it back.
     */
    public int page = 1;    
    /**
     * True from a scroll-triggered request until that task's onPostExecute, so scrolling does not
     * start a second request meanwhile.
     */
    public boolean loadingMore = false;    
    /**
     * Set when a page returns fewer items than asked for, or nothing without a network error. Only
     * resetList clears it.
     */
    public boolean lastPage = false;    
    private RestDataGalleryAsync rdca = null;    
    private boolean firstLoad = true;    

    /*---------- XML ----------*/
    @BindView(R.id.gallery_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvGallery)
    RecyclerView rvGallery;
    @BindView(R.id.empty_gallery)
    TextView tvEmpty;

    /* Metodos del ciclo de vida de la actividad
     *-------------------------------------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        galleryItems = new ArrayList<>();
        page = 1;
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context is what the profile lookup and the adapter receive.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        rvGallery.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvGallery.setLayoutManager(mLayoutManager);

        // chequeo de scroll infinito
        rvGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // Example: 3 children visible, the first at position 7, 10 items in total gives 7
                // + 3 = 10, so the next page is requested. The non-zero check keeps an empty list
                // from triggering this before the first load.
                if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount
                        && totalItemCount != 0 && !loadingMore && !lastPage) {
                    page++;
                    loadingMore = true;

                    rdca = new RestDataGalleryAsync();
                    rdca.setItemsCount(10);
                    // With no swipe layout, this task does not switch the pull-to-refresh
                    // indicator off itself.
                    rdca.setSwipeLayout(null);
                    rdca.setPage(page);
                    rdca.execute("");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mLayoutManager != null) {
                    if(swipeLayout != null) {
                        // Enable the Swipe layout only when scrolled to the top
                        int curPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // findFirstCompletelyVisibleItemPosition returns -1 when no row fits
                        // fully, so the <= 0 test also enables swipe in that case.
                        swipeLayout.setEnabled(curPos <= 0);
                    }
                }
            }
        });

        // After the view is recreated, items kept in the fragment are shown again without a new
        // request.
        if (galleryItems.size() == 0) {
            // List empty, need to load
            firstLoad = true;
        }
        else {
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
        // Resetting first makes the request ask for page 1 and fill a fresh list.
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
        if (rvGallery != null) {
            rvGallery.setAdapter(null);
        }

        // Unbinding sets the bound views to null, which is why fillList checks each of them before
        // use.
        unbinder.unbind();
        rootView = null;
        rdca = null;
        mLayoutManager = null;
    }

    /* Metodos auxiliares
     *-------------------------------------------------------------------------------*/

    private void updateList() {
        // Passing swipeLayout to the task lets its onPostExecute stop the indicator started here.
        swipeLayout.setRefreshing(true);
        rdca = new RestDataGalleryAsync();
        rdca.setItemsCount(10);
        rdca.setPage(this.page);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }
    
    private void fillList() {
    
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        if (rvGallery != null) {
            if (tvEmpty != null) {
                // The empty message appears only when both the data list and the RecyclerView have
                // nothing.
                if (galleryItems.size() == 0 && rvGallery.getChildCount() == 0) {
                    tvEmpty.setText(mActivity.getString(R.string.media_gallery_empty));
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
        
            // Setting a new adapter loses the scroll offset, so the first visible position is read
            // beforehand. Example: if row 12 was at the top, it is scrolled back to after the
            // swap.
            int position = mLayoutManager.findFirstVisibleItemPosition();

            GalleryAdapter adapter = new GalleryAdapter(mActivity, mContext, galleryItems);
            rvGallery.setAdapter(adapter);

            // Position 0, or -1 for an empty list, needs no scroll.
            if (position > 0) {
                rvGallery.scrollToPosition(position);
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    private void resetList() {
        // A task still running is cancelled first, so its results are not added to the new list.
        if (rdca != null) {
            // Passing false lets a running request finish. AsyncTask then calls onCancelled
            // instead of onPostExecute.
            rdca.cancel(false);
        }
        galleryItems = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    /**
     * Descarga los items del RSS y la informacion de los Ads
     */
    public class RestDataGalleryAsync extends AsyncTask<String, Void, String> {
        /**
         * Results are collected here in the background and only merged into galleryItems on the UI
         * thread.
         */
        private final ArrayList<GalleryItemBean> resultsGallery = new ArrayList<>();
        private final ArrayList<AdBean> resultsAds = new ArrayList<>();
        private ProgressDialog dialog = null;
        private int itemsCount = 10;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;
        private boolean networkError = false;
        /**
         * Shadows the fragment's page field; onPostExecute reaches the outer one through
         * GalleryFragment.this.
         */
        private int page = 0;

        @Override
        protected String doInBackground(String... params) {
            try {
                HashMap<String, String> postData = new HashMap<>();
                postData.put("a", "gallery");
                postData.put("count", String.valueOf(itemsCount));
                postData.put("page", String.valueOf(page));
                postData.put("app_id", "YOUR_APP_ID");
                postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String strResponse = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FEED_URL, postData, 1);
                // A null or blank response leaves both result lists empty. onPostExecute then ends
                // paging unless networkError was set.
                if (strResponse != null && !strResponse.trim().isEmpty()) {
                    JSONObject response = new JSONObject(strResponse);
                    // getString throws JSONException when the key is missing; that is caught below
                    // and yields the same empty result.
                    if (response.getString("success") != null
                            && "true".equalsIgnoreCase(
                                    response.getString("success"))) {

                        JSONArray channel = response.getJSONArray("data");
                        PostDataGallery item;
                        for (int t = 0; t < channel.length(); t++) {
                            //Insert gallery item
                            try {
                                item = new PostDataGallery((JSONObject) channel.get(t));
                                resultsGallery.add(new GalleryItemBean(GalleryAdapter.TYPE_GALLERY_ITEM, item, null));
                            } catch (JSONException excep) {
                                Log.e("SC_DB", "RestDataGalleryControllerAsync: " + excep.getMessage());
                            }                                
                        }
                        
                        // recuperar las publicidades
                        if (response.has("ads")) {
                            JSONArray jsonAds = response.getJSONArray("ads");
                            Gson gson = new Gson();
                            AdBean ad;

                            for (int t=0; t<jsonAds.length(); t++) {
                                try {
                                    // Each ad is serialized back to text and mapped onto AdBean
                                    // with Gson.
                                    ad = gson.fromJson(jsonAds.get(t).toString(), AdBean.class);
                                    resultsAds.add(ad);
                                }
                                catch (JSONException | JsonParseException excep) {
                                    Log.e("SC_DB", "RestDataGalleryControllerAsync: " + excep.getMessage());
                                }
                            }
                        }
                        
                    }
                }
            }
            catch (MalformedURLException m) {
                Log.e("SC_DB", "RestDataGalleryControllerAsync1: " + m.getMessage());
            }
            catch (IOException i) {
                // Only an IOException counts as a network error. It also posts a NoInternet event
                // on the bus.
                networkError = true;
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataGalleryControllerAsync2: " + i.getMessage());
            }
            catch (ParseException p) {
                Log.e("SC_DB", "RestDataGalleryControllerAsync3: " + p.getMessage());
            }
            catch (JSONException j) {
                Log.e("SC_DB", "RestDataGalleryControllerAsync4: " + j.getMessage());
            }

            // The return value is not read; the outcome is carried by the result lists and
            // networkError.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Ads are merged only when the page brought gallery items.
            if (resultsGallery.size() > 0) {                    
                galleryItems.addAll(resultsGallery);

                //Chequeo si hay Ads para mostrar
                if (resultsAds.size() > 0) {
                    AdBean ad;
                    int target, pos;
                    for (int i=0; i<resultsAds.size(); i++) {
                        ad = resultsAds.get(i);
                        pos = ad.getPosition();

                        // Adding i offsets each ad by the ads already inserted before it. Example:
                        // ad positions 0 and 3 on 10 items insert the first at index 0 and the
                        // second at 1 + 3 = 4, after three gallery items.
                        target = i + pos;
                        //la posicion 0 va al principio
                        if (target >= 0 && target <= galleryItems.size()) {
                            // An ad row already at that index, for example from an earlier page,
                            // is not duplicated.
                            if (target == galleryItems.size() ||
                                galleryItems.get(target).getItemType() != GalleryAdapter.TYPE_AD) {
                                galleryItems.add(
                                    target,
                                    new GalleryItemBean(GalleryAdapter.TYPE_AD, null, ad)
                                );
                            }
                        }
                    }
                }

                // Example: 7 items for a count of 10 means no further page exists.
                if (resultsGallery.size() < itemsCount) {
                    lastPage = true;
                }
            } else if (networkError) {
                // Paging stays open and steps back so the same page is requested again.
                if (page > 1) {
                    // Example: if a scroll request for page 3 fails, page goes back to 2. lastPage
                    // stays false, so the next scroll asks for page 3 again.
                    GalleryFragment.this.page = page - 1;
                }
            } else {
                // An empty answer without a network error ends paging.
                lastPage = true;
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }

            // The list is redrawn on every outcome. loadingMore is cleared afterwards, which lets
            // the scroll listener request again.
            fillList();
            loadingMore = false;
        }

        @Override
        protected void onPreExecute() {
            // The dialog appears only after setShowDialog(true), and it cannot be dismissed by the
            // user until onPostExecute closes it.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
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
    }

    /* Actionbar menu
     *-------------------------------------------------------------------------------*/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the news_menu items in the action bar.
        menu.clear();
        inflater.inflate(R.menu.news_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_news_refresh) {
            // The refresh action returns to the top and then reloads from page 1, like a
            // pull-to-refresh.
            rvGallery.scrollToPosition(0);
            resetList();
            updateList();
        }

        return super.onOptionsItemSelected(item);
    }
}
