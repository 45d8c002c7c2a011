/*
 * Shows one web page in a WebView, with a progress bar that appears while a page loads; with no
 * address it hides both and shows the empty text instead. Views are bound by ButterKnife in
 * onCreateView and released in onDestroyView. For that reason the page callbacks test pbTwitter
 * for null, in case they arrive after unbind.
 */
package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

/**
 * Twitter tab of NewsTabFragment: shows HttpUtilsLinks.SOCIAL_TWITTER_URL in a WebView, or an
 * empty message when no address is set.
 */
public class TwitterWebFragment extends Fragment {

    @BindView(R.id.wvTwitter)
    WebView wvTwitter;
    @BindView(R.id.pbTwitter)
    ProgressBar pbTwitter;
    @BindView(R.id.empty_twitter)
    TextView tvEmpty;

    /**
     * Handle returned by ButterKnife.bind; calling unbind() on it in onDestroyView clears the
     * bound view fields.
     */
    private Unbinder unbinder;

    public TwitterWebFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_twitter_web, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        String url = HttpUtilsLinks.SOCIAL_TWITTER_URL;
        // Both null and empty count as no address; the early return skips all WebView setup, so
        // nothing is loaded.
        if (url == null || url.length() == 0) {
            wvTwitter.setVisibility(View.GONE);
            pbTwitter.setVisibility(View.GONE);
            tvEmpty.setText(R.string.twitter_empty);
            tvEmpty.setVisibility(View.VISIBLE);
            return rootView;
        }

        // JavaScript and DOM storage are switched on before loadUrl, so the first page load
        // already has them.
        wvTwitter.getSettings().setJavaScriptEnabled(true);
        wvTwitter.getSettings().setDomStorageEnabled(true);
        wvTwitter.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null check covers callbacks that arrive after onDestroyView has cleared the
                // field.
                if (pbTwitter != null) pbTwitter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pbTwitter != null) pbTwitter.setVisibility(View.GONE);
            }

            // Returning false makes the WebView load every followed link itself instead of handing
            // it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            // Cancelling refuses the connection on any certificate error, so such a page is not
            // shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        wvTwitter.loadUrl(url);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
