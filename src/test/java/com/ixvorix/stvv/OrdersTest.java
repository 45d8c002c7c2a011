/*
 * Robolectric tests that drive the home activity into the Orders and club card screens against a
 * backend. They check which orders land in the static lists of StadiaCacheMain, and they decode
 * the rendered code image with ZXing to compare its format and text with the code printed beside
 * it. setUp clears the cached orders and the code-format setting before launching the activity,
 * and tearDown restores the setting. Most tests go through ordersTab, which opens the drawer item,
 * switches the pager and waits until the matching child fragment's list has rows.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.fragments.OpenOrdersFragment;
import com.ixvorix.stvv.fragments.OrdersTabFragment;
import com.ixvorix.stvv.fragments.SeasonTicketOrdersFragment;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Open, past and season-ticket orders with their barcodes and QR codes, and the club membership cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {

    private Backend backend;
    private StadiaHome home;

    @Before
    public void setUp() throws Exception {
        backend = Run.backend();
        TicketsTest.signInAsFan();
        // Static fields keep their values between tests in the same JVM, so the fetched flags and
        // lists are reset here, before the activity is launched below.
        StadiaCacheMain.openAndPastOrdersFetched = false;
        StadiaCacheMain.openOrders = new ArrayList<>();
        StadiaCacheMain.pastOrders = new ArrayList<>();
        StadiaCacheMain.seasonTicketOrdersFetched = false;
        StadiaCacheMain.seasonTicketOrders = new ArrayList<>();
        StadiaCacheMain.clubCards = new ArrayList<>();
        // The tests read 2 as QR codes and 1 as CODE_128, as the expected decoder results show.
        StadiaSettings.BARCODE_OR_QRCODE = 2;
        home = TicketsTest.launch(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
    }

    @After
    public void tearDown() {
        // One test sets this to 1, and the static value would otherwise carry into the next test.
        StadiaSettings.BARCODE_OR_QRCODE = 2;
        TicketsTest.closeAll();
    }

    /** The list on one tab of the Orders screen (0 open, 1 past, 2 season tickets) once it has rows. */
    private RecyclerView ordersTab(int position) {
        home.selectNavDrawerItem(R.id.nav_drawer_orders);
        // The pager only exists once OrdersTabFragment is in the container; before that the cast
        // and setCurrentItem would hit a null view.
        Run.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrdersTabFragment
                && home.findViewById(R.id.orders_pager) != null, 4000);
        ((ViewPager) home.findViewById(R.id.orders_pager)).setCurrentItem(position);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // A one-element array lets the lambda store the list, because Java lambdas may only
        // capture effectively final locals.
        final RecyclerView[] list = new RecyclerView[1];
        Run.until(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                boolean season = f instanceof SeasonTicketOrdersFragment;
                // The season-ticket fragment is matched by its type and the others by their
                // "position" argument, so a past-orders fragment with position 1 matches tab 1.
                int tab = season ? 2 : f.getArguments().getInt("position");
                if (tab == position && f.getView() != null) list[0] = f.getView().findViewById(R.id.rvOpenOrders);
            }
            // The wait lasts until rows are laid out, so callers can tap or index child views
            // straight away.
            return list[0] != null && list[0].getChildCount() > 0;
        }, 8000);
        return list[0];
    }

    /** What the barcode or QR code image of the shown ticket reads. */
    private static String decode(ImageView image) throws Exception {
        // The cast expects the code image to be set as a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // MultiFormatReader tries the formats it supports on the binarized pixels and throws if it
        // finds no code, which fails the test.
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))));
        // The result has the form "FORMAT:text", for example "QR_CODE:" followed by the ticket
        // code.
        return r.getBarcodeFormat() + ":" + r.getText();
    }

    /**
     * Finds the first open order whose type is "ticketing", opens it and decodes its code. The
     * code printed under the image is replaced with "<code>", so the result does not depend on the
     * code's value.
     */
    private String openTicketCode() throws Exception {
        RecyclerView open = ordersTab(0);
        int row = 0;
        while (!"ticketing".equals(StadiaCacheMain.openOrders.get(row).getOrder_type())) row++;
        // An off-screen row has no view holder until it is scrolled into view and bound, hence the
        // wait before tapping.
        open.scrollToPosition(row);
        final int ticketRow = row;
        Run.until(() -> open.findViewHolderForAdapterPosition(ticketRow) != null, 4000);
        Run.tap(open.findViewHolderForAdapterPosition(row).itemView);
        Run.until(() -> home.findViewById(R.id.ivBarcode) != null
                && ((ImageView) home.findViewById(R.id.ivBarcode)).getDrawable() != null, 8000);
        String shown = TicketsTest.text(home, R.id.tvBarcode);
        // Printed ticket codes are expected to start with "RIV".
        assertTrue(shown.startsWith("RIV"));
        return decode(home.findViewById(R.id.ivBarcode)).replace(shown, "<code>");
    }

    @Test
    public void openOrderShowsItsTicketAsAQrCode() throws Exception {
        assertEquals("QR_CODE:<code>", openTicketCode());
    }

    @Test
    public void barcodeSettingShowsTheTicketAsCode128() throws Exception {
        // The setting is changed after launch but before the ticket is opened, and the expected
        // CODE_128 shows it applies when the ticket is displayed.
        StadiaSettings.BARCODE_OR_QRCODE = 1;
        assertEquals("CODE_128:<code>", openTicketCode());
    }

    private static List<String> ids(List<OpenAndPastOrdersOrderBean> orders) {
        List<String> ids = new ArrayList<>();
        for (OpenAndPastOrdersOrderBean o : orders) ids.add(o.getOrder_id());
        return ids;
    }

    @Test
    public void onlyPaidOrdersAreListedAndFinishedMatchesArePast() throws Exception {
        // The order id is everything after "order_id=", which is 9 characters long. If "checkout"
        // were not found, indexOf would return -1 and the substring would start at 8.
        String unpaid = TicketsTest.link(backend.baseUrl() + "/page/shop?cid=" + TicketsTest.FAN_ID, "checkout");
        unpaid = unpaid.substring(unpaid.indexOf("order_id=") + 9);
        // Opening both tabs makes sure both the open and past caches have been filled before they
        // are compared.
        ordersTab(0);
        ordersTab(1);
        List<String> open = ids(StadiaCacheMain.openOrders);
        List<String> past = ids(StadiaCacheMain.pastOrders);
        assertFalse(open.contains(unpaid) || past.contains(unpaid));
        // No order appears in both lists.
        for (String id : open) assertFalse(past.contains(id));
        // sort_timestamp is compared in seconds since the epoch, so the milliseconds are divided
        // by 1000.
        long now = System.currentTimeMillis() / 1000;
        for (OpenAndPastOrdersOrderBean o : StadiaCacheMain.pastOrders) {
            assertTrue(Long.parseLong(o.getSort_timestamp()) < now);
        }
        // At least one open order must belong to the backend's next home match.
        boolean nextMatchOpen = false;
        for (OpenAndPastOrdersOrderBean o : StadiaCacheMain.openOrders) {
            nextMatchOpen |= backend.nextHomeMatchId().equals(o.getMatch_id());
        }
        assertTrue(nextMatchOpen);
    }

    @Test
    public void seasonTicketOrderShowsItsCard() throws Exception {
        RecyclerView season = ordersTab(2);
        // Taps the first laid-out row, which ordersTab has waited for.
        Run.tap(season.getChildAt(0));
        Run.until(() -> home.findViewById(R.id.ivBarcode) != null
                && ((ImageView) home.findViewById(R.id.ivBarcode)).getDrawable() != null, 8000);
        String shown = TicketsTest.text(home, R.id.tvBarcode);
        // Unlike open tickets, the whole decoded text must equal the printed code.
        assertEquals("QR_CODE:" + shown, decode(home.findViewById(R.id.ivBarcode)));
    }

    @Test
    public void onlyValidClubCardsAreListed() throws Exception {
        home.selectNavDrawerItem(R.id.nav_drawer_club_card);
        Run.until(() -> home.findViewById(R.id.rvClubCards) != null
                && ((RecyclerView) home.findViewById(R.id.rvClubCards)).getAdapter() != null, 8000);
        RecyclerView cards = home.findViewById(R.id.rvClubCards);
        // The adapter must hold exactly one card, and after layout exactly one row.
        assertEquals(1, cards.getAdapter().getItemCount());
        Run.until(() -> cards.getChildCount() == 1, 4000);
        assertEquals("Supporters Club Riverside", ((TextView) cards.getChildAt(0).findViewById(R.id.tvMembershipName)).getText().toString());
        assertEquals("Sanne Jansen", ((TextView) cards.getChildAt(0).findViewById(R.id.tvOwnerName)).getText().toString());
        // The request log must include a memberships call that carries the "YOUR_CRM_APP_ID"
        // string.
        assertTrue(backend.records("request").stream().anyMatch(r -> r.contains("get_customer_memberships") && r.contains("YOUR_CRM_APP_ID")));
    }

    @Test
    public void refreshAfterAnEmptyPastListShowsThePlayedMatch() throws Exception {
        // 30 days in milliseconds is 2,592,000,000, which is beyond int range, so the long literal
        // keeps the product from overflowing.
        long month = 30L * 24 * 3_600_000L;
        OpenOrdersFragment[] past = new OpenOrdersFragment[1];
        // With the schedule a month later, the played matches are in the future and the past tab
        // starts empty. The finally block shifts it back even if the wait fails.
        backend.shiftSchedule(month);
        try {
            ordersTab(0);
            ((ViewPager) home.findViewById(R.id.orders_pager)).setCurrentItem(1);
            Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
            Run.until(() -> {
                for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                    if (f instanceof OpenOrdersFragment && f.getArguments().getInt("position") == 1) past[0] = (OpenOrdersFragment) f;
                }
                // A GONE list is the sign that the past tab rendered its empty state.
                return past[0] != null && past[0].getView().findViewById(R.id.rvOpenOrders).getVisibility() == View.GONE;
            }, 8000);
        } finally {
            backend.shiftSchedule(-month);
        }
        // The schedule is back in place here, so this refresh should find the played match.
        past[0].onRefresh();
        View shown = past[0].getView();
        RecyclerView list = shown.findViewById(R.id.rvOpenOrders);
        Run.until(() -> StadiaCacheMain.pastOrders.size() > 0, 8000);
        assertTrue(list.isShown());
        Run.until(() -> list.getChildCount() > 0, 4000);
        // Neither of the two empty-state views may remain visible once rows are shown.
        assertFalse(shown.findViewById(R.id.nsvNoOrders).isShown() || shown.findViewById(R.id.nswEmptyOrders).isShown());

        // The played matches move back into the future: a refresh now gets no past orders.
        backend.shiftSchedule(month);
        try {
            // A refresh with the shifted schedule has to swap the list for the empty-orders view
            // again.
            past[0].onRefresh();
            Run.until(() -> shown.findViewById(R.id.nswEmptyOrders).isShown(), 8000);
            assertFalse(list.isShown());
        } finally {
            backend.shiftSchedule(-month);
        }
    }
}
