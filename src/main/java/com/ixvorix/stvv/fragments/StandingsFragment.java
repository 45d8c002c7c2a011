/*
 * Shows league standings as swipeable pages, one page per standings table in the shared
 * StadiaCacheMain.allStandings list. On resume it reuses that list if it is non-empty; otherwise
 * it starts RestDataAllStandingsAsync, which posts a request in the background, parses the
 * "standings" array with Gson into the cache, and then calls updateStandingsData on the UI thread.
 * updateStandingsData sets pagesCount from the cache size, gives the pager a new
 * StandingsPagerAdapter whose pages each get one StandingsBean, and switches between the pager and
 * a no-standings panel. The refresh menu item reruns the same task with its loading dialog.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class StandingsFragment extends Fragment {

    /**
     * Application context from onAttach, used for the connectivity check and the customer id
     * lookup, including from the background thread.
     */
    private Context mContext;
    private Activity mActivity;
    private View rootView = null;
    /**
     * Created lazily by the task's onPreExecute and only ever hidden, so one dialog object is
     * reused for every later refresh.
     */
    private ProgressDialog dialog = null;

    /**
     * Page count reported by the adapter's getCount; it must be set before a new adapter is handed
     * to the pager.
     */
    private int pagesCount = 1;
    private StandingsPagerAdapter spa = null;

    @BindView(R.id.standings_pager)
    ViewPager standingsPager;
    @BindView(R.id.s_circle_indicator)
    WormDotsIndicator circleIndicator;
    @BindView(R.id.pbSPager)
    ProgressBar pb;
    @BindView(R.id.clStandingsPager)
    ConstraintLayout clPager;
    @BindView(R.id.llNoStandings)
    LinearLayout llNoStandings;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs and the refresh action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // The activity is kept for casts to StadiaHome and for dialogs, which need an activity
        // context rather than the application one.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_standings_pager, container, false);
        // Fills the @BindView fields and the news click handler; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, rootView);

        // setNestedScrollingEnabled is only available from API 21 on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            standingsPager.setNestedScrollingEnabled(true);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any failure here (no support action bar, or a host that is not StadiaHome) is ignored so
        // the fragment still loads.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
        } catch (Exception e) {
            // Do nothing
        }

        // Registration is paired with the unregister in onPause, so the fragment is subscribed
        // only while resumed.
        BusProvider.getInstance().register(this);

        // Being offline only shows a notice; the cache check and fetch below still run.
        if(!WiFiUtils.isOnline(mContext, false)) {
            try {
                // Falls back to a Toast if the Snackbar cannot be made from the root view.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // A non-empty cache is shown with no network call; a null or empty one triggers a fetch
        // with the modal dialog turned off, and updateStandingsData hides the inline progress bar
        // when it finishes.
        if (StadiaCacheMain.allStandings != null && StadiaCacheMain.allStandings.size() > 0) {
            updateStandingsData();
        } else {
            RestDataAllStandingsAsync rdas = new RestDataAllStandingsAsync();
            rdas.setShowDialog(false);
            rdas.execute("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why updateStandingsData checks them before use
        // when a task completes after the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    public void updateStandingsData() {

        if(pb != null) {
            pb.setVisibility(View.GONE);
        }

        if(dialog != null) {
            // Hidden rather than dismissed so onPreExecute can show the same dialog again.
            dialog.hide();
        }

        // Reset first so a null or empty cache leaves 0 and falls through to the no-standings
        // panel. With 3 cached tables the pager gets 3 pages and the dot indicator; with 1 the
        // indicator is hidden.
        pagesCount = 0;

        if (StadiaCacheMain.allStandings != null && StadiaCacheMain.allStandings.size() > 0) {
            pagesCount = StadiaCacheMain.allStandings.size();
        }

        if(standingsPager != null && pagesCount > 0) {
            clPager.setVisibility(View.VISIBLE);
            llNoStandings.setVisibility(View.GONE);

            // A fresh adapter is built each time so the pager picks up the current pagesCount and
            // cache contents.
            spa = new StandingsPagerAdapter(getChildFragmentManager());

            standingsPager.setAdapter(spa);

            if(circleIndicator != null) {
                if (pagesCount > 1) {
                    circleIndicator.setViewPager(standingsPager);
                    circleIndicator.setVisibility(View.VISIBLE);
                } else {
                    circleIndicator.setEnabled(false);
                    circleIndicator.setVisibility(View.GONE);
                }
            }
        } else {
            if(clPager != null) {
                clPager.setVisibility(View.GONE);
            }
            if(llNoStandings != null) {
                llNoStandings.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments before adding this screen's menu.
        menu.clear();
        inflater.inflate(R.menu.standings_results_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manual refresh keeps the default showDialog of true, so a non-cancelable dialog stays up
        // until onPostExecute. The item is still passed to super, so it is not reported as
        // consumed here.
        if(item.getItemId() == R.id.action_standings_refresh) {
            RestDataAllStandingsAsync rdas = new RestDataAllStandingsAsync();
            rdas.execute("");
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnSNews)
    public void gotoNews() {
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_news);
        } catch (Exception e) {
            Log.e("SC_DB", "HomeFragment.gotoNews. Error: " + e.getMessage());

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            NewsTabFragment ntf = new NewsTabFragment();
            transaction.replace(R.id.container, ntf, "news").addToBackStack("news").commitAllowingStateLoss();
        }
    }

    /**
     * Inner (non-static) task, so it reads and writes the fragment's dialog and calls
     * updateStandingsData directly.
     */
    public class RestDataAllStandingsAsync extends AsyncTask<String, Void, String> {

        /**
         * Whether onPreExecute shows the modal dialog; onResume turns it off for the automatic
         * load.
         */
        private boolean showDialog = true;

        @Override
        protected String doInBackground(String... params) {
            // With no URL the task returns at once without a request; onPostExecute ignores the
            // result string, so the UI is refreshed either way.
            String teamUrl = HttpUtilsLinks.TEAM_URL;

            if(teamUrl != null) {
                try {
                    // Form fields sent with the request: "a" names the action and "sid" is fixed
                    // at 1.
                    HashMap<String, String> map = new HashMap<>();

                    map.put("a", "all_standings");
                    map.put("sid", String.valueOf(1));
                    map.put("app_id", "YOUR_APP_ID");
                    map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonResult = HttpUtils.getHttpsUrlByPostJson(teamUrl, map, 1);
                    if (jsonResult != null && jsonResult.trim().length() > 0) {
                        JSONObject jObj = new JSONObject(jsonResult);
                        // Only a "success" value of "true", in any case, is accepted; a missing
                        // key makes getString throw a JSONException, caught below, leaving the
                        // cache untouched.
                        if (jObj.getString("success") != null && "true".equalsIgnoreCase(jObj.getString("success"))) {
                            if (jObj.has("standings")) {
                                JSONArray standingsArray = jObj.getJSONArray("standings");

                                // The cache is replaced only when the response succeeds and has a
                                // "standings" key; any other outcome keeps the previous list.
                                StadiaCacheMain.allStandings = new ArrayList<>();
                                Gson gson = new Gson();

                                // Each array element is parsed on its own and a bad one is logged
                                // and skipped, so the cache can be shorter than the array: 3
                                // elements with the second malformed give 2 pages.
                                for (int i = 0; i < standingsArray.length(); i++) {
                                    try {
                                        StadiaCacheMain.allStandings.add(gson.fromJson(standingsArray.get(i).toString(), StandingsBean.class));
                                    } catch (JSONException | JsonSyntaxException ex) {
                                        Log.e("SC_DB", "RestDataAllStandingsAsync: " + ex.getMessage());
                                    }
                                }
                            }
                        }
                    }
                } catch (MalformedURLException ex5) {
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + ex5.getMessage());
                } catch (IOException ex6) {
                    // An I/O failure also posts a NoInternet event on the bus for subscribers.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + ex6.getMessage());
                } catch (ParseException ex7) {
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + ex7.getMessage());
                } catch (JSONException ex8) {
                    Log.e("SC_DB", "RestDataAllStandingsAsync: " + ex8.getMessage());
                }
            } else {
                return "Invalid Url";
            }

            // Reported after caught errors too; the caller does not distinguish outcomes.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and always redraws from whatever the cache now holds.
            updateStandingsData();
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built once per fragment, is not cancelable, and is only shown if not
            // already showing.
            if(showDialog) {
                if (dialog == null) {
                    dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);

                    dialog.setMessage(mActivity.getString(R.string.loading));
                    dialog.setCancelable(false);
                }

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * State-saving pager adapter: each position gets a new StandingsPageFragment bound to the
     * cached table at that index, and the count comes from the fragment's pagesCount field.
     */
    private class StandingsPagerAdapter extends FragmentStatePagerAdapter {
        public StandingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            StandingsPageFragment spf = new StandingsPageFragment();
            // A position past the cache size yields a page with no bean, which then draws nothing.
            if(position < StadiaCacheMain.allStandings.size()) {
                spf.setSb(StadiaCacheMain.allStandings.get(position));
            }
            return spf;
        }

        @Override
        public int getCount() {
            return pagesCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; the dot indicator is the only page marker.
            return "";
        }
    }
}
