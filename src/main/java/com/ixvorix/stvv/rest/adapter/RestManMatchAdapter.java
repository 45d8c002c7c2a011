/*
 * Shows the players a user can vote for as a RecyclerView list of photo, shirt number and short
 * name. The selected row is kept outside the adapter, in the static
 * ManOfTheMatchFragment.selectedPosition, where -1 means none. A tap changes that value and asks
 * for a redraw. onBindViewHolder then highlights the row whose position equals it. Taps do nothing
 * while the static ManOfTheMatchFragment.voted flag is true.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.rest.bean.ManMatchBean;

import java.util.ArrayList;

public class RestManMatchAdapter extends RecyclerView.Adapter<RestManMatchAdapter.ManMatchViewHolder> {

    private Context mContext;
    private ArrayList<ManMatchBean> datas;

    /**
     * Scratch field overwritten by each bind; it only means something during that call.
     */
    private ManMatchBean data = null;

    public RestManMatchAdapter(Context mContext, ArrayList<ManMatchBean> lister) {
        this.mContext = mContext;
        datas = lister;
    }

    @Override
    public ManMatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_man_match, viewGroup, false);

        // tapping the selected player again clears the selection
        itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once voted is set, the selection is frozen and taps are ignored.
                if(!ManOfTheMatchFragment.voted) {
                    if(v.getTag() != null) {
                        // The row position is read from the clicked view's tag; a tag that is not
                        // an integer string would make parseInt throw.
                        int spos = Integer.parseInt(v.getTag().toString());
                        // Tapping the selected row again clears the selection and redraws only
                        // that row. Tapping another row moves the selection and redraws
                        // everything, so the old highlight goes too: with 2 selected, tapping 5
                        // sets selectedPosition to 5 and rebinds rows 2 and 5 along with the rest.
                        if(ManOfTheMatchFragment.selectedPosition == spos) {
                            v.setSelected(false);
                            notifyItemChanged(spos);
                            ManOfTheMatchFragment.selectedPosition = -1;
                        } else {
                            v.setSelected(true);
                            ManOfTheMatchFragment.selectedPosition = spos;
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        return new ManMatchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ManMatchViewHolder holder, int i) {
        data = datas.get(i);
        // With no image URL the load is skipped and the placeholder is shown, so a recycled holder
        // does not keep the previous player's photo.
        if(data.getPerson_img() != null && !"".equals(data.getPerson_img())) {
            Glide.with(mContext).load(data.getPerson_img())
                    .placeholder(R.drawable.no_player_photo_small)
                    .error(R.drawable.no_player_photo_small)
                    .apply(new RequestOptions()
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.player_vote_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_vote_height)))
                    .centerInside()
                    .into(holder.ivPlayer);
        } else {
            // The pending load is cancelled before the placeholder is set, so an earlier request
            // cannot later overwrite it.
            Glide.with(mContext).clear(holder.ivPlayer);
            holder.ivPlayer.setImageResource(R.drawable.no_player_photo_small);
        }
        // Stores the adapter position for the click listener to parse back.
        holder.llMOTM.setTag(i);
        // The highlight depends only on selectedPosition; the value -1 matches no row, so no row
        // is highlighted.
        if(i == ManOfTheMatchFragment.selectedPosition) {
            holder.llMOTM.setBackgroundResource(R.color.base_color_dark);
            holder.llMOTM.setSelected(true);
        } else {
            holder.llMOTM.setBackgroundResource(R.color.base_color);
            holder.llMOTM.setSelected(false);
        }
        // String.valueOf passes the number as text; an int given straight to setText would be
        // taken as a resource id.
        holder.tvPlayerNumber.setText(String.valueOf(data.getShirt_number()));
        holder.tvPlayerName.setText(data.getPerson_short());
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes made to it appear after a notify call.
        return datas.size();
    }

    public class ManMatchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llMOTM)
        LinearLayout llMOTM;

        @BindView(R.id.ivPlayer)
        ImageView ivPlayer;

        @BindView(R.id.tvPlayerNumber)
        TextView tvPlayerNumber;

        @BindView(R.id.tvPlayerName)
        TextView tvPlayerName;

        public ManMatchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Makes the row clickable so the listener set in onCreateViewHolder receives taps.
            view.setClickable(true);
        }
    }
}
