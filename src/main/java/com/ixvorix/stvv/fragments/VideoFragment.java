/*
 * Lists club videos with pull-to-refresh and endless scrolling, and opens a tapped video in
 * WebViewVideoActivity. The list, page number and loading flags are static and shared with
 * RestDataVideoTvAsync. This fragment only advances page and rebuilds the adapter when the
 * finished event arrives on the bus. The bus is registered only between onResume and onPause, so a
 * result that finishes while paused is picked up by the next onCreateView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.RestDataVideoTvAsyncFinished;
import com.ixvorix.stvv.rest.RestDataVideoTvAsync;
import com.ixvorix.stvv.rest.adapter.VideoTvAdapter;
import com.ixvorix.stvv.rest.bean.PostDataVideoTv;

import java.util.ArrayList;

/**
 * Club TV list (MediaTabFragment page 0) with paging; RestDataVideoTvAsync appends each page to the
 * static list and posts RestDataVideoTvAsyncFinished.
 */
public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with each request.
     */
    private static final int ITEMS_COUNT = 25;

    @BindView(R.id.video_tv_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.lvVideoTv)
    ListView lvVideo;
    @BindView(R.id.empty_video_tv)
    TextView tvEmpty;

    /**
     * Static, so the data outlives this fragment's view and is reachable by the task; resetList
     * replaces it with a new list rather than clearing the old one.
     */
    public static ArrayList<PostDataVideoTv> videos = new ArrayList<>();
    public static int page = 1;
    /**
     * loadingMore blocks a second page request until the finished event arrives. lastPage is only
     * ever reset here; once it is true, reaching the end of the list requests nothing more.
     */
    public static boolean loadingMore = false;
    public static boolean lastPage = false;

    private Unbinder unbinder;
    private Activity mActivity = null;
    private Context mContext = null;

    public VideoFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting in onCreate makes a newly created fragment start from page 1 with an empty
        // list, so onCreateView loads the first page.
        resetList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for intents and the adapter, and its application context is kept
        // for the task.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        lvVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (swipeLayout != null) {
                    // Pull-to-refresh is enabled only when the list is fully at the top: either
                    // the first item is visible with its top edge not above the list, or there are
                    // no children yet. This keeps a downward drag in mid-list from triggering a
                    // refresh.
                    swipeLayout.setEnabled(firstVisibleItem == 0
                            && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0));
                }
                // End-of-list test. For example, with 25 items, first visible 18 and 7 visible, 18
                // + 7 = 25, so page becomes 2 and the next page is requested. The totalItemCount
                // != 0 check keeps an empty list from triggering it.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
                        && !loadingMore && !lastPage) {
                    page++;
                    loadingMore = true;
                    // Passes no swipe layout, since this load comes from scrolling, not from a
                    // pull.
                    loadPage(null);
                }
            }
        });

        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostDataVideoTv video = (PostDataVideoTv) parent.getItemAtPosition(position);
                // Items with a null or empty video link do nothing when tapped.
                if (video != null && video.getVideo() != null && !"".equals(video.getVideo())) {
                    Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                    intent.putExtra("link", video.getVideo());
                    mActivity.startActivity(intent);
                }
            }
        });

        // When the static list already has items, for example because the view was rebuilt while
        // the fragment lived on, it is shown directly. Otherwise the spinner is shown and page 1
        // is fetched.
        if (videos.size() == 0) {
            swipeLayout.setRefreshing(true);
            loadPage(swipeLayout);
        } else {
            fillList();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering can throw; the exception is caught and logged so onPause always
            // completes.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("SC_DB", "VideoFragment: " + e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // resetList sets page back to 1 before the request, so a refresh always fetches the first
        // page into a new list.
        resetList();
        loadPage(swipeLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadPage(SwipeRefreshLayout layout) {
        RestDataVideoTvAsync task = new RestDataVideoTvAsync(mActivity, mContext);
        task.setItemsCount(ITEMS_COUNT);
        task.setShowDialog(false);
        task.setSwipeLayout(layout);
        task.setPage(page);
        task.execute("");
    }

    private void resetList() {
        videos = new ArrayList<>();
        page = 1;
        loadingMore = false;
        lastPage = false;
    }

    private void fillList() {
        if (videos.size() == 0) {
            tvEmpty.setText(mActivity.getString(R.string.media_video_empty));
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // The first visible position is read before the adapter is swapped, because setAdapter
        // returns the list to the top. setSelection then restores it, so appending a page keeps
        // the user where they were.
        int firstVisible = lvVideo.getFirstVisiblePosition();
        lvVideo.setAdapter(new VideoTvAdapter(mActivity, mContext, R.layout.item_video_tv, videos));
        if (firstVisible > 0) lvVideo.setSelection(firstVisible);
    }

    @Subscribe
    public void onRestDataVideoTvAsyncFinished(RestDataVideoTvAsyncFinished event) {
        // The flag is cleared even on failure, so scrolling can request a page again. A null
        // lvVideo means the view was destroyed, so the list is not rebuilt.
        loadingMore = false;
        if (event.isSuccess() && lvVideo != null) {
            fillList();
        }
    }
}
