/*
 * Shows the orders of one list (open or past, chosen by the "tabPosition" argument) as a swipeable
 * detail pager that opens at the order named by the "orderId" argument. onCreateView copies the
 * chosen list from StadiaCacheMain, but only when its fetched flag is set. It then flattens that
 * list into allData, where ticketing and parking orders become one copy per ticket, built by
 * createNewObject. The nested adapter turns each allData entry into an OrderDetailFragment. The
 * opening and last page indices are written back to StadiaCacheMain, and the back menu action
 * returns to OrdersTabFragment after storing which orders tab to reopen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderTicketBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;

public class OrderDetailViewPagerFragment extends Fragment {


    private Unbinder unbinder;
    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    @BindView(R.id.pagerDetails)
    ViewPager pagerDetails;
    /**
     * Number of pages kept alive on each side of the current one once setup has finished.
     */
    public static final int NUMBER_OFFSCREEN_LIMIT_DETAILS = 1;
    private String orderId;
    private OrderDetailsViewPagerAdapter adapter;
    /**
     * datas holds the cached order list for the chosen tab, while allData is the flattened list
     * the adapter pages through, with one entry per page.
     */
    private ArrayList<OpenAndPastOrdersOrderBean> datas = new ArrayList<>();
    private ArrayList<OpenAndPastOrdersOrderBean> allData = new ArrayList<>();
    /**
     * 0 selects open orders and any other value selects past orders; it also decides which orders
     * tab the back action reopens.
     */
    int tabPosition = 0;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mActivity = context;
        this.mContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_detail_view_pager, container, false);
        unbinder = ButterKnife.bind(this, v);

        // tabPosition keeps its default of 0 when the argument is absent.
        if (getArguments() != null && getArguments().containsKey("tabPosition"))
            tabPosition = getArguments().getInt("tabPosition", 0);

        // With clipping off and side padding set, the neighbouring pages show in the padding
        // beside the current one.
        pagerDetails.setClipToPadding(false);
        pagerDetails.setPadding(getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding), 0, getResources().getDimensionPixelSize(R.dimen.fragments_order_detail_pager_padding), 0);
        // The limit is 2 while the adapter is set and the first page selected, and it drops to
        // NUMBER_OFFSCREEN_LIMIT_DETAILS afterwards.
        pagerDetails.setOffscreenPageLimit(NUMBER_OFFSCREEN_LIMIT_DETAILS + 1);

        setHasOptionsMenu(true);

        // If the cache has not been fetched, datas stays empty, the pager has no pages and the
        // opening page stays 0.
        if (StadiaCacheMain.openAndPastOrdersFetched) {
            datas = new ArrayList<>();
            if (tabPosition == 0) {
                if (StadiaCacheMain.openOrders != null && StadiaCacheMain.openOrders.size() > 0) {
                    datas.addAll(StadiaCacheMain.openOrders);
                }
            } else {
                if (StadiaCacheMain.pastOrders != null && StadiaCacheMain.pastOrders.size() > 0) {
                    datas.addAll(StadiaCacheMain.pastOrders);
                }
            }
        }

        // If the argument is absent, orderId stays null, no order matches and the pager opens at
        // page 0.
        if (getArguments() != null && getArguments().containsKey("orderId"))
            orderId = getArguments().getString("orderId", "");

        // count is the number of pages added so far, and pagerPosition is the page to open.
        int pagerPosition = 0;
        int count = 0;
        allData = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                // Ticketing and parking orders get one page per ticket
                if (datas.get(i).getOrder_type().equalsIgnoreCase("ticketing") || datas.get(i).getOrder_type().equalsIgnoreCase("parking")) {
                    // A ticketing or parking order with null tickets adds no page.
                    if (datas.get(i).getTickets() != null) {
                        for (OpenAndPastOrdersOrderTicketBean ticket : datas.get(i).getTickets()) {
                            OpenAndPastOrdersOrderBean newObject = createNewObject(datas.get(i));
                            ArrayList<OpenAndPastOrdersOrderTicketBean> tempTicket = new ArrayList<>();
                            tempTicket.add(ticket);
                            newObject.setTickets(tempTicket);
                            allData.add(newObject);
                            count++;
                        }
                    }
                } else {
                    allData.add(datas.get(i));
                    count++;
                }

                // pagerPosition becomes the last page of the matching order. For example, with a
                // two-ticket ticketing order A followed by order B, matching A gives count 2 and
                // page 1, and matching B gives count 3 and page 2. If several orders share the id,
                // the last one wins, and a ticket-less ticketing order matched first gives -1.
                if (datas.get(i).getOrder_id().equals(orderId)) {
                    pagerPosition = count - 1;
                }
            }
        }

        adapter = new OrderDetailsViewPagerAdapter(getChildFragmentManager(), allData);
        pagerDetails.setAdapter(adapter);
        pagerDetails.setCurrentItem(pagerPosition);
        // Both indices are stored in the shared cache; with no pages the last index is -1.
        StadiaCacheMain.orderDetailPagerCurrentItem = pagerPosition;
        StadiaCacheMain.orderDetailPagerLastItem = count - 1;

        pagerDetails.setOffscreenPageLimit(NUMBER_OFFSCREEN_LIMIT_DETAILS);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items added by other fragments, so only the orders menu shows.
        menu.clear();
        inflater.inflate(R.menu.orders_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_orders_back) {
            if (getActivity().getSupportFragmentManager() != null) {
                // commit runs later, so the index below is already set when the new
                // OrdersTabFragment's onCreateView reads it.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new OrdersTabFragment(), "orders")
                        .addToBackStack("orders")
                        .commit();
                // OrdersTabFragment jumps to the stored tab only when it is above 0, so 0 leaves
                // Open selected and 1 selects Past.
                if (tabPosition == 0) {
                    StadiaCacheMain.ordersPagerIndex = 0;
                } else {
                    StadiaCacheMain.ordersPagerIndex = 1;
                }
            }
        }
        // The back item is not consumed here; the superclass result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each listed field except tickets, which the caller replaces with a single ticket so
     * that each page shows one.
     */
    private OpenAndPastOrdersOrderBean createNewObject(OpenAndPastOrdersOrderBean oldObject) {
        OpenAndPastOrdersOrderBean newObject = new OpenAndPastOrdersOrderBean();
        newObject.setAway_team_id(oldObject.getAway_team_id());
        newObject.setAway_team_logo(oldObject.getAway_team_logo());
        newObject.setAway_team_name(oldObject.getAway_team_name());
        newObject.setAway_team_short(oldObject.getAway_team_short());
        newObject.setCustomer_name(oldObject.getCustomer_name());
        newObject.setHome_team_id(oldObject.getHome_team_id());
        newObject.setHome_team_name(oldObject.getHome_team_name());
        newObject.setHome_team_logo(oldObject.getHome_team_logo());
        newObject.setHome_team_short(oldObject.getHome_team_short());
        newObject.setItems(oldObject.getItems());
        newObject.setMatch_city(oldObject.getMatch_city());
        newObject.setMatch_competition(oldObject.getMatch_competition());
        newObject.setMatch_date_time(oldObject.getMatch_date_time());
        newObject.setMatch_id(oldObject.getMatch_id());
        newObject.setMatch_location(oldObject.getMatch_location());
        newObject.setMatch_venue(oldObject.getMatch_venue());
        newObject.setOrder_amount(oldObject.getOrder_amount());
        newObject.setOrder_date(oldObject.getOrder_date());
        newObject.setOrder_id(oldObject.getOrder_id());
        newObject.setOrder_item_count(oldObject.getOrder_item_count());
        newObject.setOrder_paid_by(oldObject.getOrder_paid_by());
        newObject.setOrder_ticket_count(oldObject.getOrder_ticket_count());
        newObject.setOrder_type(oldObject.getOrder_type());
        newObject.setSort_timestamp(oldObject.getSort_timestamp());
        newObject.setMessage(oldObject.getMessage());
        newObject.setOfficial_note(oldObject.getOfficial_note());
        newObject.setScannable(oldObject.isScannable());

        return newObject;
    }

    /**
     * Pages come from the list passed in; since onCreateView builds a fresh allData each time, it
     * also creates a new adapter for it.
     */
    public static class OrderDetailsViewPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<OpenAndPastOrdersOrderBean> datas;

        public OrderDetailsViewPagerAdapter(FragmentManager fm, ArrayList<OpenAndPastOrdersOrderBean> datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("POSITION", position);
            args.putSerializable("order", datas.get(position));
            return OrderDetailFragment.newInstance(args);
        }
    }
}
