/*
 * Shows a shop web page whose address is fetched from the server, and opens the payment screen
 * when a loaded page's URL carries an order id. When the view is created, and each time the
 * try-again button is pressed, RestDataFanshopAsync posts the customer id and reads a "url" from a
 * successful JSON reply on a background thread. Back on the main thread it either passes that
 * address to buildLayout or switches to the error layout with showError. The WebViewClient set in
 * buildLayout keeps navigation inside the view, shows the progress bar while each page loads, and
 * checks each finished page's URL for "order_id".
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FanshopFragment extends Fragment {

    /**
     * Holds the application context, which is used only for the customer-id lookup; dialogs are
     * built on mActivity because they need an activity window.
     */
    private Context mContext;
    private Activity mActivity;
    private View rootView = null;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The bound view fields are non-null only between ButterKnife.bind in onCreateView and unbind
     * in onDestroyView, which is why buildLayout and the page callbacks null-check them.
     */
    @BindView(R.id.wvFanshop)
    WebView wvFanshop;
    @BindView(R.id.llFanshopError)
    LinearLayout llFanshopError;
    @BindView(R.id.wvContainer)
    NestedScrollView wvContainer;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    /**
     * A new task is created on each click because an AsyncTask instance can be executed only once;
     * the "" argument is never read by doInBackground.
     */
    @OnClick(R.id.btnTryAgain)
    public void gotoNews() {
        RestDataFanshopAsync asyncTaskFanshopLoader = new RestDataFanshopAsync();
        asyncTaskFanshopLoader.setShowDialog(true);
        asyncTaskFanshopLoader.execute("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fanshop, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // The fetch runs on every view creation, so coming back to this page after its view was
        // destroyed requests the URL again.
        RestDataFanshopAsync asyncTaskFanshopLoader = new RestDataFanshopAsync();
        asyncTaskFanshopLoader.setShowDialog(true);
        asyncTaskFanshopLoader.execute("");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, so a task or page callback that finishes after
        // this sees null views.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes what showError did (hides the error block, shows the progress bar and web container)
     * before loading webviewUrl; it is called only from onPostExecute, on the main thread.
     */
    void buildLayout(String webviewUrl) {
        if (llFanshopError != null && llFanshopError.getVisibility() == View.VISIBLE) {
            llFanshopError.setVisibility(View.GONE);
        }
        if (pbWv != null && pbWv.getVisibility() == View.GONE) {
            pbWv.setVisibility(View.VISIBLE);
        }
        if (wvContainer != null && wvContainer.getVisibility() == View.GONE) {
            wvContainer.setVisibility(View.VISIBLE);
        }

        if (wvFanshop != null) {
            // JavaScript is switched on before loadUrl so the first page already runs its scripts.
            wvFanshop.getSettings().setJavaScriptEnabled(true);
            wvFanshop.loadUrl(webviewUrl);
            wvFanshop.setScrollContainer(false);
            wvFanshop.setHorizontalScrollBarEnabled(false);

            wvFanshop.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every followed link gets "android=Y" added, after "&" when the URL already
                    // has a query string and after "?" otherwise. For example, "/shop?p=2" becomes
                    // "/shop?p=2&android=Y".
                    view.loadUrl(HttpUtils.addAndroidParam(url));
                    // Returning true tells the WebView that the app handled the navigation;
                    // because the rewritten URL is loaded into the same view, links do not leave
                    // the app.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    try {
                        // The dialog is built on mActivity; if building or showing it throws, the
                        // catch cancels the load so the request does not stay pending.
                        AlertDialog.Builder sslAlertDialogBuilder = new AlertDialog.Builder(mActivity);
                        sslAlertDialogBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        sslAlertDialogBuilder.setPositiveButton(getString(R.string.continue_button),
                                (dialog, which) -> handler.cancel());
                        sslAlertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                                (dialog, which) -> handler.cancel());
                        AlertDialog sslAlertDialog = sslAlertDialogBuilder.create();
                        sslAlertDialog.show();
                    } catch (Exception e) {
                        Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each finished page hides the progress bar and sets the WebView to
                    // WRAP_CONTENT height, so the whole page sits inside the surrounding
                    // NestedScrollView, which does the scrolling.
                    if (pbWv != null) pbWv.setVisibility(View.GONE);
                    if (wvFanshop != null)
                        wvFanshop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    // The substring test is only a quick filter; getPaymentInfoFromURL reads the
                    // actual query parameter.
                    if (url != null && url.contains("order_id"))
                        getPaymentInfoFromURL(url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Shown again for every navigation and hidden in onPageFinished, so the bar
                    // tracks each page load, not just the first.
                    super.onPageStarted(view, url, favicon);
                    if (pbWv != null) {
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void getPaymentInfoFromURL(String url) {
        String orderId = "";

        if (url != null) {
            Uri uri = Uri.parse(url);
            // "order_id" may appear in the URL without being a query parameter
            String orderIdParam = uri.getQueryParameter("order_id");
            if (orderIdParam != null) {
                orderId = orderIdParam.trim();
            }
        }

        // Compares with the empty string, so a value made only of spaces is also skipped after the
        // trim.
        if (!"".equalsIgnoreCase(orderId)) {
            gotoPayment(orderId);
        }
    }

    /**
     * Reverse of the first steps of buildLayout; reached only from onPostExecute when no link was
     * obtained.
     */
    private void showError() {
        if (pbWv.getVisibility() == View.VISIBLE) pbWv.setVisibility(View.GONE);
        if (wvContainer.getVisibility() == View.VISIBLE) wvContainer.setVisibility(View.GONE);
        if (llFanshopError.getVisibility() == View.GONE) llFanshopError.setVisibility(View.VISIBLE);
    }

    /**
     * An inner class so that it can use the fragment's context, activity and layout methods. The
     * returned string is always "Executed"; the real output is fanshopWebviewLink, written in
     * doInBackground and read in onPostExecute.
     */
    public class RestDataFanshopAsync extends AsyncTask<String, Void, String> {
        /**
         * Stays null on any caught exception, on an unsuccessful reply or on a missing or empty
         * "url", and null selects the error layout.
         */
        private String fanshopWebviewLink = null;
        private ProgressDialog dialog = null;
        /**
         * Read in onPreExecute, so it must be set before execute is called.
         */
        private boolean showDialog = false;

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                HashMap<String, String> maps = new HashMap<>();

                // Request body: the action, app id, page type and the signed-in customer's id.
                maps.put("a", "webview_url");
                maps.put("app_id", "YOUR_APP_ID");
                maps.put("type", "shop_mobile");
                maps.put("cid", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String contentString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.APP_URL, maps, 1);

                if (contentString != null && contentString.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(contentString);
                    // The "success" value must equal "true", ignoring case; if the key is absent,
                    // getString throws a JSONException, which is caught below and leaves the link
                    // null.
                    if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {

                        // The "url" key must exist and not be the empty string; toString() accepts
                        // a non-string value as text too.
                        if (jsonObject.has("url") && !"".equals(jsonObject.get("url"))) {
                            fanshopWebviewLink = jsonObject.get("url").toString();
                        }
                    }
                }
            } catch (MalformedURLException | ParseException | JSONException e) {
                // Malformed address or reply is only logged; the null link then shows the error
                // layout.
                Log.e("SC_DB", "RestDataFanshopAsync: " + e.getMessage());
            } catch (IOException e1) {
                // An IOException also posts NoInternet(true) on the app bus from this background
                // thread, in addition to the error layout that follows.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataFanshopAsync: " + e1.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed whatever the outcome, before either layout is chosen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (fanshopWebviewLink != null) {
                buildLayout(fanshopWebviewLink);
            } else {
                showError();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * The nonce argument is the order id from the URL; when the fragment is detached,
     * getActivity() is null and no payment screen opens.
     */
    private void gotoPayment(String nonce) {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent paymentIntent = new Intent(activity, PaymentActivity.class);
        paymentIntent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.SHOPPING_ORDER);
        paymentIntent.putExtra(PaymentActivity.ORDER_ID_KEY, nonce);
        activity.startActivity(paymentIntent);
    }

}
