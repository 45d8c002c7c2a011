/*
 * Shows a match's parking-sale web page in a WebView, under a header with the match date, venue
 * and team logos, and opens PaymentActivity once the page reaches checkout. onCreateView inflates
 * and binds the views, reads the match id from the arguments, and sets the shared
 * StadiaCacheMain.directTicketOrParking flag when the cached bean has no ticketing URL. onResume
 * hides the host toolbars, registers on the bus, warns when offline, then picks showSales or
 * showClosed depending on whether StadiaCacheMain holds a bean. When a loaded URL contains
 * "checkout.php", its order_guid is read and passed with the match id to PaymentActivity. onPause
 * undoes the toolbar and bus changes, and both onPause and onDestroyView clear the shared flag.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.util.Date;

/**
 * Class to show Parking WebView
 */

@Deprecated
public class ParkingSaleFragment extends Fragment {

    /**
     * ButterKnife fills these bound views in onCreateView and sets them back to null when
     * onDestroyView unbinds, which is why showSales checks most of them for null before use.
     */
    @BindView(R.id.ivAwayLogo)
    ImageView ivAwayLogo;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivHomeLogo)
    ImageView ivHomeLogo;
    @BindView(R.id.llGame)
    LinearLayout llGame;
    @BindView(R.id.llTSClosed)
    LinearLayout llTSClosed;
    @BindView(R.id.llTSLoading)
    LinearLayout llTSLoading;
    /**
     * This field is named llTSView but bound to R.id.llPaymentView; it is the container that
     * showSales shows and showClosed hides.
     */
    @BindView(R.id.llPaymentView)
    LinearLayout llTSView;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.tvVenue)
    TextView tvVenue;
    @BindView(R.id.wvParkingSales)
    WebView wvParkingSales;
    /**
     * The application context, taken in onAttach and used for the connectivity check, the Glide
     * loads and the dimension lookups.
     */
    private Context mContext;
    /**
     * The attaching activity, kept for the back button and the offline Toast.
     */
    private Activity mActivity;
    private View rootView = null;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * matchId starts as "" so the intent extra is a string even without arguments; orderId is
     * replaced from the checkout URL and becomes null if that URL has no order_guid.
     */
    private String matchId = "", orderId = "";

    public ParkingSaleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_parking_sale, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Only a non-null string under MATCH_ID_KEY replaces the default, so a missing bundle, key
        // or value leaves matchId as "".
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY)) {
                if (bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                    matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
                }
            }
        }

        // A cached bean whose ticketing URL is null or "" sets directTicketOrParking to true;
        // onPause and onDestroyView set it back to false, so the flag holds only while this view
        // is shown.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            if (StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() == null ||
                    StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing().equals("")) {
                StadiaCacheMain.directTicketOrParking = true;
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The casts sit inside a try so a host that is not StadiaHome, or lacks these toolbars,
        // does not stop onResume; onPause makes them visible again.
        try {
            ((StadiaHome) getActivity()).mToolbar.setVisibility(View.GONE);
            ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.GONE);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(true);
        } catch (Exception ignored) {
        }

        // Registration here pairs with the unregister in onPause, so the fragment is on the bus
        // only while resumed.
        BusProvider.getInstance().register(this);

        // Being offline only shows a message and the page load below still runs; if the Snackbar
        // cannot be made, a Toast is shown instead.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The choice is made on every resume, so a bean cached after the first visit shows the
        // sales page when the user comes back.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
        } else
            showClosed();
    }

    private void showClosed() {
        llTSClosed.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    /**
     * Runs on every onResume, so the header is refilled and the parking URL reloaded each time the
     * fragment returns to the foreground.
     */
    private void showSales(final TicketingOrParkingWebViewBean bean) {
        llTSView.setVisibility(View.VISIBLE);
        if (ivBack != null)
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mActivity.onBackPressed();
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                    }
                }
            });
        if (tvDateTime != null) {
            // getMatch().getUnixtime() is in seconds and is turned into local milliseconds before
            // it is formatted with the locale's date-time pattern.
            long time = getLocalizedTimestamp(bean.getMatch().getUnixtime());
            Date date = new Date(time);

            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(date, FormatUtils.getLocalizedDateTimeFormat(getContext())));
        }
        if (tvVenue != null) {
            tvVenue.setText(bean.getMatch().getVenue());
        }
        // A null or empty logo URL falls back to R.drawable.ball; in both cases the image is
        // resized to a square of schedule_logo_size pixels and centred inside.
        if (ivHomeLogo != null) {
            if (bean.getMatch().getHome_team_logo() != null &&
                    !"".equals(bean.getMatch().getHome_team_logo()))
                Glide.with(mContext)
                        .load(bean.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            else
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
        }
        // Same rule as the home logo: an empty or missing URL shows R.drawable.ball.
        if (ivAwayLogo != null) {
            if (bean.getMatch().getAway_team_logo() != null &&
                    !"".equals(bean.getMatch().getAway_team_logo()))
                Glide.with(mContext)
                        .load(bean.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            else
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
        }
        if (wvParkingSales != null) {
            // Initial scale 1, together with overview mode and a wide viewport, makes the page
            // zoom out to fit the view's width.
            wvParkingSales.setInitialScale(1);
            wvParkingSales.getSettings().setLoadWithOverviewMode(true);
            wvParkingSales.getSettings().setUseWideViewPort(true);
            wvParkingSales.getSettings().setJavaScriptEnabled(true);
            wvParkingSales.getSettings().setDomStorageEnabled(true);
            // The suffix is added with "&", so a parking URL that already has a query string, say
            // ending "?m=5", becomes "?m=5&android=Y".
            wvParkingSales.loadUrl(bean.getUrls().getParking() + "&android=Y");

            wvParkingSales.setWebChromeClient(new WebChromeClient());
            wvParkingSales.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Never load pages with an invalid certificate
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The progress bar is shown in onPageStarted and hidden here, so it tracks
                    // each navigation inside the WebView.
                    if (pbWv != null) {
                        pbWv.setVisibility(View.GONE);
                    }

                    // Every finished load of a URL containing "checkout.php" starts
                    // PaymentActivity, so loading that page again starts it again.
                    if (url != null && url.contains("checkout.php")) {
                        // Parking page sale
                        getOrderIdFromURL(url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    if (pbWv != null) {
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.GONE);
    }

    /**
     * The order id is the decoded, trimmed order_guid query value, e.g. "?order_guid=%20ab12%20"
     * gives "ab12"; without that parameter orderId becomes null and is still passed on.
     */
    private void getOrderIdFromURL(String url) {
        if (url != null) {
            Uri sasUri = Uri.parse(url);
            orderId = sasUri.getQueryParameter("order_guid");
        }
        if (orderId != null) {
            orderId = orderId.trim();
        }

        gotoPayment();
    }

    private void gotoPayment() {
        // getActivity() is null once the fragment is detached, so a late page callback then does
        // nothing.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaymentActivity.class);
        // The payment screen is told this is a parking payment and receives the same match id key
        // used in the fragment arguments.
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.PARKING_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        // The cached bean's parcelable data goes along only when a bean is still cached; otherwise
        // the TICKET_DATA_KEY extra is left out.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            intent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
        }
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field; the binding throws IllegalStateException if unbind is
        // called a second time.
        unbinder.unbind();
        StadiaCacheMain.directTicketOrParking = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        // Clearing the flag here as well as in onDestroyView resets it whenever the fragment
        // leaves the foreground.
        StadiaCacheMain.directTicketOrParking = false;
        ((StadiaHome) getActivity()).mToolbar.setVisibility(View.VISIBLE);
        ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Converts seconds to milliseconds, e.g. 1,700 s becomes 1,700,000 ms, and passes that to
     * FormatUtils.getDateLocalTime, whose result is used as the Date's time.
     */
    private long getLocalizedTimestamp(long unix_timestamp) {
        long millis = unix_timestamp * 1000L;
        return FormatUtils.getDateLocalTime(millis);
    }

}
