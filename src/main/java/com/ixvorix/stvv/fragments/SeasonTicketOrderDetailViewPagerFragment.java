/*
 * Shows the tickets of one season-ticket order as swipeable pages, one ticket per page. On view
 * creation it reads the "orderId" argument. If StadiaCacheMain marks season-ticket orders as
 * fetched, it copies the cached orders and, for every ticket of each matching order, builds a copy
 * of that order carrying only that ticket. The static adapter wraps each copy in a Bundle under
 * "order" and hands it to a new SeasonTicketOrderDetailFragment page. The back menu item sets
 * StadiaCacheMain.ordersPagerIndex and then swaps the container to OrdersTabFragment.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersTicketsBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;

public class SeasonTicketOrderDetailViewPagerFragment extends Fragment {
    private Activity mActivity;
    private Context mContext;
    /**
     * Set by ButterKnife in onCreateView and set back to null by unbinder in onDestroyView, so it
     * is only valid while the view exists.
     */
    @BindView(R.id.pagerDetails)
    ViewPager pagerDetails;
    /**
     * Stays 0 when the argument is missing, so only a cached order whose id is 0 would produce
     * pages.
     */
    private int orderId;
    private ArrayList<SeasonTicketOrdersBean> datas;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Applied once the adapter is set, replacing the limit of 2 given earlier in onCreateView.
     */
    public static final int NUMBER_OFFSCREEN_LIMIT_DETAILS = 1;
    private SeasonTicketOrderDetailsViewPagerAdapter adapter;

    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_season_ticket_order_detail_view_pager, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Turning off padding clipping and giving both sides the same padding lets each page draw
        // into that padding, so the edges of the neighbouring pages show beside the current one.
        pagerDetails.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding);
        pagerDetails.setPadding(padding, 0, padding, 0);
        pagerDetails.setOffscreenPageLimit(2);

        if (getArguments() != null) {
            if (getArguments().containsKey("orderId"))
                orderId = getArguments().getInt("orderId", 0);
        }

        setHasOptionsMenu(true);

        // When the cache is not marked fetched, datas stays null and the pager is given an empty
        // list, so no pages appear.
        if (StadiaCacheMain.seasonTicketOrdersFetched) {
            datas = new ArrayList<SeasonTicketOrdersBean>();
            datas.addAll(StadiaCacheMain.seasonTicketOrders);
        }

        ArrayList<SeasonTicketOrdersBean> data = new ArrayList<SeasonTicketOrdersBean>();

        if (datas != null) {
            // Worked case: if the order with id 42 holds three tickets, the pager gets three
            // copies of that order, each with a one-element tickets list. If several cached orders
            // share the id, their pages are appended in cache order.
            for (int i = 0; i < datas.size(); i++) {
                // get only order selected
                if (datas.get(i).getOrder_id() == orderId) {
                    // An order with a null tickets list adds no pages.
                    if (datas.get(i).getTickets() != null) {
                        ArrayList<SeasonTicketOrdersTicketsBean> tickets = datas.get(i).getTickets();
                        for (int j = 0; j < tickets.size(); j++) {
                            SeasonTicketOrdersTicketsBean order = datas.get(i).getTickets().get(j);
                            // create new object with tickets detail bundles with orders
                            SeasonTicketOrdersBean new1 = createNewObject(datas.get(i), order);
                            data.add(new1);
                        }
                    }
                }
            }
        }

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        adapter = new SeasonTicketOrderDetailsViewPagerAdapter(getChildFragmentManager(), data);

        pagerDetails.setAdapter(adapter);
        pagerDetails.setCurrentItem(0);
        pagerDetails.setOffscreenPageLimit(NUMBER_OFFSCREEN_LIMIT_DETAILS);
        // Resets the shared current-page index so it agrees with the first page shown.
        StadiaCacheMain.seasonTicketorderDetailPagerCurrentItem = 0;

        return view;
    }

    /**
     * Copies only the order-level fields listed here, so any other field of the copy keeps its
     * default. The new tickets list holds the same ticket object that was passed in, not a copy of
     * it.
     */
    private SeasonTicketOrdersBean createNewObject(SeasonTicketOrdersBean order, SeasonTicketOrdersTicketsBean ticket) {
        SeasonTicketOrdersBean new1 = new SeasonTicketOrdersBean();
        new1.setOrder_id(order.getOrder_id());
        new1.setOrder_date(order.getOrder_date());
        new1.setOrder_amount(order.getOrder_amount());
        new1.setOrder_ticket_count(order.getOrder_ticket_count());
        new1.setOrder_paid_by(order.getOrder_paid_by());
        new1.setCustomer_name(order.getCustomer_name());
        new1.setRemote_match_id(order.getRemote_match_id());
        new1.setScannable(order.isScannable());
        new1.setMessage(order.getMessage());
        new1.setOrder_type(order.getOrder_type());
        new1.setSubscription_name(order.getSubscription_name());

        ArrayList<SeasonTicketOrdersTicketsBean> singleTicketList = new ArrayList<>();
        singleTicketList.add(ticket);
        new1.setTickets(singleTicketList);

        return new1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Valid only after onCreateView has set unbinder. A second call throws, because the
        // binding allows a single unbind.
        unbinder.unbind();
    }

    /**
     * Being static, the adapter keeps no reference to the enclosing fragment and depends only on
     * the list it is given.
     */
    public static class SeasonTicketOrderDetailsViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<SeasonTicketOrdersBean> datas;

        public SeasonTicketOrderDetailsViewPagerAdapter(FragmentManager supportFragmentManager, ArrayList<SeasonTicketOrdersBean> datas) {
            super(supportFragmentManager);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a NullPointerException.
            if (datas != null)
                return datas.size();
            else
                return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Position ranges from 0 to getCount() minus 1. The bean is stored as Serializable
            // under "order", the key the detail page is built from.
            Bundle args = new Bundle();
            args.putSerializable("order", datas.get(position));
            return SeasonTicketOrderDetailFragment.newInstance(args);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so only the
        // orders menu shows.
        menu.clear();
        inflater.inflate(R.menu.orders_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_orders_back) {
            // navigate back to orders screen
            if (getActivity().getSupportFragmentManager() != null) {
                // Set before the transaction so the value is already in place when the new
                // OrdersTabFragment is created.
                StadiaCacheMain.ordersPagerIndex = 2;
                // Adding to the back stack means the system back action returns to this detail
                // pager.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new OrdersTabFragment(), "orders")
                        .addToBackStack("orders")
                        .commit();
            }
        }

        // The superclass call is reached for every item, including the handled back item, so the
        // result comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
}
