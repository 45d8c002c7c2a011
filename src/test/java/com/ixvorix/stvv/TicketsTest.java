/*
 * Tests the purchase flows for match tickets, parking and season tickets, from the home screen
 * through a web sale page to PaymentActivity. setUp signs in a seeded club-account profile.
 * Activities are launched through control so they are tracked, and tearDown destroys all of them
 * with closeAll. The sale pages are real HTTP pages: link fetches a page and pulls out the
 * checkout href, the test hands that URL to the web view's client as a tap would, and the intent
 * started in reply is launched as PaymentActivity. Its count and total are then compared with text
 * from the app's own formatter.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.TicketPaymentFragment;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying match tickets, parking and season tickets: the club-account check, the sale page, then PaymentActivity. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * Used as both the profile id and the CRM id, and sent as the cid query parameter when the
     * ticket page is fetched directly.
     */
    static final String FAN_ID = "1001";

    private Backend backend;

    /** Activities started by these tests; closed after each test so none stays on the event bus. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        backend = Run.backend();
        signInAsFan();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * T is inferred from the assignment target, so a mismatched activity type fails with a
     * ClassCastException at the caller.
     */
    static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        return TicketsTest.<T>control(intent).get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> control(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded from the intent's component name. The intent must be
        // explicit, or getComponent() is null.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started.add(controller);
        // Idles the main looper so that work posted during create and resume runs before the test
        // inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void closeAll() {
        // Copying and clearing first leaves the list empty for the next test even if a destroy
        // throws part way through.
        List<ActivityController<?>> open = new ArrayList<>(started);
        started.clear();
        // Drives each activity through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : open) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seeded club-data account fan@riverside.example, linked to the club's CRM. */
    static void signInAsFan() {
        // Resets the backend first so the seeded profile meets fresh backend data.
        Run.backend();
        // customerId and the cached web-view bean are static, so they would carry over from an
        // earlier test unless they are reset here.
        ProfileUtils.customerId = "-2";
        StadiaCacheMain.ticketingOrParkingWebViewBean = null;
        // Skips the tutorial on any start these tests trigger.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileBean p = new ProfileBean();
        p.setId(FAN_ID);
        p.setName("Sanne");
        p.setLastName("Jansen");
        p.setEmail("fan@riverside.example");
        p.setPassword("Welcome123");
        p.setGender("female");
        p.setActivated(true);
        // The CRM id, the second CRM id and the card number are set so that the profile is linked
        // to the club's CRM, as the purchase checks require.
        p.setCrmId(FAN_ID);
        p.setSroCrmId("SRO701001");
        p.setCrmCardNumber("4000007007");
        db.addProfile(db.getWritableDatabase(), p);
        db.close();
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body. An empty body makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Follows a page the web view shows to the target of its link with this id, as a tap would. */
    static String link(String pageUrl, String id) throws Exception {
        // The id attribute must be directly followed by href, both in double quotes. The id is put
        // into the pattern as it is, so it must not contain regex metacharacters.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(get(pageUrl));
        assertTrue("no link " + id + " on " + pageUrl, m.find());
        // HTML-escaped ampersands are undone, so "a=1&amp;b=2" becomes "a=1&b=2" and the URL can
        // be fetched or passed on.
        return m.group(1).replace("&amp;", "&");
    }

    static String loadedUrl(WebView wv) {
        // Waits until something other than null or about:blank has been loaded, meaning the sale
        // page itself.
        Run.until(() -> shadowOf(wv).getLastLoadedUrl() != null && !"about:blank".equals(shadowOf(wv).getLastLoadedUrl()), 8000);
        return shadowOf(wv).getLastLoadedUrl();
    }

    static String price(double amount) {
        // Expected totals come from the app's own formatter, so the assertions follow its currency
        // and locale format.
        return FormatUtils.formatPriceWithCurrency(amount, RuntimeEnvironment.getApplication());
    }

    /** PaymentActivity once its order is loaded. */
    static PaymentActivity payment(Intent intent) throws Exception {
        PaymentActivity pay = launch(intent);
        // The total becoming visible is taken as the sign that the order has loaded.
        Run.until(() -> pay.findViewById(R.id.tvPaymentTotal).getVisibility() == View.VISIBLE, 8000);
        return pay;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private StadiaHome shopFor(String matchId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class);
        i.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        StadiaHome home = launch(i);
        // llShopping may not exist until the match view is built, so it is checked for null before
        // its visibility is read.
        Run.until(() -> home.findViewById(R.id.llShopping) != null && home.findViewById(R.id.llShopping).getVisibility() == View.VISIBLE, 8000);
        return home;
    }

    @Test
    public void matchTicketsGoFromTheSalePageToPayment() throws Exception {
        String matchId = backend.nextHomeMatchId();
        StadiaHome home = shopFor(matchId);
        Run.tap(home.findViewById(R.id.btnTicketSales));
        Intent sale = Run.nextStarted(home, 2000);
        assertEquals(TicketSaleActivity.class.getName(), sale.getComponent().getClassName());

        TicketSaleActivity ticketSale = launch(sale);
        WebView wv = ticketSale.findViewById(R.id.wvTicketSales);
        String checkout = link(loadedUrl(wv), "checkout");
        // A true return means the app took the checkout URL over instead of letting the web view
        // load it, and that is what starts payment.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, checkout));

        Intent payIntent = Run.nextStarted(ticketSale, 2000);
        assertEquals(PaymentActivity.TICKET_PAYMENT, payIntent.getIntExtra(PaymentActivity.PAYMENT_TYPE_PARAM, 0));
        // 11 is the length of "order_guid=", so "...checkout?order_guid=abc" gives the order id
        // "abc".
        assertEquals(checkout.substring(checkout.indexOf("order_guid=") + 11), payIntent.getStringExtra(PaymentActivity.ORDER_ID_KEY));
        assertNotNull(payIntent.getStringExtra(PaymentActivity.TICKET_DATA_KEY));

        PaymentActivity pay = payment(payIntent);
        // Two tickets and 35.0 are what the backend seeds for this match's checkout.
        assertEquals("2 tickets", text(pay, R.id.tvOrderCount));
        assertEquals(price(35.0), text(pay, R.id.tvPaymentTotal));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llGame).getVisibility());
    }

    @Test
    public void parkingGoesFromTheSalePageToPayment() throws Exception {
        StadiaHome home = shopFor(backend.nextHomeMatchId());
        Run.tap(home.findViewById(R.id.btnParking));
        Intent sale = Run.nextStarted(home, 2000);
        assertEquals(ParkingSaleActivity.class.getName(), sale.getComponent().getClassName());

        ParkingSaleActivity parking = launch(sale);
        WebView wv = parking.findViewById(R.id.wvParkingSales);
        // Here only the resulting intent is checked, not the override's return value.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link(loadedUrl(wv), "checkout"));
        Intent payIntent = Run.nextStarted(parking, 2000);
        assertEquals(PaymentActivity.PARKING_PAYMENT, payIntent.getIntExtra(PaymentActivity.PAYMENT_TYPE_PARAM, 0));

        PaymentActivity pay = payment(payIntent);
        assertEquals("1 ticket", text(pay, R.id.tvOrderCount));
        assertEquals(price(7.5), text(pay, R.id.tvPaymentTotal));
    }

    @Test
    public void seasonTicketGoesFromTheHomeButtonToPayment() throws Exception {
        StadiaHome home = launch(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
        View buySeason = home.findViewById(R.id.llBuySeasonTicket);
        // Waits for a click listener as well as visibility, because a click before the listener is
        // attached would do nothing.
        Run.until(() -> buySeason.getVisibility() == View.VISIBLE && buySeason.hasOnClickListeners(), 8000);
        buySeason.performClick();
        Run.until(() -> {
            View buttons = home.findViewById(R.id.llSeasonShoppingButtons);
            // The flow needs exactly two season buttons; the first is expected to be the main
            // stand.
            return buttons != null && buttons.isShown() && ((ViewGroup) buttons).getChildCount() == 2;
        }, 8000);
        ViewGroup buttons = home.findViewById(R.id.llSeasonShoppingButtons);
        assertEquals("Season ticket Main Stand", ((TextView) buttons.getChildAt(0)).getText().toString());
        Run.tap(buttons.getChildAt(0));

        // The sale web view is only added after the button tap.
        Run.until(() -> home.findViewById(R.id.wvSeasonTicketSale) != null, 4000);
        WebView wv = home.findViewById(R.id.wvSeasonTicketSale);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link(loadedUrl(wv), "checkout"));
        Intent payIntent = Run.nextStarted(home, 2000);
        assertTrue(payIntent.getBooleanExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, false));

        PaymentActivity pay = payment(payIntent);
        assertEquals(price(245.0), text(pay, R.id.tvPaymentTotal));
    }

    @Test
    public void ticketPaymentSummaryShowsTheOrder() throws Exception {
        // Fetches the ticket page directly with cid, which gives an order id without going through
        // the sale activity.
        String checkout = link(Run.backend().baseUrl() + "/page/ticketing/" + backend.nextHomeMatchId() + "?cid=" + FAN_ID, "checkout");
        StadiaHome home = launch(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
        Fragment summary = new TicketPaymentFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString(TicketPaymentFragment.ORDER_ID_KEY, checkout.substring(checkout.indexOf("order_guid=") + 11));
        summary.setArguments(args);
        // commitNow builds the fragment's views at once, so the text views exist before the wait
        // below starts.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, summary).commitNow();
        Run.until(() -> text(home, R.id.tvOrderCount).length() > 0, 8000);
        assertEquals("2 tickets", text(home, R.id.tvOrderCount));
        assertEquals(price(35.0), text(home, R.id.tvPaymentTotal));
    }

    @Test
    public void buyerWithoutClubAccountIsSentToLogin() throws Exception {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        // Removing every profile row leaves no club account, so the home screen must send the
        // buyer to login.
        db.getWritableDatabase().delete("profile", null, null);
        db.close();
        ProfileUtils.customerId = "-2";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class);
        i.putExtra(MatchCenterFragment.MATCH_ID_KEY, backend.nextHomeMatchId());
        StadiaHome home = launch(i);
        Intent login = Run.nextStarted(home, 8000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The match id is passed on to login so that the purchase can resume for the same match.
        assertEquals(backend.nextHomeMatchId(), login.getStringExtra(MatchCenterFragment.MATCH_ID_KEY));
        assertTrue(home.isFinishing());
    }
}
