/*
 * Shows a match's events page in a WebView inside a pull-to-refresh container. onCreateView binds
 * the views, reads the match id and an optional tab link from the arguments, then calls
 * buildLayout, which picks the URL, loads it and installs a WebViewClient; onRefresh simply reruns
 * buildLayout. The client's callbacks share the bound views with the fragment: they switch the
 * refresh spinner off, show the progress bar while a page loads and hide it when it finishes.
 * Links containing "pdf" go to another app, other links are reloaded in place through
 * HttpUtils.addAndroidParam, and certificate errors cancel the load and show a dialog.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

public class MatchEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView = null;

    @BindView(R.id.matchLineupsSwipeContainer)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.wvMatchLineups)
    WebView wvMatchLineups;

    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    @BindView(R.id.empty_lineups)
    TextView tvEmpty;

    private Unbinder unbinder;

    /**
     * Both stay empty unless the arguments carry a non-null match id; tabLink can then become null
     * if its key is absent, which buildLayout treats like an empty link.
     */
    private String matchId = "";
    private String tabLink = "";

    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics ;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_match_lineups, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1,
                R.color.refresh2);

        if (getArguments() != null) {
            Bundle args = getArguments();
            // The tab link is read only when a match id is present, so with no id both fields keep
            // their empty defaults and the base URL is loaded on its own.
            if (args.containsKey(MatchCenterFragment.MATCH_ID_KEY) && args.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                matchId = args.getString(MatchCenterFragment.MATCH_ID_KEY);
                tabLink = args.getString(MatchCenterFragment.TAB_LINK_KEY);
            }
        }

        buildLayout();

        return rootView;
    }

    void buildLayout() {

        // The spinner is switched on before loading; onPageStarted or the first intercepted link
        // switches it off, so it shows only until the page begins.
        swipeLayout.setRefreshing(true);

        if (wvMatchLineups != null) {
            wvMatchLineups.getSettings().setJavaScriptEnabled(true);

            // Example: tabLink "" and matchId "42" load MATCH_EVENTS_BASE_URL + "42"; a non-empty
            // tab link replaces the base, so "42" is appended to the tab link instead.
            if (tabLink != null) {
                if (!"".equals(tabLink)) {
                    wvMatchLineups.loadUrl(tabLink + matchId);
                } else {
                    wvMatchLineups.loadUrl(HttpUtilsLinks.MATCH_EVENTS_BASE_URL + matchId);
                }
            } else {
                wvMatchLineups.loadUrl(HttpUtilsLinks.MATCH_EVENTS_BASE_URL + matchId);
            }

            wvMatchLineups.setScrollContainer(false);
            wvMatchLineups.setHorizontalScrollBarEnabled(false);
            // A new client replaces the old one on every call, including each refresh; its
            // callbacks check the views for null because onDestroyView unbinds them while a page
            // may still be loading.
            wvMatchLineups.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (swipeLayout != null && swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    // Any URL with "pdf" anywhere in it, not only at the end, is handed to another
                    // app through ACTION_VIEW; if no activity can take it, startActivity throws
                    // and the error is only logged.
                    if (url.contains("pdf")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(browserIntent);
                        } catch (Exception e) {
                            Log.e("SC_DB", "shouldOverrideUrlLoading: " + e.getMessage());
                        }
                    } else {
                        // The flag is appended with "&" when the URL already has a query string and
                        // with "?" otherwise; returning true means the WebView never follows the link itself.
                        view.loadUrl(HttpUtils.addAndroidParam(url));
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Cancelling the handler stops loading the page with the invalid certificate
                    // before the dialog appears.
                    handler.cancel();
                    try {
                        if (swipeLayout != null && swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        // The dialog offers only a cancel button and nothing retries the load, so
                        // the user has to pull to refresh.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (swipeLayout != null && swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    if (pbWv != null) {
                        pbWv.setVisibility(ProgressBar.GONE);
                    }

                    // Replacing the layout params after each load keeps the WebView full width and
                    // lets its height follow the loaded content.
                    if (wvMatchLineups != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        wvMatchLineups.setLayoutParams(params);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (swipeLayout != null && swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    // Shown on every page start, including links reloaded through
                    // shouldOverrideUrlLoading, and hidden again in onPageFinished.
                    if (pbWv != null) {
                        pbWv.setVisibility(ProgressBar.VISIBLE);
                    }
                }

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls all four bound views; a second call throws, so it must run exactly once
        // per onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Reuses the full load path, so a refresh reloads the start URL rather than the current
        // page and installs a fresh client.
        buildLayout();
    }
}
