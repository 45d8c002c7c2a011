/*
 * Shows lottery winners grouped by match. Each outer row has a header with the match name and
 * date, and an inner RecyclerView that lists that match's winners through RVLotteryWinnersAdapter.
 * Every bind gives the inner list a fresh layout manager, divider and child adapter built from the
 * match's winner list, so a recycled row switches to the new match's winners.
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
import com.ixvorix.stvv.rest.bean.LotteryWinners;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryMatchWinnersAdapter extends RecyclerView.Adapter<RVLotteryMatchWinnersAdapter.MatchWinnersViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private  List<LotteryWinners> lotteryMatchWinners = new ArrayList<>();

    private DividerItemDecoration mDividerItemDecoration;
    private RVLotteryWinnersAdapter itemAdapter;

    public RVLotteryMatchWinnersAdapter(Context context, Activity activity, List<LotteryWinners> lotteryWinners) {
        mContext = context;
        mActivity = activity;
        lotteryMatchWinners = lotteryWinners;
    }

    @Override
    public MatchWinnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_match_winners, parent, false);
        return new MatchWinnersViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(MatchWinnersViewHolder holder, int position) {

        // The whole match name is upper-cased. The date-time is shown as the bean supplies it,
        // with no formatting.
        holder.tvLotteryMatch.setText(lotteryMatchWinners.get(position).getMatchName().toUpperCase());
        holder.tvLotteryDate.setText(lotteryMatchWinners.get(position).getMatchDatetime());
        // Tells the inner list that adapter changes do not alter its own size, so it can skip a
        // full layout on such changes.
        holder.rvLotteryWinners.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        holder.rvLotteryWinners.setLayoutManager(linearLayoutManager);

        mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        holder.rvLotteryWinners.addItemDecoration(mDividerItemDecoration);

        // A new child adapter is created on each bind. itemAdapter and mDividerItemDecoration hold
        // only the ones made for the most recently bound row.
        itemAdapter = new RVLotteryWinnersAdapter(mContext, mActivity, lotteryMatchWinners.get(position).getWinners());
        holder.rvLotteryWinners.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return lotteryMatchWinners.size();
    }

    public class MatchWinnersViewHolder extends RecyclerView.ViewHolder {

        TextView tvLotteryMatch, tvLotteryDate;
        RecyclerView rvLotteryWinners;

        public MatchWinnersViewHolder(View itemView) {
            super(itemView);
            tvLotteryMatch = itemView.findViewById(R.id.tvLotteryMatch);
            tvLotteryDate = itemView.findViewById(R.id.tvLotteryDate);
            rvLotteryWinners = itemView.findViewById(R.id.rvLotteryWinners);
        }
    }
}
