/*
 * Shows a match's roster and lets a user who has a stored local profile vote for one player as man
 * of the match. onCreateView reads the profile from the local database, then buildLayout starts a
 * lookup of the user's existing vote and wires the vote button, while RestDataRosterAsync posts a
 * roster request and, back on the UI thread, fillGrid hands the parsed list to
 * RestManMatchAdapter. The outcome of the vote lookup and of a cast vote arrive as Otto bus events
 * handled by onVotedCheck and onVote, which reach the fragment only between onResume and onPause.
 * selectedPosition and voted are static, so any class can read or write them, and they are reset
 * each time the view is created. setMatch must be called before the view is created, otherwise the
 * fragment navigates home.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMGetVoteData;
import com.ixvorix.stvv.custom.MOTMVoteData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataMOTMGetVoteAsync;
import com.ixvorix.stvv.rest.RestDataMOTMVoteAsync;
import com.ixvorix.stvv.rest.adapter.RestManMatchAdapter;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ManMatchBean;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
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

public class ManOfTheMatchFragment extends Fragment {
    @BindView(R.id.tvSelectPlayer)
    TextView tvSelectPlayer;
    @BindView(R.id.rvPlayers)
    RecyclerView rvPlayers;
    @BindView(R.id.btnVote)
    Button btnVote;

    private Context mContext;
    private View rootView;
    private Activity mActivity;
    private Unbinder unbinder;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set to true in onCreateView when the database returns a profile; decides whether the vote
     * lookup runs or the vote button is hidden.
     */
    boolean hasProfile = false;
    private LiveScoreSeasonData match = null;
    /**
     * Index into results of the chosen player, with -1 meaning none; the vote click handler
     * accepts it only when it is below results.size().
     */
    public static int selectedPosition = -1;
    /**
     * True once the user's vote is known, either from the server check in onVotedCheck or from a
     * successful vote in onVote.
     */
    public static boolean voted = false;
    /**
     * Replaced with a new list by the roster task; it stays empty until that task parses at least
     * one entry.
     */
    private ArrayList<ManMatchBean> results = new ArrayList<ManMatchBean>();
    private RestManMatchAdapter adapter = null;
    /**
     * The player the user already voted for; getSelectedPosition uses its person_id to preselect
     * that row once the roster arrives.
     */
    private ManMatchVoteBean votePlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the back item from motm_menu is added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Database and network work use the application context; the activity itself is kept for
        // dialogs, casts to StadiaHome and navigation.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_man_of_the_match, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        IxvoRixDatabaseHelper mIxvoRixDatabaseHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = mIxvoRixDatabaseHelper.getReadableDatabase();
        ProfileBean profile = mIxvoRixDatabaseHelper.getProfile(db);
        // The helper is closed right after the single read; only whether a profile exists is kept.
        mIxvoRixDatabaseHelper.close();

        if (profile != null) {
            hasProfile = true;
        }

        // The static selection and vote state would otherwise carry over from an earlier instance
        // of this fragment.
        selectedPosition = -1;
        voted = false;
        rvPlayers.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvPlayers.setLayoutManager(mLayoutManager);
        // buildLayout starts the vote lookup before the roster task starts below; fillGrid can
        // preselect the voted row only if votePlayer is already set when the roster arrives.
        buildLayout();

        if (match != null) {
            RestDataRosterAsync rosterAsync = new RestDataRosterAsync(mActivity, mContext);
            rosterAsync.execute("");
        } else {
            gotoHome();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregister in onPause, so bus events posted while the
        // fragment is paused are not delivered to it.
        BusProvider.getInstance().register(this);
        // A ClassCastException or a null action bar is caught and ignored, leaving the title
        // unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.man_of_the_match);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.man_of_the_match));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvPlayers != null) {
            // The adapter is detached before unbind nulls rvPlayers.
            rvPlayers.setAdapter(null);
        }
        // Sets rvPlayers, btnVote and tvSelectPlayer to null.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.motm_menu, menu);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.man_of_the_match);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.man_of_the_match));
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks
        if (item.getItemId() == R.id.action_motm_back) {
            try {
                // Pops every back stack entry down to and including the one named "man_match".
                getActivity().getSupportFragmentManager().popBackStack("man_match", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ex) {
                Log.e("SC_DB", "ManOfTheMatchFragment: " + ex.getMessage());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void buildLayout() {
        if (match != null) {
            if (hasProfile) {
                // The lookup is keyed by the match id; onVotedCheck handles the MOTMGetVoteData
                // event that reports the result.
                RestDataMOTMGetVoteAsync getVoteAsync = new RestDataMOTMGetVoteAsync(mContext, String.valueOf(match.getMatch().getId()));
                getVoteAsync.execute("");
            } else {
                if (btnVote != null) {
                    btnVote.setVisibility(View.GONE);
                }
                // Without a profile the prompt is replaced by the empty-profile text and no vote
                // can be cast.
                tvSelectPlayer.setText(R.string.motm_empty_profile);
            }
            if (btnVote != null) {
                btnVote.setOnClickListener(view -> {
                    // A vote is sent only when a match is set and a row is selected within the
                    // roster; for example, selectedPosition 3 with three results falls through to
                    // the choose_motm snackbar.
                    if (match != null && selectedPosition != -1 && results.size() > selectedPosition) {
                        // Sends the match id and the chosen row's person_id; the task shows a
                        // progress dialog, and onVote handles the MOTMVoteData result.
                        RestDataMOTMVoteAsync voteAsync = new RestDataMOTMVoteAsync(mActivity, mContext, match.getMatch().getId(), results.get(selectedPosition).getPerson_id());
                        voteAsync.setShowDialog(true);
                        voteAsync.execute("");
                    } else {
                        Snackbar.make(rootView, R.string.choose_motm, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            gotoHome();
        }
    }

    /**
     * Prefers the activity's nav drawer to select home; if the activity is not a StadiaHome or
     * that call throws, it swaps a new HomeFragment into R.id.container, and
     * commitAllowingStateLoss lets the swap go through even after the state has been saved.
     */
    private void gotoHome() {
        // Return to home page
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception ex) {
            Log.e("SC_DB", "ManOfTheMatchFragment.gotoHome. Error: " + ex.getMessage());
            HomeFragment vHomeFragment = new HomeFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, vHomeFragment, "home")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing while the view is gone or the roster is empty; selectedPosition is computed
     * before the adapter is attached, so rows are bound with the final selection.
     */
    private void fillGrid() {
        if (rvPlayers != null && results.size() > 0) {
            adapter = new RestManMatchAdapter(mContext, results);
            selectedPosition = getSelectedPosition();
            rvPlayers.setAdapter(adapter);
        }
    }

    /**
     * Expects btnVote and tvSelectPlayer to be bound; false shows and enables the button again so
     * the user can vote.
     */
    private void changeVoted(boolean mVoted) {
        if (mVoted) {
            btnVote.setVisibility(View.GONE);
            tvSelectPlayer.setText(R.string.choose_voted);
        } else {
            btnVote.setVisibility(View.VISIBLE);
            btnVote.setEnabled(true);
            tvSelectPlayer.setText(R.string.choose_motm);
        }
    }

    /**
     * Searches only when a vote is known, its person_id is set and nothing is selected yet; the
     * first case-insensitive id match wins, so voted id "12" against roster ids "7","12" gives 1,
     * and with no match the current value is returned unchanged.
     */
    private int getSelectedPosition() {
        if (voted && votePlayer != null && votePlayer.getPerson_id() != null && selectedPosition == -1) {
            for (int i = 0; i < results.size(); i++) {
                if (votePlayer.getPerson_id().equalsIgnoreCase(results.get(i).getPerson_id())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        return selectedPosition;
    }

    @Subscribe
    public void onVotedCheck(MOTMGetVoteData voteData) {
        // A null player, a null id or an empty id all count as not voted.
        if (voteData.getPlayer() != null && voteData.getPlayer().getPerson_id() != null && !"".equals(voteData.getPlayer().getPerson_id())) {
            votePlayer = voteData.getPlayer();
            voted = true;
        } else {
            votePlayer = null;
            voted = false;
        }
        // Updates the button and the prompt to match the new state.
        changeVoted(voted);
    }

    @Subscribe
    public void onVote(MOTMVoteData voteData) {
        // On success votePlayer is built from the row at selectedPosition, so the selection must
        // still point at the player who was voted for.
        if (voteData.isVoted()) {
            voted = true;
            // Convert the selected ManMatchBean to a vote bean
            votePlayer = convertManMatchToVote(results.get(selectedPosition));

            changeVoted(true);
            // If the Snackbar cannot be created from rootView, the same message is shown as a
            // Toast on the activity.
            try {
                Snackbar.make(rootView, R.string.vote_success, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, R.string.vote_success, Toast.LENGTH_LONG).show();
            }
        } else {
            // On failure the button is shown and enabled again so the vote can be retried.
            voted = false;
            changeVoted(false);
            try {
                Snackbar.make(rootView, R.string.vote_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, R.string.vote_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Both person_name and person_short are filled from the short name, and function is set to an
     * empty string.
     */
    private ManMatchVoteBean convertManMatchToVote(ManMatchBean manMatch) {
        ManMatchVoteBean vote = new ManMatchVoteBean();
        vote.setPerson_id(manMatch.getPerson_id());
        vote.setPerson_name(manMatch.getPerson_short());
        vote.setPerson_short(manMatch.getPerson_short());
        vote.setPerson_img(manMatch.getPerson_img());
        vote.setFunction("");
        vote.setShirt_number(manMatch.getShirt_number());
        return vote;
    }

    /**
     * Must be called before onCreateView; a null match sends the user home.
     */
    public void setMatch(LiveScoreSeasonData match) {
        this.match = match;
    }

    //    *** RestDataRosterAsync ***
    public class RestDataRosterAsync extends AsyncTask<String, Void, String> {
        /**
         * The activity hosts the progress dialog, and the context is passed to ProfileUtils to get
         * the customer id.
         */
        private Activity mActivity = null;
        private final Context mContext;
        private ProgressDialog dialog = null;
        /**
         * Defaults to true, so the roster load shows a dialog unless setShowDialog(false) is
         * called before execute.
         */
        private boolean showDialog = true;

        public RestDataRosterAsync(Activity mActivity, Context mContext) {
            super();
            this.mActivity = mActivity;
            this.mContext = mContext;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts the vote_roster action with the match, app and customer ids, and parses the
            // reply only when "success" equals "true", ignoring case; any failure leaves results
            // as it was, and the method always returns "Executed".
            try {
                HashMap<String, String> dataToSend = new HashMap<>();
                dataToSend.put("a", "vote_roster");
                dataToSend.put("match_id", String.valueOf(match.getMatch().getId()));
                dataToSend.put("app_id", "YOUR_APP_ID");
                dataToSend.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, dataToSend, 1);

                // Parsing the JSON
                if (response != null && response.trim().length() > 0) {
                    JSONObject jsonResult = new JSONObject(response);
                    Gson gson = new Gson();
                    if (jsonResult.getString("success") != null && "true".equalsIgnoreCase(jsonResult.getString("success"))) {
                        JSONArray roster = jsonResult.getJSONArray("roster");
                        // A new list replaces results before filling, so an entry that fails to
                        // parse is skipped and the rest are still added.
                        results = new ArrayList<ManMatchBean>();
                        for (int i = 0; i < roster.length(); i++) {
                            try {
                                // Each roster element is parsed on its own; a malformed one is
                                // logged and skipped without stopping the loop.
                                ManMatchBean man = gson.fromJson(roster.getString(i), ManMatchBean.class);
                                results.add(man);
                            } catch (JSONException | JsonSyntaxException ex) {
                                Log.e("SC_DB", "RestDataPlayersControllerAsync: " + ex.getMessage());
                            }
                        }
                    }
                }
            } catch (MalformedURLException ex) {
                Log.e("SC_DB", "RestDataPlayersControllerAsync: " + ex.getMessage());
            } catch (IOException ex) {
                // A network failure is reported on the bus as NoInternet(true) as well as logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataPlayersControllerAsync: " + ex.getMessage());
            } catch (ParseException ex) {
                Log.e("SC_DB", "RestDataPlayersControllerAsync: " + ex.getMessage());
            } catch (JSONException ex) {
                Log.e("SC_DB", "RestDataPlayersControllerAsync: " + ex.getMessage());
            }
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                if (dialog == null) {
                    // The dialog is created once per task and cannot be cancelled by the user.
                    dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage(mActivity.getString(R.string.loading));
                    dialog.setCancelable(false);
                }
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground has finished, so the adapter gets the
            // complete list before the dialog is dismissed.
            fillGrid();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
