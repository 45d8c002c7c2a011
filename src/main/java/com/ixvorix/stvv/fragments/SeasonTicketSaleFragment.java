/*
 * Shows a season ticket sale web page in a WebView, or a closed notice when no sale URL is cached.
 * On every resume it reads the selected title and URL from StadiaCacheMain, sets the host
 * activity's title, and picks between the closed panel and the web panel. Navigation inside the
 * page is intercepted: URLs containing "pdf" go to an external viewer, and a URL containing
 * "checkout.php" is turned into an order id that opens PaymentActivity. ButterKnife injects the
 * view fields in onCreateView and clears them in onDestroyView, and bus registration is paired
 * between onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

public class SeasonTicketSaleFragment extends Fragment {

    @BindView(R.id.llSTSLoading)
    LinearLayout llSTSLoading;
    @BindView(R.id.llSTSClosed)
    LinearLayout llSTSClosed;
    @BindView(R.id.llPaymentView)
    LinearLayout llTSView;
    @BindView(R.id.tvSeasonTicketSaleInfo)
    TextView tvSeasonTicketSaleInfo;
    @BindView(R.id.wvSeasonTicketSale)
    WebView wvSeasonTicketSale;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    /**
     * The attached activity is used for casts, dialogs and toasts, while mContext (the application
     * context) is used only for the connectivity check.
     */
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private View rootView = null;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the last order id parsed from a checkout URL; it is never null after parsing and is
     * sent to PaymentActivity.
     */
    private String orderId = "";

    public SeasonTicketSaleFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_season_ticket_sale, container, false);
        // Must run before onResume, because showClosed and showSales touch the bound views; the
        // Unbinder is kept so onDestroyView can null them again.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These calls assume the host is StadiaHome and has a support action bar; a failed cast or
        // a null bar is swallowed so the rest of onResume still runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Season_Ticket_Sale);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Season_Ticket_Sale));
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false);
        } catch (Exception e) {
        }

        // Registered on every resume and unregistered in onPause, so the two calls stay balanced.
        BusProvider.getInstance().register(this);

        // Check internet access
        if (!WiFiUtils.isOnline(mContext, false)) {
            // Being offline only produces a warning and loading continues below; if the Snackbar
            // cannot be made for rootView, a Toast is shown instead.
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // If season ticket sale is null or empty --> show info
        if (StadiaCacheMain.seasonTicketSaleUrlSelected == null || StadiaCacheMain.seasonTicketSaleUrlSelected.equals("")) {
            showClosed();
        }
        // Otherwise show season ticket sale list
        else {
            showSales(StadiaCacheMain.seasonTicketSaleTitleSelected, StadiaCacheMain.seasonTicketSaleUrlSelected);
        }
    }

    private void showClosed() {
        llSTSClosed.setVisibility(View.VISIBLE);
        llSTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    /**
     * Makes the web panel visible, hides the title when it is null or empty, then configures and
     * loads the WebView before hiding the loading and closed panels.
     */
    private void showSales(String title, String url) {
        llTSView.setVisibility(View.VISIBLE);

        if (tvSeasonTicketSaleInfo != null) {
            if (title == null || title.equals("")) {
                tvSeasonTicketSaleInfo.setVisibility(View.GONE);
            } else {
                tvSeasonTicketSaleInfo.setVisibility(View.VISIBLE);
                tvSeasonTicketSaleInfo.setText(title);
            }
        }

        if (wvSeasonTicketSale != null) {
            // Scale 1 together with overview mode and a wide viewport makes the page open zoomed
            // out to fit its full width.
            wvSeasonTicketSale.setInitialScale(1);
            wvSeasonTicketSale.getSettings().setLoadWithOverviewMode(true);
            wvSeasonTicketSale.getSettings().setUseWideViewPort(true);
            wvSeasonTicketSale.getSettings().setJavaScriptEnabled(true);
            wvSeasonTicketSale.getSettings().setDomStorageEnabled(true);
            wvSeasonTicketSale.loadUrl(url);
            wvSeasonTicketSale.setWebChromeClient(new WebChromeClient());
            wvSeasonTicketSale.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            // With no app to view the link, the exception is logged and true is
                            // still returned, so the current page stays in place.
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.e("SC_DB", "shouldOverrideUrlLoading: " + e.getMessage());
                        }
                        return true;
                    } else if (url != null && url.contains("checkout.php")) {
                        getOrderIdFromURL(url);
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                    // Inform the user about the certificate error; the load is cancelled
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        // If the dialog cannot be built or shown, the handler is still cancelled,
                        // so the SSL error always gets an answer.
                        Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The null checks cover callbacks that arrive after onDestroyView has nulled
                    // the bound views.
                    if (pbWv != null)
                        pbWv.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (pbWv != null)
                        pbWv.setVisibility(View.VISIBLE);
                }
            });
        }

        llSTSLoading.setVisibility(View.GONE);
        llSTSClosed.setVisibility(View.GONE);
    }

    /**
     * getQueryParameter decodes the value, so "order_guid=%20ab12%20" becomes " ab12 " and is
     * trimmed to "ab12". A missing parameter yields null, which is stored as "", and payment is
     * still launched.
     */
    private void getOrderIdFromURL(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            orderId = uri.getQueryParameter("order_guid");
        }
        orderId = orderId == null ? "" : orderId.trim();
        gotoPayment();
    }

    private void gotoPayment() {
        Activity activity = getActivity();
        // The fragment may be detached by the time the WebView callback fires, and in that case
        // nothing is launched.
        if (activity == null) return;
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        intent.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, true);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; a second unbind on the same binding throws.
        unbinder.unbind();

        // The flag is cleared both here and in onPause, so leaving the screen in either way resets
        // it.
        StadiaCacheMain.directSeasonTicketOrParking = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);

        StadiaCacheMain.directSeasonTicketOrParking = false;
    }
}
