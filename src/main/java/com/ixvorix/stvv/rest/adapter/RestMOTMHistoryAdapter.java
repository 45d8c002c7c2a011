/*
 * Fills the rows of a man-of-the-match history list from MotmMatch items: team names and logos,
 * score, date, venue, the user's voted player, the announced player, a result marker and a vote
 * button. getView reuses a recycled row through the holder stored in its tag, then sets or clears
 * every vote-related view, so state from the row's previous item does not carry over. The match,
 * motm and vote scratch fields are overwritten on each call and only describe the row currently
 * being drawn. Tapping the vote button posts a MOTMVoteMatchData carrying the match id to the
 * BusProvider singleton for a subscriber to act on.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteMatchData;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.MotmMatchMotm;

import java.util.ArrayList;

public class RestMOTMHistoryAdapter extends ArrayAdapter<MotmMatch> {
    /**
     * mActivity is used only for its layout inflater; mContext serves Glide and dimension lookups.
     */
    private Activity mActivity;
    private Context mContext;
    private ArrayList<MotmMatch> datas;

    /**
     * Per-call scratch values: each getView overwrites them, so after the call they hold the last
     * row drawn, not any particular position.
     */
    private MotmMatch match = null;
    private MotmMatchMotm mmp = null;
    private ManMatchVoteBean mmvb = null;

    /**
     * When false, every row shows " - " instead of the real score.
     */
    private boolean showScore = false;

    public RestMOTMHistoryAdapter( Activity activity, Context context, int rowLayout, ArrayList<MotmMatch> data, boolean showScore) {
        super(context, rowLayout, data);
        mActivity = activity;
        mContext = context;
        datas = data;
        this.showScore = showScore;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MotmHistoryViewHolder holder = null;

        // A new row is inflated and its holder is kept in the view's tag; a recycled row gets its
        // holder back from that tag, which avoids repeated view lookups.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_motm_history, null);
            holder = new MotmHistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MotmHistoryViewHolder) convertView.getTag();
        }

        match = datas.get(position);
        holder.tvResultHomeTeam.setText(match.getMatch().getHome_team_short());
        holder.tvResultAwayTeam.setText(match.getMatch().getAway_team_short());
        // The score is shown as home, dash, away; for example home 2 and away 1 give "2-1".
        if(showScore)
            holder.tvResultScoreFT.setText(match.getScore().getHome_score() + "-" + match.getScore().getAway_score());
        else
            holder.tvResultScoreFT.setText(" - ");
        holder.tvResultDate.setText(match.getMatch().getDate_formatted());
        holder.tvResultVenue.setText(match.getMatch().getVenue());

        // The logo loads only for a non-empty URL. Both override dimensions use
        // schedule_logo_size, so the image is scaled to fit inside a square box.
        if(match.getMatch().getHome_team_logo() != null && match.getMatch().getHome_team_logo().length() > 0) {
            Glide.with(mContext).load(match.getMatch().getHome_team_logo())
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(holder.ivResultHomeLogo);
        }

        if(match.getMatch().getAway_team_logo() != null && match.getMatch().getAway_team_logo().length() > 0) {
            Glide.with(mContext).load(match.getMatch().getAway_team_logo())
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(holder.ivResultAwayLogo);
        }

        mmp = match.getMotm();
        mmvb = match.getVote();

        // a person id of "" or "0" means the user has not voted
        boolean votePlayerExists = false;
        if(mmvb != null && mmvb.getPerson_id() != null && !"".equals(mmvb.getPerson_id()) && !"0".equals(mmvb.getPerson_id())) {
            votePlayerExists = true;
        }

        // The vote image and name are reset before anything is filled in, so a recycled row does
        // not show the previous match's vote. The image stays empty when the vote has no picture
        // URL.
        Glide.with(mContext).clear(holder.ivMOTMVote);
        holder.tvMOTMVoteName.setText("");
        if(votePlayerExists) {
            if(mmvb.getPerson_img() != null && !"".equals(mmvb.getPerson_img())) {
                Glide.with(mContext).load(mmvb.getPerson_img())
                        .placeholder(R.drawable.no_player_photo)
                        .error(R.drawable.no_player_photo)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height)))
                        .centerInside()
                        .into(holder.ivMOTMVote);
            }
        }

        // The announced player is shown only for past matches with a motm entry; otherwise ivMOTM
        // and tvMOTMName are cleared.
        Glide.with(mContext).clear(holder.ivMOTM);
        holder.tvMOTMName.setText("");
        if(match.isPast()) {
            if(mmp != null) {

                if(mmp.getPerson_img() != null && !"".equals(mmp.getPerson_img())) {
                    Glide.with(mContext).load(mmp.getPerson_img())
                            .placeholder(R.drawable.no_player_photo)
                            .error(R.drawable.no_player_photo)
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height)))
                            .centerInside()
                            .into(holder.ivMOTM);
                }

                // The name is set independently of the photo, so an announced player without an
                // image still gets a name.
                if(mmp.getPerson_short() != null) {
                    holder.tvMOTMName.setText(mmp.getPerson_short());
                } else {
                    holder.tvMOTMName.setText("");
                }
            }
        }

        if(votePlayerExists) {
            // The vote button is hidden whenever a vote exists, whether or not a player has been
            // announced.
            holder.btnVote.setVisibility(View.GONE);
            // The marker compares the voted and announced person ids as strings: equal shows
            // correct, different shows notcorrect. With no announced id the marker is INVISIBLE,
            // which keeps its layout space.
            if(mmp != null && mmp.getPerson_id() != null) {
                if(mmvb.getPerson_id().equals(mmp.getPerson_id())) {
                    holder.ivMOTMResult.setImageResource(R.drawable.correct);
                } else {
                    holder.ivMOTMResult.setImageResource(R.drawable.notcorrect);
                }
                holder.ivMOTMResult.setVisibility(View.VISIBLE);
            } else {
                holder.ivMOTMResult.setVisibility(View.INVISIBLE);
            }

            // The voted player's short name fills tvMOTMVoteName; a null name leaves it blank.
            if(mmvb.getPerson_short() != null) {
                holder.tvMOTMVoteName.setText(mmvb.getPerson_short());
            } else {
                holder.tvMOTMVoteName.setText("");
            }
        } else {
            if(match.isPast()) {
                // A past match without a vote shows the not-voted marker and hides the vote
                // button.
                holder.ivMOTMResult.setImageResource(R.drawable.notvoted);
                holder.ivMOTMResult.setVisibility(View.VISIBLE);
                holder.btnVote.setVisibility(View.GONE);
            } else {
                // An upcoming match without a vote hides the marker and offers the vote button.
                holder.ivMOTMResult.setVisibility(View.INVISIBLE);
                holder.btnVote.setVisibility(View.VISIBLE);
                // The match id is carried in the button's tag so the click reads this row's id
                // from the clicked view. The shared match field may already describe another row
                // by the time of the click.
                holder.btnVote.setTag(match.getMatch().getId());
                holder.btnVote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String matchid = v.getTag().toString();
                        if(matchid != null) {
                            // Posts the vote request on the shared bus; this adapter does not
                            // start the vote itself.
                            BusProvider.getInstance().post(new MOTMVoteMatchData(matchid));
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views. The constructor fills these fields through ButterKnife, using ids
     * from item_motm_history.
     */
    public static class MotmHistoryViewHolder {

        @BindView(R.id.tvResultHomeTeam)
        TextView tvResultHomeTeam;

        @BindView(R.id.tvResultAwayTeam)
        TextView tvResultAwayTeam;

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

        @BindView(R.id.llMOTM)
        LinearLayout llMOTM;

        @BindView(R.id.ivMOTMVote)
        ImageView ivMOTMVote;

        @BindView(R.id.ivMOTM)
        ImageView ivMOTM;

        @BindView(R.id.ivMOTMResult)
        ImageView ivMOTMResult;

        @BindView(R.id.tvMOTMVoteName)
        TextView tvMOTMVoteName;

        @BindView(R.id.tvMOTMName)
        TextView tvMOTMName;

        @BindView(R.id.btnVote)
        Button btnVote;

        public MotmHistoryViewHolder(View view) {
            // ButterKnife.bind locates the binding for this holder class and assigns every
            // annotated field from view.
            ButterKnife.bind(this, view);
        }
    }

}
