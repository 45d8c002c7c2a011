/*
 * Shows season ticket orders as rows with the order number, date, amount, subscription name and
 * payment method, and opens a detail screen when a row is tapped. The click handler reads the
 * order number back from the row's text rather than from the list. It parses that number as an int
 * and passes it as orderId to a SeasonTicketOrderDetailViewPagerFragment. That fragment replaces
 * the activity's container and is added to the back stack. Each bind stores the current item and
 * holder in fields that the next bind overwrites.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.SeasonTicketOrderDetailViewPagerFragment;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCache;

import java.util.ArrayList;
import java.util.List;

public class RVSeasonTicketOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SeasonTicketOrdersBean> datas = new ArrayList<>();
    private final Context mContext;
    private final Activity mActivity;
    /**
     * This field and holderTickets below hold only the most recently bound item and holder.
     */
    private SeasonTicketOrdersBean data = null;
    RVSeasonTicketOrdersAdapter.OrderWithTicketsViewHolder holderTickets = null;

    public class OrderWithTicketsViewHolder extends RecyclerView.ViewHolder{
        ImageView orderType;
        TextView orderNumber;
        TextView amount;
        TextView date;
        TextView tvSubscriptionName;
        TextView txtPaymentMethod;
        FrameLayout ticketInfo;

        public OrderWithTicketsViewHolder(View view) {
            super(view);
            orderType = view.findViewById(R.id.ivTicketType);
            orderNumber = view.findViewById(R.id.tvTicketNumber);
            amount = view.findViewById(R.id.tvTicketPrice);
            date = view.findViewById(R.id.tvTicketDate);
            tvSubscriptionName = view.findViewById(R.id.tvSubscriptionName);
            txtPaymentMethod = view.findViewById(R.id.tvPaymentMethod);
            ticketInfo = view.findViewById(R.id.flTicketInfo);
        }
    }

    public RVSeasonTicketOrdersAdapter(Context context, Activity activity, List<SeasonTicketOrdersBean> datas) {
        this.mContext = context;
        this.mActivity = activity;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_season_ticket_order, viewGroup, false);
        // The listener is attached once per inflated view, so when a row is recycled it acts on
        // whichever order number the view shows at the time of the tap.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeasonTicketOrderDetailViewPagerFragment orderFragment = new SeasonTicketOrderDetailViewPagerFragment();

                TextView tvOrderNumber = view.findViewById(R.id.tvTicketNumber);
                int orderNumber = 0;
                // An empty number gives orderId 0; text that is not an integer makes parseInt
                // throw NumberFormatException.
                if(tvOrderNumber != null && !tvOrderNumber.getText().toString().equals("")){
                    orderNumber = Integer.parseInt(tvOrderNumber.getText().toString());
                }

                Bundle args = new Bundle();
                args.putInt("orderId", orderNumber);

                // The fragment reads the order id from these arguments under the key orderId.
                orderFragment.setArguments(args);

                ((AppCompatActivity) mActivity).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.container,
                                orderFragment,
                                "seasonTicketOrderDetails")
                        .addToBackStack("seasonTicketOrderDetails")
                        .commit();
            }
        });

        return new OrderWithTicketsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        data = this.datas.get(position);
        // Every row is inflated as an OrderWithTicketsViewHolder, so this cast holds for all
        // positions.
        holderTickets = (OrderWithTicketsViewHolder) holder;

        if(holderTickets != null){
            holderTickets.orderType.setImageDrawable(ContextCompat
                    .getDrawable(mContext, R.drawable.ic_order_ticketing));
            holderTickets.orderNumber.setText(String.valueOf(data.getOrder_id()));
            holderTickets.date.setText(data.getOrder_date());
            // The date view carries the order id as a string tag.
            holderTickets.date.setTag(""+data.getOrder_id());

            try {
                // An empty amount is treated as 0. If parsing or formatting throws, the raw
                // amount, or 0.00 when it is empty, is shown with StadiaCache.pCurrency appended.
                holderTickets.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble("".equals(data.getOrder_amount())?"0":data.getOrder_amount()), mActivity));
            } catch (Exception e) {
                holderTickets.amount.setText("".equals(data.getOrder_amount())?"0.00":data.getOrder_amount());
                holderTickets.amount.append(StadiaCache.pCurrency);
            }

            // Set subscription name
            if(data.getSubscription_name() != null && !"".equals(data.getSubscription_name()) && !"null".equals(data.getSubscription_name())) {
            	// A literal "null" string is treated like a missing name and shows nothing.
            	holderTickets.tvSubscriptionName.setText(data.getSubscription_name());
            } else {
            	holderTickets.tvSubscriptionName.setText("");
            }
            // Any icon other than the stripe drawable is drawn at the right end of the text. A
            // trailing " - " left there by an earlier stripe bind on this recycled view is cut.
            if(!(data.getCardIcon() == R.drawable.stripe)){
                Drawable img = ContextCompat.getDrawable(mContext, data.getCardIcon());
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                img.setBounds(0,0,img.getMinimumWidth(), img.getMinimumHeight());
                holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, img, null);
                String baseText = holderTickets.txtPaymentMethod.getText().toString();
                // For example, "Card - " becomes "Card".
                if(baseText.endsWith(" - ")) holderTickets.txtPaymentMethod.setText(baseText.substring(0, baseText.length() - 3));
            }else{
                // The stripe case clears any card icon and appends " - " to the current text
                // once, so a recycled row does not gain another " - " on every bind.
                holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, null, null);
                String vt = holderTickets.txtPaymentMethod.getText().toString();
                if(!vt.endsWith(" - ")){
                    vt = vt + " - ";
                }
                holderTickets.txtPaymentMethod.setText(vt);
            }
            // The background is set on every bind, so each row shows the same color.
            holderTickets.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buy_tickets_bg));
        }
    }

    @Override
    public int getItemCount() { return this.datas.size(); }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
