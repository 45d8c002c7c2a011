/*
 * Shows a match summary and the totals of one ticket order on a payment screen. When the view is
 * created, the order id and the ticket data string are read from the arguments, and the match
 * time, venue and team logos are filled in. Each resume registers the fragment on the event bus
 * and starts an order-details request. The reply arrives in onTicketData, which stores the order
 * and shows its total and ticket count. Tapping the count opens a dialog that lists every ticket.
 * Registration in onResume is paired with unregistration in onPause, so replies posted while the
 * fragment is paused are not delivered here.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.TicketData;
import com.ixvorix.stvv.rest.RestTicketOrderDetails;
import com.ixvorix.stvv.rest.adapter.TicketDetailsAdapter;
import com.ixvorix.stvv.rest.bean.TicketBean;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class TicketPaymentFragment extends Fragment {
    /**
     * Bundle keys under which callers put the order id and the ticket data, both as strings, read
     * in onCreateView.
     */
    public static String ORDER_ID_KEY = "order_id";
    public static String TICKET_DATA_KEY = "ticket_data";

    private View rootView = null;
    private Context mContext;
    private Activity mActivity;

    private Unbinder unbinder;
    /**
     * Stays empty unless the arguments carry a non-null order id, and the request in onResume is
     * sent with whatever value is here.
     */
    private String orderId = "";
    /**
     * showMatchInfo reads this bean's match, so the argument has to be parsed into it before that
     * call.
     */
    private final TicketingOrParkingWebViewBean ticketingWebViewBean = new TicketingOrParkingWebViewBean();  // parse extra data from string

    /**
     * Null until onTicketData receives a successful result; showTicketInfo and ticketDetails read
     * the order from it.
     */
    private TicketBean tb;

    @BindView(R.id.llPaymentView)
    LinearLayout llTSView;
    @BindView(R.id.llPayment)
    LinearLayout llTicketPayment;
    @BindView(R.id.tvVenue)
    TextView tvVenue;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.ivAwayLogo)
    ImageView ivAwayLogo;
    @BindView(R.id.ivHomeLogo)
    ImageView ivHomeLogo;
    @BindView(R.id.tvPaymentTotal)
    TextView tvTicketTotal;
    @BindView(R.id.tvOrderCount)
    TextView tvTicketCount;

    @BindView(R.id.btnCard)
    Button btnCard;

    @BindView(R.id.btnIDeal)
    Button btnIDeal;

    /**
     * The framework recreates fragments through a public no-argument constructor, so state travels
     * in the arguments instead.
     */
    public TicketPaymentFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * The activity is kept for dialogs, inflating and navigation, and its application context for
     * Glide, resources and the connectivity check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ticket_payment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A key is used only if it is present and its value is not null; otherwise the field
            // keeps its default.
            if (bundle.containsKey(ORDER_ID_KEY) && bundle.getString(ORDER_ID_KEY) != null) {
                orderId = bundle.getString(ORDER_ID_KEY);
            }
            if (bundle.containsKey(TICKET_DATA_KEY) && bundle.getString(TICKET_DATA_KEY) != null) {
                ticketingWebViewBean.parseParcelableData(bundle.getString(TICKET_DATA_KEY));
            }
        }
        // Runs after the arguments are parsed so that the match fields are already filled in.
        showMatchInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title depends on the host being an AppCompatActivity with an action bar and
        // a StadiaHome; any failure is ignored, and the title stays as it was.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.ticket_payment);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.ticket_payment));
        } catch (Exception e) {
        }
        // Registering before the request is sent means the reply event can reach onTicketData.
        BusProvider.getInstance().register(this);
        // Being offline only produces a warning, and the request below is still sent. If the
        // snackbar cannot be shown, a toast with the same text is shown instead.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, this.getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The request runs on every resume, so coming back to this screen fetches the order
        // details again.
        new RestTicketOrderDetails(orderId, false, getContext()).execute();
    }

    /**
     * Prefers the host's drawer navigation. If the host is not a StadiaHome or the call fails, the
     * container is replaced with a new HomeFragment. commitAllowingStateLoss does not throw when
     * the activity state has already been saved.
     */
    @OnClick(R.id.btnCancel)
    public void gotoHome(){
        // goto home
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception e) {
            Log.e("SC_DB", "TicketPaymentFragment.gotoHome. Error: " + e.getMessage());
            Fragment fragment = new HomeFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment, "home").commitAllowingStateLoss();
        }
    }

    /**
     * Builds and shows the dialog first, then fills its list from the stored order. Any exception
     * while doing so is logged, and the tap has no further effect.
     */
    @OnClick(R.id.tvOrderCount)
    public void ticketDetails(){
        try{
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_ticket_info, null);
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.ticket_details)
                    .setCancelable(true)
                    .setView(dialogView).create();

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> dialog.dismiss());


            alertDialog.show();


            //recycler view
            RecyclerView rvLinks = dialogView.findViewById(R.id.rvTicketItems);

            // The list is filled only if the inflated dialog layout contains the recycler view.
            if(rvLinks != null){
                List<TicketItemBean> ticketItems = new ArrayList<>();
                // Copies each ticket entry's entrance, section, row, seat, price and shipping
                // price into a new item in the same order. An order with three tickets gives three
                // rows.
                for(int i = 0; i < tb.getData().getTicket_data().size();i++) {
                    TicketItemBean tib = new TicketItemBean();
                    tib.setTicketEntrance(tb.getData().getTicket_data().get(i).getTicket_entrance());
                    tib.setTicketSection(tb.getData().getTicket_data().get(i).getTicket_section());
                    tib.setTicketRow(tb.getData().getTicket_data().get(i).getTicket_row());
                    tib.setTicketSeat(tb.getData().getTicket_data().get(i).getTicket_seat());
                    tib.setTicketPrice(tb.getData().getTicket_data().get(i).getTicket_price());
                    tib.setTicketShippingPrice(tb.getData().getTicket_data().get(i).getTicket_shipping_price());
                    ticketItems.add(tib);
                }

                // Tells the recycler view that changes to its items do not change its own size.
                rvLinks.setHasFixedSize(true);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvLinks.setLayoutManager(linearLayoutManager);


                // add divider
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL);
                // Replaces the default divider drawable with the app's line divider.
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
                rvLinks.addItemDecoration(dividerItemDecoration);


                rvLinks.setAdapter(new TicketDetailsAdapter(ticketItems, getActivity()));
            }
        } catch (Exception e){
            Log.e("SC_DB", "TicketPaymentFragment.gotoHome. Error: " + e.getMessage());
        }
    }


    /**
     * Each view is filled only if it is bound. A logo is loaded from its URL when that URL is
     * non-null and non-empty, and otherwise the ball drawable is used. Both images are scaled to a
     * square of schedule_logo_size and centered inside.
     */
    private void showMatchInfo() {
        if (tvDateTime != null) {
            // The match time comes in seconds. For example, 1500 seconds becomes 1,500,000
            // milliseconds before the local-time conversion.
            long mLocalTime = this.getLocalizedTimestamp(ticketingWebViewBean.getMatch().getUnixtime());
            Date matchDate = new Date(mLocalTime);
            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateTimeFormat(getContext())));
        }

        if (tvVenue != null) {
            tvVenue.setText(ticketingWebViewBean.getMatch().getVenue());
        }

        if (ivHomeLogo != null) {
            if (ticketingWebViewBean.getMatch().getHome_team_logo() != null && !"".equals(ticketingWebViewBean.getMatch().getHome_team_logo())) {
                Glide.with(mContext)
                        .load(ticketingWebViewBean.getMatch().getHome_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            }
        }
        if (ivAwayLogo != null) {
            if (ticketingWebViewBean.getMatch().getAway_team_logo() != null && !"".equals(ticketingWebViewBean.getMatch().getAway_team_logo())) {
                Glide.with(mContext)
                        .load(ticketingWebViewBean.getMatch().getAway_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            }
        }
    }



    /**
     * Makes the payment section visible and shows the order price with currency. In an English
     * locale, a count of 1 picks the singular plural form and a count of 3 the other form, and the
     * count is also passed in as the format argument.
     */
    private void showTicketInfo() {
        llTicketPayment.setVisibility(View.VISIBLE);
        tvTicketTotal.setText(FormatUtils.formatPriceWithCurrency(tb.getData().getOrder_price(), getActivity()));
        tvTicketCount.setText(getResources().getQuantityString(R.plurals.numberOfTickets, tb.getData().getTicket_count(), tb.getData().getTicket_count()));
    }

    /**
     * Converts server seconds to milliseconds by multiplying by 1000, then lets FormatUtils adjust
     * the value to local time.
     */
    private long getLocalizedTimestamp(long serverTimeUnix) {
        long mNewDate = serverTimeUnix * 1000;

        return FormatUtils.getDateLocalTime(mNewDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields for the view created in onCreateView; the view-null checks
        // in showMatchInfo rely on this.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register call in onResume, so each pause unregisters exactly what the last
        // resume registered.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onTicketData(TicketData td) {
        // Only successful results replace the stored order and update the screen. A failed result
        // leaves both as they were.
        if(td.isResult()){
            tb = td.getTicketBean();
            // show ticket info payment screen data
            showTicketInfo();
        }
    }
}
