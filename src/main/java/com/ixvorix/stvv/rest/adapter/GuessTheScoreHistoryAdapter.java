/*
 * Binds a list of schedule records to RecyclerView rows for the score-guess history, inflating one
 * item_guess_the_score_history layout per record. The ViewHolder finds each row's views once, and
 * onBindViewHolder fills them in order: the guess button, the logos through Glide, short team
 * names, a localized date, the venue, the score and the user's guessed score. The score comes from
 * the actual-score strings when the record is flagged for the current match, and from the
 * full-time score fields otherwise. On the row whose id equals currentMatchId, with showButton
 * set, a button opens GuessTheScoreFragment through the FragmentManager passed in.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.GuessTheScoreFragment;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.Date;
import java.util.List;

public class GuessTheScoreHistoryAdapter extends RecyclerView.Adapter<GuessTheScoreHistoryAdapter.GuessTheScoreHistoryViewHolder>{
    /**
     * Used for the Glide requests, the logo size dimension and the score colour.
     */
    Context mContext;
    /**
     * The constructor keeps the caller's list reference as given, and getItemCount and every bind
     * read it directly, so any change to the list needs the matching notify call before the rows
     * update.
     */
    List<ScheduleData> guessTheScoreHistoryItems;
    FragmentManager fragmentManager;
    /**
     * When false, no row shows the guess button, including the current match row.
     */
    boolean showButton;
    /**
     * Id of the record that is still open for guessing; null or empty means no button is shown on
     * any row.
     */
    String currentMatchId;

    /**
     * Keeps a row's views, looked up once per inflated layout, so each bind can set them without
     * searching the view tree again.
     */
    public class GuessTheScoreHistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMatchHomeLogo,ivMatchAwayLogo;
        TextView tvMatchHomeTeam, tvMatchAwayTeam, tvMatchDate, tvMatchVenue, tvHomeTeamScore, tvAwayTeamScore, tvGuessScore;
        Button btnGuessTheScore;

        GuessTheScoreHistoryViewHolder(View view) {
            super(view);
            ivMatchHomeLogo = view.findViewById(R.id.ivMatchHomeLogo);
            ivMatchAwayLogo = view.findViewById(R.id.ivMatchAwayLogo);
            tvMatchHomeTeam = view.findViewById(R.id.tvMatchHomeTeam);
            tvMatchAwayTeam = view.findViewById(R.id.tvMatchAwayTeam);
            tvMatchDate = view.findViewById(R.id.tvMatchDate);
            tvMatchVenue = view.findViewById(R.id.tvMatchVenue);
            tvHomeTeamScore = view.findViewById(R.id.tvHomeTeamScore);
            tvAwayTeamScore = view.findViewById(R.id.tvAwayTeamScore);
            tvGuessScore = view.findViewById(R.id.tvGuessScore);
            btnGuessTheScore = view.findViewById(R.id.btnGuessTheScore);
        }
    }

    /**
     * Stores the arguments without checking them, so a null list only fails later, at the first
     * getItemCount call.
     */
    public GuessTheScoreHistoryAdapter(Context context, List<ScheduleData> scheduleData, FragmentManager fragmentManager, boolean showButton, String currentMatchId) {
        this.mContext = context;
        this.guessTheScoreHistoryItems = scheduleData;
        this.fragmentManager = fragmentManager;
        this.showButton = showButton;
        this.currentMatchId = currentMatchId;
    }

    @Override
    public int getItemCount() {
        return guessTheScoreHistoryItems.size();
    }

    @Override
    public GuessTheScoreHistoryAdapter.GuessTheScoreHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the layout params resolve, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guess_the_score_history, parent, false);
        return new GuessTheScoreHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuessTheScoreHistoryAdapter.GuessTheScoreHistoryViewHolder holder, int position) {

        // The button is hidden and its listener cleared first, then shown and given a listener
        // only for the current match row.
        holder.btnGuessTheScore.setVisibility(View.GONE);
        holder.btnGuessTheScore.setOnClickListener(null);
        // The record's own id is compared exactly with currentMatchId. A null or empty
        // currentMatchId skips the check, so the button stays hidden.
        if(currentMatchId != null && !"".equals(currentMatchId)) {
            if(showButton && currentMatchId.equals(guessTheScoreHistoryItems.get(position).getId())) {
                holder.btnGuessTheScore.setVisibility(View.VISIBLE);
                holder.btnGuessTheScore.setOnClickListener(v -> {
                    try {
                        // The new fragment replaces whatever is in R.id.container and goes on the
                        // back stack under the same tag, so Back returns to this list.
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, and any other exception is only logged.
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, new GuessTheScoreFragment(), "guessthescore")
                                .addToBackStack("guessthescore")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e("SC_DB", "GuessTheScoreHistoryAdapter: " + e.getMessage());
                    }
                });

            }
        }

        // A non-empty home logo URL is loaded and fitted, centred, into a square of gts_logo_size
        // pixels. If the load fails, the error drawable is the cup logo when the game type
        // contains KNVB and the tournament logo otherwise.
        if(guessTheScoreHistoryItems.get(position).getHomeLogo() != null && guessTheScoreHistoryItems.get(position).getHomeLogo().length() > 0) {
            Glide.with(mContext)
                    .load(guessTheScoreHistoryItems.get(position).getHomeLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(guessTheScoreHistoryItems.get(position).getGameType() != null && guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size)))
                    .centerInside()
                    .into(holder.ivMatchHomeLogo);
        } else {
            // With no logo URL, the cup drawable is loaded only when the game type contains KNVB
            // and is not the text "null" in any case; otherwise nothing is loaded into the view.
            if (guessTheScoreHistoryItems.get(position).getGameType() != null && !guessTheScoreHistoryItems.get(position).getGameType().equalsIgnoreCase("null") && guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size)))
                        .centerInside()
                        .into(holder.ivMatchHomeLogo);
            }
        }

        // The away logo follows the same rules as the home logo, but loads into ivMatchAwayLogo.
        if(guessTheScoreHistoryItems.get(position).getGuestLogo() != null && guessTheScoreHistoryItems.get(position).getGuestLogo().length() > 0) {
            Glide.with(mContext)
                    .load(guessTheScoreHistoryItems.get(position).getGuestLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(guessTheScoreHistoryItems.get(position).getGameType() != null && guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size)))
                    .centerInside()
                    .into(holder.ivMatchAwayLogo);
        } else {
            if (guessTheScoreHistoryItems.get(position).getGameType() != null && !guessTheScoreHistoryItems.get(position).getGameType().equalsIgnoreCase("null") && guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size)))
                        .centerInside()
                        .into(holder.ivMatchAwayLogo);
            }
        }

        holder.tvMatchHomeTeam.setText(guessTheScoreHistoryItems.get(position).getHomeTeamShort());
        holder.tvMatchAwayTeam.setText(guessTheScoreHistoryItems.get(position).getGuestTeamShort());

        try {
            // Any exception from parsing the unixtime or from formatting is caught and logged
            // under its own tag, and tvMatchDate is not written in that case.
            Date date = FormatUtils.getLocalizedDatetime(Long.parseLong(guessTheScoreHistoryItems.get(position).getUnixtime()));
            String gameDate = FormatUtils.getDate(date, FormatUtils.getLocalizedDateTimeFormat(mContext));
            holder.tvMatchDate.setText(gameDate);
        } catch (Exception e) {
            Log.e("GuessTheScoreHistoryAdapter - localizedDate", e.getLocalizedMessage());
        }

        holder.tvMatchVenue.setText(guessTheScoreHistoryItems.get(position).getVenue());
        // The record's own flag, not currentMatchId, decides whether the actual-score strings or
        // the full-time score fields are shown.
        if(guessTheScoreHistoryItems.get(position).isBeanIsUsedForCurrentMatchInGuessTheScoreHistory()) {
            // Only an empty actual score becomes "-". Any other value, null included, goes to
            // setText as it is, and a null text shows as empty.
            if(guessTheScoreHistoryItems.get(position).getHome_team_score_actual() != null && guessTheScoreHistoryItems.get(position).getHome_team_score_actual().equals("")) {
                holder.tvHomeTeamScore.setText("-");
            } else {
                holder.tvHomeTeamScore.setText(guessTheScoreHistoryItems.get(position).getHome_team_score_actual());
                // While is_match_finished is exactly the string "false", the score is drawn in the
                // score_win colour; "true", null or any other text leaves the colour unchanged.
                if (guessTheScoreHistoryItems.get(position).getIs_match_finished() != null && guessTheScoreHistoryItems.get(position).getIs_match_finished().equals("false")) {
                    holder.tvHomeTeamScore.setTextColor(ContextCompat.getColor(mContext, R.color.score_win));
                }
            }
            if(guessTheScoreHistoryItems.get(position).getAway_team_score_actual() != null && guessTheScoreHistoryItems.get(position).getAway_team_score_actual().equals("")) {
                holder.tvAwayTeamScore.setText("-");
            } else {
                holder.tvAwayTeamScore.setText(guessTheScoreHistoryItems.get(position).getAway_team_score_actual());
                if (guessTheScoreHistoryItems.get(position).getIs_match_finished() != null && guessTheScoreHistoryItems.get(position).getIs_match_finished().equals("false")) {
                    holder.tvAwayTeamScore.setTextColor(ContextCompat.getColor(mContext, R.color.score_win));
                }
            }
        } else {
            // The full-time scores are turned into text with String.valueOf, with no "-" put in
            // place of a missing value.
            holder.tvHomeTeamScore.setText(String.valueOf(guessTheScoreHistoryItems.get(position).getFt_score_home()));
            holder.tvAwayTeamScore.setText(String.valueOf(guessTheScoreHistoryItems.get(position).getFt_score_away()));
        }

        String home_score = guessTheScoreHistoryItems.get(position).getHome_team_score_guess();
        String away_score = guessTheScoreHistoryItems.get(position).getAway_team_score_guess();

        // Each side of the guess falls back to "-" on its own, so a home guess of "2" with an
        // empty away guess shows "2 : -".
        holder.tvGuessScore.setText(((home_score == null || home_score.equals("")) ? "-" : home_score) + " : " + ((away_score == null || away_score.equals("")) ? "-" : away_score));
    }
    /**
     * Only calls the superclass method and adds no behaviour of its own.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
