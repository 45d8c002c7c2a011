/*
 * Lists the items of a fan shop order, showing each item's description, quantity, unit price and
 * line total. The holder's views are looked up once, and onBindViewHolder fills them from the bean
 * at the given position. Zero values are written when the quantity or price is zero.
 */
package com.ixvorix.stvv.rest.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderItemBean;

import java.util.List;

public class RVFanshopOrderItemsAdapter extends RecyclerView.Adapter<RVFanshopOrderItemsAdapter.FanshopItemViewHolder> {

    private final List<OpenAndPastOrdersOrderItemBean> datas;

    public RVFanshopOrderItemsAdapter(List<OpenAndPastOrdersOrderItemBean> datas) {
        this.datas = datas;
    }

    @Override
    public FanshopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_merchandise_item, parent, false);
        return new FanshopItemViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(FanshopItemViewHolder holder, int position) {

        OpenAndPastOrdersOrderItemBean data = datas.get(position);

        if (data.getItem_desc() != null && holder.tvItemName != null) holder.tvItemName.setText(data.getItem_desc());

        if (holder.tvItemCount != null) {
            if (data.getItem_qty() != 0) holder.tvItemCount.setText(String.format("%s", data.getItem_qty()));
            else holder.tvItemCount.setText(String.format("%s", 0));
        }

        if (holder.tvItemPrice != null) {
            // The line total is the quantity times the unit price, held as a double. A quantity of
            // 3 at a price of 10 therefore shows €30.0 as the total, because %s prints the double
            // with its decimal part.
            if (data.getItem_price() != 0) {
                holder.tvItemPrice.setText(String.format("€%s", data.getItem_price()));

                try {
                    double total = data.getItem_qty() * data.getItem_price();
                    holder.tvItemTotalPrice.setText(String.format("€%s", total));
                } catch(Exception e) {
                    Log.e("SC_DB", "RVFanshopOrderItemsAdapter: " + e.getLocalizedMessage());
                }
            } else {
                // A zero price shows both price and total as €0, whatever the quantity.
                holder.tvItemPrice.setText(String.format("€%s", 0));
                holder.tvItemTotalPrice.setText(String.format("€%s", 0));
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Each view is looked up by id once per holder. A view missing from the layout stays null,
     * which is why the bind checks the name, count and price views before using them.
     */
    public static class FanshopItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemName;

        TextView tvItemCount;

        TextView tvItemPrice;

        TextView tvItemTotalPrice;

        public FanshopItemViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvItemCount = itemView.findViewById(R.id.tvItemCount);
            tvItemPrice = itemView.findViewById(R.id.tvItemPrice);
            tvItemTotalPrice = itemView.findViewById(R.id.tvItemTotalPrice);
        }
    }
}
