/*
 * Shows academy pages in an embedded WebView and picks the page from two rows of tabs. The first
 * row sets the team field and the second sets the page field. Each selection calls loadUrl, which
 * joins both fields into one query on ACADEMY_MENU_BASE_URL, so the page reflects the latest
 * choice in each row. onCreateView must bind the views before buildLayout, which configures the
 * WebView, installs a client that drives the progress bar and scroll position, and makes the first
 * load with the default values. After onDestroyView the bound fields are null, which is why the
 * WebView callbacks test them.
 */
package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class AcademyFragment extends Fragment {
    // Host activity kept from onAttach; it is used for the SSL dialog and the StadiaHome title
    // update.
    private Activity mActivity;
    private Context mContext;
    // Set in onCreateView and released in onDestroyView; unbinding nulls the five view fields
    // below.
    private Unbinder unbinder;
    private View rootView;
    @BindView(R.id.academy_tab1)
    TabLayout tab1;
    @BindView(R.id.academy_tab2)
    TabLayout tab2;
    @BindView(R.id.nsvAcademy)
    NestedScrollView nsvAcademy;
    @BindView(R.id.wvST)
    WebView wvST;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    // Query values for t and p. Their defaults equal what position 0 of each tab row sets, so the
    // first load matches the first tab in each row.
    private String team = "19";
    private String page = "team";

    public AcademyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting into the options menu is what makes onCreateOptionsMenu run, which is where the
        // title is set again.
        setHasOptionsMenu(true);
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

        rootView = inflater.inflate(R.layout.fragment_academy, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // buildLayout reads wvST, so it must follow the bind call; it also performs the first
        // load.
        buildLayout();

        tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 8 map to fixed t values; for example position 3 gives "14". Any
                // other position falls back to "19", the default.
                if (tab != null) {
                    if (tab.getPosition() == 0) team = "19";
                    else if (tab.getPosition() == 1) team = "17";
                    else if (tab.getPosition() == 2) team = "15";
                    else if (tab.getPosition() == 3) team = "14";
                    else if (tab.getPosition() == 4) team = "13";
                    else if (tab.getPosition() == 5) team = "12";
                    else if (tab.getPosition() == 6) team = "11";
                    else if (tab.getPosition() == 7) team = "10";
                    else if (tab.getPosition() == 8) team = "9";
                    else team = "19";
                    // Reloads with the new team and the page currently chosen in the second row;
                    // for example, position 1 with page "stand" requests ?t=17&p=stand.php.
                    loadUrl();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, so it does not reload the page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Positions 0 to 3 choose the page name; any other position falls back to
                    // "team".
                    if (tab.getPosition() == 0) page = "team";
                    else if (tab.getPosition() == 1) page = "programma";
                    else if (tab.getPosition() == 2) page = "uitslagen";
                    else if (tab.getPosition() == 3) page = "stand";
                    else page = "team";
                    loadUrl();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title throws if the action bar is null or the host is not StadiaHome; the
        // exception is ignored so that resuming still completes.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Academy));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Academy));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. WebView callbacks that arrive later find pbWv and nsvAcademy
        // null and skip them.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void buildLayout() {
        WebSettings webSettings = wvST.getSettings();
        // JavaScript is on for the loaded pages, and overview mode with a wide viewport fits the
        // page width into the view.
        webSettings.setJavaScriptEnabled(true);
        wvST.getSettings().setLoadWithOverviewMode(true);
        wvST.getSettings().setUseWideViewPort(true);
        wvST.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // The progress bar shows while each page loads and is hidden again in
                // onPageFinished.
                if (pbWv != null) pbWv.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    if (pbWv != null) pbWv.setVisibility(View.GONE);
                    // Both the WebView and the enclosing NestedScrollView are reset to the top, so
                    // a new tab selection does not open partway down the page.
                    if (view != null) view.scrollTo(0, 0);
                    if (nsvAcademy != null) nsvAcademy.scrollTo(0, 0);

                } catch (Exception e) {
                    Log.e("SC_DB", "onPageFinished: " + e.getMessage());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself instead of handing them to
                // another app.
                return false;
            }

            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

                // Cancelling aborts the load instead of proceeding past the certificate error; the
                // dialog only informs the user.
                handler.cancel();
                // The dialog needs mActivity; any failure while building it is logged, not thrown
                // out of the WebView callback.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                } catch (Exception e) {
                    Log.e("SC_DB", "onReceivedSslError: " + e.getMessage());
                }

            }
        });
        loadUrl();
    }

    private void loadUrl() {
        wvST.scrollTo(0, 0);
        // With the defaults this requests the base URL followed by ?t=19&p=team.php. The .php
        // suffix is attached to the page value, not to the base URL. The scroll just before resets
        // any offset left over from the previous page.
        wvST.loadUrl(HttpUtilsLinks.ACADEMY_MENU_BASE_URL + "?t=" + team + "&p=" + page + ".php");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Same title update as onResume; no menu items are inflated here.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Academy));
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Academy));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {

        }
    }
}
