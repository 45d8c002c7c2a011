/*
 * Shows a list of orders in a RecyclerView, choosing one of three row styles (ticketing, parking,
 * or merchandise items) from each order's type string. Every style inflates the same item_orders
 * layout; binding shows or hides the match-related and fanshop-related views, then fills in the
 * order number, amount, date, counts and payment icon. A tap on any row shows a blocking loading
 * dialog, reads the order id back from the row's number view, and records the row's index in
 * StadiaCacheMain under the open or past slot chosen by tabPosition. It then swaps in the order
 * detail fragment with that id. The bound bean and the three holder fields are shared across bind
 * calls and only hold whatever was bound last.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.OrderDetailViewPagerFragment;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.List;

/**
 * Holds a direct reference to the caller's list rather than a copy, so getItemCount and binding
 * always read its current contents; the adapter still has to be notified before the list shows
 * changes.
 */
public class RVPastOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context mContext;
    private final Activity mActivity;
    private final List<OpenAndPastOrdersOrderBean> datas;
    /**
     * Overwritten at the start of every onBindViewHolder call, so outside a bind it only refers to
     * the last order bound, not to any particular visible row.
     */
    private OpenAndPastOrdersOrderBean data;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; the three values must stay distinct.
     */
    private final static int TYPE_ORDER_WITH_TICKETS_ITEM = 0;
    private final static int TYPE_ORDER_WITH_PARKING_ITEM = 1;
    private final static int TYPE_ORDER_WITH_ITEMS_ITEM = 2;
    /**
     * Like the data field, these are reassigned on each bind of their type and keep pointing at
     * the most recently bound holder.
     */
    OrderWithTicketsViewHolder holderTickets = null;
    OrderWithParkingViewHolder holderParking = null;
    OrderWithItemsViewHolder holderItems = null;
    /**
     * Selects which shared slot a click writes to: 0 means the open-orders selection, any other
     * value means the past-orders selection.
     */
    private int tabPosition;


    public RVPastOrdersAdapter(Context mContext, Activity mActivity, List<OpenAndPastOrdersOrderBean> datas, int tabPosition) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.datas = datas;
        this.tabPosition=tabPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders, parent, false);
        // The listener works only from the clicked view's own text, so it does not depend on the
        // holder's adapter position or on the shared data field.
        view.setOnClickListener(view1 -> {
           //If clicked on list, show a loading dialog and open the order details
            StadiaCacheMain.dialogOpenOrderClick= new ProgressDialog(mActivity,ProgressDialog.THEME_HOLO_LIGHT);
            StadiaCacheMain.dialogOpenOrderClick.setMessage(mActivity.getString(R.string.loading));
            // Not cancelable, so the user cannot dismiss it by tapping outside or pressing back
            // while the detail screen loads.
            StadiaCacheMain.dialogOpenOrderClick.setCancelable(false);
            StadiaCacheMain.dialogOpenOrderClick.show();

            // Stays empty if the number view is missing or shows no text; in that case the search
            // below only matches an order whose id is also empty.
            String orderId="";
            OrderDetailViewPagerFragment orderDetailFragment;
            orderDetailFragment = new OrderDetailViewPagerFragment();
            AppCompatActivity activity = (AppCompatActivity) mActivity;
            TextView list_order_number = view1.findViewById(R.id.tvTicketNumber);

            if(list_order_number!=null) {
                if(!list_order_number.getText().toString().equals("")) {
                    orderId = list_order_number.getText().toString();
                }
            }

            //Find the position of the clicked order in the list of orders
            for(int i=0;i<datas.size();i++){
                if(datas.get(i).getOrder_id().equals(orderId)){
                    if(tabPosition==0)
                        StadiaCacheMain.openOrdersSelectedItemPosition = i;
                        else
                        StadiaCacheMain.pastOrdersSelectedItemPosition=i;
                    break;
                }
            }

            // The detail fragment receives the order id string and the same tabPosition; the index
            // stored above travels separately through StadiaCacheMain.
            Bundle bundle = new Bundle();
            if(tabPosition==0) bundle.putString("orderId", orderId); else bundle.putString("orderId", orderId);
            bundle.putInt("tabPosition",tabPosition);
            orderDetailFragment.setArguments(bundle);

            // The current contents of R.id.container are replaced, and the transaction is pushed
            // under the name orderDetails, so pressing back returns to this list.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, orderDetailFragment, "orderDetails")
                    .addToBackStack("orderDetails")
                    .commit();
        });

            // The row type is decided here only by the viewType value. Every holder class wraps
            // the same inflated layout and the same click listener.
            if (viewType == TYPE_ORDER_WITH_TICKETS_ITEM) {
                return new OrderWithTicketsViewHolder(view);
            } else if(viewType == TYPE_ORDER_WITH_PARKING_ITEM){
                return new OrderWithParkingViewHolder(view);
            }else{return new OrderWithItemsViewHolder(view);}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderMain, int position) {
        int viewType;
        data = datas.get(position);
        viewType = getItemViewType(position);
        // An empty amount string is replaced by this value before parsing, so an order with no
        // amount is displayed as a formatted 0.
        String amountStr="0";

        // This value is reached only inside a catch block, and only when the amount is empty and
        // the formatting path above still threw.
        String order_amount_WithoutComma="0.00";
        switch (viewType) {
            case TYPE_ORDER_WITH_TICKETS_ITEM:
                holderTickets = (OrderWithTicketsViewHolder) viewHolderMain;
                if(holderTickets!=null) {
                    // Ticket rows display the match date, team short names and both logos, and
                    // hide the fanshop label and shipping method, which share this layout.
                    holderTickets.txtMatchDate.setVisibility(View.VISIBLE);
                    holderTickets.txtShortNames.setVisibility(View.VISIBLE);
                    holderTickets.imgTeamHome.setVisibility(View.VISIBLE);
                    holderTickets.imgTeamAway.setVisibility(View.VISIBLE);
                    holderTickets.fanshopPurchase.setVisibility(View.GONE);
                    holderTickets.shippingMethod.setVisibility(View.GONE);

                    holderTickets.orderNumber.setText(data.getOrder_id());
                    // The amount is parsed as a double and formatted with currency. For example,
                    // "12.50" parses and is formatted. A value such as "12,50" makes parseDouble
                    // throw, so the catch block shows the raw "12,50" with StadiaCache.pCurrency
                    // appended.
                    try {
                        holderTickets.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble("".equals(data.getOrder_amount()) ? amountStr : data.getOrder_amount()), mActivity));
                    } catch(Exception e) {
                        holderTickets.amount.setText("".equals(data.getOrder_amount()) ? order_amount_WithoutComma : data.getOrder_amount());
                        holderTickets.amount.append(StadiaCache.pCurrency);
                    }
                    holderTickets.date.setText(data.getOrder_date());
                    // The date view is tagged with the order id, so code that only has this view
                    // can still tell which order the row belongs to.
                    holderTickets.date.setTag(data.getOrder_id());
                    Drawable drawable;
                    holderTickets.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_ticketing));


                    // A logo is loaded only when its URL is non-empty. Glide scales the image to
                    // fit a square of schedule_logo_size pixels and fades it in when loading
                    // finishes.
                    if (!TextUtils.isEmpty(data.getHome_team_logo())) {
                        Glide.with(mActivity)
                                .load(data.getHome_team_logo())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(holderTickets.imgTeamHome);
                    }
                    holderTickets.txtShortNames.setText(data.getHome_team_short() + " - " + data.getAway_team_short());

                    if (!TextUtils.isEmpty(data.getAway_team_logo())) {
                        Glide.with(mActivity)
                                .load(data.getAway_team_logo())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(holderTickets.imgTeamAway);
                    }

                    holderTickets.txtMatchDate.setText(data.getMatch_date_time());
                    holderTickets.txtTicketCount.setText(FormatUtils.getNumberOfTicketsFormatted(data.getOrder_ticket_count()));
                    // For every card icon except stripe, the icon is attached to the right side of
                    // the payment text. Its bounds are set first because setCompoundDrawables
                    // draws a drawable at its current bounds. Any trailing " - " left by an
                    // earlier stripe bind on this recycled view is removed, so "Card - " becomes
                    // "Card".
                    if(data.getCardIcon()!=R.drawable.stripe) {
                        drawable = ContextCompat.getDrawable(mContext, data.getCardIcon());
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, drawable, null);
                        String baseText = holderTickets.txtPaymentMethod.getText().toString();
                        if (baseText.endsWith(" - ")) holderTickets.txtPaymentMethod.setText(baseText.substring(0, baseText.length() - 3));
                    }else{
                        // For stripe, the drawable is cleared; instead the text in the view is
                        // made to end with a single " - ".
                        holderTickets.txtPaymentMethod.setCompoundDrawables(null, null, null, null);
                        String oldText = holderTickets.txtPaymentMethod.getText().toString();
                        // The check keeps the suffix from growing when a recycled row is bound to
                        // a stripe order again, so "Card" becomes "Card - " and stays "Card - ".
                        if (!oldText.endsWith(" - ")) oldText = oldText + " - ";
                        holderTickets.txtPaymentMethod.setText(oldText);
                    }

                    // Each row type gets its own info-panel background color: buy_tickets_bg for
                    // tickets, linkedin for parking, and base_color_dark for items.
                    holderTickets.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buy_tickets_bg));
                }
                break;
            case TYPE_ORDER_WITH_PARKING_ITEM:
                holderParking = (OrderWithParkingViewHolder) viewHolderMain;
                if(holderParking!=null) {
                    // Parking rows show the same match-related views as ticket rows and hide the
                    // fanshop ones. They differ in the order-type icon and the panel color.
                    holderParking.txtMatchDate.setVisibility(View.VISIBLE);
                    holderParking.txtShortNames.setVisibility(View.VISIBLE);
                    holderParking.imgTeamHome.setVisibility(View.VISIBLE);
                    holderParking.imgTeamAway.setVisibility(View.VISIBLE);
                    holderParking.fanshopPurchase.setVisibility(View.GONE);
                    holderParking.shippingMethod.setVisibility(View.GONE);

                    holderParking.orderNumber.setText(data.getOrder_id());
                    try {
                        holderParking.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble("".equals(data.getOrder_amount()) ? amountStr : data.getOrder_amount()), mActivity));
                    } catch(Exception e) {
                        holderParking.amount.setText("".equals(data.getOrder_amount()) ? order_amount_WithoutComma : data.getOrder_amount());
                        holderParking.amount.append(StadiaCache.pCurrency);
                    }
                    holderParking.date.setText(data.getOrder_date());
                    holderParking.date.setTag(data.getOrder_id());
                    Drawable drawable;
                    holderParking.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_parking));

                    // Unlike the ticket branch, the logos here are requested without an emptiness
                    // check, so Glide receives the home and away URLs exactly as stored.
                    Glide.with(mActivity)
                            .load(data.getHome_team_logo())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(holderParking.imgTeamHome);

                    holderParking.txtShortNames.setText(data.getHome_team_short() + " - " + data.getAway_team_short());
                    Glide.with(mActivity)
                            .load(data.getAway_team_logo())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(holderParking.imgTeamAway);

                    holderParking.txtMatchDate.setText(data.getMatch_date_time());
                    // The count uses the order's ticket count even for parking, formatted by the
                    // same helper as ticket rows.
                    holderParking.txtTicketCount.setText(FormatUtils.getNumberOfTicketsFormatted(data.getOrder_ticket_count()));
                    holderParking.txtPaymentMethod.setCompoundDrawables(null, null, ContextCompat.getDrawable(mContext, data.getCardIcon()), null);
                    // This bounded drawable replaces the one set on the line above. Parking rows
                    // leave the payment text unchanged, so they never add or strip a " - " suffix.
                    drawable = ContextCompat.getDrawable(mContext, data.getCardIcon());
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holderParking.txtPaymentMethod.setCompoundDrawables(null, null, drawable, null);
                    holderParking.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.linkedin));
                }
                break;
            case TYPE_ORDER_WITH_ITEMS_ITEM:
                holderItems = (OrderWithItemsViewHolder) viewHolderMain;
                if(holderItems!=null) {
                    // Item rows hide every match-related view and show the fanshop label and
                    // shipping method instead. This is needed because those views exist in the
                    // shared layout.
                    holderItems.txtMatchDate.setVisibility(View.GONE);
                    holderItems.txtShortNames.setVisibility(View.GONE);
                    holderItems.imgTeamHome.setVisibility(View.GONE);
                    holderItems.imgTeamAway.setVisibility(View.GONE);
                    holderItems.fanshopPurchase.setVisibility(View.VISIBLE);
                    holderItems.shippingMethod.setVisibility(View.VISIBLE);

                    holderItems.orderNumber.setText(data.getOrder_id());
                    try {
                        holderItems.amount.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble("".equals(data.getOrder_amount()) ? amountStr : data.getOrder_amount()), mActivity));
                    } catch(Exception e) {
                        holderItems.amount.setText("".equals(data.getOrder_amount()) ? order_amount_WithoutComma : data.getOrder_amount());
                        holderItems.amount.append(StadiaCache.pCurrency);
                    }
                    holderItems.date.setText(data.getOrder_date());
                    holderItems.date.setTag(data.getOrder_id());
                    holderItems.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_order_merchandising));

                    holderItems.fanshopPurchase.setText(mActivity.getString(R.string.fanshop_order));
                    // The comparison ignores case, so an order_pickup of "N" or "n" selects the
                    // DELIVERED text, and any other value selects the PAYMENT text.
                    if(data.getOrder_pickup().equalsIgnoreCase("N")){
                        holderItems.shippingMethod.setText(mActivity.getString(R.string.DELIVERED));
                    } else {
                        holderItems.shippingMethod.setText(mActivity.getString(R.string.PAYMENT));
                    }

                    // Here the count comes from the size of the order's item list rather than from
                    // a count field. For example, three items pass 3 to the items formatter.
                    holderItems.txtTicketCount.setText(FormatUtils.getNumberOfItemsFormatted(data.getItems().size()));
                    holderItems.txtPaymentMethod.setCompoundDrawables(null, null, ContextCompat.getDrawable(mContext, data.getCardIcon()), null);
                    // As in the parking branch, the drawable is given its own bounds and then
                    // replaces the unbounded one set just above.
                    Drawable drawable = ContextCompat.getDrawable(mContext, data.getCardIcon());
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holderItems.txtPaymentMethod.setCompoundDrawables(null, null, drawable, null);
                    holderItems.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.base_color_dark));
                }
                break;

        }

    }


    @Override
    public int getItemViewType(int position) {
        if(datas.get(position).getOrder_type()!=null && datas.get(position).getOrder_type().equals("ticketing")){//ticket
            return TYPE_ORDER_WITH_TICKETS_ITEM;
        }else if(datas.get(position).getOrder_type()!=null && datas.get(position).getOrder_type().equals("parking")){
            return TYPE_ORDER_WITH_PARKING_ITEM;
        }else {
            return TYPE_ORDER_WITH_ITEMS_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so it always matches what
        // onBindViewHolder can index.
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * The holder looks up each child view once, so binding can set fields without repeated
     * findViewById calls. All three holder classes expose the same fields, which lets each bind
     * branch fill in the same set of views.
     */
    public class OrderWithTicketsViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber, amount, date, txtShortNames, txtMatchDate, txtTicketCount, txtPaymentMethod, shippingMethod, fanshopPurchase;
        ImageView orderType;
        FrameLayout ticketInfo;
        ImageView imgTeamHome, imgTeamAway;

        public OrderWithTicketsViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.tvTicketNumber);
            amount = view.findViewById(R.id.tvTicketPrice);
            date = view.findViewById(R.id.tvTicketDate);
            orderType = view.findViewById(R.id.ivTicketType);
            imgTeamHome = view.findViewById(R.id.ivMatchHomeLogo);
            imgTeamAway = view.findViewById(R.id.ivMatchAwayLogo);
            txtShortNames = view.findViewById(R.id.tvShortNames);
            txtMatchDate = view.findViewById(R.id.tvTicketDateTime);
            txtTicketCount = view.findViewById(R.id.tvTicketCount);
            txtPaymentMethod = view.findViewById(R.id.tvPaymentMethod);
            ticketInfo = view.findViewById(R.id.flTicketInfo);
            fanshopPurchase = view.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = view.findViewById(R.id.tvShippingMethod);
        }
        
    }
    /**
     * This holder has the same field set and lookups as the ticket holder. It exists as a separate
     * class so the bind switch can cast to a distinct type for parking rows.
     */
    public class OrderWithParkingViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber, amount, date, txtShortNames, txtMatchDate, txtTicketCount, txtPaymentMethod, shippingMethod, fanshopPurchase;
        ImageView orderType;
        FrameLayout ticketInfo;
        ImageView imgTeamHome, imgTeamAway;

        public OrderWithParkingViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.tvTicketNumber);
            amount = view.findViewById(R.id.tvTicketPrice);
            date = view.findViewById(R.id.tvTicketDate);
            orderType = view.findViewById(R.id.ivTicketType);
            imgTeamHome = view.findViewById(R.id.ivMatchHomeLogo);
            imgTeamAway = view.findViewById(R.id.ivMatchAwayLogo);
            txtShortNames = view.findViewById(R.id.tvShortNames);
            txtMatchDate = view.findViewById(R.id.tvTicketDateTime);
            txtTicketCount = view.findViewById(R.id.tvTicketCount);
            txtPaymentMethod = view.findViewById(R.id.tvPaymentMethod);
            ticketInfo = view.findViewById(R.id.flTicketInfo);
            fanshopPurchase = view.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = view.findViewById(R.id.tvShippingMethod);
        }
        
    }
    /**
     * This holder covers merchandise rows and any order whose type is neither ticketing nor
     * parking. Its field set is the same as the other two holders.
     */
    public class OrderWithItemsViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber, amount, date, txtShortNames, txtMatchDate, txtTicketCount, txtPaymentMethod, shippingMethod, fanshopPurchase;
        ImageView orderType;
        FrameLayout ticketInfo;
        ImageView imgTeamHome, imgTeamAway;

        public OrderWithItemsViewHolder(View view) {
            super(view);
            fanshopPurchase = view.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = view.findViewById(R.id.tvShippingMethod);
            orderNumber = view.findViewById(R.id.tvTicketNumber);
            amount = view.findViewById(R.id.tvTicketPrice);
            date = view.findViewById(R.id.tvTicketDate);
            orderType = view.findViewById(R.id.ivTicketType);
            imgTeamHome = view.findViewById(R.id.ivMatchHomeLogo);
            imgTeamAway = view.findViewById(R.id.ivMatchAwayLogo);
            txtShortNames = view.findViewById(R.id.tvShortNames);
            txtMatchDate = view.findViewById(R.id.tvTicketDateTime);
            txtTicketCount = view.findViewById(R.id.tvTicketCount);
            txtPaymentMethod = view.findViewById(R.id.tvPaymentMethod);
            ticketInfo = view.findViewById(R.id.flTicketInfo);
            fanshopPurchase = view.findViewById(R.id.tvFanshopPurchase);
            shippingMethod = view.findViewById(R.id.tvShippingMethod);
        }
    }
}
