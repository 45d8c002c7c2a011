/*
 * Shows SquadMemberV3 entries as squad-player rows and, when a row is tapped, posts a
 * SquadPlayerData event with the member id on the BusProvider bus. Binding loads the photo with
 * Glide and stores getId as the row tag for the click listener to read. It then builds the name
 * text with the shirt number placed in front of the name. The number goes into tvPlayerName rather
 * than the separate tvPlayerNumber view, which this adapter never writes.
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
import com.ixvorix.stvv.rest.v3.SquadMemberV3;

import java.util.List;

public class SquadPlayersAdapterV3 extends RecyclerView.Adapter<SquadPlayersAdapterV3.SquadPlayersViewHolder> {

    private final List<SquadMemberV3> items;
    private final Context mContext;

    public SquadPlayersAdapterV3(List<SquadMemberV3> items, Context context) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public SquadPlayersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player, parent, false);
        final SquadPlayersViewHolder holder = new SquadPlayersViewHolder(view);
        // Set once per holder. The id comes from the tag stored by the latest bind, so a recycled
        // holder showing another member needs no new listener.
        holder.rlPlayer.setOnClickListener(view1 -> {
            String s = null;
            try {
                s = view1.getTag() != null ? view1.getTag().toString() : null;
            } catch (NumberFormatException ex) {
                Log.e("SC_DB", "SquadPlayersAdapter: " + ex.getMessage());
            }
            if (s != null && !"".equals(s)) {
                BusProvider.getInstance().post(new SquadPlayerData(s));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SquadPlayersViewHolder holder, int position) {
        final SquadMemberV3 player = items.get(position);

        // Local here, so each bind works on its own value.
        String imageLink;
        // A null, blank or literal "null" image value in any letter case loads the placeholder
        // name. If a load fails, Glide shows R.drawable.no_player_photo.
        if (player != null && player.getImg() != null && player.getImg().trim().length() > 0 && !"null".equalsIgnoreCase(player.getImg())) {
            imageLink = player.getImg();
        } else {
            imageLink = "no_player_photo.png";
        }

        Glide.with(mContext)
                .load(imageLink)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.no_player_photo)
                .centerInside()
                .into(holder.ivPlayer);

        // On a tap, the listener posts this id's string form; a null or empty result posts
        // nothing.
        holder.rlPlayer.setTag(player.getId());
        // A non-empty getPersonName wins. Otherwise both first and last name must be non-null, and
        // failing that the name view is cleared.
        if (player.getPersonName() != null && !player.getPersonName().equals("")) {
            if (player.getShirtNumber() > 0) {
                // The number comes first, followed by three spaces, then the name. For example,
                // shirt 7 and person name "A B" give "7   A B". A shirt number of 0 or less is
                // left out.
                holder.tvPlayerName.setText(String.format("%s   ", player.getShirtNumber()));
                holder.tvPlayerName.append(player.getPersonName());
            } else {
                holder.tvPlayerName.setText(player.getPersonName());
            }
        } else if (player.getFirstName() != null && player.getLastName() != null) {
            if (player.getShirtNumber() > 0) {
                holder.tvPlayerName.setText(String.format("%s   ", player.getShirtNumber()));
            } else {
                // recycled holders still carry the previous player's name
                holder.tvPlayerName.setText("");
            }
            // Appends after the prefix set just above, giving for example "10   A B" with a
            // number, or "A B" without one.
            holder.tvPlayerName.append(player.getFirstName());
            holder.tvPlayerName.append(" ");
            holder.tvPlayerName.append(player.getLastName());
        } else {
            // Clears the text so a recycled row does not keep an earlier member's name.
            holder.tvPlayerName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        else return items.size();
    }

    /**
     * Static, so it keeps no reference to an adapter instance.
     */
    public static class SquadPlayersViewHolder extends RecyclerView.ViewHolder {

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
