/*
 * Checks the rules behind the fan games with the same backend and screen helpers as
 * FanExperienceTest. It covers tab order from the sources and from defaults, that a second vote is
 * refused, that closed matches take no vote or guess, a guess the server refuses, an attendance
 * row without a match time, and how the leaderboard adds up points. Each test gets a fresh backend
 * in setUp, and tearDown closes the screens through the shared static list.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteData;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.rest.RestDataMOTMVoteAsync;
import com.ixvorix.stvv.rest.adapter.GuessTheAttendanceHistoryAdapter;
import com.ixvorix.stvv.rest.bean.AttendanceData;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixvorix.stvv.FanExperienceTest.fanTab;
import static com.ixvorix.stvv.FanExperienceTest.historyRow;
import static com.ixvorix.stvv.FanExperienceTest.idle;
import static com.ixvorix.stvv.FanExperienceTest.list;
import static com.ixvorix.stvv.FanExperienceTest.requests;
import static com.ixvorix.stvv.FanExperienceTest.row;
import static com.ixvorix.stvv.FanExperienceTest.shown;
import static com.ixvorix.stvv.FanExperienceTest.tab;
import static com.ixvorix.stvv.FanExperienceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the fan games rest on: tab order, one vote per match, closed matches, points. */
@RunWith(RobolectricTestRunner.class)
public class FanRulesTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = FanExperienceTest.freshBackend();
    }

    @After
    public void tearDown() {
        FanExperienceTest.closeScreens(backend);
    }

    /**
     * Waits for the tabs, then returns their titles in display order.
     */
    private static List<String> tabTitles(StadiaHome home) {
        TabLayout tabs = home.findViewById(R.id.fan_experience_tab);
        Run.until(() -> tabs.getTabCount() > 0, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private static View pager(StadiaHome home) {
        return home.findViewById(R.id.fan_experience_pager);
    }

    @Test
    public void tabsFollowTheOrderOfTheSourcesOrElseTheFlags() {
        StadiaHome home = FanExperienceTest.open(R.id.nav_drawer_fan_experience);
        // With the sources read, the tabs follow the sources' order and include all six games.
        assertEquals(Arrays.asList("Man of the match", "Guess the score", "Guess the attendance", "Polls", "Leaderboard",
                "Fan action"), tabTitles(home));

        // Emptying the cached tab list and reopening the item makes the screen build its tabs
        // without sources. Only four tabs appear then, with titles taken from string resources.
        StadiaCacheMain.fanExperianceTabs = new ArrayList<>();
        home.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        assertEquals(Arrays.asList(home.getString(R.string.man_of_the_match), home.getString(R.string.guess_the_score_history),
                home.getString(R.string.Poll), home.getString(R.string.motm_leaderboard)), tabTitles(home));
    }

    /**
     * Otto subscriber that records whether each vote result posted on the bus was accepted.
     */
    public static class VoteResults {
        final List<Boolean> recorded = new ArrayList<>();

        @Subscribe
        public void onVote(MOTMVoteData data) {
            recorded.add(data.isVoted());
        }
    }

    @Test
    public void oneVotePerProfileAndMatch() {
        FanExperienceTest.storeProfile();
        StadiaHome home = fanTab("Man of the match");
        // The first history row is the open match, whose vote button leads to the roster.
        Run.tap(row(list(pager(home), R.id.rvMOTMHistory), 0).findViewById(R.id.btnVote));
        idle();
        String first = FanExperienceTest.voteFirstPlayer(home);

        // The open match's id is read from the cached history, and the player id from the first
        // vote request the backend recorded.
        String matchId = StadiaCacheMain.motmHistory.get(0).getMatch().getId();
        Matcher sent = Pattern.compile("\"player_id\":\"(\\w+)\"").matcher(backend.records("request").toString());
        assertTrue(sent.find());
        VoteResults results = new VoteResults();
        // Registered before the request starts so the result posted on the bus is not missed.
        // Unregistered in finally so a failed wait does not leave it on the shared bus.
        BusProvider.getInstance().register(results);
        try {
            // The same vote is sent again for the same match and player, bypassing the screen.
            new RestDataMOTMVoteAsync(home, home.getApplicationContext(), matchId, sent.group(1)).execute("");
            Run.until(() -> !results.recorded.isEmpty(), 8000);
        } finally {
            BusProvider.getInstance().unregister(results);
        }
        // The second result is refused, and two vote requests for the match were recorded in
        // total.
        assertFalse(results.recorded.get(0));
        assertEquals(2, requests(backend, "motm", "vote", matchId));

        home.getSupportFragmentManager().popBackStack();
        idle();
        RecyclerView again = list(pager(home), R.id.rvMOTMHistory);
        // The history still shows the first vote's player.
        Run.until(() -> first.equals(text(row(again, 0), R.id.tvMOTMVoteName)), 8000);
    }

    @Test
    public void closedMatchesTakeNoVotesOrGuesses() {
        FanExperienceTest.storeProfile();
        StadiaHome home = fanTab("Man of the match");
        list(pager(home), R.id.rvMOTMHistory);
        // The last history entry is a past match. It is opened in a new vote fragment directly,
        // since its row has no vote button.
        MotmMatch past = StadiaCacheMain.motmHistory.get(StadiaCacheMain.motmHistory.size() - 1);
        assertTrue(past.isPast());
        ManOfTheMatchFragment motm = new ManOfTheMatchFragment();
        motm.setMatch(past);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, motm, "man_match")
                .addToBackStack("man_match").commit();
        idle();
        RecyclerView roster = list(motm.getView(), R.id.rvPlayers);
        FanExperienceTest.waitVisible(motm.getView(), R.id.btnVote);
        Run.tap(row(roster, 0));
        Run.tap(motm.getView().findViewById(R.id.btnVote));
        // The vote is still sent once for the past match.
        Run.until(() -> requests(backend, "motm", "vote", past.getMatch().getId()) == 1, 8000);
        // The refusal resets the static voted flag and the prompt, leaving the vote button
        // visible.
        Run.until(() -> !ManOfTheMatchFragment.voted && home.getString(R.string.choose_motm).equals(text(motm.getView(), R.id.tvSelectPlayer)), 8000);
        assertEquals(View.VISIBLE, motm.getView().findViewById(R.id.btnVote).getVisibility());

        String[] teams = FanExperienceTest.currentTeams();
        // The shift puts kickoff 10 minutes before now, so the match is in progress.
        backend.shiftSchedule(System.currentTimeMillis() - 10 * 60_000L - StadiaCacheMain.liveMatchData.getMatch().getUnixtime() * 1000L);
        // The count is taken before reloading, so the wait below sees a fresh is_gts_open request
        // rather than an earlier one.
        int asked = requests(backend, "fanexperience", "is_gts_open", "");
        // Clearing the cached match makes home() wait for a new load under the shifted schedule.
        StadiaCacheMain.liveMatchData = null;
        StadiaHome live = FanExperienceTest.home();
        // Once the server reports guessing closed, the home screen hides its guess button.
        Run.until(() -> requests(backend, "fanexperience", "is_gts_open", "") > asked
                && live.findViewById(R.id.llGuessTheScore).getVisibility() == View.GONE, 8000);
        live.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        tab(live, R.id.fan_experience_tab, "Guess the score");
        View row = historyRow(list(pager(live), R.id.rvGuessTheScore), R.id.tvMatchHomeTeam, R.id.tvMatchAwayTeam, teams[0], teams[1]);
        assertEquals(View.GONE, row.findViewById(R.id.btnGuessTheScore).getVisibility());
    }

    @Test
    public void aGuessThatTheServerRefusesIsNotThanked() {
        FanExperienceTest.storeProfile();
        StadiaHome home = FanExperienceTest.home();
        View button = home.findViewById(R.id.llGuessTheScore);
        Run.until(() -> button.getVisibility() == View.VISIBLE && button.hasOnClickListeners(), 8000);
        button.performClick();
        idle();
        View v = shown(home).getView();
        FanExperienceTest.waitVisible(v, R.id.btnGuessTheScore);
        // The match kicks off while the guess is made, so the server closes the guessing.
        backend.shiftSchedule(System.currentTimeMillis() - 60_000L - StadiaCacheMain.liveMatchData.getMatch().getUnixtime() * 1000L);
        Run.tap(v.findViewById(R.id.tvGuessHomePlus));
        Run.tap(v.findViewById(R.id.btnGuessTheScore));
        Run.until(() -> FanExperienceTest.shownAlert() != null, 8000);
        // The refusal shows vote_error, not the thank-you message.
        assertEquals(home.getString(R.string.vote_error), text(FanExperienceTest.shownAlert().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void anAttendanceHistoryItemWithoutAMatchTimeShowsNoDate() {
        StadiaHome home = fanTab("Guess the attendance");
        RecyclerView rv = list(pager(home), R.id.rvGuessTheAttendance);
        // The parsed item has teams but no match time.
        AttendanceData item = new Gson().fromJson("{\"match\":{\"id\":\"9\",\"home_team_short\":\"RIV\",\"away_team_short\":\"OLD\"}}", AttendanceData.class);
        // The test adapter replaces the loaded one so the row shows only this item.
        rv.setAdapter(new GuessTheAttendanceHistoryAdapter(home, Collections.singletonList(item), home.getSupportFragmentManager(), false, ""));
        View only = row(rv, 0);
        assertEquals("RIV", text(only, R.id.tvMatchHomeTeam));
        // The date label stays empty when there is no match time.
        assertEquals("", text(only, R.id.tvMatchDate));
    }

    @Test
    public void pointsForGuessesAndVotesOnTheLeaderboard() {
        FanExperienceTest.storeProfile();
        // Set before the leaderboard loads, so the standings header shows no month.
        backend.setLeaderboardType("overall");
        StadiaHome home = fanTab("Guess the score");
        Run.tap(row(list(pager(home), R.id.rvGuessTheScore), 0).findViewById(R.id.btnGuessTheScore));
        idle();
        FanExperienceTest.guessScore(home, 1, 0);
        home.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        tab(home, R.id.fan_experience_tab, "Guess the attendance");
        Run.tap(row(list(pager(home), R.id.rvGuessTheAttendance), 0).findViewById(R.id.btnGuessTheAttendance));
        idle();
        FanExperienceTest.guessAttendance(home, "6000");

        String[] teams = FanExperienceTest.currentTeams();
        // The match ends 4 hours back, so its MOTM row offers a vote for the finished match.
        FanExperienceTest.finishCurrentMatch(backend, 4);
        home.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        Run.tap(historyRow(list(pager(home), R.id.rvMOTMHistory), R.id.tvResultHomeTeam, R.id.tvResultAwayTeam, teams[0], teams[1])
                .findViewById(R.id.btnVote));
        idle();
        String vote = FanExperienceTest.voteFirstPlayer(home);

        // All fixtures move four more days back, so the vote and the results are settled by the
        // time the lists reload.
        backend.shiftSchedule(-4 * 24 * 3_600_000L);
        home.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        View motmRow = historyRow(list(pager(home), R.id.rvMOTMHistory), R.id.tvResultHomeTeam, R.id.tvResultAwayTeam, teams[0], teams[1]);
        Run.until(() -> text(motmRow, R.id.tvMOTMName).length() > 0, 8000);
        // One point for voting plus two when the vote names the winner, so a correct vote gives 3.
        int motmPoints = 1 + (vote.equals(text(motmRow, R.id.tvMOTMName)) ? 2 : 0);
        tab(home, R.id.fan_experience_tab, "Guess the score");
        View gtsRow = historyRow(list(pager(home), R.id.rvGuessTheScore), R.id.tvMatchHomeTeam, R.id.tvMatchAwayTeam, teams[0], teams[1]);
        int goalsHome = Integer.parseInt(text(gtsRow, R.id.tvHomeTeamScore));
        int goalsAway = Integer.parseInt(text(gtsRow, R.id.tvAwayTeamScore));
        // Three points for the exact guess 1-0, one for a home win with another score, otherwise
        // none. For example a 2-0 result with a correct vote expects 1 + 3 + 3 = 7 points in
        // total.
        int scorePoints = goalsHome == 1 && goalsAway == 0 ? 3 : goalsHome > goalsAway ? 1 : 0;

        // Clearing the cached leaderboard forces the tab to fetch standings that include the new
        // points.
        StadiaCacheMain.leaderboard = null;
        tab(home, R.id.fan_experience_tab, "Leaderboard");
        TableLayout table = home.findViewById(R.id.tlStandings);
        Run.until(() -> table.getChildCount() > 3, 8000);
        View own = table.getChildAt(2);
        assertEquals("Sanne Jansen", text(own, R.id.tvStPlayer));
        // A fixed 3 is added to the score and vote points. The same row counts one match played
        // and three entries.
        assertEquals(String.valueOf(scorePoints + motmPoints + 3), text(own, R.id.tvStPoints));
        assertEquals("1", text(own, R.id.tvStPlayed));
        assertEquals("3", text(own, R.id.tvStVotes));
        assertEquals(home.getString(R.string.motm_LEADERBOARD), text(table.getChildAt(3), R.id.tvStHeader));
    }
}
