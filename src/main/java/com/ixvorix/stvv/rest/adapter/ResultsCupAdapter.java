/*
 * Binds each cup match result to an item_result_cup row with team names, a combined score text,
 * date, venue and two team logos. Rows are recycled through a ResultsViewHolder kept as the row's
 * tag, and the match-center link is always hidden here. Each logo URL defaults to a location built
 * from the team id and is replaced by the bean's own logo when that is non-empty.
 * convertResultMatchToSchedule maps a bean to ScheduleData as ResultsAdapter does, except that
 * unixtime and score are not copied.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

public class ResultsCupAdapter extends ArrayAdapter<ResultMatchBean> {

    // fallback logo location, followed by the team id and ".png"
    private static final String INFOSTRADA_LOGOS_URL = "https://cdn.example/logos/";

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

        @BindView(R.id.tvScore)
        TextView tvScore;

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

    public ResultsCupAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<ResultMatchBean> objects, boolean showScoreRound) {
        super(context, textViewResourceId, objects);
        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;
        this.showScoreRound = showScoreRound;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ResultsViewHolder holder;
        // New rows inflate item_result_cup and store their holder as tag; recycled rows reuse it.
        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_result_cup, null);
            holder = new ResultsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResultsViewHolder) convertView.getTag();
        }
        
        match = datas.get(position);
        showScoreMatch = showScoreRound;

        if (showScoreMatch && match.getMatch_started() == 0) {
            showScoreMatch = false;
        }
        
        holder.tvResultHomeTeam.setText(match.getHome_team_name());
        holder.tvResultAwayTeam.setText(match.getAway_team_name());

        holder.tvMatchCenter.setVisibility(View.GONE);

        Date localizedTime = FormatUtils.getLocalizedDatetime(match.getUnixtime());
        holder.tvResultDate.setText(FormatUtils.getDate(localizedTime, FormatUtils.getLocalizedDateTimeFormat(mContext)));
        // Venue and city are joined with ", " only when both are non-empty strings.
        holder.tvResultVenue.setText(match.getVenue() + (!"".equals(match.getVenue()) && !"".equals(match.getVenue_city()) ? ", " : "") +
                match.getVenue_city());

        // The first space of the score becomes a line break and the ends are trimmed: "2-1 (1-0)"
        // becomes "2-1" over "(1-0)", and " 2-1" becomes "2-1" because the leading break is
        // trimmed away.
        holder.tvScore.setText(match.getScore().replaceFirst(" ", "\n").trim());

        // The fallback URL is the constant base plus the home team id and ".png", e.g. id 42 gives
        // base + "42.png"; a non-empty home logo from the bean takes precedence.
        String img_url = INFOSTRADA_LOGOS_URL + match.getHome_team_id() + ".png";

        if (match.getHome_team_logo() != null && match.getHome_team_logo().length() > 0) {
            img_url = match.getHome_team_logo();
        }

        if (img_url != null && img_url.length() > 0) {
            // The cup logo drawable shows while loading and when the load fails; the image is
            // scaled to fit inside a square of team_logo_cup_size.
            Glide.with(mContext)
                .load(img_url)
                .placeholder(R.drawable.logo_cup)
                .error(R.drawable.logo_cup)
                .apply(new RequestOptions()
                    .override(mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size))
                )
                .centerInside()
                .into(holder.ivResultHomeLogo);
        }

        // The variable is rebuilt for the away team, so the away logo never inherits the home URL.
        img_url = INFOSTRADA_LOGOS_URL + match.getAway_team_id() + ".png";

        if (match.getAway_team_logo() != null && match.getAway_team_logo().length() > 0) {
            img_url = match.getAway_team_logo();
        }

        if (img_url != null && img_url.length() > 0) {
            Glide.with(mContext)
                .load(img_url)
                .placeholder(R.drawable.logo_cup)
                .error(R.drawable.logo_cup)
                .apply(new RequestOptions()
                    .override(mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size))
                )
                .centerInside()
                .into(holder.ivResultAwayLogo);
        }

        return convertView;
    }

    /**
     * Ids, names, logos, formatted date, venue and full-time scores are copied; unlike
     * ResultsAdapter, no unixtime or score text is set.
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
        item.setDateTime(FormatUtils.getDate(FormatUtils.getLocalizedDatetime(rb.getUnixtime()), FormatUtils.getLocalizedDateTimeFormat(mContext)));
        item.setVenue(rb.getVenue());
        item.setFt_score_home(rb.getFt_score_home());
        item.setFt_score_away(rb.getFt_score_away());

        return item;
    }

}
