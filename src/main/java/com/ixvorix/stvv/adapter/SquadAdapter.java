/*
 * Adapts a list of SquadBean groups for a RecyclerView. Each row holds its own RecyclerView, given
 * a vertical layout manager once per holder. On each bind it gets a fresh SquadPlayersAdapter for
 * that group's players. The caller's list is used as given, so changes to it show only after the
 * caller notifies the adapter.
 */
package com.ixvorix.stvv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.bean.SquadBean;

import java.util.List;

/**
 * Lists the squad groups; each row shows the group name over a nested list of its players
 * (SquadPlayersAdapter).
 */
public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.SquadGroupViewHolder> {

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private final List<SquadBean> items;
    private final Context mContext;

    public SquadAdapter(List<SquadBean> items, Context context) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public SquadGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_group, parent, false);
        SquadGroupViewHolder holder = new SquadGroupViewHolder(view);
        // The layout manager is set once when the holder is created. Rebinding a recycled row only
        // swaps the adapter.
        holder.rvSquadPlayers.setLayoutManager(new LinearLayoutManager(mContext));
        // The inner list does not take part in nested scrolling, so scroll gestures are left to
        // the outer list.
        holder.rvSquadPlayers.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(SquadGroupViewHolder holder, int position) {
        SquadBean group = items.get(position);
        holder.tvSquadTitle.setText(group.getName());
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // group's players.
        holder.rvSquadPlayers.setAdapter(new SquadPlayersAdapter(group.getPlayers(), mContext));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        if (items == null) return 0;
        else return items.size();
    }

    public static class SquadGroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSquadTitle)
        TextView tvSquadTitle;
        @BindView(R.id.rvSquadPlayers)
        RecyclerView rvSquadPlayers;

        public SquadGroupViewHolder(View itemView) {
            super(itemView);
            // Fills the two annotated fields from the row view. Both must exist in
            // item_squad_group.
            ButterKnife.bind(this, itemView);
        }
    }
}
