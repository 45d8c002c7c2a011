/*
 * Feeds a sticky-header list in which each GamesGrupaBean is one section. Its month is shown as
 * the header and its games as the rows. A row tap reads the "section;item" tag left on
 * tvResultDate and opens MatchCenterFragment for that game. The ticket button opens
 * ShoppingFragment with the match id stored in its tag. Row and header heights are measured once,
 * after layout, through posted runnables. When both are non-zero, GamesFragment.scrollToLastMatch
 * gets them.
 */
package com.ixvorix.stvv.rest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.GamesFragment;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.ShoppingFragment;
import com.ixvorix.stvv.rest.bean.GamesGrupaBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;

import org.zakariya.stickyheaders.SectioningAdapter;

public class GamesAdapterSticky extends SectioningAdapter {

    private final Context mContext;
    private final FragmentActivity mActivity;
    /**
     * Kept as given and read on every count and bind call. Sections and rows always mirror the
     * list's current contents.
     */
    private final ArrayList<GamesGrupaBean> datas;
    /**
     * Only the game from the most recent bind. It is overwritten on each onBindItemViewHolder
     * call, so it cannot identify the row a click came from; the tags do that.
     */
    private ScheduleData match;
    private final GamesFragment gamesFragment;

    /**
     * Created without an explicit looper, so it posts to the looper of the thread that builds the
     * adapter. The measuring runnables therefore run after the current layout pass.
     */
    final Handler myHandler = new Handler();
    /**
     * Zero means "not yet measured". The first non-zero reading from a posted runnable fixes the
     * value, after which no more measurements are posted.
     */
    public int sectionHeight = 0;
    public int itemHeight = 0;

    public GamesAdapterSticky(FragmentActivity activity, Context context, ArrayList<GamesGrupaBean> datas, GamesFragment gamesFragment){
        this.mActivity = activity;
        this.mContext = context;
        this.datas = datas;
        this.gamesFragment = gamesFragment;
    }

