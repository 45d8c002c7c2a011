/*
 * Shows a non-cancellable dialog with an amount field whose soft keyboard opens shortly after
 * creation. Cancel hides the keyboard and dismisses the dialog. Add parses the field and shows an
 * invalid-amount toast unless the value is above zero; a valid amount only hides the keyboard.
 * ButterKnife binds the field when the dialog is built and unbinds it in onDestroyView.
 */
package com.ixvorix.stvv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;

@Deprecated
public class TopUpWalletDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    /**
     * Static, so each onCreateDialog overwrites it and the button listeners dismiss whichever
     * dialog was built last.
     */
    public static AlertDialog topUpDialog;

    @BindView(R.id.etAmount)
    EditText etAmount;

    public static TopUpWalletDialogFragment newInstance() {
        return new TopUpWalletDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        topUpDialog = new AlertDialog.Builder(getActivity()).create();
        // With both cancel flags off, the back key and outside taps do not close the dialog, so
        // only the buttons close it.
        topUpDialog.setCancelable(false);
        topUpDialog.setCanceledOnTouchOutside(false);
        topUpDialog.setTitle(getString(R.string.top_wallet));

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_top_up_wallet, null);
        // Binding fills etAmount from the inflated layout; the returned Unbinder is kept so
        // onDestroyView can clear it.
        unbinder = ButterKnife.bind(this, view);

        // The keyboard request is posted 50 ms later so it runs after the view is in the dialog's
        // window rather than during creation.
        if (etAmount != null) etAmount.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(etAmount, 0);
            }
        }, 50);


        topUpDialog.setView(view);
        topUpDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hideKeyboard();
                topUpDialog.dismiss();
            }
        });

        topUpDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Starting at zero means an empty field, an unbound field and unparsable text such
                // as "abc" all reach the invalid branch.
                double amount = 0.0d;

                if (etAmount != null) {
                    if (etAmount.getText().toString().length() > 0) {
                        try {
                            amount = Double.parseDouble(etAmount.getText().toString());
                        } catch (NumberFormatException exception) {
                            amount = 0.0d;
                        }
                    }
                }

                // Written as a negated test so that NaN, which parseDouble accepts from "NaN" and
                // which fails every comparison, is also rejected, along with zero and negative
                // values such as "-5".
                if (!(amount > 0.0)) {
                    Toast.makeText(getActivity(), R.string.invalid_amount, Toast.LENGTH_LONG).show();
                } else {
                    hideKeyboard();
                }
            }
        });

        return topUpDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, etAmount is null, so any later hideKeyboard call returns early.
        unbinder.unbind();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service is fetched before this check, so a null getActivity() would fail first even
        // when the field is unbound.
        if (etAmount == null) return;

        imm.hideSoftInputFromWindow(etAmount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
