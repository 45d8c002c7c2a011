/*
 * Shows IDealBank items as rows with one radio button each and keeps at most one row checked. The
 * chosen index lives in the static PaymentActivity.selectedBankPosition: the holder's click
 * handler writes it, and onBindViewHolder reads it to decide each button's checked state. Because
 * the index is kept outside the holders, the selection survives row recycling and is visible to
 * PaymentActivity. A click changes the index and asks the adapter to refresh the old and the new
 * row, which then rebind from the index.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.IDealBank;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;

import java.util.List;

public class IDealBanksAdapter extends RecyclerView.Adapter<IDealBanksAdapter.IDealBanksViewHolder> {

    /**
     * Held as passed in; its size is the row count and each row's label comes from the item's
     * getValue.
     */
    private List<IDealBank> items;

    public IDealBanksAdapter(List<IDealBank> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public IDealBanksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ideal_bank, parent, false);
        IDealBanksViewHolder holder = new IDealBanksViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull IDealBanksViewHolder holder, int position) {
        // The checked state is set in both branches because a recycled holder may still show the
        // check of the row it showed before.
        holder.rbBank.setText(items.get(position).getValue());
        if (PaymentActivity.selectedBankPosition == position) {
            holder.rbBank.setChecked(true);
        } else {
            holder.rbBank.setChecked(false);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class IDealBanksViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.rbBank)
        RadioButton rbBank;

        IDealBanksViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both the row and the button get this listener, but onClick acts only when the
            // clicked view is the radio button, so a tap on the row outside the button changes
            // nothing.
            this.itemView.setOnClickListener(this);
            rbBank.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == rbBank.getId()) {
                int pos = getAdapterPosition();
                // Tapping the row that is already selected changes nothing.
                if (PaymentActivity.selectedBankPosition != pos) {
                    // A negative index means nothing was selected, so there is no old row to
                    // refresh. Example: with row 2 selected and row 5 tapped, row 2 is refreshed
                    // and, since the index then reads 5, rebinds unchecked, while row 5 rebinds
                    // checked.
                    if (PaymentActivity.selectedBankPosition >= 0) {
                        int last = PaymentActivity.selectedBankPosition;
                        PaymentActivity.selectedBankPosition = -1;
                        notifyItemChanged(last);
                    }
                    PaymentActivity.selectedBankPosition = pos;
                    notifyItemChanged(pos);
                }
            }
        }
    }
}
