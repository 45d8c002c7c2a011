/*
 * Shows the lottery prize list as a web page in a WebView wrapped in pull-to-refresh. buildLayout
 * runs once when the view is created and again on every swipe. Each run enables JavaScript, loads
 * the prize list URL and installs a fresh WebViewClient. That client stops the refresh spinner
 * when a page starts, when it finishes, when a link is followed or when an SSL error occurs. It
 * reloads followed links through HttpUtils.addAndroidParam and cancels loads with certificate
 * errors after telling the user.
 */
package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

public class LotteryPrizesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView = null;

    @BindView(R.id.wvPrizeList)             WebView wvPrizeList;
    @BindView(R.id.prizeListSwipeContainer) SwipeRefreshLayout swipeLayout;

    // Firebase Analytics log event
    private FirebaseAnalytics mFirebaseAnalytics;

    // Unbinder
    private Unbinder unbinder;

    // Activity
    private Activity mActivity;

    // Context
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the activity as the owner of the SSL error dialog built in buildLayout.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lottery_prizes, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1,
                R.color.refresh2);
        // The page is built here rather than in onResume, so coming back to the screen does not
        // reload it; only a swipe does.
        buildLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast fails, or the action bar is null, when the host is not an AppCompatActivity
        // with a support action bar; either case is swallowed and the title stays as it was.
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar ab = activity.getSupportActionBar();
            ab.setTitle(R.string.lottery);
        }catch (Exception ex){ }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        buildLayout();
    }

    /**
     * Build layout using web view
     */
    @SuppressLint("SetJavaScriptEnabled")
    void buildLayout(){

        // No null check here, unlike in the callbacks below: both callers run while the view is
        // bound.
        swipeLayout.setRefreshing(true);

        if(wvPrizeList != null){
            wvPrizeList.getSettings().setJavaScriptEnabled(true);
            wvPrizeList.loadUrl(HttpUtilsLinks.LOTTERY_PRIZE_LIST_URL);
            wvPrizeList.setScrollContainer(false);
            wvPrizeList.setHorizontalScrollBarEnabled(false);

            // Each call replaces any client set by an earlier build, so only one set of these
            // callbacks is active at a time.
            wvPrizeList.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(swipeLayout != null && swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }
                    // Every navigation inside the WebView is reloaded with "android=Y" appended,
                    // after "&" when the link already has a query string and after "?" otherwise.
                    view.loadUrl(HttpUtils.addAndroidParam(url));
                    // Returning true stops the WebView from loading the original link, since the
                    // rewritten one is already loading.
                    return true;
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Cancelling refuses the page with the bad certificate; the dialog that
                    // follows only informs and offers no way to proceed.
                    handler.cancel();
                    try {
                        if(swipeLayout != null && swipeLayout.isRefreshing()){
                            swipeLayout.setRefreshing(false);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(LotteryPrizesFragment.this.mActivity);

                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);

                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception ex) {
                        Log.e("SC_DB", "onReceivedSslError: " + ex.getMessage());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if(swipeLayout != null && swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }

                    if(wvPrizeList != null){
                        // After each finished page, resets the view to full width with a height
                        // that wraps the loaded content.
                        wvPrizeList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // The spinner is turned off as soon as a page starts, so it covers only the
                    // time until loading begins, not the whole load.
                    if(swipeLayout != null && swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }
                }
            });
        }
    }
}
