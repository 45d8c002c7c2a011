/*
 * Shows the currently active polls in a list, with an optional sponsor banner above it, and
 * reloads everything on swipe-to-refresh. onCreateView binds the views through ButterKnife and
 * calls buildLayout; onRefresh calls buildLayout as well. buildLayout fills the sponsor area from
 * static StadiaCacheMain fields and then starts a new RestDataPollAllActiveAsync. That task posts
 * a request on a background thread and parses the returned "polls" array into PollBean objects.
 * Back on the main thread it shows the polls in the RecyclerView or shows the empty text, then
 * stops the refresh spinner.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVPollsAdapter;
import com.ixvorix.stvv.rest.bean.PollBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Poll Fragment
 * Displays active polls
 */

public class PollFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by PollFragment_ViewBinding in onCreateView and set back to null by unbind in
     * onDestroyView. The three sponsor views are optional bindings and may be null even while the
     * view exists.
     */
    @BindView(R.id.ivPollSponsorImage) ImageView ivPollSponsorImage;
    @BindView(R.id.llSponsor) LinearLayout llSponsor;
    @BindView(R.id.pollSwipeContainer) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvPolls) RecyclerView rvPolls;
    @BindView(R.id.llPolls) LinearLayout llPolls;
    @BindView(R.id.tvPollSponsorText) TextView tvPollSponsorText;
    @BindView(R.id.tvPollsEmpty) TextView tvPollsEmpty;
    @BindView(R.id.tvMaximumPoints) TextView tvMaximumPoints;


    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity mActivity;

    /**
     * Application context taken in onAttach; doInBackground uses it to look up the customer id.
     */
    private Context mContext;
    private View rootView;
    private Unbinder unbinder;

    public PollFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host call onCreateOptionsMenu, which adds no items here.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_poll, container, false);
        // Must run before swipeLayout is used below; the Unbinder is kept so onDestroyView can
        // release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);
        // The first load starts as soon as the view is created, not only on a pull.
        buildLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter while rvPolls is still bound, because unbind sets the field to
        // null.
        if (rvPolls != null) {
            rvPolls.setAdapter(null);
        }
        // unbind throws IllegalStateException if the bindings were already cleared.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Reruns the whole build, so the sponsor area is refreshed and a new fetch task is
        // started.
        buildLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the layout and starts loading the active polls
     */
    private void buildLayout() {

        // The sponsor area is shown only when an image path is non-null and non-empty; otherwise
        // it is hidden.
        if (StadiaCacheMain.pollSponsorImgFilepath != null && !StadiaCacheMain.pollSponsorImgFilepath.equals("")) {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.VISIBLE);
            }

            if(tvPollSponsorText != null) {
                tvPollSponsorText.setText(getString(R.string.quiz_brought_to_you_by));
            }

            if (ivPollSponsorImage != null) {
                // Any exception from the image load or the listener setup is only logged, and the
                // poll fetch below still runs.
                try {

                    Glide.with(getActivity())
                            .load(StadiaCacheMain.pollSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivPollSponsorImage);

                    // A click target is attached only when a link exists.
                    if (StadiaCacheMain.pollSponsorImgLink != null && !StadiaCacheMain.pollSponsorImgLink.equals("")) {
                        ivPollSponsorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                // The link is read when the image is clicked, not when the
                                // listener is attached, so it uses the cache value at click time.
                                i.setData(Uri.parse(StadiaCacheMain.pollSponsorImgLink));
                                // ACTION_VIEW with CATEGORY_BROWSABLE hands the URI to whichever
                                // app can open it, such as a browser.
                                startActivity(i);
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("SC_DB", "PollFragment.buildLayout: " + e.getMessage());
                }
            }
        } else {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.GONE);
            }
        }


        // A new task is made on each call because an AsyncTask instance can be executed only once.
        RestDataPollAllActiveAsync restDataPollAllActiveAsync = new RestDataPollAllActiveAsync();
        // Passed in so onPreExecute can show the spinner and onPostExecute can hide it.
        restDataPollAllActiveAsync.setSwipeLayout(swipeLayout);
        // doInBackground ignores its argument.
        restDataPollAllActiveAsync.execute("");
    }

    /**
     * On options item selected
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * No menu options are added for this fragment
     * @param menu Menu
     * @param inflater MenuInflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * RestDataPollAllActiveAsync - Gets the active polls from the rest call
     */
    public class RestDataPollAllActiveAsync extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and read in onPostExecute; a fresh list per task means
         * each refresh starts empty.
         */
        private final ArrayList<PollBean> results = new ArrayList<>();

        private ProgressDialog dialog = null;
        /**
         * Read in onPreExecute, so setShowDialog must be called before execute to have any effect.
         */
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;

        @Override
        protected String doInBackground(String... params) {

            try {
                // Request fields: the action name, the app id and the customer id from
                // ProfileUtils.
                HashMap<String, String> hmParams = new HashMap<>();
                hmParams.put("a", "poll_all_active_alt");
                hmParams.put("app_id", "YOUR_APP_ID");
                hmParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String JSONString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, hmParams, 1);
                // A null or blank response leaves results empty, which leads to the empty state.
                if (JSONString != null && JSONString.trim().length() > 0) {
                    JSONObject rootObj = new JSONObject(JSONString);
                    // getString throws if "success" is missing, and the outer catch turns that
                    // into an empty result. Only "true" in any letter case counts, so "TRUE"
                    // passes and "1" does not.
                    if (rootObj.getString("success") != null && "true".equalsIgnoreCase(rootObj.getString("success"))) {
                        JSONArray jsonPolls = rootObj.getJSONArray("polls");
                        for (int i = 0; i < jsonPolls.length(); i++) {
                            // Each poll is parsed in its own try, so one bad entry is skipped
                            // while the rest load. For example, if entry 2 of 5 is not an object,
                            // the cast fails and 4 polls are shown.
                            try {
                                JSONObject jsonObj = (JSONObject) jsonPolls.get(i);
                                PollBean pollBean = new PollBean(jsonObj);
                                results.add(pollBean);

                            } catch (Exception e) {
                                Log.e("SC_DB", "RestDataPoolQuestionsAsync: " + e.getMessage());
                            }
                        }
                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataPollAllActive: " + e.getMessage());
            } catch (IOException e) {
                // Only an I/O failure posts NoInternet(true) on the bus; every other failure is
                // just logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataPollAllActive: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SC_DB", "RestDataPollAllActive: " + e.getMessage());
            }

            // onPostExecute ignores this value and works only from results.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            if (results.size() > 0) {

                // Views are null-checked because the task can finish after onDestroyView has
                // unbound them.
                if (tvPollsEmpty != null) {
                    tvPollsEmpty.setVisibility(View.GONE);
                }

                if (llPolls != null && rvPolls != null) {
                    llPolls.setVisibility(View.VISIBLE);

                    // Now fill in the list view with polls
                    rvPolls.setHasFixedSize(true);
                    rvPolls.setNestedScrollingEnabled(false);
                    LinearLayoutManager linearLM = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rvPolls.setLayoutManager(linearLM);
                    // The adapter receives this task's own list, so a later refresh does not alter
                    // it.
                    RVPollsAdapter mRVAdapter = new RVPollsAdapter(mActivity, results);
                    rvPolls.setAdapter(mRVAdapter);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            } else {
                // An error response, a failed request and an empty "polls" array all end here.
                if (llPolls != null) {
                    llPolls.setVisibility(View.GONE);
                }

                if (tvPollsEmpty != null) {
                    tvPollsEmpty.setVisibility(View.VISIBLE);
                }
            }

            //Close dialog if open
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            //Hide progress spinner
            if (swipeLayout != null) {
                // Runs in both branches, so the spinner stops whether or not polls were found.
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {

            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                // Not cancelable, so it stays up until onPostExecute dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            }

            if (swipeLayout != null) {
                // Also shows the spinner on the initial load, when the user has not pulled.
                swipeLayout.setRefreshing(true);
            }
        }

        public void setShowDialog(boolean showD) {
            showDialog = showD;
        }

        /**
         * Must be called before execute so onPreExecute sees the layout.
         */
        public void setSwipeLayout(SwipeRefreshLayout swipeL) {
            swipeLayout = swipeL;
        }
    }
}
