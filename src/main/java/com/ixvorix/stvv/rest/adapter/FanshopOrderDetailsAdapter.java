/*
 * Shows the lines of a fan shop order in a RecyclerView, one row for each item in the list passed
 * to the constructor. Every row is inflated from the same layout, and the holder binds its views
 * through ButterKnife. onBindViewHolder then fills in the name, quantity, unit price and line
 * total, with money formatted through FormatUtils using the activity.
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
import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class FanshopOrderDetailsAdapter extends RecyclerView.Adapter<FanshopOrderDetailsAdapter.FanshopOrderDetailsViewHolder> {


    /**
     * The caller's list itself is kept, and getItemCount reads its size on every call.
     */
    private List<FanshopOrderDetailsBean.Item> orderItems;
    private Activity mActivity;

    public FanshopOrderDetailsAdapter(List<FanshopOrderDetailsBean.Item> orderItems, Activity mActivity) {
        this.orderItems = orderItems;
        this.mActivity = mActivity;
    }



    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public FanshopOrderDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item, parent, false);
        return new FanshopOrderDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FanshopOrderDetailsViewHolder holder, int position) {
        holder.productName.setText(orderItems.get(position).getItemDesc());
        // Quantity is shown as its plain decimal string, with no currency formatting.
        holder.qty.setText(String.valueOf(orderItems.get(position).getItemQty()));
        // Unit price and line total both go through the same FormatUtils call with the activity,
        // so they share one money format.
        holder.price.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(position).getItemPrice(), mActivity));

        // setText replaces whatever text is already there, so a recycled holder shows only its own
        // total. The amount is quantity times unit price: for example, 3 at 2.50 gives
        // 7.50.
        holder.total.setText(FormatUtils.formatPriceWithCurrency(orderItems.get(position).getItemQty() * orderItems.get(position).getItemPrice(), mActivity));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The fields are package-visible so the binding class can assign them; ButterKnife.bind fills
     * them in the constructor.
     */
    public static class FanshopOrderDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProductName)
        TextView productName;
        @BindView(R.id.tvPrQty)
        TextView qty;
        @BindView(R.id.tvPrPrice)
        TextView price;
        @BindView(R.id.tvPrTotal)
        TextView total;


        FanshopOrderDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
