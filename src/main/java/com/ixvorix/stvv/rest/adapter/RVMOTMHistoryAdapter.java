/*
 * Fills one match row per list item with teams, logos, date, venue, an optional score and three
 * voting areas. onBindViewHolder resets every image, text and click listener that varies between
 * rows before it sets them. This is needed because RecyclerView reuses holders, and a row would
 * otherwise keep the previous match's vote, result or listener. Images are loaded through loadLogo
 * and loadPlayer, and the only outward action is the vote button's bus event.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteMatchData;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.MotmMatchMotm;

import java.util.ArrayList;

/**
 * RecyclerView port of RestMOTMHistoryAdapter: one row per current or past match with teams,
 * score, the customer's man-of-the-match vote, the announced man of the match and, for an open
 * match without a vote, a vote button that posts MOTMVoteMatchData with the match id.
 */
public class RVMOTMHistoryAdapter extends RecyclerView.Adapter<RVMOTMHistoryAdapter.MotmHistoryViewHolder> {

    private Activity mActivity;
    private Context mContext;
    /**
     * This layout is inflated for every row. It must contain every id that MotmHistoryViewHolder
     * looks up, because binding uses those views without null checks.
     */
    private int rowLayout;
    private ArrayList<MotmMatch> datas;
    /**
     * When false, the score cell always reads " - ", even for past matches that have a score.
     */
    private boolean showScore = false;

    public RVMOTMHistoryAdapter(Activity activity, Context context, int rowLayout, ArrayList<MotmMatch> data, boolean showScore) {
        mActivity = activity;
        mContext = context;
        this.rowLayout = rowLayout;
        // Kept by reference; a null list shows no rows.
        datas = data;
        this.showScore = showScore;
    }

