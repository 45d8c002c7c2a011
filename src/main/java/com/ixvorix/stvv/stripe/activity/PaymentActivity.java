/*
 * Runs as an event-bus subscriber: onCreate reads the extras and the saved card, onResume
 * registers with BusProvider and starts the order request once, and the Rest tasks answer by
 * posting TicketData, FanshopOrderDetailsData, TopUpWalletData, CardPaymentData, IDealBanksData or
 * IDealSourceData, which the @Subscribe methods handle. orderLoaded, cardLastFour and matchData
 * decide which views showCardForm reveals, so every screen change goes through that one method. A
 * card or iDEAL payment opens a progress dialog that the matching result handler closes before it
 * moves on or shows an error dialog. The bus is unregistered in onPause, so results posted while
 * the activity is paused are not handled here.
 */
package com.ixvorix.stvv.stripe.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.IDealActivity;
import com.ixvorix.stvv.OrderSuccess;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaApp;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CardPaymentData;
import com.ixvorix.stvv.custom.FanshopOrderDetailsData;
import com.ixvorix.stvv.custom.IDealBanksData;
import com.ixvorix.stvv.custom.IDealSourceData;
import com.ixvorix.stvv.custom.TicketData;
import com.ixvorix.stvv.custom.TopUpWalletData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.rest.RestCardPaymentAsync;
import com.ixvorix.stvv.rest.RestFanshopOrderDetails;
import com.ixvorix.stvv.rest.RestIDealSourceAsync;
import com.ixvorix.stvv.rest.RestIdealBanksAsync;
import com.ixvorix.stvv.rest.RestTicketOrderDetails;
import com.ixvorix.stvv.rest.RestTopUpWalletOrderDetails;
import com.ixvorix.stvv.rest.adapter.FanshopOrderDetailsAdapter;
import com.ixvorix.stvv.rest.adapter.IDealBanksAdapter;
import com.ixvorix.stvv.rest.adapter.ParkingDetailsAdapter;
import com.ixvorix.stvv.rest.adapter.TicketDetailsAdapter;
import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;
import com.ixvorix.stvv.rest.bean.IDealBank;
import com.ixvorix.stvv.rest.bean.TicketBean;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.stripe.dialog.ErrorDialogFragment;
import com.ixvorix.stvv.stripe.dialog.ProgressDialogFragment;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Checkout for a ticket, parking or fan shop order, or a wallet top-up: loads the order and its
 * total, then pays it by card (the saved card, or a new one typed into the card form) at the
 * order's backend, or by iDEAL with a chosen bank through IDealActivity. A paid order goes to
 * OrderSuccess.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * Intent extra keys; this screen passes PAYMENT_TYPE_PARAM and ORDER_ID_KEY on to
     * IDealActivity, and those two plus SEASON_TICKET_DATA_KEY on to OrderSuccess.
     */
    public static final String PAYMENT_TYPE_PARAM = "payment_type";
    public static final String ORDER_ID_KEY = "order_id";
    public static final String TICKET_DATA_KEY = "ticket_data";
    public static final String SEASON_TICKET_DATA_KEY = "season_ticket";
    public static final String TOPUP_CUSTOMER_ID_KEY = "topup_customer_id";
    public static final String TOPUP_TRANSACTION_ID_KEY = "topup_transaction_id";

    /**
     * Values of PAYMENT_TYPE_PARAM; any other value is handled like TICKET_PAYMENT, because
     * loadOrder, orderUrl and orderType all fall through to the ticket case.
     */
    public static final int TICKET_PAYMENT = 1;
    public static final int PARKING_PAYMENT = 2;
    public static final int SHOPPING_ORDER = 3;
    public static final int TOP_UP_WALLET = 4;

    /** The bank chosen in the iDEAL bank list, -1 for none; IDealBanksAdapter reads and sets it. */
    public static int selectedBankPosition = -1;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.svPayment) RelativeLayout svPayment;
    @BindView(R.id.rlNewCard) RelativeLayout rlNewCard;
    @BindView(R.id.tvPaymentError) TextView tvPaymentError;
    @BindView(R.id.tvSC11) TextView tvSC11;
    @BindView(R.id.llPaymentView) LinearLayout llPaymentView;
    @BindView(R.id.llPayment) LinearLayout llPayment;
    @BindView(R.id.pbOrderData) ProgressBar pbOrderData;
    @BindView(R.id.tvPaymentTotal) TextView tvPaymentTotal;
    @BindView(R.id.tvOrderCount) TextView tvOrderCount;
    @BindView(R.id.llGame) LinearLayout llGame;
    @BindView(R.id.tvVenue) TextView tvVenue;
    @BindView(R.id.tvDateTime) TextView tvDateTime;
    @BindView(R.id.ivAwayLogo) ImageView ivAwayLogo;
    @BindView(R.id.ivHomeLogo) ImageView ivHomeLogo;
    @BindView(R.id.llButtons) LinearLayout llButtons;
    @BindView(R.id.btnUseCard) Button btnCard;
    @BindView(R.id.btnBack) Button btnBack;
    @BindView(R.id.btnNewCard) Button btnNewCard;
    @BindView(R.id.btnIDeal) Button btnIDeal;
    @BindView(R.id.save) Button saveButton;
    @BindView(R.id.btnBackF) Button backButton;
    @BindView(R.id.card_input_widget) CardInputWidget cardInputWidget;
    @BindView(R.id.tvChargeTotalF) TextView tvTotalF;

    /**
     * These defaults stand when the activity starts without extras; orderId then stays empty, so
     * onCreate shows the no-order error and nothing is loaded.
     */
    private int paymentType = TICKET_PAYMENT;
    private String orderId = "";
    private boolean seasonTicket = false;
    private String topUpCustomerId = null;
    private TicketingOrParkingWebViewBean matchData = null;
    /**
     * Last four digits of the saved card from the local database; empty means there is no saved
     * card, which keeps btnCard hidden.
     */
    private String cardLastFour = "";

    /**
     * orderRequested stops onResume from loading again on every resume, and it is cleared after a
     * failed load so the next resume retries; orderLoaded makes showCardForm reveal the total and
     * the payment buttons.
     */
    private boolean orderRequested = false;
    private boolean orderLoaded = false;
    /**
     * Whichever bean is set decides the adapter in orderDetails; banks stays null until a bank
     * fetch succeeds and is then reused.
     */
    private TicketBean ticketBean = null;
    private FanshopOrderDetailsBean fanshopBean = null;
    private ArrayList<IDealBank> banks = null;
    /**
     * The dialog created by showProgress, kept so the result handler can dismiss it.
     */
    private ProgressDialogFragment progress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextApperance);
        mToolbar.setLogo(R.drawable.ic_nav_logo);
        mToolbar.setTitle(R.string.app_name);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            paymentType = b.getInt(PAYMENT_TYPE_PARAM, TICKET_PAYMENT);
            seasonTicket = b.getBoolean(SEASON_TICKET_DATA_KEY, false);
            topUpCustomerId = b.getString(TOPUP_CUSTOMER_ID_KEY);
            // A top-up carries its id under TOPUP_TRANSACTION_ID_KEY and every other type under
            // ORDER_ID_KEY; null becomes empty and the id is trimmed, so a blank id counts as no
            // order.
            orderId = FormatUtils.nullToEmptyString(b.getString(paymentType == TOP_UP_WALLET ? TOPUP_TRANSACTION_ID_KEY : ORDER_ID_KEY)).trim();
            String ticketData = b.getString(TICKET_DATA_KEY);
            if (!TextUtils.isEmpty(ticketData)) {
                matchData = new TicketingOrParkingWebViewBean();
                matchData.parseParcelableData(ticketData);
            }
        }
        // selectedBankPosition is static and outlives the activity, so it is reset here to stop a
        // bank chosen in an earlier checkout from being used.
        selectedBankPosition = -1;

        // Only the saved card's last four digits are read here, and the helper is closed straight
        // away.
        IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        cardLastFour = FormatUtils.nullToEmptyString(helper.getCardLastFour(db));
        helper.close();
        // The label shows the last four digits only when a card is stored; otherwise the layout's
        // text stays.
        if (!TextUtils.isEmpty(cardLastFour)) btnCard.setText(getString(R.string.pay_with_saved_card, cardLastFour));

        // The save button passes itself to pay, and that is how pay tells a new card from the
        // saved card.
        saveButton.setOnClickListener(v -> pay(v));
        backButton.setOnClickListener(v -> showCardForm(false));

        tvPaymentError.setVisibility(View.GONE);
        showMatchInfo();
        // Starts on the payment view; the order-dependent buttons stay hidden until showOrder sets
        // orderLoaded.
        showCardForm(false);
        // With no order id onResume never calls loadOrder, so this message stays on screen.
        if (TextUtils.isEmpty(orderId)) showError(getString(R.string.payment_no_order));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Registering comes before loadOrder so this subscriber is already on the bus when the
        // result is posted.
        if (!orderRequested && !TextUtils.isEmpty(orderId)) loadOrder();
        // A failure in setTitle is swallowed so it cannot stop the resume.
        try {
            setTitle(R.string.title_activity_payment);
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
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        // Back from the card form returns to the payment view instead of leaving the screen.
        if (rlNewCard.getVisibility() == View.VISIBLE) showCardForm(false);
        else super.onBackPressed();
    }

    /**
     * orderRequested is set first so a resume during the request does not start a second one;
     * parking and ticket orders both use the ticket request, and only shop orders and top-ups have
     * their own.
     */
    private void loadOrder() {
        orderRequested = true;
        pbOrderData.setVisibility(View.VISIBLE);
        tvPaymentError.setVisibility(View.GONE);
        if (paymentType == SHOPPING_ORDER)
            new RestFanshopOrderDetails(orderId, getApplicationContext()).execute();
        else if (paymentType == TOP_UP_WALLET)
            new RestTopUpWalletOrderDetails(orderId, topUpCustomerId).execute();
        else
            new RestTicketOrderDetails(orderId, seasonTicket, getApplicationContext()).execute();
    }

    @Subscribe
    public void onTicketData(TicketData data) {
        // A failed or empty answer goes to orderNotLoaded; otherwise the server's order_price is
        // the total and the count text comes from the plural resource, chosen by count.
        if (data.isResult() && data.getTicketBean() != null) {
            ticketBean = data.getTicketBean();
            int count = ticketBean.getData().getTicket_count();
            showOrder(ticketBean.getData().getOrder_price(), getResources().getQuantityString(R.plurals.numberOfTickets, count, count));
        } else orderNotLoaded();
    }

    @Subscribe
    public void onFanshopOrder(FanshopOrderDetailsData data) {
        if (data.isResult() && data.getOrderBean() != null) {
            fanshopBean = data.getOrderBean();
            double total = 0;
            int count = 0;
            // The total is summed from the items, e.g. 2 × 12.50 plus 1 × 5.00 gives 30.00 with a
            // count of 3.
            for (FanshopOrderDetailsBean.Item item : fanshopBean.getItems()) {
                total += item.getItemQty() * item.getItemPrice();
                count += item.getItemQty();
            }
            showOrder(total, FormatUtils.getNumberOfItemsFormatted(count));
        } else orderNotLoaded();
    }

    @Subscribe
    public void onTopUpOrder(TopUpWalletData data) {
        if (data.isResult() && data.getTopUpWalletBean() != null)
            showOrder(data.getTopUpWalletBean().getAmount(), getString(R.string.wallet_top_up));
        else orderNotLoaded();
    }

    /**
     * Both total views get the same formatted price, one on the payment view and one in the card
     * form; showCardForm(false) then reveals the buttons now that orderLoaded is set.
     */
    private void showOrder(double total, String countText) {
        orderLoaded = true;
        pbOrderData.setVisibility(View.GONE);
        String price = FormatUtils.formatPriceWithCurrency(total, this);
        tvPaymentTotal.setText(price);
        tvTotalF.setText(price);
        tvOrderCount.setText(countText);
        showCardForm(false);
    }

    /**
     * Clearing orderRequested lets the next onResume try the load again.
     */
    private void orderNotLoaded() {
        orderRequested = false;
        showError(getString(R.string.payment_order_error));
    }

    /**
     * The progress bar is hidden too, so a failed load does not leave it spinning.
     */
    private void showError(String error) {
        pbOrderData.setVisibility(View.GONE);
        tvPaymentError.setText(error);
        tvPaymentError.setVisibility(View.VISIBLE);
    }

    /** Shows the card form, or the order with its payment buttons. */
    private void showCardForm(boolean form) {
        // Every view's visibility is recomputed from form, orderLoaded, cardLastFour and
        // matchData, so calling this after any of them changes keeps the screen consistent.
        show(form, rlNewCard, tvSC11, cardInputWidget, tvTotalF, saveButton, backButton);
        show(!form, svPayment, llPaymentView, llButtons, btnBack);
        show(!form && orderLoaded, llPayment, tvPaymentTotal, tvOrderCount, btnIDeal, btnNewCard);
        show(!form && orderLoaded && !TextUtils.isEmpty(cardLastFour), btnCard);
        show(!form && matchData != null, llGame, tvVenue, tvDateTime, ivHomeLogo, ivAwayLogo);
    }

    /**
     * GONE rather than INVISIBLE, so hidden views take no space in the layout.
     */
    private static void show(boolean visible, View... views) {
        for (View v : views) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showMatchInfo() {
        // Without ticket data the match views are left empty, and showCardForm keeps them hidden.
        if (matchData == null) return;
        TicketingOrParkingWebViewBean.Match match = matchData.getMatch();
        // The match time is multiplied by 1000 to give the milliseconds Date expects, e.g. 90
        // becomes 90000, and it is passed through getDateLocalTime first.
        Date matchDate = new Date(FormatUtils.getDateLocalTime(match.getUnixtime() * 1000));
        tvDateTime.setText(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateTimeFormat(this)));
        tvVenue.setText(match.getVenue());
        showLogo(match.getHome_team_logo(), ivHomeLogo);
        showLogo(match.getAway_team_logo(), ivAwayLogo);
    }

    private void showLogo(String url, ImageView view) {
        int size = getResources().getDimensionPixelSize(R.dimen.schedule_logo_size);
        // An empty logo URL loads the bundled ball drawable instead; either one is fitted into a
        // square of schedule_logo_size pixels.
        Object source = TextUtils.isEmpty(url) ? R.drawable.ball : url;
        Glide.with(this).load(source).override(size, size).centerInside().into(view);
    }

    /**
     * Tapping the count opens the line items: tickets and parking build TicketItemBean rows from
     * ticket_data, shop orders use their items as they are, and nothing opens before an order has
     * loaded.
     */
    @OnClick(R.id.tvOrderCount)
    public void orderDetails() {
        RecyclerView.Adapter<?> adapter;
        if (ticketBean != null) {
            List<TicketItemBean> items = new ArrayList<>();
            for (TicketBean.Ticket t : ticketBean.getData().getTicket_data()) {
                TicketItemBean item = new TicketItemBean();
                item.setTicketEntrance(t.getTicket_entrance());
                item.setTicketSection(t.getTicket_section());
                item.setTicketRow(t.getTicket_row());
                item.setTicketSeat(t.getTicket_seat());
                item.setTicketPrice(t.getTicket_price());
                item.setTicketShippingPrice(t.getTicket_shipping_price());
                items.add(item);
            }
            // Parking uses its own adapter over the same rows.
            if (paymentType == PARKING_PAYMENT) adapter = new ParkingDetailsAdapter(items, this);
            else adapter = new TicketDetailsAdapter(items, this);
        } else if (fanshopBean != null) {
            adapter = new FanshopOrderDetailsAdapter(fanshopBean.getItems(), this);
        } else return;
        showListDialog(R.string.order_details, adapter)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Returns the builder rather than a dialog so each caller can add its own buttons before show.
     */
    private AlertDialog.Builder showListDialog(int titleId, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        return new AlertDialog.Builder(this).setTitle(titleId).setView(rv);
    }

    /** Pays with the new card in the card form (the form's save button), or else the saved card. */
    @OnClick(R.id.btnUseCard)
    public void pay(View view) {
        // card stays null for the saved-card button; only the form's save button reads the card
        // widget.
        Card card = null;
        if (view == saveButton) {
            // getCard gives null when the form is incomplete or invalid, and then no progress
            // dialog or request is started.
            card = cardInputWidget.getCard();
            if (card == null) {
                showErrorDialog(getString(R.string.card_invalid));
                return;
            }
        }
        showProgress();
        // orderUrl picks the backend from the payment type; the outcome comes back as
        // CardPaymentData in onCardPayment.
        new RestCardPaymentAsync(getApplicationContext(), orderUrl(), orderId, paymentType == TOP_UP_WALLET, seasonTicket, card).execute();
    }

    @Subscribe
    public void onCardPayment(CardPaymentData data) {
        // The progress dialog closes whatever the outcome; success leaves through gotoSuccess, and
        // failure keeps the screen open for another try.
        hideProgress();
        if (data.isResult()) gotoSuccess();
        else showErrorDialog(data.getError());
    }

    @OnClick(R.id.btnBack)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.btnNewCard)
    public void newCard(View view) {
        showCardForm(true);
    }

    @OnClick(R.id.btnIDeal)
    public void iDeal(View view) {
        // Banks are fetched once and then kept; after a failed fetch banks is still null, so the
        // next tap asks again.
        if (banks != null) showBanks();
        else new RestIdealBanksAsync(this, getApplicationContext()).execute();
    }

    @Subscribe
    public void onBanks(IDealBanksData data) {
        // An empty list counts as a failure, so showBanks is never given an empty list.
        if (data.isResult() && data.getBanks() != null && !data.getBanks().isEmpty()) {
            banks = data.getBanks();
            showBanks();
        } else showErrorDialog(getString(R.string.ideal_banks_error));
    }

    private void showBanks() {
        // The pay button does not check for a selection; payIDeal does that when it runs.
        showListDialog(R.string.ideal_choose_bank, new IDealBanksAdapter(banks))
                .setPositiveButton(R.string.ideal_pay, (dialog, which) -> payIDeal())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void payIDeal() {
        // -1, or a position outside the list, means no bank was chosen; the choose-bank message is
        // shown and no request is sent.
        if (selectedBankPosition < 0 || selectedBankPosition >= banks.size()) {
            showErrorDialog(getString(R.string.ideal_choose_bank));
            return;
        }
        showProgress();
        // The chosen bank's key and the orderType string go into the source request, whose answer
        // arrives in onIDealSource.
        new RestIDealSourceAsync(getApplicationContext(), orderId, orderType(), banks.get(selectedBankPosition).getKey(), seasonTicket).execute();
    }

    @Subscribe
    public void onIDealSource(IDealSourceData data) {
        hideProgress();
        if (!data.isResult()) {
            showErrorDialog(data.getError());
            return;
        }
        Intent i = new Intent(this, IDealActivity.class);
        i.putExtra(IDealActivity.URL_KEY, data.getUrl());
        i.putExtra(IDealActivity.SOURCE_KEY, data.getSourceId());
        i.putExtra(IDealActivity.CUSTOMER_SECRET_KEY, data.getClientSecret());
        i.putExtra(ORDER_ID_KEY, orderId);
        i.putExtra(PAYMENT_TYPE_PARAM, paymentType);
        startActivity(i);
    }

    /**
     * Maps the payment type to the backend that takes the card charge; unknown types get the
     * tickets URL.
     */
    private String orderUrl() {
        switch (paymentType) {
            case SHOPPING_ORDER: return HttpUtilsLinks.MERCHANDISE_URL;
            case PARKING_PAYMENT: return HttpUtilsLinks.PARKING_URL;
            case TOP_UP_WALLET: return HttpUtilsLinks.WALLET_URL;
            default: return HttpUtilsLinks.TICKETS_URL;
        }
    }

    /**
     * The type string sent with an iDEAL source request, with the same mapping and the same ticket
     * default as orderUrl.
     */
    private String orderType() {
        switch (paymentType) {
            case SHOPPING_ORDER: return "merchandising";
            case PARKING_PAYMENT: return "parking";
            case TOP_UP_WALLET: return "wallet";
            default: return "ticketing";
        }
    }

    /**
     * finish takes the checkout off the back stack, so back from the success screen cannot return
     * to a paid order.
     */
    private void gotoSuccess() {
        Intent i = new Intent(this, OrderSuccess.class);
        i.putExtra(PAYMENT_TYPE_PARAM, paymentType);
        i.putExtra(ORDER_ID_KEY, orderId);
        i.putExtra(SEASON_TICKET_DATA_KEY, seasonTicket);
        startActivity(i);
        finish();
    }

    private void showProgress() {
        // Each call creates a new dialog and overwrites progress; "progress" is only the fragment
        // tag.
        progress = ProgressDialogFragment.newInstance(R.string.progressMessage);
        progress.show(getSupportFragmentManager(), "progress");
    }

    private void hideProgress() {
        // dismissAllowingStateLoss lets the dialog close even when the result arrives after the
        // activity's state has been saved.
        if (progress != null) progress.dismissAllowingStateLoss();
        progress = null;
    }

    private void showErrorDialog(String error) {
        // A null or empty message falls back to the generic payment error text.
        if (TextUtils.isEmpty(error)) error = getString(R.string.payment_error);
        ErrorDialogFragment.newInstance(R.string.payment_error_title, error).show(getSupportFragmentManager(), "error");
    }
}
