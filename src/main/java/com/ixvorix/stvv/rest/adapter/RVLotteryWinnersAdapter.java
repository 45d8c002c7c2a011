/*
 * Binds each winner in the given list to one inflated item_lottery_winners row. onCreateViewHolder
 * inflates the row and the holder looks up its two text views once. onBindViewHolder then only
 * sets their text, so reused rows never search the view tree again.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.LotteryWinners;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of one match's lottery winners, a name and a winning ticket id per row. The outer
 * match adapter creates it for each row.
 */
public class RVLotteryWinnersAdapter extends RecyclerView.Adapter<RVLotteryWinnersAdapter.WinnersViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<LotteryWinners.Winner> lotteryWinners = new ArrayList<>();

    public RVLotteryWinnersAdapter(Context context, Activity activity, List<LotteryWinners.Winner> winners) {
        mContext = context;
        mActivity = activity;
        // The list is kept by reference, not copied, so the row count follows its current size.
        lotteryWinners = winners;
    }

    @Override
    public WinnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false because RecyclerView attaches the row itself.
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_winners, parent, false);
        return new WinnersViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(WinnersViewHolder holder, int position) {
        LotteryWinners.Winner winner = lotteryWinners.get(position);
        // Each view is set only if the row layout contains it, since findViewById returns null for
        // a missing id.
        if (holder.tvWinnerName != null)
            holder.tvWinnerName.setText(winner.getName());
        if (holder.tvWinnerTicket != null)
            holder.tvWinnerTicket.setText(winner.getTicketId());
    }

    @Override
    public int getItemCount() {
        return lotteryWinners.size();
    }

    public class WinnersViewHolder extends RecyclerView.ViewHolder {

        TextView tvWinnerName, tvWinnerTicket;

        public WinnersViewHolder(View itemView) {
            super(itemView);
            tvWinnerName = itemView.findViewById(R.id.tvWinnerName);
            tvWinnerTicket = itemView.findViewById(R.id.tvWinnerTicket);
        }
    }
}
