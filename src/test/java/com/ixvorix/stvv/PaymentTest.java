/*
 * Drives ticket payment end to end under Robolectric. Each test signs in as the fan, reserves
 * tickets through the sale page's checkout link to get an order guid, and opens PaymentActivity
 * for that guid. Card tests fill the Stripe card widget and read the outcome from the started
 * intent or from the error dialog. iDEAL tests pick a bank in a dialog, follow the bank page's
 * return link back into IDealActivity, and watch its status checks. The backend records every
 * request, so tests count or inspect them by their "a" action, and they mark a card or source paid
 * before the app asks.
 */
package com.ixvorix.stvv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.stripe.android.view.CardInputWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order by card or by iDEAL, the success page, and the outcomes when a payment is not made. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Backend shared with Run.backend(); it serves the sale pages, records the app's requests and
     * lets tests mark orders or sources paid.
     */
    private Backend backend;

    /**
     * Run.backend() runs before signing in, so its first-call reset of the cached customer id and
     * bus handlers happens before the fan's profile is stored.
     */
    @Before
    public void setUp() {
        backend = Run.backend();
        TicketsTest.signInAsFan();
    }

    @After
    public void tearDown() {
        TicketsTest.closeAll();
    }

    /** Reserves match tickets on the sale page, as its web view does, and answers the order guid. */
    private String reserveTickets() throws Exception {
        String checkout = TicketsTest.link(backend.baseUrl() + "/page/ticketing/" + backend.nextHomeMatchId()
                + "?cid=" + TicketsTest.FAN_ID, "checkout");
        // 11 is the length of "order_guid=", so the guid is everything after that marker. The
        // marker must be present and must be the link's last parameter; for example
        // "...checkout?order_guid=ab12" gives "ab12".
        return checkout.substring(checkout.indexOf("order_guid=") + 11);
    }

    /**
     * Opens PaymentActivity as a ticket payment for the guid; paidState passes the same pair of
     * extras to OrderSuccess.
     */
    private PaymentActivity payFor(String guid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        i.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        i.putExtra(PaymentActivity.ORDER_ID_KEY, guid);
        return TicketsTest.payment(i);
    }

    /**
     * Fills the Stripe card widget through its first three child EditTexts, in the order number,
     * expiry, cvc, then taps save. This relies on the widget keeping those fields as direct
     * children at indexes 0 to 2.
     */
    private static void typeCard(PaymentActivity pay, String number, String expiry, String cvc) {
        // After a refused card the form stays open for the next try.
        if (pay.findViewById(R.id.rlNewCard).getVisibility() != View.VISIBLE) Run.tap(pay.findViewById(R.id.btnNewCard));
        CardInputWidget card = pay.findViewById(R.id.card_input_widget);
        ((EditText) card.getChildAt(0)).setText(number);
        ((EditText) card.getChildAt(1)).setText(expiry);
        ((EditText) card.getChildAt(2)).setText(cvc);
        Run.tap(pay.findViewById(R.id.save));
    }

    /** The message of the payment error dialog once it shows. */
    private static String errorShown(PaymentActivity pay) {
        // Waits up to 8 s until the DialogFragment tagged "error" exists, has a dialog, and shows
        // it; all three must hold before the message can be read.
        Run.until(() -> {
            DialogFragment f = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("error");
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }, 8000);
        DialogFragment f = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("error");
        String message = ((TextView) f.getDialog().findViewById(android.R.id.message)).getText().toString();
        // Dismissing the dialog and waiting up to 2 s for the tag to vanish matters for the next
        // errorShown call in the same test, which would otherwise find this old dialog at once.
        f.dismiss();
        Run.until(() -> pay.getSupportFragmentManager().findFragmentByTag("error") == null, 2000);
        return message;
    }

    /**
     * Counts recorded requests whose serialized body contains "a":"action". It is a plain
     * substring match, so it depends on that exact spacing in the record.
     */
    private int requests(String action) {
        int n = 0;
        for (String r : backend.records("request")) if (r.contains("\"a\":\"" + action + "\"")) n++;
        return n;
    }

    /**
     * Uses the same match as requests but keeps the last matching record, or returns null when the
     * action never ran.
     */
    private String lastRequest(String action) {
        String last = null;
        for (String r : backend.records("request")) if (r.contains("\"a\":\"" + action + "\"")) last = r;
        return last;
    }

    /**
     * Launches OrderSuccess for the order and waits up to 8 s for the status line, returning its
     * text. Tests compare it with order_paid_confirmed or order_payment_processing to learn how
     * the order stands.
     */
    private static String paidState(String guid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderSuccess.class);
        i.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        i.putExtra(PaymentActivity.ORDER_ID_KEY, guid);
        OrderSuccess success = TicketsTest.launch(i);
        Run.until(() -> success.findViewById(R.id.tvOrderStatus).getVisibility() == View.VISIBLE, 8000);
        return TicketsTest.text(success, R.id.tvOrderStatus);
    }

    @Test
    public void cardPaymentOfAPaidOrderLeadsToTheSuccessPage() throws Exception {
        String guid = reserveTickets();
        // Marking the order paid before the card is submitted makes the app's card payment succeed
        // here.
        backend.markCardPaid(guid);
        PaymentActivity pay = payFor(guid);
        // No card has been used yet, so the saved-card shortcut is hidden; after this payment it
        // appears for the next order.
        assertEquals(View.GONE, pay.findViewById(R.id.btnUseCard).getVisibility());
        typeCard(pay, "4242 4242 4242 4242", "12/39", "123");

        // A confirmed payment starts OrderSuccess with the same guid, and OrderSuccess then
        // reports the order as paid.
        Intent next = Run.nextStarted(pay, 8000);
        assertEquals(OrderSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals(guid, next.getStringExtra(PaymentActivity.ORDER_ID_KEY));
        assertEquals(pay.getString(R.string.order_paid_confirmed), paidState(guid));

        // A second order for the same fan offers the card just used, labelled with its last four
        // digits, "4242".
        PaymentActivity nextOrder = payFor(reserveTickets());
        TextView savedCard = nextOrder.findViewById(R.id.btnUseCard);
        assertEquals(View.VISIBLE, savedCard.getVisibility());
        assertEquals(nextOrder.getString(R.string.pay_with_saved_card, "4242"), savedCard.getText().toString());
    }

    @Test
    public void unpaidOrInvalidCardsAreRefused() throws Exception {
        String guid = reserveTickets();
        PaymentActivity pay = payFor(guid);
        // Baseline count of card_payment requests, used to show that an incomplete number never
        // sends one.
        int before = requests("card_payment");

        // A four-digit number is refused in the app with card_invalid, and the card_payment count
        // stays unchanged.
        typeCard(pay, "4242", "12/39", "123");
        assertEquals(pay.getString(R.string.card_invalid), errorShown(pay));
        assertEquals(before, requests("card_payment"));

        // A well-formed card on an order that is not marked paid yields the literal message
        // "Payment not completed".
        typeCard(pay, "4242 4242 4242 4242", "12/39", "123");
        assertEquals("Payment not completed", errorShown(pay));

        // Even after the order is marked paid, another card number is refused with "Your card
        // number is invalid". No success page starts, and OrderSuccess still reports the order as
        // processing.
        backend.markCardPaid(guid);
        typeCard(pay, "4242 4242 4242 4241", "12/39", "123");
        assertEquals("Your card number is invalid", errorShown(pay));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(pay.getString(R.string.order_payment_processing), paidState(guid));
    }

    /** Picks the bank in the iDEAL dialog and confirms; answers the IDealActivity intent. */
    private static Intent chooseBank(PaymentActivity pay, int position) {
        // Taps the iDEAL button and waits up to 8 s until the newest dialog is a showing
        // AlertDialog, which is taken as the bank list.
        Run.tap(pay.findViewById(R.id.btnIDeal));
        Run.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 8000);
        AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The bank list is the first RecyclerView found depth-first in the dialog's views. Its
        // rows fill in later, so the next line waits until the wanted position exists.
        RecyclerView list = find(banks.getWindow().getDecorView(), RecyclerView.class);
        Run.until(() -> list.getChildCount() > position, 4000);
        Run.tap(list.getChildAt(position).findViewById(R.id.rbBank));
        // Confirming the dialog is what starts IDealActivity; that started intent is returned.
        banks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Run.nextStarted(pay, 8000);
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * the type, or null when none is.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Opens the bank page and follows its link back to the app, which arrives as a new intent. */
    private static void returnFromBank(ActivityController<IDealActivity> controller) throws Exception {
        IDealActivity ideal = controller.get();
        WebView wv = ideal.findViewById(R.id.wvIDeal);
        String back = TicketsTest.link(TicketsTest.loadedUrl(wv), "return");
        assertTrue(back.startsWith("stadia://ideal?source="));
        // The page's WebViewClient must intercept that link (return true) and start an activity
        // whose data is the link. Passing that intent to newIntent delivers the deep link to the
        // IDealActivity that is already open.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, back));
        Intent deepLink = shadowOf(ideal).getNextStartedActivity();
        assertEquals(back, deepLink.getDataString());
        controller.newIntent(deepLink);
    }

    @Test
    public void idealPaymentWithAChosenBankSucceedsOnceTheSourceIsPaid() throws Exception {
        String guid = reserveTickets();
        PaymentActivity pay = payFor(guid);
        // Bank row 1 reaches the backend as bank "ing" in the create_ideal_source request.
        Intent idealIntent = chooseBank(pay, 1);
        assertEquals(IDealActivity.class.getName(), idealIntent.getComponent().getClassName());
        assertTrue(lastRequest("create_ideal_source").contains("\"bank\":\"ing\""));
        // The source id comes from the intent extras. Marking it paid before the return means the
        // status checks after the return find it paid, so OrderSuccess starts.
        String source = idealIntent.getStringExtra(IDealActivity.SOURCE_KEY);
        backend.markSourcePaid(source);

        ActivityController<IDealActivity> controller = TicketsTest.control(idealIntent);
        returnFromBank(controller);
        Intent next = Run.nextStarted(controller.get(), 8000);
        assertEquals(OrderSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals(pay.getString(R.string.order_paid_confirmed), paidState(guid));
    }

    @Test
    public void idealPaymentThatStaysPendingIsCancelledAfterItsRetries() throws Exception {
        String guid = reserveTickets();
        Intent idealIntent = chooseBank(payFor(guid), 0);
        // Baseline of source_status requests taken before the return, so the difference counts
        // only this payment's checks.
        int checks = requests("source_status");

        ActivityController<IDealActivity> controller = TicketsTest.control(idealIntent);
        returnFromBank(controller);
        IDealActivity ideal = controller.get();
        // The source is never marked paid, so checks continue until the retries run out and the
        // error panel shows; the wait allows up to 20 s.
        Run.until(() -> ideal.findViewById(R.id.llIDealError).getVisibility() == View.VISIBLE, 20000);
        assertEquals(ideal.getString(R.string.order_canceled), TicketsTest.text(ideal, R.id.tvIDealError));
        // One first check plus MAX_RETRY_COUNT retries; for example, with MAX_RETRY_COUNT 3
        // exactly four source_status requests are expected.
        assertEquals(1 + IDealActivity.MAX_RETRY_COUNT, requests("source_status") - checks);
        // After giving up, the app cancels the order as a ticketing order for this guid, and the
        // sale page's checkout link no longer contains the guid.
        assertTrue(lastRequest("cancel_order").contains("\"order_type\":\"ticketing\""));
        assertTrue(lastRequest("cancel_order").contains(guid));
        assertTrue(TicketsTest.link(backend.baseUrl() + "/page/ticketing/" + backend.nextHomeMatchId() + "?cid=" + TicketsTest.FAN_ID,
                "checkout").indexOf(guid) < 0);
    }
}