    /**
     * Returns a blank full-width view with a wrap_content height. It has no content or bindings of
     * its own.
     */
    @NonNull
    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(@NonNull ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT

        ));

        return new GhostHeaderViewHolder(v);
    }

    /**
     * Holds one game row. It handles only taps on the ticket button; taps on the whole row go to
     * the listener set in onCreateItemViewHolder.
     */
    public static class GameViewHolder extends ItemViewHolder implements View.OnClickListener{
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvTournament)
        TextView tvTournament;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.ivTournament)
        ImageView ivTournament;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvResultHomeTeam)
        TextView tvResultHomeTeam;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvResultAwayTeam)
        TextView tvResultAwayTeam;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvResultScoreHT)
        TextView tvResultScoreHT;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvResultScoreFT)
        TextView tvResultScoreFT;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.ivResultHomeLogo)
        ImageView ivResultHomeLogo;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.ivResultAwayLogo)
        ImageView ivResultAwayLogo;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvResultDate)
        TextView tvResultDate;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvResultVenue)
        TextView tvResultVenue;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvMatchCenter)
        TextView tvMatchCenter;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.btnBuyTickets)
        Button btnBuyTickets;

        private final FragmentActivity mActivity;

        public GameViewHolder(View itemView, FragmentActivity activity) {
            super(itemView);
            // Must come before setOnClickListener, because btnBuyTickets is null until ButterKnife
            // fills it.
            ButterKnife.bind(this, itemView);
            mActivity = activity;
            btnBuyTickets.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null tag means ticketing was unavailable when the row was bound, so the tap does
            // nothing.
            if(v.getId() == btnBuyTickets.getId()){
                if(v.getTag() != null) {
                    String s = v.getTag().toString();
                    try {
                        // Sets the shared static value to 1 before ShoppingFragment is created, so
                        // the new fragment can read it.
                        StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;

                        Bundle bundle = new Bundle();
                        bundle.putString(MatchCenterFragment.MATCH_ID_KEY, s);
                        ShoppingFragment fragment = new ShoppingFragment();
                        fragment.setArguments(bundle);
                        // Replaces whatever is in R.id.container and puts the change on the back
                        // stack, so Back returns to the games list. commitAllowingStateLoss lets
                        // the commit go through even after the activity's state has been saved.
                        mActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, fragment, "shopping")
                                .addToBackStack("shopping")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                    }
                }
            }
        }
    }

    public static class GamesHeaderViewHolder extends HeaderViewHolder {
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.tvGamesGroup)
        TextView grupa;

        public GamesHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getNumberOfSections() {
        // Each group is one section; the header/footer overrides below give every section a header
        // and none a footer.
        return datas.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return datas.get(sectionIndex).getGames().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public GameViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {

        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);

        // The listener is set once per created view but reads the tag at click time. A recycled
        // row therefore opens the game it currently shows, not the one it was created for.
        view.setOnClickListener(v -> {
            TextView textTumer = view.findViewById(R.id.tvResultDate);
            if (textTumer != null && textTumer.getTag() != null) {
                if(textTumer.getTag().toString() != null) {
                    String s = textTumer.getTag().toString();
                    if(!s.trim().isEmpty()) {
                        try {
                            MatchCenterFragment fragment = new MatchCenterFragment();
                            // The tag holds "section;item". For example, "2;5" gives section 2 and
                            // position 5, which opens datas.get(2).getGames().get(5). A tag
                            // without a ';', a non-number or an out-of-range index throws and is
                            // only logged.
                            int section = Integer.parseInt(s.split(";")[0]);
                            int position = Integer.parseInt(s.split(";")[1]);

                            fragment.setMatch(datas.get(section).getGames().get(position));
                            fragment.setLiveMatch(false);
                            ((AppCompatActivity) mActivity).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, fragment, "match")
                                    .addToBackStack("match")
                                    .commitAllowingStateLoss();
                        } catch (Exception e) {
                            Log.e("SC_DB", "GamesAdapterSticky.onClick: " + e.getMessage());
                        }
                    }
                }
            }
        });
        // At inflate time the view has not been measured, so this only fills an unknown height and
        // normally leaves it 0. The real row height is taken after layout in onBindItemViewHolder.
        if (itemHeight == 0) {
            itemHeight = view.getMeasuredHeight();
        }
        return new GameViewHolder(view, mActivity);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_games_group, parent, false);

        return new GamesHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {

        match = datas.get(sectionIndex).getGames().get(itemIndex);
        if (match != null) {
            GameViewHolder holder = (GameViewHolder) viewHolder;
            // Only an empty string counts as "no score". Any other value, including null, shows
            // both score views and the match-centre link.
            boolean isExistedScore = !"".equals(match.getScore());
            // The literal text "null", in any case, is treated like a missing game type. The
            // league name is matched case-insensitively as a substring, "KNVB" only
            // case-sensitively. Any other type is shown as plain text instead of an icon.
            if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                if (match.getGameType().toLowerCase().contains(StadiaSettings.LEAGUE_NAME.toLowerCase())) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                    holder.tvTournament.setText("");
                    holder.tvTournament.setVisibility(View.GONE);
                } else if (match.getGameType().contains("KNVB")) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_cup);
                    holder.tvTournament.setText("");
                    holder.tvTournament.setVisibility(View.GONE);
                } else {
                    holder.ivTournament.setVisibility(View.GONE);
                    holder.tvTournament.setVisibility(View.VISIBLE);
                    holder.tvTournament.setText(match.getGameType());
                }
            } else {
                holder.tvTournament.setText("");
                holder.ivTournament.setVisibility(View.GONE);
            }

            holder.tvResultHomeTeam.setText(match.getHomeName());
            holder.tvResultAwayTeam.setText(match.getGuestName());

            if (isExistedScore) {
                holder.tvResultScoreHT.setVisibility(View.VISIBLE);
                // With half-time 1 and 0 and full-time 2 and 1, the views show "(1-0)" and "2-1".
                holder.tvResultScoreHT.setText("(" + match.getHt_score_home() + "-" + match.getHt_score_away() + ")");
                holder.tvResultScoreFT.setText(match.getFt_score_home() + "-" + match.getFt_score_away());
            } else {
                holder.tvResultScoreHT.setVisibility(View.GONE);
                holder.tvResultScoreHT.setText("");
                holder.tvResultScoreFT.setText(" - ");
            }

            // The value is a count of seconds as text. For example, "1000" becomes 1000000 ms
            // before formatting with the device's localized date-time pattern. A value that fails
            // to parse falls back to the dateTime string, as do null, empty and "0".
            if (match.getUnixtime() != null && !"".equals(match.getUnixtime()) && !"0".equals(match.getUnixtime())) {
                try {
                    long dateSec = Long.parseLong(match.getUnixtime()) * 1000;
                    String timeDate = FormatUtils.getDateLocal(dateSec, FormatUtils.getLocalizedDateTimeFormat(mContext));
                    holder.tvResultDate.setText(timeDate);
                } catch (Exception e) {
                    // Every " 00:00" in the string is removed, so a midnight time is not shown.
                    String strDateTime = match.getDateTime().replace(" 00:00", "");
                    holder.tvResultDate.setText(strDateTime);
                }
            } else {
                String strDateTime = match.getDateTime().replace(" 00:00", "");
                holder.tvResultDate.setText(strDateTime);
            }
            // Joined as "venue, city" even when either part is missing.
            holder.tvResultVenue.setText(match.getVenue() + ", " + match.getVenue_city());

            if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0) {
                // Glide loads the URL into a square of schedule_logo_size pixels, fitted with
                // centerInside. If loading fails, it shows the large cup logo for KNVB games and
                // the tournament logo otherwise.
                Glide.with(mContext).load(match.getHomeLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            } else {
                // With no logo URL, only KNVB games get an image (the cup). For any other type
                // nothing is loaded here, so the view keeps what it last showed.
                if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                    if (match.getGameType().contains("KNVB")) {
                        Glide.with(mContext).load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(holder.ivResultHomeLogo);
                    }
                }

            }
            // Same rules as the home logo, applied to the away side.
            if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0) {
                Glide.with(mContext).load(match.getGuestLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            } else {
                if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                    if (match.getGameType().contains("KNVB")) {
                        Glide.with(mContext).load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(holder.ivResultAwayLogo);
                    }
                }

            }
            // Read back by the row click listener. It is set on every bind, so a recycled row
            // always points at its current position.
            holder.tvResultDate.setTag(sectionIndex + ";" + itemIndex);
            if (isExistedScore) {
                // The tag and visibility of tvMatchCenter follow the score rule above, so the link
                // only appears for games with a score.
                holder.tvMatchCenter.setTag(sectionIndex + ";" + itemIndex);
                holder.tvMatchCenter.setVisibility(View.VISIBLE);
            } else {
                holder.tvMatchCenter.setTag(null);
                holder.tvMatchCenter.setVisibility(View.GONE);
            }

            if (match.isTicketingAvailable()) {
                holder.btnBuyTickets.setVisibility(View.VISIBLE);
                // The match id is what onClick passes to ShoppingFragment under MATCH_ID_KEY.
                holder.btnBuyTickets.setTag(match.getMatchId());
            } else {
                holder.btnBuyTickets.setVisibility(View.GONE);
                holder.btnBuyTickets.setTag(null);

                // For a game with no score and no tickets, the half-time view is made visible
                // again with empty text, after the score branch had hidden it.
                if (!isExistedScore) {
                    holder.tvResultScoreHT.setVisibility(View.VISIBLE);
                    holder.tvResultScoreHT.setText("");
                }
            }
        }

        // itemHeight is still 0 after onCreateItemViewHolder, because the view had not been
        // measured yet. Every bind while it is 0 posts its own runnable. Several may run before
        // the height is known, and each one that finds both heights non-zero calls
        // scrollToLastMatch, so it can be called more than once.
        if (itemHeight == 0) {
            // Measure after layout; once both heights are known, scroll to the last match.
            myHandler.post(() -> {
                itemHeight = viewHolder.itemView.getMeasuredHeight();
                if (itemHeight != 0 && sectionHeight != 0) {
                    gamesFragment.scrollToLastMatch(sectionHeight, itemHeight);
                }
            });
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int sectionIndex, int headerIndex) {

        GamesHeaderViewHolder viewHolder = (GamesHeaderViewHolder) holder;
        // The header text is the section's month string, set as is.
        String item = datas.get(sectionIndex).getMonth();
        viewHolder.grupa.setText(item);

        // Mirrors the item-height step. Whichever of the two heights is measured last triggers the
        // scroll; until both are non-zero, neither runnable calls GamesFragment.
        if (sectionHeight == 0) {
            // Measure after layout; once both heights are known, scroll to the last match.
            myHandler.post(() -> {
                sectionHeight = holder.itemView.getMeasuredHeight();
                if (itemHeight != 0 && sectionHeight != 0) {
                    gamesFragment.scrollToLastMatch(sectionHeight, itemHeight);
                }
            });
        }
    }

}
