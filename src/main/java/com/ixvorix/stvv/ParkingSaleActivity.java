/*
 * Shows a match's parking sales page inside a WebView, under a header with the venue, the local
 * match time and both team logos, and hands checkout to a native payment screen. onCreate reads
 * the match id from the intent. It also sets StadiaCacheMain.directTicketOrParking when the cached
 * bean has no ticketing URL. Each onResume picks the sales view or the closed view, depending on
 * whether StadiaCacheMain.ticketingOrParkingWebViewBean is set. WebView navigation to a
 * "checkout.php" URL is intercepted: its order_guid parameter is read and PaymentActivity is
 * started with the match id, the order id and the bean's parcelable data. Back navigation opens
 * StadiaHome when a direct flag is set and otherwise finishes.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.Date;

public class ParkingSaleActivity extends AppCompatActivity {

    /**
     * Bound to R.id.llPaymentView despite the field name; showSales makes it visible and
     * showClosed hides it.
     */
    @BindView(R.id.llPaymentView)
    LinearLayout llTSView;

    @BindView(R.id.llTSLoading)
    LinearLayout llTSLoading;

    @BindView(R.id.llTSClosed)
    LinearLayout llTSClosed;

    @BindView(R.id.wvParkingSales)
    WebView wvParkingSales;

    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    @BindView(R.id.llGame)
    LinearLayout llGame;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvVenue)
    TextView tvVenue;

    @BindView(R.id.tvDateTime)
    TextView tvDateTime;

    @BindView(R.id.ivAwayLogo)
    ImageView ivAwayLogo;

    @BindView(R.id.ivHomeLogo)
    ImageView ivHomeLogo;

    /**
     * Starts as "" and is only replaced by a non-null extra, so gotoPayment never sends a null
     * match id.
     */
    private String matchId = "";
    /**
     * Set from the checkout URL's order_guid parameter; it becomes null when that parameter is
     * absent.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_sale);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The key must be present and must map to a non-null string, otherwise matchId keeps its
        // "" default.
        if ((extras != null) && extras.containsKey(MatchCenterFragment.MATCH_ID_KEY) && (extras.getString(MatchCenterFragment.MATCH_ID_KEY) != null)) {
            matchId = extras.getString(MatchCenterFragment.MATCH_ID_KEY);
        }
        // A null or empty ticketing URL marks this as a direct parking flow, which makes goBack
        // open StadiaHome instead of finishing.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null && (StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() == null || StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing().equals(""))) {
            StadiaCacheMain.directTicketOrParking = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the activity only receives bus events while in
        // the foreground.
        BusProvider.getInstance().register(this);
        StadiaApp.activityResumed();
        // Decided on every resume, so showSales runs again and reloads the parking URL each time
        // the activity comes back.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null){
            showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
        } else{
            showClosed();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets resources and strings resolve in the locale chosen by
        // LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * The payment, loading and closed containers are shown one at a time; this leaves only the
     * closed one.
     */
    private void showClosed() {
        llTSView.setVisibility(View.GONE);
        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.VISIBLE);
    }

    private void showSales(TicketingOrParkingWebViewBean ticketingOrParkingBean) {
        llTSView.setVisibility(View.VISIBLE);
        // header
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // goBack either opens StadiaHome or finishes; any exception is logged
                        // instead of crashing the click.
                        goBack();
                    }catch(Exception e){
                        Log.e("SC_DB", "HomeFragment: "+e.getMessage());
                    }
                }
            });
        }
        if (tvDateTime != null) {
            // The match time arrives in seconds and is converted to a local millisecond timestamp
            // before being formatted.
            long localTime = getLocalizedTimestamp(ticketingOrParkingBean.getMatch().getUnixtime());
            Date formatDate = new Date(localTime);
            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(formatDate, FormatUtils.getLocalizedDateTimeFormat(this)));
        }
        if (tvVenue != null) {
            String venue = ticketingOrParkingBean.getMatch().getVenue();
            tvVenue.setText(venue);
        }
        if (ivHomeLogo != null) {
            // A null or empty logo URL falls back to R.drawable.ball; both branches size the image
            // to the square schedule_logo_size dimension.
            if (ticketingOrParkingBean.getMatch().getHome_team_logo()!=null && !"".equals(ticketingOrParkingBean.getMatch().getHome_team_logo())) {
                Glide.with(this)
                        .load(ticketingOrParkingBean.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            } else{
                Glide.with(this)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            }
        }
        if (ivAwayLogo != null) {
            // Same fallback rule as the home logo: a missing or empty URL shows R.drawable.ball.
            if (ticketingOrParkingBean.getMatch().getAway_team_logo() != null && !"".equals(ticketingOrParkingBean.getMatch().getAway_team_logo())) {
                Glide.with(this)
                        .load(ticketingOrParkingBean.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            } else{
                Glide.with(this)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            }
        }
        if (wvParkingSales != null){
            // A scale of 1 together with overview mode and a wide viewport zooms the page out to
            // fit the screen width.
            wvParkingSales.setInitialScale(1);
            wvParkingSales.getSettings().setLoadWithOverviewMode(true);
            wvParkingSales.getSettings().setUseWideViewPort(true);
            wvParkingSales.getSettings().setJavaScriptEnabled(true);
            wvParkingSales.getSettings().setDomStorageEnabled(true);
            // The flag is appended with '&', so it becomes an extra query parameter when the
            // parking URL already has one, e.g. "p.php?m=5" becomes "p.php?m=5&android=Y".
            wvParkingSales.loadUrl(ticketingOrParkingBean.getUrls().getParking()+"&android=Y");
            wvParkingSales.setWebChromeClient(new WebChromeClient());
            wvParkingSales.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Checked before the checkout test, so any URL containing "pdf" anywhere, a
                    // checkout URL included, opens in an external ACTION_VIEW app.
                    if (url.contains("pdf")) {
                        // if loading pdf display pdf on phone
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } if (url != null && url.contains("checkout.php")){
                        // if loading checkout display checkout process
                        getOrderIdFromURL(url);
                        // Returning true stops the WebView from loading the checkout page, so
                        // payment continues in PaymentActivity instead.
                        return true;
                    } else{
                        // otherwise load web content
                        return false;
                    }
                }


                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    try {
                        // The dialog offers only a Cancel button, which cancels the request. If
                        // the dialog cannot be shown, the request is cancelled as well.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ParkingSaleActivity.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }catch(Exception e){
                        Log.e("SC_DB", "onReceivedSslError: "+e.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (pbWv != null){
                        // Hides the spinner that onPageStarted shows, so it is visible only while
                        // a page loads.
                        pbWv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (pbWv != null){
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

            // Clears the loading and closed containers after the payment view has been set up.
            llTSLoading.setVisibility(View.GONE);
            llTSClosed.setVisibility(View.GONE);
    }

    /**
     * getQueryParameter decodes the value before it is trimmed, e.g.
     * "checkout.php?order_guid=%20ab12%20" yields "ab12". Payment starts whether or not an id was
     * found.
     */
    private void getOrderIdFromURL(String url) {
        if (url!=null){
            Uri uri = Uri.parse(url);
            String queryParam = uri.getQueryParameter("order_guid");
            orderId = queryParam;
        }

        // A missing order_guid leaves orderId null, so trimming is skipped and a null order id is
        // passed on.
        if (orderId != null) {
            orderId = orderId.trim();
        }
        gotoPayment();
    }

    private void gotoPayment(){
        Intent intent = new Intent(this, PaymentActivity.class);
        // PARKING_PAYMENT tells PaymentActivity which kind of purchase the order id belongs to.
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.PARKING_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);

        // The cached bean can be null by the time checkout is reached; the ticket data extra is
        // then left out.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            intent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
        }
        startActivity(intent);
    }

    private void gotoHome() {
        // Starts StadiaHome without finishing this activity.
        Intent intent = new Intent(this, StadiaHome.class);
        startActivity(intent);
    }

    private void goBack(){
        // Either direct flag sends the user to StadiaHome rather than back down the stack.
        if (StadiaCacheMain.directTicketOrParking || StadiaCacheMain.directSeasonTicketOrParking){
            gotoHome();
        } else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so the hardware back button follows the same rule as the
        // header back arrow.
        goBack();
    }

    private long getLocalizedTimestamp(long unixTime) {
        // Seconds become milliseconds before local conversion, e.g. 1700000000 becomes
        // 1700000000000.
        return FormatUtils.getDateLocalTime(unixTime * 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the register in onResume.
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only directTicketOrParking is reset here; directSeasonTicketOrParking keeps its value.
        StadiaCacheMain.directTicketOrParking = false;
    }
}
