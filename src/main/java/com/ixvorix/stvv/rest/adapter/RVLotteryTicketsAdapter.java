/*
 * Shows one ticket id per row for a single match's lottery tickets. It serves as the inner list
 * inside the rows of RVLotteryMatchTicketsAdapter.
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
import com.ixvorix.stvv.rest.bean.LotteryTicket;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryTicketsAdapter extends RecyclerView.Adapter<RVLotteryTicketsAdapter.TicketsViewHolder> {

    private Context mContext;
    private Activity mActivity;
    /**
     * Holds the list passed to the constructor, not a copy, so the row count follows that list's
     * size.
     */
    private List<LotteryTicket> lotteryTickets = new ArrayList<>();

    public RVLotteryTicketsAdapter(Context context, Activity activity, List<LotteryTicket> tickets) {
        mContext = context;
        mActivity = activity;
        lotteryTickets = tickets;
    }

    @Override
    public TicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_tickets, parent, false);
        return new TicketsViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(TicketsViewHolder holder, int position) {

        // tvTicket is null when the inflated layout has no view with that id, and the row is then
        // left blank.
        if(holder.tvTicket != null)
            holder.tvTicket.setText(lotteryTickets.get(position).getTicketId());
    }

    @Override
    public int getItemCount() {
        return lotteryTickets.size();
    }

    /**
     * Looks up the single ticket TextView once, when the row is created, so each bind only sets
     * its text.
     */
    public class TicketsViewHolder extends RecyclerView.ViewHolder {

        TextView tvTicket;

        public TicketsViewHolder(View itemView) {
            super(itemView);
            tvTicket = itemView.findViewById(R.id.tvTicket);
        }
    }
}
