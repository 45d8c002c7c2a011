/*
 * Shows a paged video feed in a one-column grid, with pull-to-refresh, loading on scroll and a
 * refresh menu item. Each load is a RestDataVideoControllerAsync given FEED_URL, 25 items and a
 * page number. Its result arrives over the Otto bus as a RestDataVideoControllerFinished event,
 * and the handler rebuilds the adapter from the static videos list. The paging state videos, page,
 * loadingMore and lastPage is static, so it outlives the fragment instance; onCreate and resetList
 * set it back to page 1. The fragment is registered on the bus only between onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.RestDataVideoControllerFinished;
import com.ixvorix.stvv.rest.RestDataVideoControllerAsync;
import com.ixvorix.stvv.rest.adapter.VideoAdapter;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.util.ArrayList;

public class MediaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.video_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rlOpenWith)
    RelativeLayout rlOpenWith;
    @BindView(R.id.lvMediaVideo)
    RecyclerView rvVideo;

    /**
     * Static and shared by every instance. The list is swapped for a new one on reset, not
     * cleared, so an adapter built earlier keeps the old list.
     */
    public static ArrayList<VideoItemBean> videos = new ArrayList<>();
    public static int page = 1;
    public static boolean loadingMore = false;
    public static boolean lastPage = false;

    private Unbinder unbinder;
    private GridLayoutManager mLayoutManager;
    private RestDataVideoControllerAsync rdca = null;
    private Activity mActivity = null;
    private Context mContext = null;

    /**
     * Decides whether updateList shows a loading dialog. It is true only for the load made from
     * onCreateView on an empty list.
     */
    private boolean firstLoad = true;

    private View rootView = null;

    public MediaFragment() {
        // Empty constructor required for fragment subclasses
    }

    // Enables the options menu and resets the shared paging state
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        videos = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
        firstLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_media_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        rvVideo.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvVideo.setLayoutManager(mLayoutManager);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // This fires when the last visible row is the last item: for example, 5 children
                // shown from position 20 with 25 items gives 5 + 20 = 25. The nonzero check keeps
                // an empty list from starting a load.
                if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount && totalItemCount != 0) {
                    // loadingMore stops repeated scroll events from requesting the same page
                    // twice; it is cleared when the page's result arrives.
                    if (!loadingMore && !lastPage) {
                        // page is raised before the request, so a list on page 1 asks for page 2.
                        page++;
                        loadingMore = true;
                        rdca = new RestDataVideoControllerAsync(mActivity, mContext, HttpUtilsLinks.FEED_URL);
                        rdca.setItemsCount(25);
                        rdca.setShowDialog(true);
                        // With no swipe layout given, a scroll-triggered load never drives the
                        // pull-to-refresh spinner.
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
                    int firstCompletelyVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Pull-to-refresh works only when the top item is fully visible (position 0)
                    // or no item is (position -1). This stops a downward drag in mid-list from
                    // starting a refresh.
                    swipeLayout.setEnabled(firstCompletelyVisiblePosition <= 0);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) rvVideo.setNestedScrollingEnabled(true);

        // An empty list is fetched with the loading dialog; otherwise the cached videos are shown at
        // once and the current page is not fetched again.
        if (videos.size() == 0) firstLoad = true;
        else { rvVideo.setAdapter(new VideoAdapter(mActivity, mContext, videos)); firstLoad = false; }

        // The first load shows the dialog because firstLoad is still true inside updateList.
        // Clearing it afterwards means later refreshes rely on the swipe spinner alone.
        if (firstLoad) updateList();
        firstLoad = false;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is paired with the unregister in onPause. Any failure on unregistering is
        // only logged.
        BusProvider.getInstance().register(this);

        try {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section7);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section7));
        } catch (Exception e) { }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("SC_DB", "StadiaHome: " + e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh discards the cached list and loads page 1 again.
        resetList();
        updateList();
    }

    // INEVITABLE CALL for destroying view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The task reference is dropped but the task is not cancelled here. A result that arrives
        // after unbinding finds rvVideo null and is skipped by the handler.
        unbinder.unbind();
        rootView = null;
        rdca = null;
    }

    /**
     * Fetch the current page of videos
     */
    private void updateList() {

        // The spinner is handed to the task through setSwipeLayout, below.
        swipeLayout.setRefreshing(true);
        rdca = new RestDataVideoControllerAsync(mActivity, mContext, HttpUtilsLinks.FEED_URL);
        rdca.setItemsCount(25);
        rdca.setPage(page);
        rdca.setShowDialog(firstLoad);
        rdca.setSwipeLayout(swipeLayout);
        rdca.execute("");
    }

    /**
     * Reset the list
     */
    private void resetList() {
        // A task still running is cancelled first, so its results are not added to the new list.
        if (rdca != null) {
            rdca.cancel(false);
        }
        videos = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the media menu's items in the bar while this fragment is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.media_menu, menu);

        try {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section7);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section7));
        } catch (Exception e) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        if (item.getItemId() == R.id.action_media_refresh) {
            // The list scrolls to the top before the reset, so the reloaded page 1 appears from
            // its start.
            rvVideo.scrollToPosition(0);
            resetList();
            updateList();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rlOpenWith)
    void openWithYoutube() {
        // The YouTube URL is opened in any app that handles it. If none does, it falls back to
        // WebViewVideoActivity, with the URL passed as the "link" extra.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtilsLinks.SOCIAL_YOUTUBE_URL));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent webViewIntent = new Intent(getActivity(), WebViewVideoActivity.class);
            webViewIntent.putExtra("link", HttpUtilsLinks.SOCIAL_YOUTUBE_URL);
            getActivity().startActivity(webViewIntent);
        }
    }


    /**
     * When the video request finishes
     */
    @Subscribe
    public void onRestDataVideoControllerAsync(RestDataVideoControllerFinished event) {
        // Cleared on every result, success or failure, so that scrolling can request the next page
        // again.
        loadingMore = false;

        if (event.isSuccess() && rvVideo != null) {

            // The empty-state text is looked up in the activity's views, not in rootView.
            TextView empty = mActivity.findViewById(R.id.empty_media_video);

            if (empty != null) {
                // The empty text shows only when both the data list and the RecyclerView have no
                // items.
                if (videos.size() == 0 && rvVideo.getChildCount() == 0) {
                    empty.setText(mActivity.getString(R.string.media_video_empty));
                    empty.setVisibility(View.VISIBLE);
                } else empty.setVisibility(View.GONE);
            }

            // The position is read before a new adapter replaces the old one, then restored. A
            // first visible item of 12 scrolls back to 12, while 0 or -1 leaves the list at the
            // top.
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            VideoAdapter videoAdapter = new VideoAdapter(mActivity, mContext, videos);
            rvVideo.setAdapter(videoAdapter);
            if (firstVisibleItem > 0) rvVideo.scrollToPosition(firstVisibleItem);
        }
    }
}
