/*
 * Binds each match result in a list to a result row showing team names, half-time and full-time
 * scores, date, venue and team logos. getView reuses rows through a ResultsViewHolder stored as
 * the row's tag and fills it from the bean at that position. The fields match and showScoreMatch
 * are overwritten on every call, so they describe only the row being bound. Scored rows for one
 * fixed team get a match-center link, which converts the bean with convertResultMatchToSchedule
 * and opens a MatchCenterFragment in the activity's container.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

public class ResultsAdapter extends ArrayAdapter<ResultMatchBean> {

    private final Activity mActivity;
    private final Context mContext;
    private final ArrayList<ResultMatchBean> datas;
    private boolean showScoreRound;
    private boolean showScoreMatch = true;
    private ResultMatchBean match = null;

    public static class ResultsViewHolder {

        @BindView(R.id.tvResultHomeTeam)
        TextView tvResultHomeTeam;

        @BindView(R.id.tvResultAwayTeam)
        TextView tvResultAwayTeam;

        @BindView(R.id.tvResultScoreHT)
        TextView tvResultScoreHT;

        @BindView(R.id.tvResultScoreFT)
        TextView tvResultScoreFT;

        @BindView(R.id.ivResultHomeLogo)
        ImageView ivResultHomeLogo;

        @BindView(R.id.ivResultAwayLogo)
        ImageView ivResultAwayLogo;

        @BindView(R.id.tvResultDate)
        TextView tvResultDate;

        @BindView(R.id.tvResultVenue)
        TextView tvResultVenue;

        @Nullable
        @BindView(R.id.tvMatchCenter)
        TextView tvMatchCenter;

        public ResultsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The list is kept as datas and also handed to ArrayAdapter, so both read the same list; the
     * activity supplies the inflater and fragment manager.
     */
    public ResultsAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<ResultMatchBean> objects, boolean showScoreRound) {
        super(context, textViewResourceId, objects);
        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;
        this.showScoreRound = showScoreRound;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ResultsViewHolder holder;
        // A null convertView means no recycled row is available, so a new item_result row is
        // inflated and its holder attached as tag; otherwise the earlier holder is read back.
        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_result, null);
            holder = new ResultsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResultsViewHolder) convertView.getTag();
        }
        
        match = datas.get(position);
        // Scores show only when the adapter allows them and the match has started; with
        // showScoreRound true and match_started 0, the row gets an empty half-time text and " - "
        // instead.
        showScoreMatch = showScoreRound;

        if (showScoreMatch && match.getMatch_started() == 0) {
            showScoreMatch = false;
        }
        
        holder.tvResultHomeTeam.setText(match.getHome_team_name());
        holder.tvResultAwayTeam.setText(match.getAway_team_name());

        if (showScoreMatch) {
            // A finished match shows its half-time score in brackets, e.g. 1 and 0 give "(1-0)"; a
            // started but unfinished one shows the live label there, while the full-time line
            // shows the current score, e.g. "2-1".
            if (match.getMatch_finished() == 1) {
                holder.tvResultScoreHT.setText("(");
                holder.tvResultScoreHT.append(match.getHt_score_home() + "-" + match.getHt_score_away() + ")");
            } else {
                holder.tvResultScoreHT.setText(mActivity.getString(R.string.game_live));
            }

            holder.tvResultScoreFT.setText(String.valueOf(match.getFt_score_home()));
            holder.tvResultScoreFT.append("-" + match.getFt_score_away());

            // The link appears only when either team name equals one fixed name, ignoring case;
            // other rows hide it so a recycled row does not keep a link from its previous match.
            if ("FC Den Bosch".equalsIgnoreCase(match.getHome_team_name()) || "FC Den Bosch".equalsIgnoreCase(match.getAway_team_name())) {
                holder.tvMatchCenter.setVisibility(View.VISIBLE);
                // the row position is read back from the tag when clicked
                holder.tvMatchCenter.setTag(position);
                // The listener looks up datas again at click time; a match with match_finished 1
                // opens as not live, anything else as live.
                holder.tvMatchCenter.setOnClickListener(v -> {
	    			String val = v.getTag().toString();
	    			if (val != null && val.trim().length() > 0) {
	    				try {
	    					MatchCenterFragment fragment = new MatchCenterFragment();
	    					
	    					int pos = Integer.parseInt(val);
	    					ScheduleData item = convertResultMatchToSchedule(datas.get(pos));
	    					
	    					// commitAllowingStateLoss lets the transaction run even after the
	    					// activity has saved its state, and the back-stack entry lets back
	    					// return to this list.
	    					fragment.setMatch(item);
	    					fragment.setLiveMatch(datas.get(pos).getMatch_finished() == 1 ? false : true);
	    					
	    					((AppCompatActivity) mActivity).getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "match").addToBackStack("match").commitAllowingStateLoss();
	    				} catch(Exception e) {
	    					// Any failure, such as a tag that does not parse as a number, is only
	    					// logged and the click does nothing.
	    					Log.e("SC_DB", "ResultsAdapter: " + e.getMessage());
	    				}
	    			}
	    		});
            } else {
                holder.tvMatchCenter.setVisibility(View.GONE);
            }
            
        } else {
            holder.tvResultScoreHT.setText("");
            holder.tvResultScoreFT.setText(" - ");

            holder.tvMatchCenter.setVisibility(View.GONE);
        }

        Date localizedTime = FormatUtils.getLocalizedDatetime(match.getUnixtime());
        holder.tvResultDate.setText(FormatUtils.getDate(localizedTime, FormatUtils.getLocalizedDateTimeFormat(mContext)));
        holder.tvResultVenue.setText(match.getVenue());
        // The ", " separator is added only when neither venue nor city is an empty string: "Arena"
        // and "Town" give "Arena, Town", while an empty venue with "Town" gives "Town".
        holder.tvResultVenue.append((!"".equals(match.getVenue()) && !"".equals(match.getVenue_city()) ? ", " : "") +
                match.getVenue_city());

        // Logos load only for a non-null, non-empty URL, cross-faded in and scaled to fit inside a
        // square of schedule_logo_size.
        if (match.getHome_team_logo() != null && match.getHome_team_logo().length() > 0) {
            Glide.with(mContext)
                .load(match.getHome_team_logo())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                    .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))
                )
                .centerInside()
                .into(holder.ivResultHomeLogo);
        }

        if (match.getAway_team_logo() != null && match.getAway_team_logo().length() > 0) {
            Glide.with(mContext)
                .load(match.getAway_team_logo())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))
                )
                .centerInside()
                .into(holder.ivResultAwayLogo);
        }

        return convertView;
    }

    /**
     * The match id serves as both id and match id, game type is empty, unixtime is stored as text
     * and the date string is formatted as in getView.
     */
    public ScheduleData convertResultMatchToSchedule(ResultMatchBean rb) {
        ScheduleData item = new ScheduleData();
        item.setId(rb.getMatch_id());
        item.setMatchId(rb.getMatch_id());
        item.setGameType("");
        item.setHomeName(rb.getHome_team_name());
        item.setGuestName(rb.getAway_team_name());
        item.setHomeLogo(rb.getHome_team_logo());
        item.setGuestLogo(rb.getAway_team_logo());
        item.setUnixtime(String.valueOf(rb.getUnixtime()));
        item.setDateTime(FormatUtils.getDate(FormatUtils.getLocalizedDatetime(rb.getUnixtime()), FormatUtils.getLocalizedDateTimeFormat(mContext)));
        item.setVenue(rb.getVenue());
        item.setScore(rb.getScore());
        item.setFt_score_home(rb.getFt_score_home());
        item.setFt_score_away(rb.getFt_score_away());

        return item;
    }

}
