/*
 * Shows a list of PlayerBean entries as squad-player rows in a RecyclerView and reports taps.
 * onCreateViewHolder inflates a row and attaches one click listener per holder. onBindViewHolder
 * loads the photo with Glide, writes the name and shirt number, and stores the person id as the
 * row's tag. On a tap, the listener reads that tag back and posts it as a SquadPlayerData event on
 * the BusProvider bus, so the id set during the latest bind is what a click delivers.
 */
package com.ixvorix.stvv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.SquadPlayerData;
import com.ixvorix.stvv.rest.bean.PlayerBean;

import java.util.List;

public class SquadPlayersAdapter extends RecyclerView.Adapter<SquadPlayersAdapter.SquadPlayersViewHolder> {

    private final List<PlayerBean> items;
    private final Context mContext;
    /**
     * Shared by all rows and overwritten on every bind, so it only ever holds the link for the row
     * being bound at that moment.
     */
    private String imageLink;

    public SquadPlayersAdapter(List<PlayerBean> items, Context context) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public SquadPlayersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player, parent, false);
        final SquadPlayersViewHolder holder = new SquadPlayersViewHolder(view);
        // Set once per holder rather than per bind, so the listener cannot capture a position or
        // player; it reads the id from the tag, which each bind replaces.
        holder.rlPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = null;
                try {
                    s = view.getTag() != null ? view.getTag().toString() : null;
                } catch (NumberFormatException ex) {
                    Log.e("SC_DB", "SquadPlayersAdapter: " + ex.getMessage());
                }
                // A missing tag, or one whose text is empty, posts nothing.
                if (s != null && !"".equals(s)) {
                    BusProvider.getInstance().post(new SquadPlayerData(s));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SquadPlayersViewHolder holder, int position) {
        final PlayerBean player = items.get(position);

        // A null, blank or literal "null" photo value in any letter case falls back to the
        // placeholder name. For example, " " or "NULL" both load no_player_photo.png, and if a
        // load fails Glide shows R.drawable.no_player_photo.
        if (player != null && player.getPerson_img() != null && player.getPerson_img().trim().length() > 0 && !"null".equalsIgnoreCase(player.getPerson_img())) {
            imageLink = player.getPerson_img();
        } else {
            imageLink = "no_player_photo.png";
        }

        Glide.with(mContext)
                .load(imageLink)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.no_player_photo)
                .centerInside()
                .into(holder.ivPlayer);

        // The click listener sends this value's string form. If it is null, getTag returns null
        // and a tap posts nothing.
        holder.rlPlayer.setTag(player.getPerson_id());
        holder.tvPlayerName.setText(player.getPerson_name());

        // tvPlayerNumber may be absent from the layout, so it is null-checked; an empty shirt
        // number clears the text so a recycled row shows no previous number.
        if (holder.tvPlayerNumber != null && !player.getShirt_number().equals("")) {
            holder.tvPlayerNumber.setText(String.valueOf(player.getShirt_number()));
        } else if (holder.tvPlayerNumber != null) {
            holder.tvPlayerNumber.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (items == null) return 0;
        else return items.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are set before
     * onCreateViewHolder attaches the listener to rlPlayer.
     */
    public class SquadPlayersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPlayer)
        ImageView ivPlayer;
        @BindView(R.id.tvPlayerName)
        TextView tvPlayerName;
        @BindView(R.id.tvPlayerNumber)
        TextView tvPlayerNumber;
        @BindView(R.id.rlPlayer)
        View rlPlayer;

        public SquadPlayersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
