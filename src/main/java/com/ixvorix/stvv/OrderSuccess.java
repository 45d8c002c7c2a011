/*
 * Shows the result page once a payment has finished. onCreate reads the payment type, order id and
 * season flag from the extras and picks the texts. The first onResume with an order id starts one
 * details request, shop lines or ticket/parking paid state, and the bus handlers reveal the
 * matching view when the answer arrives. Back and the continue button both leave for StadiaHome on
 * the screen for the payment type and clear the task.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.OrderDetailsData;
import com.ixvorix.stvv.custom.TicketPaidData;
import com.ixvorix.stvv.rest.RestOrderDetails;
import com.ixvorix.stvv.rest.RestTicketPaidDetails;
import com.ixvorix.stvv.rest.adapter.OrderDetailsAdapter;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * The page shown once an order or a wallet top-up is paid: a thank-you text for the payment type,
 * the paid order's state (tickets and parking) or lines (fan shop), and a button to the orders,
 * the fan shop or the cashless card screen.
 */
public class OrderSuccess extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView tvOrderSuccess;
    private TextView tvOrderStatus;
    private RecyclerView rvOrderItems;
    private Button btnContinue;

    /**
     * Without extras the page behaves as a ticket payment.
     */
    private int paymentType = PaymentActivity.TICKET_PAYMENT;
    /**
     * An empty string means no order, so onResume requests nothing.
     */
    private String orderId = "";
    private boolean seasonTicket = false;
    /**
     * onResume runs on every return to the page; this flag keeps the details request to one per
     * activity instance.
     */
    private boolean requested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is set before inflation so the layout's strings use it.
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_order_success);

        mToolbar = findViewById(R.id.toolbar);
        tvOrderSuccess = findViewById(R.id.tvOrderSuccess);
        tvOrderStatus = findViewById(R.id.tvOrderStatus);
        rvOrderItems = findViewById(R.id.rvOrderItems);
        btnContinue = findViewById(R.id.btnContinue);

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextApperance);
        mToolbar.setLogo(R.drawable.ic_nav_logo);
        mToolbar.setTitle(R.string.app_name);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            paymentType = b.getInt(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
            // Reading the extra twice keeps orderId at "" rather than null, which the "".equals
            // check in onResume relies on.
            if (b.getString(PaymentActivity.ORDER_ID_KEY) != null) orderId = b.getString(PaymentActivity.ORDER_ID_KEY);
            seasonTicket = b.getBoolean(PaymentActivity.SEASON_TICKET_DATA_KEY, false);
        }

        if (paymentType == PaymentActivity.TOP_UP_WALLET) {
            tvOrderSuccess.setText(R.string.top_up_success);
            btnContinue.setText(R.string.return_to_cashless);
        } else if (paymentType == PaymentActivity.SHOPPING_ORDER) {
            tvOrderSuccess.setText(R.string.shop_order_success);
            btnContinue.setText(R.string.return_to_fanshop);
        } else {
            // Every type other than top-up and shop lands here: parking gets the parking text, and
            // any other value gets the ticket text.
            tvOrderSuccess.setText(paymentType == PaymentActivity.PARKING_PAYMENT ? R.string.parking_order_success : R.string.ticket_order_success);
            btnContinue.setText(R.string.go_to_orders);
        }
        // Both views stay hidden until a bus result fills them.
        tvOrderStatus.setVisibility(View.GONE);
        rvOrderItems.setVisibility(View.GONE);
        rvOrderItems.setLayoutManager(new LinearLayoutManager(this));
        btnContinue.setOnClickListener(v -> gotoHome());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus handlers below are active only between this call and onPause; a result posted
        // while the page is paused reaches none of them.
        BusProvider.getInstance().register(this);
        if (!requested && !"".equals(orderId)) {
            requested = true;
            // Shop orders fetch their lines; ticket and parking payments fetch their paid state
            // from the endpoint for that type; top-ups fetch nothing.
            if (paymentType == PaymentActivity.SHOPPING_ORDER) {
                new RestOrderDetails(orderId, getApplicationContext()).execute();
            } else if (paymentType != PaymentActivity.TOP_UP_WALLET) {
                String url = paymentType == PaymentActivity.PARKING_PAYMENT ? HttpUtilsLinks.PARKING_URL : HttpUtilsLinks.TICKETS_URL;
                new RestTicketPaidDetails(orderId, url, "ticket_paid_details", getApplicationContext(), seasonTicket).execute();
            }
        }
        try {
            setTitle(R.string.title_activity_order_success);
        } catch (Exception ignored) {}
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources resolve in the language LocaleHelper selects.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the payment screens; it takes the same route as the continue
        // button.
        gotoHome();
    }

    @Subscribe
    public void onTicketPaid(TicketPaidData data) {
        // A failed request leaves the status hidden. When it succeeds, a present bean shows
        // "confirmed" and a null bean shows "processing".
        if (!data.isResult()) return;
        tvOrderStatus.setText(data.getTicketPaidBean() != null ? R.string.order_paid_confirmed : R.string.order_payment_processing);
        tvOrderStatus.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onOrderDetails(OrderDetailsData data) {
        // Without an order bean the item list stays hidden.
        if (!data.isResult() || data.getOrderBean() == null) return;
        rvOrderItems.setAdapter(new OrderDetailsAdapter(data.getOrderBean().getOrder_data(), this));
        rvOrderItems.setVisibility(View.VISIBLE);
    }

    /** Back to home on the screen of this payment type, with the payment screens left behind. */
    private void gotoHome() {
        // For example, TOP_UP_WALLET opens the cashless card, SHOPPING_ORDER opens the fan shop,
        // and ticket or parking payments open the orders.
        int item = R.id.nav_drawer_orders;
        if (paymentType == PaymentActivity.TOP_UP_WALLET) item = R.id.nav_drawer_cashless_card;
        else if (paymentType == PaymentActivity.SHOPPING_ORDER) item = R.id.nav_drawer_fanshop;
        // Both direct-purchase flags are reset on the way out of the payment flow.
        StadiaCacheMain.directTicketOrParking = false;
        StadiaCacheMain.directSeasonTicketOrParking = false;
        Intent i = new Intent(this, StadiaHome.class);
        i.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, item);
        // CLEAR_TASK together with NEW_TASK empties the whole task, so back from StadiaHome cannot
        // reach this page or the payment screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
