/*
 * Shows one row per ticket in a RecyclerView, each with section, row, seat and a price. The list
 * and activity come from the constructor. onCreateViewHolder inflates item_ticket_info,
 * TicketDetailsViewHolder binds its four text views, and onBindViewHolder fills them from the item
 * at that position.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class TicketDetailsAdapter extends RecyclerView.Adapter<TicketDetailsAdapter.TicketDetailsViewHolder> {

    private List<TicketItemBean> ticketItems;
    private Activity mActivity;

    public TicketDetailsAdapter(List<TicketItemBean> ticketItems, Activity mActivity) {
        this.ticketItems = ticketItems;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemCount() {
            return ticketItems.size();
    }

    @Override
    public TicketDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_ticket_info, viewGroup, false);

        return new TicketDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TicketDetailsViewHolder ticketDetailsViewHolder, int i) {
        ticketDetailsViewHolder.tvSection.setText(ticketItems.get(i).getTicketSection());
        ticketDetailsViewHolder.tvRow.setText(ticketItems.get(i).getTicketRow());
        ticketDetailsViewHolder.tvSeat.setText(ticketItems.get(i).getTicketSeat());
        // The shown amount is ticket price plus shipping price, formatted with currency through
        // the activity, e.g. 20 plus 2.50 appears as one amount of 22.50.
        ticketDetailsViewHolder.tvPrice.setText(
                FormatUtils.formatPriceWithCurrency(
                        ticketItems.get(i).getTicketPrice() + ticketItems.get(i).getTicketShippingPrice()
                        , mActivity));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * ButterKnife binds the four fields from the item view in the constructor.
     */
    public class TicketDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSection)
        TextView tvSection;
        @BindView(R.id.tvRow)
        TextView tvRow;
        @BindView(R.id.tvSeat)
        TextView tvSeat;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        TicketDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
