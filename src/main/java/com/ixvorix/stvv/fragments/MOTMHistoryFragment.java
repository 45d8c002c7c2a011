/*
 * Shows a history list of man-of-the-match polls with an optional sponsor banner, loading it
 * through a background REST task and redrawing it when events arrive on an event bus. On each
 * resume and each swipe-to-refresh it reads the stored profile: with none it shows a dialog
 * offering to go back or register, otherwise it starts a RestMOTMHistoryAsync with the swipe
 * layout. The fragment registers on the bus in onResume and unregisters in onPause, so the two
 * subscriber methods receive events only between those calls. buildLayout reads everything from
 * static fields of StadiaCacheMain, not from the event payload, and a vote event replaces this
 * fragment with ManOfTheMatchFragment on the back stack.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMHistoryData;
import com.ixvorix.stvv.custom.MOTMVoteMatchData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestMOTMHistoryAsync;
import com.ixvorix.stvv.rest.adapter.RVMOTMHistoryAdapter;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

public class MOTMHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * ButterKnife binding made in onCreateView and released in onDestroyView, after which every
     * bound view field is null.
     */
    private Unbinder unbinder;
    /**
     * Application context taken in onAttach, used for the database helper, the online check and
     * the REST task.
     */
    private Context mContext;
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.pollSwipeContainer)
    SwipeRefreshLayout swipeLayout;
    /**
     * The three sponsor views are bound as optional, so each may be null when the layout lacks it;
     * buildLayout checks each one before use.
     */
    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;
    @BindView(R.id.tvMOTMSponsorText)
    TextView tvMOTMSponsorText;
    @BindView(R.id.ivMOTMSponsorImage)
    ImageView ivMOTMSponsorImage;
    @BindView(R.id.rvMOTMHistory)
    RecyclerView rvMOTMHistory;
    @BindView(R.id.nsvEmptyMotmHistory)
    NestedScrollView nsvEmptyMotmHistory;

    private View rootView = null;
    /**
     * Built once per fragment instance, in the first onCreateView, then reused when the view is
     * recreated.
     */
    private AlertDialog alertProfile = null;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public MOTMHistoryFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_motm_history, container, false);
        // Must run before swipeLayout is touched; until binding, every view field is null.
        unbinder = ButterKnife.bind(this, rootView);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);
        // Later onCreateView calls keep the first dialog, which stays tied to the activity that
        // was attached when it was built.
        if (alertProfile == null) {
            alertProfile = new AlertDialog.Builder(mActivity).create();
            // Not cancelable, so the user must pick one of the two buttons.
            alertProfile.setCancelable(false);
            alertProfile.setTitle(getString(R.string.no_profile));
            alertProfile.setMessage(getString(R.string.motm_empty_profile));
            alertProfile.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertProfile.dismiss();
                            // Leaves this screen by popping the back stack.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
            alertProfile.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.register),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertProfile.dismiss();
                            Intent intent = new Intent(mActivity, WelcomeActivity.class);
                            mActivity.startActivity(intent);
                            // The current activity is finished after WelcomeActivity is started,
                            // so back does not return here.
                            mActivity.finish();
                        }
                    });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure here, such as a missing action bar or an activity that is not a StadiaHome,
        // is swallowed and the title stays as it was.
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setTitle(R.string.fan_experience);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) {
            // Do nothing
        }

        BusProvider.getInstance().register(this);
        // Being offline only shows a message; the profile check and loading below still run.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Falls back to a Toast if building the Snackbar on rootView throws.
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // A null profile means nothing is stored, which blocks loading and shows the dialog
        // instead.
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ProfileBean pb = databaseHelper.getProfile(db);
        databaseHelper.close();
        if (pb == null) {
            // The isShowing check keeps repeated resumes or refreshes from showing the dialog
            // again while it is open.
            if (!this.alertProfile.isShowing())
                this.alertProfile.show();
        } else {
            RestMOTMHistoryAsync dataMOTMHistoryRT = new RestMOTMHistoryAsync(mActivity, mContext);
            dataMOTMHistoryRT.setSwipeLayout(swipeLayout);
            dataMOTMHistoryRT.execute("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must come before unbind, because unbind sets rvMOTMHistory to null.
        if (rvMOTMHistory != null) {
            rvMOTMHistory.setAdapter(null);
        }
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * For a Swipe control pull.
     */
    @Override
    public void onRefresh() {
        // Same profile check and load as onResume, without the bus registration or the offline
        // message.
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ProfileBean pb = databaseHelper.getProfile(db);
        databaseHelper.close();
        if (pb == null) {
            if (!this.alertProfile.isShowing())
                this.alertProfile.show();
        } else {
            RestMOTMHistoryAsync dataMOTMHistoryRT = new RestMOTMHistoryAsync(mActivity, mContext);
            dataMOTMHistoryRT.setSwipeLayout(swipeLayout);
            dataMOTMHistoryRT.execute("");
        }
    }

    /**
     * Update the screen layout from data. Hide/Display elements according to the data.
     *
     */
    private void buildLayout() {
        // The sponsor block is shown only when the image path is non-null and non-empty; otherwise
        // it is hidden.
        if (StadiaCacheMain.motmSponsorImgFilepath != null && !StadiaCacheMain.motmSponsorImgFilepath.equals("")) {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.VISIBLE);
            }
            if (tvMOTMSponsorText != null) {
                tvMOTMSponsorText.setText(getString(R.string.Man_of_the_match_brought_to_you_by));
            }
            if (ivMOTMSponsorImage != null) {
                try {
                    // If Glide or the listener setup throws, the error is only logged and the
                    // sponsor block stays visible.
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.motmSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivMOTMSponsorImage);
                    // The click handler is attached only for a non-empty link, and it reads the
                    // link when clicked, so a later cache change is used.
                    if (StadiaCacheMain.motmSponsorImgLink != null && !StadiaCacheMain.motmSponsorImgLink.equals("")) {
                        View.OnClickListener sponsorClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_VIEW);
                                myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                myIntent.setData(Uri.parse(StadiaCacheMain.motmSponsorImgLink));
                                startActivity(myIntent);
                            }
                        };
                        ivMOTMSponsorImage.setOnClickListener(sponsorClickListener);
                    }
                } catch (Exception e) {
                    Log.e("SC_DB", "MOTMHistoryFragment.buildLayout: " + e.getMessage());
                }
            }
        } else {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.GONE);
            }
        }

        // Specify an adapter
        if (rvMOTMHistory != null && nsvEmptyMotmHistory != null) {
            // A null or empty history shows the empty-state view and hides the list.
            if (StadiaCacheMain.motmHistory == null || StadiaCacheMain.motmHistory.size() == 0) {
                nsvEmptyMotmHistory.setVisibility(View.VISIBLE);
                rvMOTMHistory.setVisibility(View.GONE);
            } else {
                nsvEmptyMotmHistory.setVisibility(View.GONE);
                rvMOTMHistory.setVisibility(View.VISIBLE);
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                rvMOTMHistory.setHasFixedSize(true);
                // use a linear layout manager
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvMOTMHistory.setLayoutManager(layoutManager);
                // A new adapter over the cached history list is built on every call, replacing any
                // earlier one.
                RVMOTMHistoryAdapter mAdapter = new RVMOTMHistoryAdapter(
                        mActivity, mContext, R.layout.item_motm_history, StadiaCacheMain.motmHistory, true);
                rvMOTMHistory.setAdapter(mAdapter);
            }
        }
    }

    @Subscribe
    public void onHistoryData(MOTMHistoryData data) {
        // Both branches call buildLayout, so the layout always reflects the cache whatever the
        // read flag says.
        if (data.isDataRead()) {
            buildLayout();
        } else {
            buildLayout();
        }
    }

    @Subscribe
    public void onGotoVote(MOTMVoteMatchData data) {
        // Null or empty match ids are ignored.
        if (data.getMatchId() != null && !"".equals(data.getMatchId())) {
            gotoMotmVote(data.getMatchId());
        }
    }

    private void gotoMotmVote(String matchId) {
        // An id with no match in the cache leaves the screen unchanged.
        MotmMatch match = StadiaCacheMain.getMotmMatchDataById(matchId);
        if (match != null) {
            try {
                ManOfTheMatchFragment mm = new ManOfTheMatchFragment();
                mm.setMatch(match);
                String tag = "man_match";
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // commitAllowingStateLoss lets the transaction go through even after state is
                // saved, where commit would throw; the back-stack entry lets back return to this
                // list.
                fragmentManager.beginTransaction().replace(R.id.container, mm, tag)
                        .addToBackStack(tag).commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e("SC_DB", "HomeFragment: " + e.getMessage());
            }
        }
    }
}
