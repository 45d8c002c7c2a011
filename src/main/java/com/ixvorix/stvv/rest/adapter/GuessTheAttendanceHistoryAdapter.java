/*
 * Binds a list of attendance-guess records to RecyclerView rows, inflating one
 * item_guess_the_attendance_history layout per record. The ViewHolder finds each row's views once,
 * and onBindViewHolder fills them from the record's match and status parts: team logos through
 * Glide, short team names, a localized date, the venue, the user's guess, the actual attendance
 * and the winner. The row whose match id equals currentMatchId counts as the current match. On
 * that row the actual attendance and winner are hidden, and when showButton is set a button opens
 * GuessTheAttendanceFragment through the FragmentManager passed in.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.GuessTheAttendanceFragment;
import com.ixvorix.stvv.rest.bean.AttendanceData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.Date;
import java.util.List;

public class GuessTheAttendanceHistoryAdapter extends RecyclerView.Adapter<GuessTheAttendanceHistoryAdapter.GuessTheAttendanceHistoryViewHolder>{
    /**
     * Used for the Glide requests and to read the logo size dimension while binding.
     */
    Context mContext;
    /**
     * The constructor keeps the caller's list reference as given, and getItemCount and every bind
     * read it directly, so any change to the list needs the matching notify call before the rows
     * update.
     */
    List<AttendanceData> guessTheAttendanceHistoryItems;
    FragmentManager fragmentManager;
    /**
     * When false, no row shows the guess button, not even the current match row.
     */
    boolean showButton;
    /**
     * Id of the match that is still open for guessing; null or empty means no row is treated as
     * current.
     */
    String currentMatchId;

    /**
     * Keeps a row's views, looked up once per inflated layout, so each bind can set them without
     * searching the view tree again.
     */
    public class GuessTheAttendanceHistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMatchHomeLogo,ivMatchAwayLogo;
        TextView tvMatchHomeTeam, tvMatchAwayTeam, tvMatchDate, tvMatchVenue, tvAttendanceText, tvAttendance, tvGuessAttendance, tvWinnerName, tvWinnerGuess;
        LinearLayout llWinner;
        Button btnGuessTheAttendance;

        GuessTheAttendanceHistoryViewHolder(View view) {
            super(view);
            ivMatchHomeLogo = view.findViewById(R.id.ivMatchHomeLogo);
            ivMatchAwayLogo = view.findViewById(R.id.ivMatchAwayLogo);
            tvMatchHomeTeam = view.findViewById(R.id.tvMatchHomeTeam);
            tvMatchAwayTeam = view.findViewById(R.id.tvMatchAwayTeam);
            tvMatchDate = view.findViewById(R.id.tvMatchDate);
            tvMatchVenue = view.findViewById(R.id.tvMatchVenue);
            tvAttendanceText = view.findViewById(R.id.tvAttendanceText);
            tvAttendance = view.findViewById(R.id.tvAttendance);
            tvGuessAttendance = view.findViewById(R.id.tvGuessAttendance);
            tvWinnerName = view.findViewById(R.id.tvWinnerName);
            tvWinnerGuess = view.findViewById(R.id.tvWinnerGuess);
            llWinner = view.findViewById(R.id.llWinner);
            btnGuessTheAttendance = view.findViewById(R.id.btnGuessTheAttendance);
        }
    }

    /**
     * Stores the arguments without checking them, so a null list only fails later, at the first
     * getItemCount call.
     */
    public GuessTheAttendanceHistoryAdapter(Context context, List<AttendanceData> scheduleData, FragmentManager fragmentManager, boolean showButton, String currentMatchId) {
        this.mContext = context;
        this.guessTheAttendanceHistoryItems = scheduleData;
        this.fragmentManager = fragmentManager;
        this.showButton = showButton;
        this.currentMatchId = currentMatchId;
    }

    @Override
    public int getItemCount() {
        return guessTheAttendanceHistoryItems.size();
    }

    @Override
    public GuessTheAttendanceHistoryAdapter.GuessTheAttendanceHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the layout params resolve, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guess_the_attendance_history, parent, false);
        return new GuessTheAttendanceHistoryViewHolder(view);
    }

    /**
     * Each record must have a non-null match and a non-null status, because both are dereferenced
     * here with no check.
     */
    @Override
    public void onBindViewHolder(GuessTheAttendanceHistoryAdapter.GuessTheAttendanceHistoryViewHolder holder, int position) {

        // A non-empty home logo URL is loaded and fitted, centred, into a square of gta_logo_size
        // pixels. If the load fails, the error drawable is the cup logo when the game type
        // contains KNVB and the tournament logo otherwise; for example, a game type of "KNVB cup"
        // with an unreachable URL ends on logo_cup_large.
        if(guessTheAttendanceHistoryItems.get(position).getMatch().getHomeLogo() != null && guessTheAttendanceHistoryItems.get(position).getMatch().getHomeLogo().length() > 0) {
            Glide.with(mContext)
                    .load(guessTheAttendanceHistoryItems.get(position).getMatch().getHomeLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null && guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size)))
                    .centerInside()
                    .into(holder.ivMatchHomeLogo);
        } else {
            // With no logo URL, the cup drawable is loaded only for a KNVB game type. The literal
            // text "null" is excluded without regard to case, while contains("KNVB") is
            // case-sensitive; for any other game type nothing is loaded into the view.
            if (guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null && !guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().equalsIgnoreCase("null") && guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size)))
                        .centerInside()
                        .into(holder.ivMatchHomeLogo);
            }
        }

        // The away logo follows the same rules as the home logo, but loads into ivMatchAwayLogo.
        if(guessTheAttendanceHistoryItems.get(position).getMatch().getGuestLogo() != null && guessTheAttendanceHistoryItems.get(position).getMatch().getGuestLogo().length() > 0) {
            Glide.with(mContext)
                    .load(guessTheAttendanceHistoryItems.get(position).getMatch().getGuestLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null && guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size)))
                    .centerInside()
                    .into(holder.ivMatchAwayLogo);
        } else {
            if (guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null && !guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().equalsIgnoreCase("null") && guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size)))
                        .centerInside()
                        .into(holder.ivMatchAwayLogo);
            }
        }

        holder.tvMatchHomeTeam.setText(guessTheAttendanceHistoryItems.get(position).getMatch().getHomeTeamShort());
        holder.tvMatchAwayTeam.setText(guessTheAttendanceHistoryItems.get(position).getMatch().getGuestTeamShort());

        // A null or non-numeric unixtime is caught and logged, and the row shows no date.
        try {
            // The unixtime string is parsed as a long and passed to FormatUtils, and the result is
            // formatted with the date-time format FormatUtils returns for this context.
            Date date = FormatUtils.getLocalizedDatetime(Long.parseLong(guessTheAttendanceHistoryItems.get(position).getMatch().getUnixtime()));
            String gameDate = FormatUtils.getDate(date, FormatUtils.getLocalizedDateTimeFormat(mContext));
            holder.tvMatchDate.setText(gameDate);
        } catch (NumberFormatException e) {
            Log.e("SC_DB", "GuessTheAttendanceHistoryAdapter: " + e.getMessage());
            holder.tvMatchDate.setText("");
        }
        holder.tvMatchVenue.setText(guessTheAttendanceHistoryItems.get(position).getMatch().getVenue());

        // The guess and the actual attendance show their raw string, or "-" when the value is null
        // or empty.
        holder.tvGuessAttendance.setText(guessTheAttendanceHistoryItems.get(position).getAttendance_guess() != null && !"".equals(guessTheAttendanceHistoryItems.get(position).getAttendance_guess()) ? guessTheAttendanceHistoryItems.get(position).getAttendance_guess() : "-");
        holder.tvAttendance.setText(guessTheAttendanceHistoryItems.get(position).getStatus().getAttendance() != null && !"".equals(guessTheAttendanceHistoryItems.get(position).getStatus().getAttendance()) ? guessTheAttendanceHistoryItems.get(position).getStatus().getAttendance() : "-");
        // The winner name and winner guess get a leading space, so a guess of "12500" shows as "
        // 12500" and a missing value shows as " -".
        holder.tvWinnerName.setText(guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_name() != null && !"".equals(guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_name()) ? " " + guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_name() : " -");
        holder.tvWinnerGuess.setText(guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_guess() != null && !"".equals(guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_guess()) ? " " + guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_guess() : " -");

        // Only the current match hides actual attendance and winner; every other row makes them
        // visible again, so a recycled view from the current row shows them.
        holder.btnGuessTheAttendance.setVisibility(View.GONE);
        holder.btnGuessTheAttendance.setOnClickListener(null);
        // A row is current only when currentMatchId is non-empty and exactly equals the id of the
        // record's match.
        if(currentMatchId != null && !"".equals(currentMatchId) && currentMatchId.equals(guessTheAttendanceHistoryItems.get(position).getMatch().getId())) {
            holder.tvAttendance.setVisibility(View.GONE);
            holder.tvAttendanceText.setVisibility(View.GONE);
            holder.llWinner.setVisibility(View.GONE);
            // The button is hidden with no listener above and made visible only here, for the
            // current row.
            if(showButton) {
                holder.btnGuessTheAttendance.setVisibility(View.VISIBLE);
                holder.btnGuessTheAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The new fragment replaces whatever is in R.id.container and goes on
                            // the back stack under the same tag, so Back returns to this list.
                            // commitAllowingStateLoss lets the commit go through even after the
                            // activity has saved its state, where commit would throw. Any other
                            // exception is logged, and the click then does nothing.
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, new GuessTheAttendanceFragment(), "guesstheattendance")
                                    .addToBackStack("guesstheattendance")
                                    .commitAllowingStateLoss();
                        } catch (Exception e) {
                            Log.e("SC_DB", "GuessTheAttendanceHistoryAdapter: " + e.getMessage());
                        }
                    }
                });
            }
        } else {
            holder.tvAttendance.setVisibility(View.VISIBLE);
            holder.tvAttendanceText.setVisibility(View.VISIBLE);
            holder.llWinner.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only calls the superclass method and adds no behaviour of its own.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
