/*
 * Lists ticket items, one row per TicketItemBean, each showing its section and a single price. The
 * shown price adds the ticket price and its shipping price before formatting it with currency
 * through FormatUtils and the held activity.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class ParkingDetailsAdapter extends RecyclerView.Adapter<ParkingDetailsAdapter.TicketDetailsViewHolder> {

    /**
     * Row count and content come straight from this list as passed in.
     */
    private List<TicketItemBean> ticketItems;
    private Activity mActivity;

    public ParkingDetailsAdapter(List<TicketItemBean> items, Activity mActivity) {
        this.ticketItems = items;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemCount() { return ticketItems.size(); }

    @NonNull
    @Override
    public TicketDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_info, parent, false);
        TicketDetailsViewHolder holder = new TicketDetailsViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketDetailsViewHolder holder, int position) {
        holder.tvSection.setText(ticketItems.get(position).getTicketSection());
        // Shipping is not shown on its own but folded into the price: for example, a ticket price
        // of 20 and a shipping price of 2.50 are formatted together as 22.50.
        holder.tvPrice.setText(FormatUtils.formatPriceWithCurrency(ticketItems.get(position).getTicketPrice() + ticketItems.get(position).getTicketShippingPrice(), mActivity));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Views are found by ButterKnife.bind in the constructor, so they are set before
     * onBindViewHolder writes to them.
     */
    public class TicketDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSection)
        TextView tvSection;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        TicketDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
