/*
 * Opens the page from the "link" extra in a WebView that has JavaScript, DOM storage and autoplay
 * enabled. A progress bar tracks loading and the page title replaces the toolbar title. The
 * WebView is tied to the activity lifecycle: state is saved and restored, it is paused and resumed
 * with the screen, and it is destroyed with it. Back first walks the page history, and the share
 * menu item sends shareLink as plain text.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvorix.stvv.utils.LocaleHelper;

/**
 * Shows a news item, gallery item or video page (extra "link") in a WebView; with "allowSharing"
 * the page ("original_link" when given) can be shared.
 */
public class WebViewVideoActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by every lifecycle method after that.
     */
    private WebView webView;
    private String link;
    private String shareLink;
    private boolean allowSharing;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_video);

        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        String originalLink = intent.getStringExtra("original_link");
        // An empty or missing "original_link" falls back to the page link. For example, "" leads
        // to sharing link itself.
        shareLink = TextUtils.isEmpty(originalLink) ? link : originalLink;
        // Defaults to false, so the share item stays hidden unless the caller asks for it.
        allowSharing = intent.getBooleanExtra("allowSharing", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar can be null, so each use of it is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        final ProgressBar pbWebView = findViewById(R.id.pbWebView);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets embedded video start without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWebView.setProgress(newProgress);
                // The bar shows while loading is below 100 and is removed from the layout at 100.
                // For example, 42 shows it and 100 hides it.
                pbWebView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the app name set earlier stays until the page
                // reports a real title.
                if (getSupportActionBar() != null && !TextUtils.isEmpty(title)) {
                    getSupportActionBar().setTitle(title);
                }
            }
        });

        // After recreation, such as on rotation, the saved state restores the page and its back
        // history instead of loading link again. With no saved state and an empty link, nothing
        // loads.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the WebView state goes into the same bundle that onCreate later
        // receives.
        webView.saveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Paired with StadiaApp.activityPaused() in onPause, so the two calls stay balanced.
        StadiaApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        StadiaApp.activityPaused();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so it is released while the activity
        // is still valid.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_view_menu, menu);
        // The share item is visible only when sharing is allowed and shareLink is non-empty. For
        // example, allowSharing with neither link extra leaves it hidden.
        menu.findItem(R.id.action_share).setVisible(allowSharing && !TextUtils.isEmpty(shareLink));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareLink);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. The activity closes only once no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
