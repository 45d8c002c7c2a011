/*
 * Opens a chooser of mail apps, prefilled with the recipient, a subject made of the app name and a
 * contact string, and a small grey HTML footer. If no app can take the intent, it shows a Snackbar
 * on anchorView and logs the error. It falls back to a Toast if the Snackbar cannot be made, for
 * example when anchorView is null.
 */
package com.ixvorix.stvv.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.R;

public class EmailUtils {

  /**
   * Email Feature
   */
  public static void launchEmail(String mEmailStadia, Context mContext, View anchorView) {
    // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto. The
    // address goes in EXTRA_EMAIL as a one-element array.
    Intent aEmail = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"));
    aEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{mEmailStadia});
    aEmail.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.App_Contact));
    String text = "<small><p style='color:gray;'>::" + mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.App_User) + "::</p></small>";
    // fromHtml turns the markup into styled text, so the extra holds a Spanned.
    aEmail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + text));
    try {
      mContext.startActivity(Intent.createChooser(aEmail, mContext.getString(R.string.Email)));
    } catch (ActivityNotFoundException e) {
      try {
        Snackbar.make(anchorView, R.string.error_activity, Snackbar.LENGTH_LONG).show();
      } catch (Exception exception) {
        Toast.makeText(mContext, R.string.error_activity, Toast.LENGTH_SHORT).show();
      }
      Log.e("SC_DB","ActivityNotFoundException error= "+e.getMessage());
    }
  }

}