    @Override
    public MotmHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(rowLayout, parent, false);
        return new MotmHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MotmHistoryViewHolder holder, int position) {
        MotmMatch match = datas.get(position);

        holder.tvResultHomeTeam.setText(match.getMatch().getHome_team_short());
        holder.tvResultAwayTeam.setText(match.getMatch().getAway_team_short());
        // Example: a home score of 2 and an away score of 1 give "2-1". Without a score object the
        // cell shows " - ".
        if (showScore && match.getScore() != null)
            holder.tvResultScoreFT.setText(match.getScore().getHome_score() + "-" + match.getScore().getAway_score());
        else
            holder.tvResultScoreFT.setText(" - ");
        holder.tvResultDate.setText(match.getMatch().getDate_formatted());
        holder.tvResultVenue.setText(match.getMatch().getVenue());

        loadLogo(match.getMatch().getHome_team_logo(), holder.ivResultHomeLogo);
        loadLogo(match.getMatch().getAway_team_logo(), holder.ivResultAwayLogo);

        MotmMatchMotm mmp = match.getMotm();
        ManMatchVoteBean mmvb = match.getVote();

        // a person id of "" or "0" means the customer has not voted
        boolean votePlayerExists = mmvb != null && mmvb.getPerson_id() != null
                && !"".equals(mmvb.getPerson_id()) && !"0".equals(mmvb.getPerson_id());

        // Reset first, because a recycled holder may still show the previous row's vote.
        holder.ivMOTMVote.setImageResource(R.drawable.no_player_photo);
        holder.tvMOTMVoteName.setText("");
        if (votePlayerExists) {
            loadPlayer(mmvb.getPerson_img(), holder.ivMOTMVote);
            holder.tvMOTMVoteName.setText(mmvb.getPerson_short() != null ? mmvb.getPerson_short() : "");
        }

        // The announced man of the match is shown only for past matches. For an open match the
        // slot stays blank even when motm data is present.
        holder.ivMOTM.setImageResource(R.drawable.no_player_photo);
        holder.tvMOTMName.setText("");
        if (match.isPast() && mmp != null) {
            loadPlayer(mmp.getPerson_img(), holder.ivMOTM);
            holder.tvMOTMName.setText(mmp.getPerson_short() != null ? mmp.getPerson_short() : "");
        }

        // Cleared so a recycled row cannot post another match's id; only the open, not-voted
        // branch sets a new listener.
        holder.btnVote.setOnClickListener(null);
        // Result icon cases: a vote with a known man of the match shows correct or notcorrect; a
        // vote without one hides the icon; no vote on a past match shows notvoted; an open match
        // without a vote hides the icon and may show the button.
        if (votePlayerExists) {
            holder.btnVote.setVisibility(View.GONE);
            if (mmp != null && mmp.getPerson_id() != null) {
                // A vote for id "12" against man of the match "12" shows correct, and against "7"
                // shows notcorrect. The ids are compared as strings, so "012" and "12" differ.
                holder.ivMOTMResult.setImageResource(mmvb.getPerson_id().equals(mmp.getPerson_id()) ? R.drawable.correct : R.drawable.notcorrect);
                holder.ivMOTMResult.setVisibility(View.VISIBLE);
            } else {
                holder.ivMOTMResult.setVisibility(View.INVISIBLE);
            }
        } else if (match.isPast()) {
            holder.btnVote.setVisibility(View.GONE);
            holder.ivMOTMResult.setImageResource(R.drawable.notvoted);
            holder.ivMOTMResult.setVisibility(View.VISIBLE);
        } else {
            holder.ivMOTMResult.setVisibility(View.INVISIBLE);
            // Voting is offered only while the server allows it for this match.
            holder.btnVote.setVisibility(match.isAllowMotmVote() ? View.VISIBLE : View.GONE);
            // Captured as a final local for the lambda at bind time. A null id makes the click do
            // nothing.
            final String matchId = match.getMatch().getId();
            holder.btnVote.setOnClickListener(v -> {
                if (matchId != null) {
                    BusProvider.getInstance().post(new MOTMVoteMatchData(matchId));
                }
            });
        }
    }

    /**
     * A null or empty address clears the image so a recycled row does not keep another team's
     * logo. Both logos are sized to schedule_logo_size in width and height.
     */
    private void loadLogo(String url, ImageView target) {
        if (url != null && url.length() > 0) {
            Glide.with(mContext).load(url)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(target);
        } else {
            target.setImageDrawable(null);
        }
    }

    /**
     * Does nothing for a null or empty address and relies on the caller having already set
     * no_player_photo. While loading, or when loading fails, Glide shows that same image.
     */
    private void loadPlayer(String url, ImageView target) {
        if (url != null && !"".equals(url)) {
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.no_player_photo)
                    .error(R.drawable.no_player_photo)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height)))
                    .centerInside()
                    .into(target);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class MotmHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvResultHomeTeam, tvResultAwayTeam, tvResultScoreFT, tvResultDate, tvResultVenue;
        ImageView ivResultHomeLogo, ivResultAwayLogo, ivMOTMVote, ivMOTM, ivMOTMResult;
        TextView tvMOTMVoteName, tvMOTMName;
        Button btnVote;

        public MotmHistoryViewHolder(View view) {
            super(view);
            tvResultHomeTeam = view.findViewById(R.id.tvResultHomeTeam);
            tvResultAwayTeam = view.findViewById(R.id.tvResultAwayTeam);
            tvResultScoreFT = view.findViewById(R.id.tvResultScoreFT);
            ivResultHomeLogo = view.findViewById(R.id.ivResultHomeLogo);
            ivResultAwayLogo = view.findViewById(R.id.ivResultAwayLogo);
            tvResultDate = view.findViewById(R.id.tvResultDate);
            tvResultVenue = view.findViewById(R.id.tvResultVenue);
            ivMOTMVote = view.findViewById(R.id.ivMOTMVote);
            ivMOTM = view.findViewById(R.id.ivMOTM);
            ivMOTMResult = view.findViewById(R.id.ivMOTMResult);
            tvMOTMVoteName = view.findViewById(R.id.tvMOTMVoteName);
            tvMOTMName = view.findViewById(R.id.tvMOTMName);
            btnVote = view.findViewById(R.id.btnVote);
        }
    }
}
