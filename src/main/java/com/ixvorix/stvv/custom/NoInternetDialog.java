package com.ixvorix.stvv.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ixvorix.stvv.R;

/**
 * Non-cancelable error dialog telling the user there is no internet connection.
 */
public class NoInternetDialog extends AlertDialog {

    public NoInternetDialog(Context context) {
        super(context);
    }

    public NoInternetDialog(Context context, int theme) {
        super(context, theme);
    }

    public NoInternetDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The button is set before super.onCreate, which builds the button bar from it; title and
        // message are set after it and apply to the built dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                NoInternetDialog.this.dismiss();
            }
        });
        super.onCreate(savedInstanceState);
        // Back and outside taps do not close it; only the OK button dismisses it.
        setCancelable(false);
        setTitle(getContext().getString(R.string.error));
        setMessage(getContext().getString(R.string.internet_error));

    }
}
