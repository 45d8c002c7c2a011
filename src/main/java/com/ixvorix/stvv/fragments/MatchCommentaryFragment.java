/*
 * Shows a match's commentary web page in a WebView inside a pull-to-refresh container.
 * onCreateView inflates the layout, binds the views through ButterKnife and reads the match id and
 * optional tab link from the arguments. It then calls buildLayout, which runs again on every
 * pull-to-refresh. buildLayout picks the URL, loads it and installs a WebViewClient whose
 * callbacks stop the refresh spinner, toggle the progress bar and route clicked links.
 * onDestroyView nulls the bound view fields through the unbinder, which is why the callbacks check
 * them for null.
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
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class MatchCommentaryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays "" when the arguments carry no usable match id, so the URL is built with nothing
     * between the base and "&l=".
     */
    private String matchId = "";
    /**
     * A non-empty value is used as a URL prefix with matchId appended directly; an empty or null
     * value falls back to the base commentary URL.
     */
    private String tabLink = "";
    private View rootView = null;
    private Unbinder unbinder;
    @BindView(R.id.matchCommentarySwipeContainer)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.wvMatchCommentary)
    WebView wvMatchCommentary;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    @BindView(R.id.empty_commentary)
    TextView tvEmpty;
    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the activity because the SSL error dialog must be built on an activity context, not on
     * the application context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_commentary, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);
        Bundle args = getArguments();
        if (args != null) {
            Bundle recvBundle = getArguments();
            // Both values are read only when the match id key holds a non-null string; the tab
            // link becomes null if its key is absent, and buildLayout handles that case.
            if (recvBundle.containsKey(MatchCenterFragment.MATCH_ID_KEY) && recvBundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                matchId = recvBundle.getString(MatchCenterFragment.MATCH_ID_KEY);
                tabLink = recvBundle.getString(MatchCenterFragment.TAB_LINK_KEY);

            }
        }
        // Runs after the arguments are read so that the first load uses the received match id and
        // tab link.
        buildLayout();

        return rootView;

    }


    /**
     * For tabLink T and matchId "42" this loads T + "42". For an empty or null tabLink it loads
     * the base URL + "42" + "&l=" + the cached language. Each call also replaces the previous
     * WebViewClient with a new one.
     */
    public void buildLayout() {

        // The spinner is switched on here and switched off by the first of onPageStarted,
        // onPageFinished, a link click or an SSL error.
        swipeLayout.setRefreshing(true);
        if (wvMatchCommentary != null) {
            wvMatchCommentary.getSettings().setJavaScriptEnabled(true);

            if (tabLink != null) {
                if (!"".equals(tabLink)) {
                    wvMatchCommentary.loadUrl(tabLink + matchId);
                } else {
                    wvMatchCommentary.loadUrl(HttpUtilsLinks.MATCH_COMMENTARY_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
                }
            } else {
                wvMatchCommentary.loadUrl(HttpUtilsLinks.MATCH_COMMENTARY_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
            }

            wvMatchCommentary.setScrollContainer(false);
            wvMatchCommentary.setHorizontalScrollBarEnabled(false);
            wvMatchCommentary.setWebViewClient(new WebViewClient() {
                // Returns true in both branches, so the WebView never follows the clicked URL by
                // itself.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (swipeLayout != null) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }


                    // Commentary pages stay in the WebView and are reloaded with "android=Y"
                    // appended, after "&" when the url already has a query and after "?" otherwise.
                    if (url.contains(HttpUtilsLinks.MATCH_COMMENTARY_BASE_URL)) {
                        view.loadUrl(HttpUtils.addAndroidParam(url));
                        return true;
                    }
                    // Links outside the commentary pages open in an external app
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Throws if no app can handle the url or the fragment is detached; logged here.
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Log.e("SC_DB", "shouldOverrideUrlLoading: " + e.getMessage());
                    }
                    // True even when no app was started, so a failed launch leaves the current
                    // page in place.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Cancelling comes first so the page is not loaded, even if building the
                    // dialog below throws.
                    handler.cancel();
                    try {
                        if (swipeLayout != null) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                        // getString throws IllegalStateException once the fragment is detached;
                        // the catch logs that case and any other failure instead of crashing.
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

                // Hides the progress bar and gives the WebView a wrap-content height so that it
                // sizes to the loaded page.
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (swipeLayout != null) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }

                    if (pbWv != null)
                        pbWv.setVisibility(View.GONE);
                    if (wvMatchCommentary != null)
                        wvMatchCommentary.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                // Stops the spinner and shows the progress bar, so only one loading indicator is
                // visible during a page load.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (swipeLayout != null) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }

                    if (pbWv != null)
                        pbWv.setVisibility(View.VISIBLE);


                }

            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * After this the bound view fields are null, and the WebView callbacks skip them through their
     * null checks; unbinding twice throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Rebuilds the URL from the stored fields instead of reloading the WebView, so a pull always
     * returns to the starting page, not to a page reached by a link.
     */
    @Override
    public void onRefresh() {

        buildLayout();


    }


}
