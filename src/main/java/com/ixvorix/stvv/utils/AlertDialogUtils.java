/*
 * Builds the terms dialog. It inflates a layout holding a WebView, loads the terms page with
 * JavaScript enabled and wraps the layout in a cancelable AlertDialog with one dismiss button. The
 * WebView's client answers certificate errors with a second dialog that lets the user continue or
 * cancel the page load. The dialog is returned without being shown; the caller must show it.
 */
package com.ixvorix.stvv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.ixvorix.stvv.R;

/**
 * AlertDialog Utilities
 */

public class AlertDialogUtils {

    /**
     * mActivity hosts both dialogs and supplies their strings; mContext is used only to inflate
     * the layout.
     */
    public static Dialog getAlertDialogForTerms(Activity mActivity, Context mContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.terms_dialog, null);

        final WebView wvTerms = view.findViewById(R.id.wvTerms);
        // Without this check, a layout that lacks wvTerms would crash; with it, the dialog is
        // still built, just without a page.
        if (wvTerms != null) {
            wvTerms.getSettings().setJavaScriptEnabled(true);
            wvTerms.loadUrl(HttpUtilsLinks.TERMS_URL);
            wvTerms.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
                {
                    // If building or showing the prompt fails, the error is logged and the load is
                    // cancelled, so the handler always gets an answer.
                    try {
                        // Sets up the dialog box
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);

                        // Set up the buttons
                        builder.setPositiveButton(mActivity.getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ignore SSL certificate errors
                                handler.proceed();
                            }
                        });
                        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling stops the page load that hit the certificate error.
                                handler.cancel();
                            }
                        });

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e("SC_DB","onReceivedSslError: "+e.getMessage());
                        handler.cancel();
                    }

                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every link inside this WebView instead of handing it
                    // to another app.
                    return false;
                }
            });
        }

        // The positive button only dismisses the dialog; no acceptance is recorded here.
        builder.setView(view);
        builder.setPositiveButton(R.string.terms_dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

}
