/*
 * Shows lottery tickets grouped by match. Each outer row has a match header and its own inner
 * RecyclerView that lists that match's tickets through RVLotteryTicketsAdapter. On every bind the
 * inner list gets a fresh layout manager, divider and child adapter built from the match's ticket
 * list, so a recycled row switches to the new match's tickets.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.LotteryTickets;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryMatchTicketsAdapter extends RecyclerView.Adapter<RVLotteryMatchTicketsAdapter.MatchTicketsViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<LotteryTickets> lotteryMatchTickets = new ArrayList<>();

    private DividerItemDecoration mDividerItemDecoration;
    private RVLotteryTicketsAdapter itemAdapter;

    public RVLotteryMatchTicketsAdapter(Context context, Activity activity, List<LotteryTickets> lotteryTickets) {
        mContext = context;
        mActivity = activity;
        lotteryMatchTickets = lotteryTickets;
    }

    @Override
    public MatchTicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_match_tickets, parent, false);
        return new MatchTicketsViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(MatchTicketsViewHolder holder, int position) {

        // The header joins both team names in upper case with a spaced dash, so teams home and
        // away show as HOME - AWAY.
        String matchName = lotteryMatchTickets.get(position).getMatchHomeTeamName().toUpperCase() + " - " + lotteryMatchTickets.get(position).getMatchAwayTeamName().toUpperCase();
        holder.tvLotteryMatch.setText(matchName);
        // The match date-time is shown exactly as the bean supplies it, with no formatting.
        holder.tvLotteryDate.setText(lotteryMatchTickets.get(position).getMatchDatetime());
        // Tells the inner list that adapter changes do not alter its own size, so it can skip a
        // full layout on such changes.
        holder.rvLotteryTickets.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        holder.rvLotteryTickets.setLayoutManager(linearLayoutManager);

        mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        holder.rvLotteryTickets.addItemDecoration(mDividerItemDecoration);

        // A new child adapter is built on each bind. itemAdapter only holds the one for the most
        // recently bound row.
        itemAdapter = new RVLotteryTicketsAdapter(mContext, mActivity, lotteryMatchTickets.get(position).getTickets());
        holder.rvLotteryTickets.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return lotteryMatchTickets.size();
    }

    public class MatchTicketsViewHolder extends RecyclerView.ViewHolder {

        TextView tvLotteryMatch, tvLotteryDate;
        RecyclerView rvLotteryTickets;

        public MatchTicketsViewHolder(View itemView) {
            super(itemView);
            tvLotteryMatch = itemView.findViewById(R.id.tvLotteryMatch);
            tvLotteryDate = itemView.findViewById(R.id.tvLotteryDate);
            rvLotteryTickets = itemView.findViewById(R.id.rvLotteryTickets);
        }
    }
}
