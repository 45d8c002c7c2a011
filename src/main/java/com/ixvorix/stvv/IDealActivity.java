package com.ixvorix.stvv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CancelOrderData;
import com.ixvorix.stvv.custom.IDealPayData;
import com.ixvorix.stvv.custom.PendingStatusDialog;
import com.ixvorix.stvv.custom.SourceStatusData;
import com.ixvorix.stvv.rest.RestCancelOrderAsync;
import com.ixvorix.stvv.rest.RestCheckSourceStatusAsync;
import com.ixvorix.stvv.rest.RestPayIDealAsync;
import com.ixvorix.stvv.rest.RestTopUpIDealAsync;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class IDealActivity extends AppCompatActivity {

    /**
     * Milliseconds to wait before each pending retry. With MAX_RETRY_COUNT at 5, a source that
     * stays pending costs five extra checks and 2.5 s of waiting before the order is cancelled.
     */
    public static final int RETRY_DELAY = 500;
    public static final int MAX_RETRY_COUNT = 5;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.wvIDeal) WebView wvIDeal;
    @BindView(R.id.btnMainMenu) Button btnMainMenu;
    @BindView(R.id.pbWv) ProgressBar pbWv;
    @BindView(R.id.flIDeal) FrameLayout flIDeal;
    @BindView(R.id.llIDealError) LinearLayout llIDealError;
    @BindView(R.id.tvIDealError) TextView tvIDealError;

    /**
     * Payment page taken from URL_KEY. When it is null or empty, onCreate shows the error panel
     * instead of the WebView.
     */
    private String webviewUrl = null;
    /**
     * Both must be non-null for onResume and onBackPressed to start a status check of their own.
     */
    public String sourceId = null, clientSecret = null;
    /**
     * An empty string means no order id was passed, and onResume then sends the user to StadiaHome
     * for all four known payment types.
     */
    private String orderId = "";
    /**
     * Secret of the most recent check, reused by pending retries because the status event only
     * supplies the source id.
     */
    private String statusSecret = null;
    /**
     * True only from onCreate until the first onResume, so the resume that follows creation starts
     * no check and a back press in that window acts normally.
     */
    private boolean firstCreate = false;
    private boolean intentReceived = false;
    /**
     * While true, pending answers are only logged, which stops the polling loop.
     */
    private boolean paused = false;
    /**
     * Number of pending retries so far; reset to 0 before every fresh check.
     */
    private int retryCount = 0;
    /**
     * Kept when the extra is absent.
     */
    private int paymentType = PaymentActivity.TICKET_PAYMENT;

    private final boolean seasonTicket = false;

    /**
     * Records a back press that was turned into a status check, so onSourceStatus can finish the
     * navigation once the answer arrives.
     */
    private boolean backPressed = false;
    /**
     * Shown on the first pending retry and dismissed after the last retry or by a
     * PendingStatusDialog event.
     */
    ProgressDialog pendingDialog;

    /**
     * Extra keys that the launching code must use.
     */
    public static String URL_KEY = "url_key";
    public static String SOURCE_KEY = "source_key";
    public static String CUSTOMER_SECRET_KEY = "customer_secret_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_ideal);

        // Must run before any bound view is touched; until it does, those fields are null.
        ButterKnife.bind(this);

        // Get the intent
        Bundle b = this.getIntent().getExtras();
        // Each extra is read only when its key is present, so the field defaults above survive a
        // missing extra.
        if (b != null) {
            if (b.containsKey(URL_KEY))
                webviewUrl = b.getString(URL_KEY);
        }
        if (b != null) {
            if (b.containsKey(SOURCE_KEY))
                sourceId = b.getString(SOURCE_KEY);
        }
        if (b != null) {
            if (b.containsKey(CUSTOMER_SECRET_KEY))
                clientSecret = b.getString(CUSTOMER_SECRET_KEY);
        }
        if (b != null) {
            if (b.containsKey(PaymentActivity.ORDER_ID_KEY))
                orderId = b.getString(PaymentActivity.ORDER_ID_KEY);
        }
        if (b != null) {
            if (b.containsKey(PaymentActivity.PAYMENT_TYPE_PARAM)) {
                paymentType = b.getInt(PaymentActivity.PAYMENT_TYPE_PARAM);
            }
        }

        // Wallet top-ups relabel the exit button.
        if (paymentType == PaymentActivity.TOP_UP_WALLET)
            btnMainMenu.setText(R.string.return_to_cashless);

        firstCreate = true;

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextApperance);
        mToolbar.setLogo(R.drawable.ic_nav_logo);
        mToolbar.setTitle(R.string.app_name);

        // Verify the intent
        checkIntent(getIntent());

        // Blanks the WebView before any page loads, using clearView on old API levels and
        // about:blank on newer ones.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) wvIDeal.clearView();
        else wvIDeal.loadUrl("about:blank");

        // Verify the content in the intent
        if (TextUtils.isEmpty(webviewUrl)) {
            llIDealError.setVisibility(View.VISIBLE);
            flIDeal.setVisibility(View.GONE);
        }
        else {
            llIDealError.setVisibility(View.GONE);
            flIDeal.setVisibility(View.VISIBLE);
            showSales();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);

        // An unknown payment type never sets orderError, even with an empty order id.
        boolean orderError = false;
        if (paymentType == PaymentActivity.SHOPPING_ORDER && "".equals(orderId)) orderError = true;
        if (paymentType == PaymentActivity.TOP_UP_WALLET && "".equals(orderId)) orderError = true;
        if (paymentType == PaymentActivity.TICKET_PAYMENT && "".equals(orderId)) orderError = true;
        if (paymentType == PaymentActivity.PARKING_PAYMENT && "".equals(orderId)) orderError = true;

        if (orderError) {
            Intent i = new Intent(this, StadiaHome.class);
            startActivity(i);
            finish();
        }
        else if (! firstCreate)
        {
            // On a later resume, for example after returning from a bank app, the source is
            // checked again with a progress dialog, unless a redirect already started a check.
            if (! intentReceived && sourceId != null && clientSecret != null) {
                retryCount = 0;
                checkSourceStatus(sourceId, clientSecret, true);
            }
        }
        else {
            firstCreate = false;
        }

        paused = false;

        // Any exception thrown by setTitle is ignored.
        try {
            setTitle(R.string.title_activity_ideal);
        }
        catch(Exception ignored) {}

        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    public void onBackPressed() {
        // After the first resume, a back press with known credentials becomes a status check, and
        // the actual back navigation waits for onSourceStatus.
        if (! firstCreate && sourceId != null && clientSecret != null) {
            retryCount = 0;
            backPressed = true;
            checkSourceStatus(sourceId, clientSecret, true);
        }
        else super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    private void checkSourceStatus(String source, String secret, boolean showDialog) {

        // The secret is stored before the request starts, so pending retries can reuse it.
        // showDialog is false for silent retries.
        statusSecret = secret;
        RestCheckSourceStatusAsync async = new RestCheckSourceStatusAsync(this, this.getApplicationContext(), source, secret);
        async.setShowDialog(showDialog);
        async.execute();
    }

    @Subscribe
    public void onSourceStatus(SourceStatusData data) {
        // A pending back press is completed unless a payment or cancel request was started
        boolean allowBack = true;
        // A missing result shows checkStatusError and leaves backPressed set, so the back press is
        // not completed.
        if (data.isResult()) {
            String st = data.getStatus();
            String stripeSource = data.getStripeSource();
            if ("consumed".equalsIgnoreCase(st)) {
                Log.d("SC_DB", "IDealActivity sourceId:" + stripeSource + " checkSourceStatus: consumed");
                gotoSuccess();
            }
            else if ("failed".equalsIgnoreCase(st) || "canceled".equalsIgnoreCase(st)) {
                showError(getString(R.string.ideal_error));
            }
            else if ("chargeable".equalsIgnoreCase(st)) {
                llIDealError.setVisibility(View.GONE);
                flIDeal.setVisibility(View.VISIBLE);
                String orderType = null;
                if (paymentType == PaymentActivity.SHOPPING_ORDER) orderType = HttpUtilsLinks.MERCHANDISE_URL;
                else if (paymentType == PaymentActivity.TICKET_PAYMENT) orderType = HttpUtilsLinks.TICKETS_URL;
                else if (paymentType == PaymentActivity.PARKING_PAYMENT) orderType = HttpUtilsLinks.PARKING_URL;
                else if (paymentType == PaymentActivity.TOP_UP_WALLET) orderType = HttpUtilsLinks.WALLET_URL;
                Log.d("SC_DB", "IDealActivity sourceId:"+stripeSource +" checkSourceStatus: chargeable");
                // Wallet top-ups use the top-up request and every other type uses the pay request.
                // Their outcome arrives through onIDealPay, which is why the back press stays
                // deferred.
                if (paymentType == PaymentActivity.TOP_UP_WALLET) {
                    RestTopUpIDealAsync async = new RestTopUpIDealAsync(this, this.getApplicationContext(), orderId, stripeSource, orderType);
                    async.setShowDialog(true);
                    async.execute();
                } else {
                    RestPayIDealAsync async = new RestPayIDealAsync(this, this.getApplicationContext(), orderId, stripeSource, orderType, false);
                    async.setShowDialog(true);
                    async.execute();
                }
                allowBack = false;
            }
            else if ("pending".equalsIgnoreCase(st)) {
                Log.d("SC_DB", "IDealActivity sourceId:"+stripeSource+" checkSourceStatus: pending");
                // When the activity is paused, polling stops here. A later onResume starts a new
                // check only if no redirect was received.
                if (paused) {
                    Log.d("SC_DB", "IDealActivity pending from background:" + stripeSource);
                } else {
                    // Trace: on the first pending answer retryCount goes from 0 to 1, the dialog
                    // opens and a silent check runs. On the fifth answer it goes from 4 to 5 and
                    // the dialog closes right after the fifth retry starts. A sixth pending answer
                    // fails this test and falls through to cancelling, so six checks run in all.
                    if (retryCount < MAX_RETRY_COUNT) {
                        try {
                            Thread.sleep(RETRY_DELAY);
                        } catch (Exception e) {
                            Log.e("SC_DB", "IDealActivity sleep: " + e.getMessage());
                        }
                        retryCount++;
                        if (retryCount == 1) {
                            pendingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                            pendingDialog.setMessage(getString(R.string.progressMessage3));
                            pendingDialog.setCancelable(false);
                            pendingDialog.show();
                        }
                        checkSourceStatus(stripeSource, statusSecret, false);
                        if (retryCount == MAX_RETRY_COUNT && pendingDialog != null && pendingDialog.isShowing())
                            pendingDialog.dismiss();
                        // Returning here skips the back-press completion, so a deferred back waits
                        // for the final status.
                        return;
                    }
                    // No server cancel is made for wallet top-ups: onOrderCancel is called
                    // directly with a successful result, which shows transaction_canceled.
                    if (paymentType == PaymentActivity.TOP_UP_WALLET)
                        onOrderCancel(new CancelOrderData(true, null));
                    else {
                        // The other types map to order-type names for the cancel request, and
                        // anything else counts as fnb.
                        String orderType = null;
                        if (paymentType == PaymentActivity.TICKET_PAYMENT)
                            orderType = "ticketing";
                        else if (paymentType == PaymentActivity.SHOPPING_ORDER)
                            orderType = "merchandising";
                        else if (paymentType == PaymentActivity.PARKING_PAYMENT)
                            orderType = "parking";
                        else
                            orderType = "fnb";
                        RestCancelOrderAsync async = new RestCancelOrderAsync(this, this.getApplicationContext(), orderId, orderType, false);
                        async.setShowDialog(true);
                        async.execute();
                        allowBack = false;
                    }
                }
            }
            // Reached for consumed, failed, canceled, unknown statuses and a paused pending
            // answer, but not once a pay or cancel request has started.
            if (allowBack && backPressed) {
                backPressed = false;
                super.onBackPressed();
            }
        }
        else showError(getString(R.string.checkStatusError));
    }

    @Subscribe
    public void onSourceStatus(PendingStatusDialog data) {
        // A status other than pending closes the polling dialog, but only when the event asks for
        // it.
        if (! data.getStatus().equals("pending")) {
            boolean toClose = data.closeDialog();
            if (toClose && pendingDialog != null && pendingDialog.isShowing())
                pendingDialog.dismiss();
        }
    }

    @OnClick(R.id.btnMainMenu)
    public void gotoHome() {
        Intent i;
        i = new Intent(this, StadiaHome.class);
        // Clears the direct ticket and parking flow flags before returning home.
        StadiaCacheMain.directTicketOrParking = false;
        StadiaCacheMain.directSeasonTicketOrParking = false;
        startActivity(i);
        finish();
    }

    private void showSales() {
        pbWv.setVisibility(View.GONE);
        if (wvIDeal != null) {
            // Scale 1 combined with overview mode and a wide viewport fits the whole page on
            // screen. Caching is off so every load fetches fresh content.
            wvIDeal.setInitialScale(1);
            wvIDeal.getSettings().setLoadWithOverviewMode(true);
            wvIDeal.getSettings().setUseWideViewPort(true);
            wvIDeal.getSettings().setJavaScriptEnabled(true);
            wvIDeal.getSettings().setBuiltInZoomControls(true);
            wvIDeal.getSettings().setDisplayZoomControls(true);
            wvIDeal.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvIDeal.loadUrl(webviewUrl);
            wvIDeal.setScrollContainer(false);
            wvIDeal.setHorizontalScrollBarEnabled(true);
            wvIDeal.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The redirect is passed on as a VIEW intent that carries the payment type,
                    // order id and a false season flag. This gives whichever activity handles the
                    // stadia scheme the order context, and the WebView does not load it.
                    if (url.startsWith("stadia://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, paymentType);
                        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
                        intent.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, false);
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    else if (URLUtil.isNetworkUrl(url))
                            return false;
                    else {
                        // Other schemes, such as bank app links, are opened outside the app. If
                        // starting that fails, the original payment page is opened externally
                        // instead.
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                        catch (Exception ignore) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webviewUrl));
                            startActivity(intent);
                        }
                        return true;
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Both buttons cancel the load, and the continue button also shows the SSL
                    // message in the error panel. If the dialog cannot be built or shown, the load
                    // is cancelled.
                    try {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(IDealActivity.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                showError(getString(R.string.notification_error_ssl_cert_invalid));
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    catch (Exception e) {
                        Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (pbWv != null) pbWv.setVisibility(View.GONE);
                    // Once loaded, the WebView wraps its height to the content.
                    if (wvIDeal != null)
                        wvIDeal.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (pbWv != null) pbWv.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redirect delivered to a running instance goes through the same check as a launch
        // intent.
        checkIntent(intent);
    }

    private void checkIntent(Intent intent) {
        // Only VIEW intents with the stadia scheme are acted on. A missing source or client_secret
        // shows the error panel without changing its text.
        if (intent != null && intent.getDataString() != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                String scheme = intent.getData().getScheme();
                if ("stadia".equalsIgnoreCase(scheme)) {
                    Uri uriData = intent.getData();
                    String sourceId2 = uriData.getQueryParameter("source");
                    if (TextUtils.isEmpty(sourceId2)) {
                        llIDealError.setVisibility(View.VISIBLE);
                        flIDeal.setVisibility(View.GONE);
                    }
                    else {
                        String clientSecret2 = uriData.getQueryParameter("client_secret");
                        if (TextUtils.isEmpty(clientSecret2)) {
                            llIDealError.setVisibility(View.VISIBLE);
                            flIDeal.setVisibility(View.GONE);
                        }
                        else {
                            // Use the returned data to check on Stadia status of the source
                            intentReceived = true;
                            retryCount = 0;
                            checkSourceStatus(sourceId2, clientSecret2, true);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onIDealPay(IDealPayData data) {
        // A successful pay or top-up opens OrderSuccess; otherwise the returned error is shown.
        if (data.isResult()) gotoSuccess();
        else showError(data.getError());
    }

    @Subscribe
    public void onOrderCancel(CancelOrderData data) {
        // A successful cancel still ends in the error panel, because the payment did not complete.
        if (data.isResult()) {
            if (paymentType == PaymentActivity.TOP_UP_WALLET)
                showError(getString(R.string.transaction_canceled));
            else
                showError(getString(R.string.order_canceled));
        }
        else showError(data.getError());
    }

    private void gotoSuccess() {
        // Passes the payment type and order id on, then finishes so that back does not return to
        // the payment page.
        Intent i = new Intent(this, OrderSuccess.class);
        i.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, paymentType);
        i.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        i.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, false);
        startActivity(i);
        finish();
    }

    private void showError(String error) {
        llIDealError.setVisibility(View.VISIBLE);
        flIDeal.setVisibility(View.GONE);
        // An empty message falls back to ideal_error_link.
        if (! TextUtils.isEmpty(error)) tvIDealError.setText(error);
        else tvIDealError.setText(R.string.ideal_error_link);
    }

}
