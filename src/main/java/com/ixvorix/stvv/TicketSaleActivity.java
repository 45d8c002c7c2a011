/*
 * Shows the ticket sale for a match: a header with date, venue and team logos from the cached
 * TicketingOrParkingWebViewBean, and a WebView with its ticketing page. When the page navigates to
 * checkout.php, the order_guid parameter is read and PaymentActivity starts with the match id, the
 * order id and the ticket data. With no cached bean, only the closed panel shows.
 * directTicketOrParking is set in onCreate when no parking URL exists and cleared in onDestroy;
 * together with directSeasonTicketOrParking it makes back go to StadiaHome instead of finishing.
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

public class TicketSaleActivity extends AppCompatActivity {

  @BindView(R.id.llGame) LinearLayout llGame;
  @BindView(R.id.ivBack) ImageView ivBack;
  @BindView(R.id.tvDateTime) TextView tvDateTime;
  @BindView(R.id.tvVenue) TextView tvVenue;
  @BindView(R.id.ivHomeLogo) ImageView ivHomeLogo;
  @BindView(R.id.ivAwayLogo) ImageView ivAwayLogo;
  @BindView(R.id.wvTicketSales) WebView wvTicketSales;
  @BindView(R.id.pbWv) ProgressBar pbWv;

  /**
   * The field name differs from its layout id; it is the panel holding the payment web view.
   */
  @BindView(R.id.llPaymentView) LinearLayout llTSView;  // TS_PaymentWebView
  @BindView(R.id.llTSLoading) LinearLayout llTSLoading;
  @BindView(R.id.pbTicketSale) ProgressBar pbTicketSale;
  @BindView(R.id.llTSClosed) LinearLayout llTSClosed;

  @BindView(R.id.tvTicketSalesLoading) TextView tvTicketSalesLoading;

  /**
   * Stays empty when the intent has no match id, and is passed to PaymentActivity either way.
   */
  private String matchId = "";
  private String orderId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ticket_sale);

    ButterKnife.bind(this);

    Bundle extras = getIntent().getExtras();
    if (null != extras) {
      if (extras.containsKey(MatchCenterFragment.MATCH_ID_KEY)) {
        // A key present with a null value leaves matchId as the empty string.
        if (null != extras.getString(MatchCenterFragment.MATCH_ID_KEY)) {
          matchId = extras.getString(MatchCenterFragment.MATCH_ID_KEY);
        }
      }
    }

    // Without a parking URL the ticket page is opened directly
    if (StadiaCacheMain.ticketingOrParkingWebViewBean != null
        && (StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getParking() == null
        || StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getParking().equals(""))) {
      // Only ever set to true here; onDestroy resets it.
      StadiaCacheMain.directTicketOrParking = true;
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    BusProvider.getInstance().register(this);
    StadiaApp.activityResumed();
    try {
      // Any failure setting the title is ignored.
      setTitle(R.string.ticket_sales);
    } catch (Exception e) {
      // do nothing
    }

    // Checked on every resume, so the header is refilled and the ticketing URL reloaded each time
    // the screen comes back.
    if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
      showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
    } else {
      showClosed();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  /**
   * The closed, loading and sales panels are shown one at a time.
   */
  private void showClosed() {
    llTSClosed.setVisibility(View.VISIBLE);
    llTSLoading.setVisibility(View.GONE);
    llTSView.setVisibility(View.GONE);
  }

  private void showSales(final TicketingOrParkingWebViewBean data) {
    llTSView.setVisibility(View.VISIBLE);

    if (null != ivBack) {
      ivBack.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          try {
            goBack();
          } catch (Exception e) {
            Log.e("SC_DB", "HomeFragment: " + e.getMessage());
          }
        }
      });
    }

    // Date and Time
    if (null != tvDateTime) {
        // The match time is in seconds and becomes milliseconds first, so 1,000 s becomes
        // 1,000,000 ms before localisation.
        long final_unix_time = getLocalizedTimestamp(data.getMatch().getUnixtime());
        Date gameDateTime = new Date(final_unix_time);
      tvDateTime.setVisibility(View.VISIBLE);
      tvDateTime.setText(FormatUtils.getDate(gameDateTime, FormatUtils.getLocalizedDateTimeFormat(TicketSaleActivity.this)));

    }

    // Venue
    if (null != tvVenue) {
      tvVenue.setText(data.getMatch().getVenue());
    }

    // Home
    if (null != ivHomeLogo) {
      // A null or empty logo URL falls back to the ball drawable at the same size.
      if (null != data.getMatch().getHome_team_logo() && !"".equals(data.getMatch().getHome_team_logo())) {
        Glide.with(this)
                .load(data.getMatch().getHome_team_logo())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                .centerInside()
                .into(ivHomeLogo);
      } else {
        Glide.with(this)
                .load(R.drawable.ball)
                .transition(DrawableTransitionOptions.withCrossFade())
              .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
              .centerInside()
              .into(ivHomeLogo);
      }
    }

    // Away
    if (null != ivAwayLogo) {
      if (null != data.getMatch().getAway_team_logo() && !"".equals(data.getMatch().getAway_team_logo())) {
        Glide.with(this)
                .load(data.getMatch().getAway_team_logo())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                .centerInside()
                .into(ivAwayLogo);
      } else {
        Glide.with(this)
                .load(R.drawable.ball)
                .transition(DrawableTransitionOptions.withCrossFade())
              .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
              .centerInside()
              .into(ivAwayLogo);
      }
    }



    if (wvTicketSales != null) {

      // Initial scale 1 together with overview mode and a wide viewport makes the page fit the
      // screen width.
      wvTicketSales.setInitialScale(1);
      wvTicketSales.getSettings().setLoadWithOverviewMode(true);
      wvTicketSales.getSettings().setUseWideViewPort(true);

      wvTicketSales.getSettings().setJavaScriptEnabled(true);
      wvTicketSales.getSettings().setDomStorageEnabled(true);


      // "&android=Y" is joined with "&", so it forms an extra query parameter when the ticketing
      // URL already has one, for example "…?m=5" becomes "…?m=5&android=Y".
      wvTicketSales.loadUrl(data.getUrls().getTicketing() + "&android=Y");
      wvTicketSales.setWebChromeClient(new WebChromeClient());
      wvTicketSales.setWebViewClient(new WebViewClient() {

        // Returning true keeps the URL out of the WebView: PDF links open in an external viewer,
        // and checkout.php hands off to native payment, while every other URL loads in place.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

          boolean foundFile = false;

          // PDF is checked first, so a checkout URL that also contains "pdf" opens externally and
          // never reaches payment.
          if (url.contains("pdf")) {
            foundFile = true;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
          } else if (url != null && url.contains("checkout.php")) {
            getOrderIdFromURL(url);
            foundFile = true;
          }

          return foundFile;
        }

        @Override
        public void onReceivedSslError(WebView wv, final SslErrorHandler handler, SslError ssle) {
          Log.e("SC_DB", "onReceivedSslError: " + ssle);
          super.onReceivedSslError(wv, handler, ssle);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // The spinner is visible from each page start until that page finishes.
          if (null != pbWv) {
            pbWv.setVisibility(View.GONE);
          }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          if (null != pbWv) {
            pbWv.setVisibility(View.VISIBLE);
          }
        }
      });
    }

    // Hides the loading and closed panels once the sales view is set up.
    llTSLoading.setVisibility(View.GONE);
    llTSClosed.setVisibility(View.GONE);
  }

  /**
   * The order GUID comes from the "order_guid" query parameter. If that parameter is missing,
   * orderId stays null and the payment screen says that no order was found.
   */
  private void getOrderIdFromURL(String Url) {
    if (null != Url) {
      Uri uri = Uri.parse(Url);
      // A URL without the parameter sets orderId to null and replaces any earlier value;
      // whitespace is trimmed, so " abc " becomes "abc".
      orderId = uri.getQueryParameter("order_guid");
    }
    if (null != orderId) {
      orderId = orderId.trim();
    }
    // Payment is opened even when orderId is null.
    gotoPayment();
  }

  private void gotoPayment() {
    Intent myintent = new Intent(TicketSaleActivity.this, PaymentActivity.class);
    myintent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
    myintent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
    myintent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
    if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
      // Ticket data is attached only when the bean is still cached.
      myintent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
    }
    startActivity(myintent);
  }

  private void gotoHome() {
    Intent intent = new Intent(TicketSaleActivity.this, StadiaHome.class);
    startActivity(intent);
  }

  private void goBack() {
    // Either static flag means the screen was opened directly; back then opens StadiaHome instead
    // of returning to the previous screen, and this activity is not finished.
    if (StadiaCacheMain.directTicketOrParking || StadiaCacheMain.directSeasonTicketOrParking) {
      gotoHome();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // The system back key takes the same path as the on-screen back arrow.
    goBack();
  }

    private long getLocalizedTimestamp(final long unixTime) {
        // Seconds become milliseconds before the local-time conversion.
        return FormatUtils.getDateLocalTime(unixTime*1000);
    }

  @Override
  protected void onPause() {
    super.onPause();
    BusProvider.getInstance().unregister(this);
    StadiaApp.activityPaused();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the flag keeps a later visit through a normal route from being treated as direct;
    // directSeasonTicketOrParking is not reset here.
    StadiaCacheMain.directTicketOrParking = false;
  }

}
