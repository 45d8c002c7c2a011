/*
 * Shows a spinner dialog whose message is a string resource. newInstance passes the id through the
 * fragment's argument Bundle, so it is rebuilt with the same text after recreation.
 */
package com.ixvorix.stvv.stripe.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(int msgId) {

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("msgId", msgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        // msgId must name an existing string resource, or getString below throws.
        int msgId = getArguments().getInt("msgId");

        final ProgressDialog dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(getActivity().getResources().getString(msgId));
        return dialog;
    }
}
