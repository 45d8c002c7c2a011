/*
 * Shows an alert with a title from a resource id, a message string and one OK button that
 * dismisses it. newInstance stores both values in the fragment's argument Bundle, and
 * onCreateDialog reads them back from there, so the values survive when the fragment is recreated.
 */
package com.ixvorix.stvv.stripe.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvorix.stvv.R;

public class ErrorDialogFragment extends DialogFragment {

    /**
     * Always create the fragment through this factory. Without arguments, getArguments() returns
     * null and onCreateDialog fails.
     */
    public static ErrorDialogFragment newInstance(int titleId, String message) {

        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        int titleId = getArguments().getInt("titleId");
        String message = getArguments().getString("message");

        return new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
