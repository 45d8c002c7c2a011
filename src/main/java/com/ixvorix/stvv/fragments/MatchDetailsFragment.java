/*
 * Shows a match's details web page in a WebView inside a pull-to-refresh container, reloading it
 * on each pull. onCreateView binds the views, reads the match id and tab link from the arguments
 * and calls buildLayout. buildLayout chooses the URL and loads it, then installs a WebViewClient
 * that manages the spinner and progress bar. That client opens URLs containing "pdf" in another
 * app and reloads every other link inside the WebView.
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

public class MatchDetailsFragment extends Fragment implements
	SwipeRefreshLayout.OnRefreshListener {

	private View rootView = null;
	private Unbinder unbinder;
	@BindView(R.id.matchDetailsSwipeContainer) SwipeRefreshLayout swipeLayout;
	@BindView(R.id.wvMatchDetails) WebView wvMatchDetails;
	@BindView(R.id.pbWv) ProgressBar pbWv;
	@BindView(R.id.empty_details) TextView tvEmpty;

	private String matchId = "";
	/**
	 * An empty or null value makes buildLayout load the base details URL with the match id and the
	 * "&l=" language parameter; any other value is a prefix with matchId appended directly.
	 */
	private String tabLink = "";
	private Context mContext;
	private Activity mActivity;

	private FirebaseAnalytics mFirebaseAnalytics;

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
		rootView = inflater.inflate(R.layout.fragment_match_details, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);
		Bundle args = getArguments();
		if (args != null) {
			Bundle recvBundle = getArguments();
			// Both values are read only when the match id key holds a non-null string, so matchId
			// keeps its "" default otherwise.
			if (recvBundle.containsKey(MatchCenterFragment.MATCH_ID_KEY) && recvBundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
				matchId = recvBundle.getString(MatchCenterFragment.MATCH_ID_KEY);
				tabLink = recvBundle.getString(MatchCenterFragment.TAB_LINK_KEY);
			}
		}
		buildLayout();

		return rootView;

	}

	/**
	 * Example: with tabLink "" and matchId "42" the URL is the base details URL + "42" + "&l=" +
	 * the cached language. Each call replaces the WebViewClient with a new one.
	 */
	void buildLayout() {

		swipeLayout.setRefreshing(true);
		if (wvMatchDetails != null) {
			wvMatchDetails.getSettings().setJavaScriptEnabled(true);

			if (tabLink != null) {
				if (!"".equals(tabLink)) {
					wvMatchDetails.loadUrl(tabLink + matchId);
				} else {
					wvMatchDetails.loadUrl(HttpUtilsLinks.MATCH_DETAILS_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
				}
			} else {
				wvMatchDetails.loadUrl(HttpUtilsLinks.MATCH_DETAILS_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
			}
			wvMatchDetails.setScrollContainer(false);

			wvMatchDetails.setHorizontalScrollBarEnabled(false);

			wvMatchDetails.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					if (swipeLayout != null) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
					}

					// PDF links open in an external app
					if (url.contains("pdf")) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							startActivity(i);
						} catch (Exception e) {
							Log.e("SC_DB", "shouldOverrideUrlLoading: " + e.getMessage());
						}
					} else {
						// Every other link is reloaded here with "android=Y" (after "&" or "?"), and true is
						// returned so the original load is dropped in favour of this one.
						view.loadUrl(HttpUtils.addAndroidParam(url));
					}
					// The WebView never navigates by itself: it either hands off the URL or starts
					// its own reload above.
					return true;
				}

				@Override
				public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
					// Cancelled before the dialog is built, so the load stays cancelled even if
					// showing the dialog fails.
					handler.cancel();
					try {
						if (swipeLayout != null) {
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}
						}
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

				// The wrap-content height lets the WebView take the height of the finished page.
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					if (swipeLayout != null) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
					}

					if (pbWv != null)
						pbWv.setVisibility(View.GONE);
					if (wvMatchDetails != null)
						wvMatchDetails.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

				}

				// The spinner stops as loading begins, and the progress bar takes over until
				// onPageFinished hides it.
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onRefresh() {

		buildLayout();


	}


}
