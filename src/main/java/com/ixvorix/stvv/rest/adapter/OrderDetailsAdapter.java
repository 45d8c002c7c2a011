/*
 * Lists the lines of one order, one row per OrderDetailsBean.OrderData, showing product text,
 * quantity, unit price and line total. Every price is formatted with currency through FormatUtils,
 * which receives the held activity. The adapter keeps no state besides the list and that activity,
 * so each bind depends only on the item at its position.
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
import com.ixvorix.stvv.rest.bean.OrderDetailsBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.OrderDetailsViewHolder> {

    /**
     * Used as passed in; its size is the row count and each row reads its item by position.
     */
    private List<OrderDetailsBean.OrderData> orderItems;
    /**
     * Passed to FormatUtils.formatPriceWithCurrency for each price shown.
     */
    private Activity mActivity;

    public OrderDetailsAdapter(List<OrderDetailsBean.OrderData> items, Activity mActivity) {
        this.orderItems = items;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @NonNull
    @Override
    public OrderDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item, parent, false);
        OrderDetailsViewHolder holder = new OrderDetailsViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsViewHolder holder, int position) {
        holder.productName.setText(orderItems.get(position).getItem_detail());
        // The unit price is formatted with currency, while the quantity on the next line is shown
        // as a plain number through String.valueOf.
        holder.price.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(position).getItem_price(), mActivity));
        holder.qty.setText(String.valueOf(orderItems.get(position).getItem_qty()));
        // The total uses setText, so a recycled holder shows only the current line's total.
        // The line total is quantity times unit price; for example, 3 at 2.50 gives
        // 7.50.
        holder.total.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(position).getItem_qty()*orderItems.get(position).getItem_price(), mActivity));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are set before
     * onBindViewHolder uses them.
     */
    public class OrderDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvProductName)
        TextView productName;
        @BindView(R.id.tvPrQty)
        TextView qty;
        @BindView(R.id.tvPrPrice)
        TextView price;
        @BindView(R.id.tvPrTotal)
        TextView total;

        OrderDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
