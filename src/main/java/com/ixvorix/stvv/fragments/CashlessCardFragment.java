/*
 * Shows the user's cashless card page in a WebView and hands top-ups to PaymentActivity. On each
 * resume it registers with the event bus, warns when the device is offline, and starts a CRM
 * customer check. onCRMCustomer receives CRMCustomerData: for a CRM customer it starts a second
 * task, and otherwise it shows a dialog leading to home or login. onCashlessCardData passes the
 * URL it receives to showWeb. When a loaded page's URL contains "wv-source", its query parameters
 * become the top-up ids sent to PaymentActivity. Bus events reach this fragment only between
 * onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.CashlessCardWebViewData;
import com.ixvorix.stvv.rest.RestCashlessCardAsync;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.WiFiUtils;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class CashlessCardFragment extends Fragment {
    @BindView(R.id.flCashless)
    FrameLayout flCashless;
    @BindView(R.id.llNoProfile)
    LinearLayout llNoProfile;
    @BindView(R.id.btnDoLogin)
    Button btnLogin;
    @BindView(R.id.wvCashlessCard)
    WebView wvCashless;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private View rootView = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    // Filled from the page URL by getTopUpTransactionIdFromURL and read by gotoPayment; after
    // parsing they hold a string, never null.
    private String topUpTransactionId = "";
    private String topUpCustomerId = "";

    public CashlessCardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen contributes no options menu.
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

        rootView = inflater.inflate(R.layout.fragment_cashless_card, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title throws if the action bar is null or the host is not StadiaHome; the
        // exception is ignored so the rest of onResume still runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_cashless_card);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_cashless_card));
        } catch (Exception e) {
        }

        // Undone in onPause, so the @Subscribe methods receive events only while the fragment is
        // resumed.
        BusProvider.getInstance().register(this);

        // Being offline only produces a warning; the CRM check below still starts.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                // If a Snackbar cannot be made from rootView, the same message is shown as a Toast
                // instead.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // This runs on every resume, so returning to the screen repeats the customer check.
        RestCheckCRMCustomerAsync task = new RestCheckCRMCustomerAsync(getContext());
        task.execute();
    }

    private void showWeb(String url) {
        if (wvCashless != null) {
            // Scale 1 together with overview mode and a wide viewport starts the page zoomed out
            // to fit its width.
            wvCashless.setInitialScale(1);
            wvCashless.getSettings().setLoadWithOverviewMode(true);
            wvCashless.getSettings().setUseWideViewPort(true);
            wvCashless.getSettings().setJavaScriptEnabled(true);
            wvCashless.getSettings().setDomStorageEnabled(true);
            wvCashless.loadUrl(url);
            wvCashless.setWebChromeClient(new WebChromeClient());
            wvCashless.setWebViewClient(new WebViewClient() {
                @SuppressLint("SetJavaScriptEnabled")
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

                    // Cancelling aborts the load instead of proceeding past the certificate error;
                    // the dialog only informs the user, and any failure to build it is logged.
                    handler.cancel();
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                    } catch (Exception e) {
                        Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
                    }

                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (pbWv != null) pbWv.setVisibility(View.GONE);
                    // Every finished load whose URL contains "wv-source" starts a payment, so
                    // reloading such a page opens PaymentActivity again.
                    if (url != null && url.contains("wv-source")) {
                        getTopUpTransactionIdFromURL(url);
                    }

                }

                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                    if (pbWv != null) pbWv.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // Example: a URL ending in ?wv-source=x&topup_transaction_id=42&cid=7 yields "42" and "7";
    // without cid, the customer id becomes "". A null url would keep the previous values, but the
    // only caller passes a non-null one.
    private void getTopUpTransactionIdFromURL(String url) {

        if (url != null) {
            Uri uri = Uri.parse(url);
            topUpTransactionId = uri.getQueryParameter("topup_transaction_id");
            topUpCustomerId = uri.getQueryParameter("cid");
        }

        // Query parameters missing from the URL come back as null
        topUpTransactionId = topUpTransactionId != null ? topUpTransactionId.trim() : "";
        topUpCustomerId = topUpCustomerId != null ? topUpCustomerId.trim() : "";

        gotoPayment();
    }

    private void gotoPayment() {

        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, PaymentActivity.class);
        // PaymentActivity receives the wallet top-up type plus both ids, either of which may be an
        // empty string.
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TOP_UP_WALLET);
        intent.putExtra(PaymentActivity.TOPUP_CUSTOMER_ID_KEY, topUpCustomerId);
        intent.putExtra(PaymentActivity.TOPUP_TRANSACTION_ID_KEY, topUpTransactionId);

        // getActivity() returns null once the fragment is detached, so nothing starts if a page
        // finishes after the fragment is gone.
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the WebView callbacks check pbWv for null because they can still
        // run after this.
        unbinder.unbind();
    }

    @OnClick(R.id.btnDoLogin)
    public void goToLogin() {
        // Starts login and finishes the host activity, so Back does not return to this screen.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register call in onResume; events posted while paused are not delivered
        // here.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCRMCustomer(CRMCustomerData crmCustomer) {

        // Customers get the task that fetches the card page. Anyone else gets a dialog whose two
        // buttons each start an activity and then finish the host: StadiaHome opened on the home
        // drawer entry, or LoginActivity.
        if (crmCustomer.isCrmCustomer()) {
            RestCashlessCardAsync task = new RestCashlessCardAsync(getContext());
            task.execute();

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.title_cashless_card);

            builder.setMessage(R.string.No_account_yet_info_cashless_card);

            builder.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mActivity, StadiaHome.class);
                    intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            });

            builder.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            });

            builder.create().show();

        }
    }

    @Subscribe
    public void onCashlessCardData(CashlessCardWebViewData data) {

        // Stays true unless the result flag is set and a bean is present; in that case only
        // showWeb runs, otherwise a long error Toast appears.
        boolean isError = true;

        if (data.isResult()) {
            if (data.getCashlessCardWebViewBean() != null) {
                isError = false;
                showWeb(data.getCashlessCardWebViewBean().getUrl());
            }
        }

        if (isError) {
            // Uses the application context, so showing the Toast does not depend on the activity.
            Toast.makeText(mContext, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

}
