/*
 * Shows a list of club membership cards, one row per ClubCard. onBindViewHolder copies the card's
 * dates, membership name, owner and member-since value into the row, and sets the card icon and
 * background colour on every bind. Each text field is either filled or set to an empty string, so
 * a recycled row never keeps text from the card it showed before. Date strings go through
 * formatDate, which turns the timestamp form into the day-month-year pattern and falls back to the
 * raw string.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.ClubCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RVClubCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both this and data are replaced on every bind, so they only describe the most recently bound
     * row.
     */
    ClubCardsViewHolder holderCard = null;
    private Context mContext;
    private Activity mActivity;
    private List<ClubCard> datas;
    private ClubCard data;

    public RVClubCardsAdapter(Context context, Activity activity, List<ClubCard> datas) {
        mContext = context;
        mActivity = activity;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_card, parent, false);
        return new ClubCardsViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        data = datas.get(position);
        // The cast holds because onCreateViewHolder only creates ClubCardsViewHolder instances.
        holderCard = (ClubCardsViewHolder) holder;

        if (holderCard != null) {

            holderCard.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.drawable_club_card));

            if (data.getCurrentStartDateField() != null && !"".equalsIgnoreCase(data.getCurrentStartDateField())) {
                String startFrDate = formatDate(data.getCurrentStartDateField(), "dd.MM.yyyy");
                holderCard.tvStartDate.setText(startFrDate);
            } else {
                holderCard.tvStartDate.setText("");
            }

            if (data.getCurrentEndDateField() != null && !"".equalsIgnoreCase(data.getCurrentEndDateField())) {
                String endFrDate = formatDate(data.getCurrentEndDateField(), "dd.MM.yyyy");
                holderCard.tvEndDate.setText(endFrDate);
            } else {
                holderCard.tvEndDate.setText("");
            }

            // Only the first entry of the membership name list is shown. A null or empty list, or
            // a blank first text, leaves the field empty.
            if (data.getMembershipNameField() != null && data.getMembershipNameField().size() > 0) {
                if (data.getMembershipNameField().get(0).getTextField() != null && !"".equalsIgnoreCase(data.getMembershipNameField().get(0).getTextField())) {
                    holderCard.tvMembershipName.setText(data.getMembershipNameField().get(0).getTextField());
                } else {
                    holderCard.tvMembershipName.setText("");
                }
            } else {
                holderCard.tvMembershipName.setText("");
            }

            if (data.getOwnerNameField() != null && !"".equalsIgnoreCase(data.getOwnerNameField())) {
                holderCard.tvOwnerName.setText(data.getOwnerNameField());
            } else {
                holderCard.tvOwnerName.setText("");
            }

            if (data.getMemberSinceField() != null && !"".equalsIgnoreCase(data.getMemberSinceField())) {
                String memberSinceDate = formatDate(data.getMemberSinceField(), "dd.MM.yyyy");
                // The member-since line is the localised label followed by the formatted date,
                // joined by a single space.
                holderCard.tvMemberSince.setText(String.format("%s %s", mContext.getString(R.string.clubcard_member_since), memberSinceDate));
            } else {
                holderCard.tvMemberSince.setText("");
            }

            holderCard.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buy_tickets_bg));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Parses str_date with the pattern yyyy-MM-dd'T'HH:mm:ss in the device locale, reformats it
     * with oFormat and upper-cases the result. With oFormat dd.MM.yyyy, a timestamp for day 5 of
     * month 3 becomes 05.03 followed by the year. If parsing throws, the failure is logged and the
     * input itself is returned in upper case, so the row still shows something. str_date must not
     * be null, and every caller here checks that first.
     */
    private String formatDate(String str_date, String oFormat) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", mContext.getResources().getConfiguration().locale).parse(str_date);
            SimpleDateFormat formatter = new SimpleDateFormat(oFormat, mContext.getResources().getConfiguration().locale);
            // Upper-casing changes nothing for an all-digit pattern such as dd.MM.yyyy. It only
            // affects patterns that produce letters, such as month names.
            return formatter.format(date).toUpperCase();
        } catch (Exception ex) {
            Log.d("formatDate", ex.toString());
        }
        return str_date.toUpperCase();
    }


    public static class ClubCardsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout ticketInfo;
        ImageView orderType;
        TextView tvStartDate, tvEndDate, tvMembershipName, tvOwnerName, tvMemberSince;

        public ClubCardsViewHolder(View itemView) {
            super(itemView);
            ticketInfo = itemView.findViewById(R.id.clTicketInfo);
            orderType = itemView.findViewById(R.id.ivTicketType);
            tvStartDate = itemView.findViewById(R.id.tvStartDate);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvMembershipName = itemView.findViewById(R.id.tvMembershipName);
            tvOwnerName = itemView.findViewById(R.id.tvOwnerName);
            tvMemberSince = itemView.findViewById(R.id.tvMemberSince);
        }
    }
}
