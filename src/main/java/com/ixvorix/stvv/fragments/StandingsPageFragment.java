/*
 * Draws one standings table from a StandingsBean passed in through setSb before the page is shown.
 * onResume calls buildLayout, which writes an "updated" line relative to the fragment's creation
 * time, an optional phase title, and one inflated row per team under the table's header row;
 * landscape adds goals-for, goals-against and goal-difference columns and full team names. The
 * page also controls rotation: the activity is unlocked to full-sensor rotation on create and when
 * the page becomes visible, and set back to portrait on pause or view destruction while it is the
 * visible page.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.rest.bean.TeamBean;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("FieldCanBeLocal")
public class StandingsPageFragment extends Fragment {

    private Context mContext;
    private Activity mActivity;
    private View rootView;
    private StandingsBean sb;
    /**
     * Creation time as a CET string; the reference point for the relative "updated" text.
     */
    private String now;
    /**
     * Static, so one formatter and its time zone are shared by every page; its pattern must match
     * the bean's last_updated string for parsing to succeed.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);

    @BindView(R.id.tvStHeaderGF)
    TextView tvStHeaderGF;
    @BindView(R.id.tvStHeaderGA)
    TextView tvStHeaderGA;
    @BindView(R.id.tvStHeaderGD)
    TextView tvStHeaderGD;
    @BindView(R.id.tvStandingsPhase)
    TextView tvStandingsPhase;
    @BindView(R.id.tvStandingsUpdated)
    TextView tvStandingsUpdated;
    @BindView(R.id.tlStandings)
    TableLayout tlStandings;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Zone set before formatting so now and the parsed last_updated are read in the same zone.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());

        // mActivity is assigned in onAttach, which runs before onCreate, so it is set here.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_standings, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
        } catch (Exception e) {
            // Do nothing
        }

        BusProvider.getInstance().register(this);

        if(!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Without a bean nothing is drawn and the table keeps only its header.
        if(sb != null) {
            buildLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // Only the page the pager marks visible resets to portrait, so neighbouring pages being
        // torn down do not override the current one.
        if(mActivity != null && getUserVisibleHint()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);

        if(mActivity != null && getUserVisibleHint()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible re-enables rotation; losing visibility leaves orientation alone.
        if (isVisibleToUser) {
            Activity act = getActivity();
            if(act != null) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reruns onResume so buildLayout redraws rows and columns for the new orientation.
        onResume();
    }

    private void buildLayout() {
        if(tlStandings != null && sb != null) {

            // Relative span from last_updated to now with no minimum resolution, abbreviated; a
            // value one hour before now reads as an abbreviated hours-ago phrase.
            String lastUpdated = null;
            try {
                lastUpdated = DateUtils.getRelativeTimeSpanString(sdf.parse(sb.getLast_updated()).getTime(), sdf.parse(now).getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            } catch (Exception ex) {
                Log.e("SC_DB", "StandingsPageFragment: " + ex.getMessage());
            }

            if(lastUpdated != null) {
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + lastUpdated);
            } else {
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + sb.getLast_updated());
            }

            // The phase line is hidden when the phase is null or empty.
            if (sb.getPhase() != null && !"".equals(sb.getPhase())) {
                tvStandingsPhase.setText(sb.getPhase());
                tvStandingsPhase.setVisibility(View.VISIBLE);
            } else {
                tvStandingsPhase.setVisibility(View.GONE);

            }

            // The header is child 0, so with 21 children the 20 rows from index 1 are removed;
            // this lets buildLayout run on every resume without duplicating rows.
            int childCount = tlStandings.getChildCount();

            // Keep the header row, drop the previously built team rows
            if (childCount > 1) {
                tlStandings.removeViews(1, (childCount - 1));
            }

            boolean isLandscape = false;
            // Orientation is read from the activity's current resources, which also decides the
            // team name and column set below.
            if(mActivity != null && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }

            // Header goal columns follow the same landscape rule as the row cells, so headers and
            // cells stay aligned.
            if(isLandscape) {
                tvStHeaderGF.setVisibility(View.VISIBLE);
                tvStHeaderGA.setVisibility(View.VISIBLE);
                tvStHeaderGD.setVisibility(View.VISIBLE);
            } else {
                tvStHeaderGF.setVisibility(View.GONE);
                tvStHeaderGA.setVisibility(View.GONE);
                tvStHeaderGD.setVisibility(View.GONE);
            }

            int size = sb.getTeams().size();
            TeamBean tb;
            TableRow tr;
            TextView number;
            ImageView logo;
            TextView team;
            TextView played;
            TextView win;
            TextView draw;
            TextView lose;
            TextView points;
            TextView gf;
            TextView ga;
            TextView gd;

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (int i = 0; i < size; i++) {
                // getTeams holds TeamBean entries and is cast per element.
                tb = (TeamBean) sb.getTeams().get(i);

                // Inflated without a parent and attached by addView at the end of the loop.
                tr = (TableRow) inflater.inflate(R.layout.item_standings, null);

                number = tr.findViewById(R.id.tvStNumber);
                logo = tr.findViewById(R.id.ivStLogo);
                team = tr.findViewById(R.id.tvStTeam);
                played = tr.findViewById(R.id.tvStPlayed);
                win = tr.findViewById(R.id.tvStWin);
                draw = tr.findViewById(R.id.tvStDraw);
                lose = tr.findViewById(R.id.tvStLose);
                points = tr.findViewById(R.id.tvStPoints);
                gf = tr.findViewById(R.id.tvStGoalsFor);
                ga = tr.findViewById(R.id.tvStGoalsAgainst);
                gd = tr.findViewById(R.id.tvStGoalsDifference);

                number.setText(String.valueOf(tb.getRank()));
                // A logo is requested only for a non-empty URL, scaled to a square of the
                // standings logo dimension and fitted inside the view.
                if(tb.getTeam_logo() != null && tb.getTeam_logo().length() > 0) {
                    int logoSize = getResources().getDimensionPixelSize(R.dimen.team_standings_logo_size);
                    RequestOptions requestOption = new RequestOptions().override(logoSize, logoSize);

                    Glide.with(mContext)
                            .load(tb.getTeam_logo())
                            .apply(requestOption)
                            .centerInside()
                            .into(logo);
                }

                // Landscape always shows the full name; portrait prefers the short name and falls
                // back to the full one when it is null or empty.
                if(isLandscape) {
                    team.setText(tb.getTeam_name());
                } else {
                    if(tb.getTeam_short() != null && !"".equals(tb.getTeam_short())) {
                        team.setText(tb.getTeam_short());
                    } else {
                        team.setText(tb.getTeam_name());
                    }
                }

                played.setText(String.valueOf(tb.getMatches_played()));
                win.setText(String.valueOf(tb.getMatches_won()));
                draw.setText(String.valueOf(tb.getMatches_drawn()));
                lose.setText(String.valueOf(tb.getMatches_lost()));
                points.setText(String.valueOf(tb.getPoints()));

                // Goal cells are hidden in portrait to match the hidden header columns.
                if(isLandscape) {
                    gf.setVisibility(View.VISIBLE);
                    gf.setText(String.valueOf(tb.getGoals_for()));
                    ga.setVisibility(View.VISIBLE);
                    ga.setText(String.valueOf(tb.getGoals_against()));
                    gd.setVisibility(View.VISIBLE);
                    gd.setText(String.valueOf(tb.getGoal_difference()));
                } else {
                    gf.setVisibility(View.GONE);
                    ga.setVisibility(View.GONE);
                    gd.setVisibility(View.GONE);
                }

                // A row whose team name equals one fixed club name, ignoring case, gets the base
                // background and accent text on every cell.
                if(tb.getTeam_name().equalsIgnoreCase("FC Den Bosch")) {
                    tr.setBackgroundResource(R.color.base_color);
                    number.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    team.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));

                    played.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    win.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    draw.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    lose.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    points.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    gf.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    ga.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                    gd.setTextColor(getResources().getColor(R.color.accent_color, getActivity().getTheme()));
                }

                tlStandings.addView(tr);
            }
        }
    }

    /**
     * Must be called before the page resumes for anything to be drawn; the pager adapter calls it
     * right after construction.
     */
    public void setSb(StandingsBean sb) {
        this.sb = sb;
    }
}
