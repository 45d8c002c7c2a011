/*
 * Shows a match's statistics page in a WebView inside a pull-to-refresh layout. onCreateView binds
 * the views and reads the match id and tab link from the arguments. It then calls buildLayout,
 * which loads the page and installs a WebViewClient; onRefresh calls buildLayout again to reload.
 * The client sends links containing "pdf" to an external viewer and reloads every other link in
 * the WebView through HttpUtils.addAndroidParam. Its page callbacks switch from the swipe spinner
 * to the progress bar and back, and an SSL error shows a dialog and cancels the load.
 * onDestroyView unbinds, which nulls the view fields, so the callbacks check them before use.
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

public class MatchStatsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FirebaseAnalytics mFirebaseAnalytics;

	private Unbinder unbinder;
	@BindView(R.id.matchStatsSwipeContainer)
	SwipeRefreshLayout swipeLayout;
	@BindView(R.id.wvMatchStats)
	WebView wvMatchStats;
	@BindView(R.id.pbWv)
	ProgressBar pbWv;
	@BindView(R.id.empty_stats)
	TextView tvEmpty;
	private View rootView;

	/**
	 * Both start empty so that buildLayout falls back to the base stats URL. tabLink can become
	 * null when the bundle has a match id but no tab link.
	 */
	private String matchId = "", tabLink = "";

	/**
	 * Set in onAttach and used as the context of the SSL error dialog.
	 */
	private Activity mActivity = null;
	private Context mContext = null;

	public MatchStatsFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_match_stats, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

		if (getArguments() != null) {
			Bundle bundle = getArguments();
			if (bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY)) {
				// tabLink is read only inside this branch, so it stays empty whenever the match id
				// is missing or null.
				if (bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
					matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
					tabLink = bundle.getString(MatchCenterFragment.TAB_LINK_KEY);
				}
			}
		}

		buildLayout();

		return rootView;
	}

    public void buildLayout() {

        // The swipe spinner shows until the first page event. onPageStarted then turns it off and
        // shows pbWv instead.
        swipeLayout.setRefreshing(true);

        if (wvMatchStats != null) {
        	wvMatchStats.getSettings().setJavaScriptEnabled(true);
            // A non-empty tabLink is used as a prefix: tabLink "…?id=" with matchId "7" loads
            // "…?id=7". An empty or null tabLink gives the base stats URL plus the id and "&l="
            // with the current language.
            if (tabLink != null) {
                if (!"".equals(tabLink)) wvMatchStats.loadUrl(tabLink + matchId);
                else wvMatchStats.loadUrl(HttpUtilsLinks.MATCH_STATS_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
        	} else wvMatchStats.loadUrl(HttpUtilsLinks.MATCH_STATS_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
        	wvMatchStats.setScrollContainer(false);
        	wvMatchStats.setHorizontalScrollBarEnabled(false);
        	// Each buildLayout call installs a fresh client, which replaces the one set on the
        	// previous refresh.
        	wvMatchStats.setWebViewClient(new WebViewClient() {

        		@Override
        		public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
        			// This is a substring test on the whole URL, so "pdf" anywhere, including in a
        			// query, sends the link to an external app.
        			if(url.contains("pdf")){
        				Intent i = new Intent(Intent.ACTION_VIEW);
        				i.setData(Uri.parse(url));
        				try {
        					// If no app can open the link, the exception is only logged and the
        					// WebView stays on the current page.
        					startActivity(i);
        				} catch (Exception e) {
        					Log.e("SC_DB", "shouldOverrideUrlLoading: " + e.getMessage());
        				}
        			} else view.loadUrl(HttpUtils.addAndroidParam(url));
        			return true;
        		}
        		
        		@Override
        	 	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        			
        			// Failures while building or showing the dialog are caught, so handler.cancel
        			// below still runs.
        			try {
                        if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
        				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        				{
        					@Override
        				    public void onClick(DialogInterface dialog, int which)
        					{
        						dialog.dismiss();
        					}
        				});
        				final AlertDialog dialog = builder.create();
        				dialog.show();
        			} catch (Exception e) {
        				Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
        			}
        			// The load is always cancelled. The dialog offers only a dismiss button and
        			// never lets the page proceed.
        			handler.cancel();
        		}
        		
        		@Override
        	    public void onPageFinished(WebView view, String url) {
        			super.onPageFinished(view, url);
        			if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
        			if (pbWv != null) pbWv.setVisibility(View.GONE);
        			
        			if (wvMatchStats != null) {
        				// After each finished page the WebView is reset to full width and a height
        				// that wraps its content.
        				wvMatchStats.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
        			}
        		}
        		
        		@Override
        		public void onPageStarted(WebView view, String url, Bitmap favicon) {
        			super.onPageStarted(view, url, favicon);
        			if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
        			if (pbWv != null) pbWv.setVisibility(View.VISIBLE);
        		}
        	});
        }
    }

	@Override
	public void onResume() {
		super.onResume();

	}
	
	// INEVITABLE CALL for destroying view
 	@Override
 	public void onDestroyView() {
 		super.onDestroyView();
 		// unbind nulls the bound view fields. This is why the WebView callbacks, which may fire
 		// later, check them for null.
 		unbinder.unbind();
 	}

    @Override
	public void onRefresh() {
    	// A pull-to-refresh re-runs the whole setup, reloading the URL and replacing the
    	// WebViewClient.
    	buildLayout();
	}
}
