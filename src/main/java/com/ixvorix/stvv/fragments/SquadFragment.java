/*
 * Shows the squad as a RecyclerView of groups, one group per player function, built from static
 * caches in StadiaCacheMain. On each resume it registers on the event bus and warns when offline.
 * If the player cache is empty it runs RestDataPlayersControllerAsync, which posts a "squad"
 * request, refills StadiaCacheMain.functions and StadiaCacheMain.players from the JSON, and then
 * calls buildLayout on the main thread. If the cache already holds players, buildLayout runs at
 * once without a request. getSquad fetches the same kind of data through the Retrofit/RxJava
 * service into functionsV3 and playersV3 and renders it with buildLayoutV3. A SquadPlayerData bus
 * event opens a player pager for that id, but only while the fragment is resumed, because it
 * unregisters in onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.adapter.SquadAdapter;
import com.ixvorix.stvv.adapter.SquadAdapterV3;
import com.ixvorix.stvv.api.ApiClient;
import com.ixvorix.stvv.api.ApiService;
import com.ixvorix.stvv.bean.SquadBean;
import com.ixvorix.stvv.bean.SquadBeanV3;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SquadPlayerData;
import com.ixvorix.stvv.fragments.v3.PlayersPagerFragmentV3;
import com.ixvorix.stvv.rest.bean.FunctionsWrapperBean;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.rest.v3.SquadFunctionV3;
import com.ixvorix.stvv.rest.v3.SquadMemberV3;
import com.ixvorix.stvv.rest.v3.SquadResponseV3;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SquadFragment extends Fragment {

    /**
     * ButterKnife fills these in onCreateView, and the unbind in onDestroyView sets them back to
     * null, which is why buildLayout checks them before use.
     */
    @BindView(R.id.rvSquadGroup) RecyclerView rvSquadGroup;
    @BindView(R.id.empty_squad) TextView empty_squad;
    @BindView(R.id.pbTeam) ProgressBar pbTeam;

    private Unbinder unbinder;
    /**
     * Set in onAttach and used for the title cast to StadiaHome and for the isFinishing checks
     * before the dialog is dismissed, so it must be non-null before either build method runs.
     */
    private Activity mActivity;
    /**
     * Application context from the attached activity, used for the connectivity check, the
     * customer id and the function names, so it does not hold a reference to the activity.
     */
    private Context mContext;
    private final String playerId = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    private View rootView = null;
    /**
     * Shared with the inner AsyncTask, which creates it in onPreExecute only when showDialog is
     * set; both build methods dismiss it once the list is built.
     */
    private ProgressDialog dialog = null;
    private SquadAdapter groupAdapter = null;
    private SquadAdapterV3 groupAdapterV3 = null;

    /**
     * Created once per view in onCreateView and disposed in onDestroyView, so a getSquad result
     * that arrives after the view is gone is dropped instead of touching unbound views.
     */
    private CompositeDisposable disposable;
    private ApiService apiService;


    public SquadFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance; only getSquad uses it.
        apiService = ApiClient.getClient().create(ApiService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_squad, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        disposable = new CompositeDisposable();

        ViewCompat.setNestedScrollingEnabled(rvSquadGroup, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The empty catch lets onResume go on when the host has no support action bar or is not a
        // StadiaHome.
        try {
            AppCompatActivity ac = (AppCompatActivity) getActivity();
            ac.getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) { }

        // Paired with the unregister in onPause, so onShowPlayer receives events only between
        // these two calls.
        BusProvider.getInstance().register(this);

        // Being offline only produces a warning; the download below is still attempted. The Toast
        // is the fallback if the Snackbar cannot be built or shown.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The caches are static, so they outlive this fragment. A fresh download happens only when
        // the player map is null or empty; otherwise the list is rebuilt from memory with no
        // network call.
        if (StadiaCacheMain.players == null
                || StadiaCacheMain.players.size() <= 0) {
            pbTeam.setVisibility(View.VISIBLE);
            rvSquadGroup.setVisibility(View.GONE);
            RestDataPlayersControllerAsync asyncData = new RestDataPlayersControllerAsync(mActivity, HttpUtilsLinks.TEAM_URL);
            asyncData.setShowDialog(false);
            // The argument is ignored, since doInBackground reads only rssUrl.
            asyncData.execute("");
        } else {
            buildLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is detached before unbind sets rvSquadGroup to null.
        if (rvSquadGroup != null) {
            rvSquadGroup.setAdapter(null);
        }
        unbinder.unbind();
        disposable.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Builds one SquadBean per function index, in the order of StadiaCacheMain.functions. Each
     * player id is looked up in the player cache, and ids that are not found are skipped. For
     * example, with ids ["7","9"] and only "7" cached, the group holds one player. A group whose
     * ids all miss is not added.
     */
    private void buildLayout() {
        if (pbTeam != null) pbTeam.setVisibility(View.GONE);

        if (rvSquadGroup != null) {
            rvSquadGroup.setNestedScrollingEnabled(false);
            List<SquadBean> groups = new ArrayList<SquadBean>();

            boolean visibleSquad = false;
            if (StadiaCacheMain.functions != null && StadiaCacheMain.functions.getCount() > 0) {
                for (int messageCount = 0; messageCount < StadiaCacheMain.functions.getCount(); messageCount++) {
                    ArrayList<String> players = StadiaCacheMain.functions.getFunctionByIndex(messageCount);
                    if (players.size() > 0) {
                        SquadBean group = new SquadBean();
                        group.setName(StadiaCacheMain.functions.getFunctionNameByIndex(mContext, messageCount));
                        int countedPlayers = 0;
                        for (int playerCount = 0; playerCount < players.size(); playerCount++) {
                            String playerId = players.get(playerCount);
                            // A null player cache yields no player here. The method
                            // is only reached when players is non-empty, or after the download,
                            // which replaces players with a new map only if the response has
                            // "squad".
                            PlayerBean playerBean = StadiaCacheMain.players != null ? StadiaCacheMain.players.get(playerId) : null;
                            if (playerBean != null) {
                                countedPlayers++;
                                group.getPlayers().add(playerBean);
                            }
                        }
                        if (countedPlayers > 0) groups.add(group);

                        // This is set as soon as a function lists any ids, even if none of them
                        // matched a cached player. In that case the list stays visible with no
                        // groups and the empty text stays hidden.
                        visibleSquad = true;
                    }
                }
            }

            if (visibleSquad) {
                empty_squad.setVisibility(View.GONE);
                rvSquadGroup.setVisibility(View.VISIBLE);
            } else {
                empty_squad.setVisibility(View.VISIBLE);
                rvSquadGroup.setVisibility(View.GONE);
            }

            // A new layout manager and adapter are created on every call, so each resume replaces
            // the whole list.
            rvSquadGroup.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvSquadGroup.setLayoutManager(mLayoutManager);

            groupAdapter = new SquadAdapter(groups, getActivity());
            rvSquadGroup.setAdapter(groupAdapter);
        }

        // The dialog is dismissed only while the activity is not finishing.
        if (!mActivity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Groups follow the order of functionsV3, which getSquad sorts. For each function, every
     * cached member whose getFunction() contains that function's name is kept. A member matching
     * two functions therefore appears in both groups, and a function with no matches adds no
     * group.
     */
    private void buildLayoutV3() {
        if (pbTeam != null) pbTeam.setVisibility(View.GONE);

        if (rvSquadGroup != null) {
            rvSquadGroup.setNestedScrollingEnabled(false);
            List<SquadBeanV3> groups = new ArrayList<SquadBeanV3>();

            if (StadiaCacheMain.functionsV3 != null && StadiaCacheMain.functionsV3.size() > 0) {
                for (SquadFunctionV3 squadFunction : StadiaCacheMain.functionsV3) {
                    // The member list is copied from the map on each pass, so the order within a
                    // group follows HashMap iteration, not the order of the response.
                    List<SquadMemberV3> players = new ArrayList<SquadMemberV3>(StadiaCacheMain.playersV3.values());
                    List<SquadMemberV3> filteredPlayers = players.stream().filter(playerBean -> playerBean.getFunction().contains(squadFunction.getFunctionName())).collect(Collectors.toList());

                    if (filteredPlayers.size() > 0) {
                        groups.add(new SquadBeanV3(squadFunction.getFunctionTitle(), filteredPlayers));
                    }
                }
            }

            // Unlike buildLayout, the empty text here depends only on whether any group was
            // actually built.
            if (groups.isEmpty()) {
                empty_squad.setVisibility(View.VISIBLE);
                rvSquadGroup.setVisibility(View.GONE);
            } else {
                empty_squad.setVisibility(View.GONE);
                rvSquadGroup.setVisibility(View.VISIBLE);
            }

            rvSquadGroup.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvSquadGroup.setLayoutManager(mLayoutManager);

            groupAdapterV3 = new SquadAdapterV3(groups, getActivity());
            rvSquadGroup.setAdapter(groupAdapterV3);
        }

        if (!mActivity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Does nothing unless the id is non-empty and present in the player cache. The pager replaces
     * the container and goes on the back stack, so Back returns to the squad list.
     */
    private void showPlayer(String playerId) {
        if (playerId == null || "".equals(playerId)) return;

        if (StadiaCacheMain.players == null
                || !StadiaCacheMain.players.containsKey(playerId)) return;

        try {
            Bundle bundle = new Bundle();
            bundle.putString(PlayersPagerFragment.PLAYER_ID_KEY, playerId);
            final Fragment playerFragment = new PlayersPagerFragment();
            playerFragment.setArguments(bundle);

            // Commit the transaction
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, playerFragment, "player")
                    .addToBackStack("player")
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SC_DB", "SquadFragment.buildLayout: " + e.getMessage());
        }
    }

    /**
     * Same navigation as showPlayer, but it checks the id against playersV3 and opens the V3
     * pager.
     */
    private void showPlayerV3(String playerId) {
        HashMap<String, SquadMemberV3> map = StadiaCacheMain.playersV3;

        if (playerId == null || "".equals(playerId)) return;

        if (StadiaCacheMain.playersV3 == null
                || !StadiaCacheMain.playersV3.containsKey(playerId)) return;

        try {
            Bundle bundle = new Bundle();
            bundle.putString(PlayersPagerFragmentV3.PLAYER_ID_KEY, playerId);
            final Fragment playerFragment = new PlayersPagerFragmentV3();
            playerFragment.setArguments(bundle);

            // Commit the transaction
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, playerFragment, "player")
                    .addToBackStack("player")
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SC_DB", "SquadFragment.buildLayout: " + e.getMessage());
        }
    }

    //-- Calls the Rest

    public class RestDataPlayersControllerAsync extends AsyncTask<String, Void, String> {

        private final String rssUrl;
        private final Activity mActivity;

        /**
         * onPreExecute reads this flag, so setShowDialog must be called before execute.
         */
        private boolean showDialog = false;

        public RestDataPlayersControllerAsync(Activity activity, String rssUrl) {
            mActivity = activity;
            this.rssUrl = rssUrl;
        }

        /**
         * Returns "Executed" whenever the URL is non-null, even if the request or parsing failed.
         * onPostExecute ignores the result and always rebuilds from whatever the cache then holds.
         */
        @Override
        protected String doInBackground(String... params) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("a", "squad");

                    mapParams.put("sid", String.valueOf(1));
                    mapParams.put("app_id", "YOUR_APP_ID");
                    mapParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String JSON = HttpUtils.getHttpsUrlByPostJson(rssUrl, mapParams, 1);

                    if (JSON != null && JSON.trim().length() > 0) {
                        JSONObject json = new JSONObject(JSON);
                        Gson gson = new Gson();

                        // If "success" is absent, getString throws, the outer catch logs it, and
                        // the caches are left as they were.
                        if (json.getString("success") != null) {
                            if ("true".equalsIgnoreCase(json.getString("success"))) {
                                FunctionsWrapperBean functionsWrapperBean = new FunctionsWrapperBean();

                                ArrayList<String> functionNames = new ArrayList<String>();
                                // The order is a comma-separated list. For example, "gk,def" gives
                                // names ["gk","def"] with count 2, and the groups appear in that
                                // order. Without this key the names list stays empty and the count
                                // is never set.
                                if (json.has("functionsOrder")) {
                                    String[] functionsOrder = json.getString("functionsOrder").split(",");
                                    for (int functionCount = 0; functionCount < functionsOrder.length; functionCount++) {
                                        functionNames.add(functionsOrder[functionCount]);
                                    }

                                    functionsWrapperBean.setFunctionNames(functionNames);
                                    functionsWrapperBean.setCount(functionNames.size());
                                }
                                if (json.has("functions")) {
                                    JSONObject functionsObj = json.getJSONObject("functions");

                                    // One id list is added per name, even if "functions" lacks
                                    // that name, so that list i always matches name i for
                                    // getFunctionByIndex and getFunctionNameByIndex.
                                    for (int functionCount = 0; functionCount < functionNames.size(); functionCount++) {
                                        ArrayList<String> functionNamesPlayers = new ArrayList<String>();
                                        if (functionsObj.has(functionNames.get(functionCount))) {
                                            JSONArray functionNames_jsonArray = functionsObj.getJSONArray(functionNames.get(functionCount));
                                            for (int playerCount = 0; playerCount < functionNames_jsonArray.length(); playerCount++) {
                                                // An unreadable entry is logged and skipped, and the
                                                // rest of the array is still read.
                                                try {
                                                    String playerId = functionNames_jsonArray.getString(playerCount);
                                                    functionNamesPlayers.add(playerId);

                                                } catch (JSONException e) {
                                                    Log.e("SC_DB", "RestDataPlayersControllerAsync: " + e.getMessage());
                                                }
                                            }
                                        }
                                        functionsWrapperBean.getFunctions().add(functionNamesPlayers);
                                    }
                                    // Each cache is replaced only when its key is present in a
                                    // successful response; otherwise the previous data is kept.
                                    StadiaCacheMain.functions = functionsWrapperBean;
                                }
                                if (json.has("squad")) {
                                    JSONArray jsonArray = json.getJSONArray("squad");

                                    // A new map replaces the old one before parsing, so players
                                    // missing from this response drop out. Entries are keyed by
                                    // person id, so a repeated id keeps the later entry. Entries
                                    // that fail to parse are skipped.
                                    StadiaCacheMain.players = new HashMap<>();
                                    for (int fCount = 0; fCount < jsonArray.length(); fCount++) {
                                        try {
                                            PlayerBean player = gson.fromJson(jsonArray.getString(fCount), PlayerBean.class);

                                            StadiaCacheMain.players.put(player.getPerson_id(), player);
                                        } catch (JSONException | JsonParseException e) {
                                            Log.e("SC_DB", "RestDataPlayersControllerAsync: " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataPlayersControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // no internet available
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataPlayersControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SC_DB", "RestDataPlayersControllerAsync: " + e.getMessage());
                }
                return "Executed";
            } else {
                return "Invalid Url";
            }
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog is created lazily, once per fragment, and reused on later runs; it
                // cannot be cancelled by the user.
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

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread even after a failure, so the progress bar is always hidden.
            // With an empty cache the empty text is shown instead. The null checks in buildLayout
            // cover the case where the view was destroyed during the download.
            buildLayout();
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    //._________
    //| Events |_____________________________________________________________________________________
    //
    @Subscribe
    public void onShowPlayer(SquadPlayerData squadPlayerData) {
        // Delivered only while the fragment is registered on the bus, that is, between onResume
        // and onPause.
        showPlayer(squadPlayerData.getPlayerId());
    }


    private void getSquad() {
        // The request runs on the io scheduler and its callbacks run on the main thread. The
        // subscription is kept in the disposable, so it is cancelled when the view is destroyed.
        disposable.add(apiService.getSquad("YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response<SquadResponseV3>>() {

                    @Override
                    public void onSuccess(Response<SquadResponseV3> response) {
                        // Each V3 cache is replaced only when the matching response list is
                        // non-empty, so an empty list keeps the previous data.
                        if (!response.body().getSquadFunctions().isEmpty()) {
                            List<SquadFunctionV3> functionsV3 = response.body().getSquadFunctions();
                            // Sorts the response list in place by SquadFunctionV3's own ordering,
                            // which becomes the group order in buildLayoutV3.
                            Collections.sort(functionsV3);
                            StadiaCacheMain.functionsV3 = functionsV3;
                        }

                        if (!response.body().getSquad().isEmpty()) {
                            List<SquadMemberV3> playersV3 = response.body().getSquad();

                            StadiaCacheMain.playersV3 = new HashMap<>();
                            for (SquadMemberV3 playerBean : playersV3) {
                                // Members are keyed by their id as a string, the same form of id
                                // that showPlayerV3 looks up; a repeated id keeps the later
                                // member.
                                StadiaCacheMain.playersV3.put(playerBean.getId().toString(), playerBean);
                            }
                        }

                        buildLayoutV3();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SC_DB", "getSquad(): " + e.getMessage());
                        // On failure the list is still built from the existing V3 caches, which
                        // hides the progress bar.
                        buildLayoutV3();
                    }
                }));
    }
}
