/*
 * Covers StadiaHome's web pages that lead into PaymentActivity: the fan shop checkout, the
 * cashless card top-up, and the e-wallet balance. Each test signs in as the fan and launches
 * StadiaHome. Web navigation is simulated by calling the page's WebViewClient with links taken
 * from the loaded page, and the resulting activity start is read from Robolectric. payByCard
 * completes either kind of payment with a new card after marking it paid, and returns the launched
 * success page.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.stripe.android.view.CardInputWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fan shop, topping up the cashless card, and the e-wallet balance. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndWalletTest {

    private Backend backend;
    /**
     * StadiaHome launched before each test; every test navigates from it through the drawer.
     */
    private StadiaHome home;

    @Before
    public void setUp() throws Exception {
        backend = Run.backend();
        TicketsTest.signInAsFan();
        home = TicketsTest.launch(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
    }

    @After
    public void tearDown() {
        TicketsTest.closeAll();
    }

    /**
     * Waits up to 8 s for the web view with this id, since it may not be in the layout right after
     * the drawer switch.
     */
    private WebView webView(int id) {
        Run.until(() -> home.findViewById(id) != null, 8000);
        return home.findViewById(id);
    }

    /** Pays the order of a PaymentActivity intent with a new card, marked paid; answers the success page. */
    private OrderSuccess payByCard(Intent payIntent, String orderId) throws Exception {
        // Marks the id paid before paying so the card submission succeeds; it is given a shop
        // order id or a top-up transaction id.
        backend.markCardPaid(orderId);
        PaymentActivity pay = TicketsTest.payment(payIntent);
        Run.tap(pay.findViewById(R.id.btnNewCard));
        CardInputWidget card = pay.findViewById(R.id.card_input_widget);
        ((EditText) card.getChildAt(0)).setText("5555555555554444");
        ((EditText) card.getChildAt(1)).setText("08/38");
        ((EditText) card.getChildAt(2)).setText("737");
        Run.tap(pay.findViewById(R.id.save));
        // The OrderSuccess intent that the payment starts is launched by hand and returned.
        return TicketsTest.launch(Run.nextStarted(pay, 8000));
    }

    @Test
    public void fanShopOrderIsPaidAndItsItemsListed() throws Exception {
        home.selectNavDrawerItem(R.id.nav_drawer_fanshop);
        WebView wv = webView(R.id.wvFanshop);
        // The page's checkout link is handed to the WebViewClient, which loads it with
        // "&android=Y" appended. The finished load of that URL then starts PaymentActivity.
        String order = TicketsTest.link(TicketsTest.loadedUrl(wv), "checkout");
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, order);
        assertEquals(order + "&android=Y", shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());

        Intent payIntent = Run.nextStarted(home, 2000);
        // A shop order carries SHOPPING_ORDER and an order id that forms the end of the checkout
        // link.
        assertEquals(PaymentActivity.SHOPPING_ORDER, payIntent.getIntExtra(PaymentActivity.PAYMENT_TYPE_PARAM, 0));
        String orderId = payIntent.getStringExtra(PaymentActivity.ORDER_ID_KEY);
        assertTrue(order.endsWith("order_id=" + orderId));
        PaymentActivity pay = TicketsTest.payment(payIntent);
        assertEquals("2 items", TicketsTest.text(pay, R.id.tvOrderCount));
        // The total is the two item prices added together, 69.95 + 19.95 = 89.90, formatted by
        // TicketsTest.price.
        assertEquals(TicketsTest.price(69.95 + 19.95), TicketsTest.text(pay, R.id.tvPaymentTotal));

        OrderSuccess success = payByCard(payIntent, orderId);
        assertEquals(success.getString(R.string.shop_order_success), TicketsTest.text(success, R.id.tvOrderSuccess));
        RecyclerView items = success.findViewById(R.id.rvOrderItems);
        Run.until(() -> items.getAdapter() != null, 8000);
        assertEquals(2, items.getAdapter().getItemCount());
    }

    /**
     * Opens the e-wallet page and waits until the points label is all digits, so Integer.parseInt
     * only ever sees a number.
     */
    private int balanceShown() {
        home.selectNavDrawerItem(R.id.nav_drawer_ewallet);
        Run.until(() -> home.findViewById(R.id.tvWalletPoints) != null
                && ((TextView) home.findViewById(R.id.tvWalletPoints)).getText().toString().matches("\\d+"), 8000);
        return Integer.parseInt(TicketsTest.text(home, R.id.tvWalletPoints));
    }

    @Test
    public void cashlessTopUpByCardRaisesTheEWalletBalance() throws Exception {
        int before = balanceShown();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llWallet).getVisibility());

        home.selectNavDrawerItem(R.id.nav_drawer_cashless_card);
        WebView wv = webView(R.id.wvCashlessCard);
        String topUp = TicketsTest.link(TicketsTest.loadedUrl(wv), "topup");
        // The top-up link carries wv-source. A finished load of it starts PaymentActivity
        // directly, with no override step as in the shop.
        assertTrue(topUp.contains("wv-source"));
        shadowOf(wv).getWebViewClient().onPageFinished(wv, topUp);

        Intent payIntent = Run.nextStarted(home, 2000);
        assertEquals(PaymentActivity.TOP_UP_WALLET, payIntent.getIntExtra(PaymentActivity.PAYMENT_TYPE_PARAM, 0));
        // A top-up names the fan as customer and brings its own transaction id, which payByCard
        // marks paid as the order id.
        assertEquals(TicketsTest.FAN_ID, payIntent.getStringExtra(PaymentActivity.TOPUP_CUSTOMER_ID_KEY));
        String transaction = payIntent.getStringExtra(PaymentActivity.TOPUP_TRANSACTION_ID_KEY);
        PaymentActivity pay = TicketsTest.payment(payIntent);
        assertEquals(pay.getString(R.string.wallet_top_up), TicketsTest.text(pay, R.id.tvOrderCount));
        assertEquals(TicketsTest.price(20.0), TicketsTest.text(pay, R.id.tvPaymentTotal));

        OrderSuccess success = payByCard(payIntent, transaction);
        assertEquals(success.getString(R.string.top_up_success), TicketsTest.text(success, R.id.tvOrderSuccess));
        // The top-up total is 20.0, so the balance shown afterwards must be exactly 20 higher than
        // before.
        assertEquals(before + 20, balanceShown());
    }

    @Test
    public void eWalletOfAnUnlinkedProfileOffersLinkingIt() throws Exception {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        android.content.ContentValues unlinked = new android.content.ContentValues();
        // Clears crm_id on every row of the profile table, which leaves the stored profile
        // unlinked.
        unlinked.putNull("crm_id");
        db.getWritableDatabase().update("profile", unlinked, null, null);
        db.close();

        home.selectNavDrawerItem(R.id.nav_drawer_ewallet);
        // An unlinked profile shows llNoProfileW3 instead of llWallet. Its connect link starts
        // ProfileLoginActivity with GOTO_KEY set to 1.
        Run.until(() -> home.findViewById(R.id.llNoProfileW3) != null, 4000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llNoProfileW3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llWallet).getVisibility());
        Run.tap(home.findViewById(R.id.tvProfileConnectW));
        Intent link = Run.nextStarted(home, 2000);
        assertEquals(ProfileLoginActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(1, link.getIntExtra(ProfileLoginActivity.GOTO_KEY, 0));
    }
}
