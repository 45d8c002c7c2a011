/*
 * Shows the signed-in customer's club cards in a vertical list, fetching them again each time the
 * fragment resumes or the user swipes down to refresh. Each fetch runs on a background task that
 * posts a request and keeps only cards whose valid-status check passes. Back on the main thread,
 * the task stores a non-empty result in the shared StadiaCacheMain and then rebuilds the list from
 * that cache. The fragment is on the event bus only between resume and pause. View fields bound in
 * onCreateView are cleared in onDestroyView, so the layout code checks them for null.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVClubCardsAdapter;
import com.ixvorix.stvv.rest.bean.ClubCard;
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

public class ClubCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ClubCardFragment";
    /**
     * Both are set in onAttach; mContext is the application context, used for the online check,
     * the customer id lookup and the list adapter.
     */
    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    private Unbinder unbinder;
    /**
     * These bound views are null before onCreateView and after onDestroyView; a task can finish
     * after the view is gone, which is why buildLayout checks each one.
     */
    @BindView(R.id.club_cards_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvClubCards)
    RecyclerView rvClubCards;
    @BindView(R.id.nsvClubCards)
    NestedScrollView nsvClubCards;
    @BindView(R.id.nswNoCards)
    NestedScrollView nswNoCards;

    public ClubCardFragment() {
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_club_card, container, false);
        // Binding has to come before the setup below, since swipeLayout and rvClubCards stay null
        // until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, rootView);
        rvClubCards.setNestedScrollingEnabled(true);

        // Prepare the SwipeRefreshLayout
        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors, alternating the base and dark
        // shades.
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark, R.color.base_color, R.color.base_color_dark);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the fragment is registered only while resumed.
        BusProvider.getInstance().register(this);

        // Any failure setting the title, such as a missing action bar or a host activity that is
        // not StadiaHome, is swallowed.
        try {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(R.string.Orders);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Orders));
        } catch (Exception ignored) {
        }
        // Being offline only shows a warning; the fetch below still runs. If the Snackbar cannot
        // be made from rootView, a Toast is shown instead.
        if(!WiFiUtils.isOnline(mContext, false))
        {
            try
            {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            }
            catch(Exception ignored)
            {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
        // A new fetch starts on every resume, whatever the cached flag says.
        getClubCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvClubCards != null) {
            // Detaching the adapter first lets the list release its item views before the bindings
            // are cleared.
            rvClubCards.setAdapter(null);
        }
        // After this the bound fields are null, and the later null checks depend on that.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Marks the cache as stale before fetching again; getClubCards itself does not read this
        // flag.
        StadiaCacheMain.clubCardsFetched = false;
        getClubCards();
    }

    /**
     * Each call starts the spinner and launches its own task. setShowDialog is not called, so the
     * swipe spinner is the only progress indicator.
     */
    private void getClubCards() {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(true);

        RestClubCardsAsync restClubCardsAsync = new RestClubCardsAsync(mActivity);
        restClubCardsAsync.setSwipeLayout(swipeLayout);
        // doInBackground ignores this argument.
        restClubCardsAsync.execute("");
    }

    /**
     * Picks the views by cache size. With zero cards, nsvClubCards is shown and both the list and
     * nswNoCards are hidden. Otherwise nsvClubCards is hidden and the list gets a new layout
     * manager and adapter.
     */
    private void buildLayout() {
        if (swipeLayout != null) swipeLayout.setRefreshing(true);

        if (StadiaCacheMain.clubCards.size() == 0) {
            if (rvClubCards != null) rvClubCards.setVisibility(View.GONE);
            if (nsvClubCards != null) nsvClubCards.setVisibility(View.VISIBLE);
            if (nswNoCards != null) nswNoCards.setVisibility(View.GONE);
        } else {
            if (nsvClubCards != null) nsvClubCards.setVisibility(View.GONE);
            if (rvClubCards != null) {
                // The adapter gets its own copy, so it does not hold the cache's list object.
                ArrayList<ClubCard> clubCards = new ArrayList<>(StadiaCacheMain.clubCards);

                rvClubCards.setVisibility(View.VISIBLE);
                rvClubCards.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                rvClubCards.setLayoutManager(linearLayoutManager);

                RVClubCardsAdapter rvClubCardsAdapter = new RVClubCardsAdapter(mContext, mActivity, clubCards);
                rvClubCards.setAdapter(rvClubCardsAdapter);
            }
        }

        // Stops the spinner started at the top; onPostExecute stops the task's own reference again
        // afterwards.
        if (swipeLayout != null) swipeLayout.setRefreshing(false);
    }

    /**
     * An inner, non-static class, so onPostExecute can call the fragment's buildLayout. Parsed
     * cards collect in the task's own list, which reaches the cache only when it is not empty.
     */
    public class RestClubCardsAsync extends AsyncTask<String, Void, String> {

        private static final String TAG = "SCChelsea";
        private final ArrayList<ClubCard> clubCards = new ArrayList<>();
        private final Activity mActivity;
        private ProgressDialog dialog = null;
        /**
         * onPreExecute reads this, so setShowDialog must be called before execute to have any
         * effect.
         */
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;

        public RestClubCardsAsync(Activity context) {
            mActivity = context;
        }

        /**
         * Builds the request parameters, posts them and parses the reply. Any network or JSON
         * failure is logged and leaves clubCards as it was. The method always returns "Executed",
         * so onPostExecute runs either way.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "get_customer_memberships");
                params.put("app_id", "YOUR_CRM_APP_ID");
                // The customer id is read through the outer fragment's application context.
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String urlString = HttpUtilsLinks.CRM_URL;

                String jsonString = HttpUtils.getHttpsUrlByPostJson(urlString, params, 1);
                if (jsonString != null && jsonString.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Gson gson = new Gson();
                    // Only a "success" value of "true", in any letter case, goes on; any other
                    // reply yields no cards.
                    if (jsonObject.has("success") && jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        // getString throws JSONException when "data" is missing, and getJSONArray
                        // throws when it is not an array; both go to the outer catch. Each element
                        // is turned back into a string and parsed by Gson. For example, with three
                        // elements where the second is malformed, only the first and third are
                        // kept, provided they are valid.
                        if (jsonObject.getString("data") != null) {
                            JSONArray jsonData = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonData.length(); i++) {
                                try {
                                    // A card that fails to parse is logged and skipped, so the
                                    // rest still load.
                                    ClubCard clubCard = gson.fromJson(jsonData.getString(i), ClubCard.class);
                                    // Cards whose getValidStatusField returns false are dropped
                                    // silently.
                                    if (clubCard != null && clubCard.getValidStatusField()) {
                                        clubCards.add(clubCard);
                                    }
                                } catch (JSONException | JsonParseException e) {
                                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                                }
                            }//for
                        }//if data
                    }//if success
                }//if jsonString != null
            } catch (MalformedURLException e) {
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            } catch (IOException e) {
                // Only an IOException posts the NoInternet event; the other failures are just
                // logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            } catch (android.net.ParseException e) {
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            }

            // onPostExecute does not use this value.
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            // The dialog is made non-cancelable, so the user cannot dismiss it while loading.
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

        @Override
        protected void onPostExecute(String result) {
            // Example: after onRefresh, a fetch that yields zero valid cards keeps the old cache,
            // and clubCardsFetched stays false.
            if (clubCards.size() > 0) { //Do not overwrite older data if we could not fetch the new ones.
                StadiaCacheMain.clubCards = clubCards;
                StadiaCacheMain.clubCardsFetched = true;
            }

            //Build the layout AFTER updating the club cards
            buildLayout();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The task holds the swipe layout it was given at launch, so it stops that spinner
            // even after the fragment's own field has been cleared.
            if (swipeLayout != null) swipeLayout.setRefreshing(false);
        }

        /**
         * Must be called before execute, because onPreExecute is where the flag is read.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

    }
}
