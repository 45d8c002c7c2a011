/*
 * Drives the app's fan screens end to end under Robolectric against a local test backend, and
 * supplies the static helpers that FanRulesTest reuses. setUp gives each test a fresh backend and
 * emptied static caches. Tests open StadiaHome through home() or fanTab(), which add their
 * controllers to a shared static list, and tearDown destroys those screens and stops the backend.
 * Helpers idle the main looper and use Run.until to wait for asynchronous loads, then act through
 * taps and dialog buttons. Tests check both the views and the JSON requests the backend recorded.
 * Tests that check history rows move the fixture schedule so the match has ended, then pick the
 * drawer item again so the lists reload.
 */
package com.ixvorix.stvv;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.FanActionFragmentColorsFullScreen;
import com.ixvorix.stvv.fragments.GuessTheAttendanceFragment;
import com.ixvorix.stvv.fragments.GuessTheScoreFragment;
import com.ixvorix.stvv.fragments.MOTMLeaderboardFragment;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.rest.RestDataSourcesDownloadAsync;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fan experience tabs: man of the match, leaderboard, guess the score and the
 * attendance, polls, fan action. Each test has a backend of its own, so votes and guesses start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FanExperienceTest {

    /** The seeded account fan@riverside.example. */
    static final String CUSTOMER_ID = "1001";

    /**
     * Replaced before every test, so the request records read by requests() only hold what this
     * test caused.
     */
    Backend backend;

    @Before
    public void setUp() {
        // This must run before any screen is built, because the screens read the static caches
        // that freshBackend empties.
        backend = freshBackend();
    }

    @After
    public void tearDown() {
        // Closes every screen this test opened, including those opened through the static helpers,
        // and then stops the backend.
        closeScreens(backend);
    }

    /**
     * Static and shared with FanRulesTest, which opens screens through the same helpers. Each
     * home() call adds to it, and only closeScreens empties it.
     */
    private static final List<ActivityController<StadiaHome>> screens = new ArrayList<>();

    /** Destroys the screens the test opened and stops its backend. */
    static void closeScreens(Backend b) {
        // Each controller is driven through pause, stop and destroy so its activity lifecycle ends
        // before the next test starts.
        for (ActivityController<StadiaHome> c : screens) {
            try {
                // A screen that finished itself, as the Welcome redirect does, can throw here.
                // That is ignored so the other screens and the backend still get closed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already left
            }
        }
        // Cleared before the backend stops so that a failing stop does not leave stale controllers
        // for the next test.
        screens.clear();
        b.stop();
        Run.backend();
    }

    /** A backend of its own for the test, and the app's caches of the fan screens emptied. */
    static Backend freshBackend() {
        Run.backend();
        // The new backend is pointed at before any cache is cleared, so that the first loads
        // afterwards go to it.
        Backend b = Backend.start();
        b.pointAppAt();
        ProfileUtils.customerId = "-2";
        // Nulling the live match data makes home() wait for a fresh load instead of returning at
        // once on an earlier test's match.
        StadiaCacheMain.liveMatchData = null;
        StadiaCacheMain.leaderboard = null;
        // Lists are replaced with new empty ones rather than nulled, and both fetched flags are
        // reset so the lottery screens fetch again.
        StadiaCacheMain.motmHistory = new ArrayList<>();
        StadiaCacheMain.fanExperianceTabs = new ArrayList<>();
        StadiaCacheMain.lotteryTickets = new ArrayList<>();
        StadiaCacheMain.activeAndPastLotteryFetched = false;
        StadiaCacheMain.lotteryWinners = new ArrayList<>();
        StadiaCacheMain.lotteryWinnersFetched = false;
        return b;
    }

    /**
     * Writes the fixed test profile into the app database so that the screens count as logged in.
     * Tests that check the no-profile path skip this call.
     */
    static void storeProfile() {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileBean p = new ProfileBean();
        p.setId(CUSTOMER_ID);
        p.setName("Sanne");
        p.setLastName("Jansen");
        p.setEmail("fan@riverside.example");
        p.setPassword("Welcome123");
        p.setGender("");
        p.setActivated(true);
        // The database helper is closed right after the write so that the screens open their own
        // connection.
        db.addProfile(db.getWritableDatabase(), p);
        db.close();
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so that clicks, fragment transactions
        // and posted UI updates take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** StadiaHome on its home screen, once the match it is about has loaded, with the sources read. */
    static StadiaHome home() {
        Application app = RuntimeEnvironment.getApplication();
        // The source download starts before the activity is built. Without it the tab list never
        // fills and the wait below fails.
        new RestDataSourcesDownloadAsync(app).execute("");
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so tearDown can destroy it.
        ActivityController<StadiaHome> c = Robolectric.buildActivity(StadiaHome.class).setup();
        screens.add(c);
        StadiaHome home = c.get();
        // Returns only once both the live match and the fan tab list are cached. Both are needed
        // for the match rows and the tab titles the tests look for.
        Run.until(() -> StadiaCacheMain.liveMatchData != null && !StadiaCacheMain.fanExperianceTabs.isEmpty(), 8000);
        return home;
    }

    static StadiaHome open(int drawerItem) {
        StadiaHome home = home();
        // Each call goes through home(), so a test that opens several drawer items builds a new
        // StadiaHome each time, and all of them are closed in tearDown.
        home.selectNavDrawerItem(drawerItem);
        idle();
        return home;
    }

    static void tab(StadiaHome home, int tabsId, String title) {
        TabLayout tabs = home.findViewById(tabsId);
        // Tabs are added after the sources load, so the loop would find nothing without this wait.
        Run.until(() -> tabs.getTabCount() > 0, 4000);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title against the tab's CharSequence text without needing
            // it to be a String.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                idle();
                return;
            }
        }
        // Fails the test with the missing title instead of letting a later view lookup fail with
        // an unclear error.
        throw new AssertionError("no tab " + title);
    }

    static StadiaHome fanTab(String title) {
        StadiaHome home = open(R.id.nav_drawer_fan_experience);
        tab(home, R.id.fan_experience_tab, title);
        return home;
    }

    static Fragment shown(StadiaHome home) {
        // The fragment currently in the activity's main container. Fragments pushed from history
        // rows replace the pager there.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Waits both for the adapter and for at least one item, because the adapter is often set
        // empty before the data arrives.
        Run.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 8000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Scrolling first makes the RecyclerView bind a holder for the position. Otherwise
        // findViewHolderForAdapterPosition returns null for rows off screen.
        rv.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitVisible(View root, int id) {
        Run.until(() -> root.findViewById(id).getVisibility() == View.VISIBLE, 8000);
    }

    /** The last alert dialog (not a progress dialog) that is showing, or null. */
    static AlertDialog shownAlert() {
        // Robolectric keeps every dialog ever shown, so dismissed ones must be skipped.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest dialog back, so a later alert wins over an earlier one that is
        // still open.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /** Waits for an alert dialog and presses one of its buttons. */
    static void answerDialog(int which) {
        Run.until(() -> shownAlert() != null, 8000);
        // The dialog is looked up again rather than captured by the wait's lambda. A null here
        // means it closed between the two calls.
        shownAlert().getButton(which).performClick();
        idle();
    }

    /** Backend requests of one area and action, as JSON text. */
    static int requests(Backend b, String area, String action, String contains) {
        int n = 0;
        for (String r : b.records("request")) {
            // Plain substring matching, so contains must be written in the exact JSON form, such
            // as "\"home_team_score\":\"2\"".
            if (r.contains("\"area\":\"" + area + "\"") && r.contains("\"a\":\"" + action + "\"") && r.contains(contains)) n++;
        }
        return n;
    }

    /** Moves the fixtures so that the match the home screen was about ended the given hours ago. */
    static void finishCurrentMatch(Backend b, int hoursAgo) {
        // getUnixtime is in seconds, so it is multiplied by 1000 to compare with
        // currentTimeMillis.
        long kickoff = StadiaCacheMain.liveMatchData.getMatch().getUnixtime() * 1000L;
        // The shift puts kickoff (110 + 60 × hoursAgo) minutes before now, allowing 110 minutes
        // for the match. For hoursAgo 5 that is 410 minutes, so kickoff is 6 h 50 min back and the
        // end is 5 hours back.
        b.shiftSchedule(System.currentTimeMillis() - kickoff - (110L + hoursAgo * 60L) * 60_000L);
    }

    /** From a history row's button to the guess-the-score screen, guessing home-away. */
    static GuessTheScoreFragment guessScore(StadiaHome home, int homeGoals, int awayGoals) {
        // The caller must already have opened the guess screen, because the cast fails on any
        // other fragment.
        GuessTheScoreFragment gts = (GuessTheScoreFragment) shown(home);
        View v = gts.getView();
        waitVisible(v, R.id.btnGuessTheScore);
        // Each plus tap adds one goal from zero, so homeGoals 2 and awayGoals 1 give the guess "2
        // - 1".
        for (int i = 0; i < homeGoals; i++) Run.tap(v.findViewById(R.id.tvGuessHomePlus));
        for (int i = 0; i < awayGoals; i++) Run.tap(v.findViewById(R.id.tvGuessAwayPlus));
        Run.tap(v.findViewById(R.id.btnGuessTheScore));
        // The thank-you message is closed, as a user does, so that it is not taken for a later one.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The guessed-score panel appears once the server has accepted the guess, and callers read
        // the guess from it.
        Run.until(() -> v.findViewById(R.id.llGuessedScore).getVisibility() == View.VISIBLE, 8000);
        return gts;
    }

    static void guessAttendance(StadiaHome home, String guess) {
        View v = shown(home).getView();
        waitVisible(v, R.id.btnGuessTheAttendance);
        ((TextView) v.findViewById(R.id.etAttendanceText)).setText(guess);
        // The button shows before the limit has arrived; until then the guess is refused as too high.
        Run.until(() -> {
            Run.tap(v.findViewById(R.id.btnGuessTheAttendance));
            // A null error means the guess was accepted locally and sent. Until the limit has
            // loaded, the tap is simply repeated.
            return ((com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.attendanceTextWrapper)).getError() == null;
        }, 8000);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The guessed-attendance view shows only after the confirmation, so callers can read the
        // stored guess from it.
        waitVisible(v, R.id.tvGuessedAttendance);
    }

    /** The vote screen of the open match of the MOTM tab: picks the roster's first player and votes. */
    static String voteFirstPlayer(StadiaHome home) {
        ManOfTheMatchFragment motm = (ManOfTheMatchFragment) shown(home);
        // The roster loads asynchronously, so list() is needed here before any row can be tapped.
        RecyclerView roster = list(motm.getView(), R.id.rvPlayers);
        waitVisible(motm.getView(), R.id.btnVote);
        View first = row(roster, 0);
        String name = text(first, R.id.tvPlayerName);
        // Tapping the row selects the player. Voting without a selection would not send the chosen
        // player.
        Run.tap(first);
        Run.tap(motm.getView().findViewById(R.id.btnVote));
        // The prompt switching to choose_voted is the sign the server accepted the vote.
        Run.until(() -> home.getString(R.string.choose_voted).equals(text(motm.getView(), R.id.tvSelectPlayer)), 8000);
        // The name is returned so callers can compare it with the history row or the winner shown
        // later.
        return name;
    }

    /** The row of a history list showing the match of the given teams. */
    static View historyRow(RecyclerView rv, int homeId, int awayId, String homeTeam, String awayTeam) {
        // Scans rows in order, scrolling each into view, and returns the first one whose two team
        // labels match. History layouts differ, so the label ids are passed in (tvResult… in the
        // MOTM list, tvMatch… in the guess lists).
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (homeTeam.equals(text(r, homeId)) && awayTeam.equals(text(r, awayId))) return r;
        }
        throw new AssertionError("no row of " + homeTeam + " - " + awayTeam);
    }

    static String[] currentTeams() {
        // These are read before the schedule is shifted, because afterwards the match is found by
        // its teams rather than by its position.
        return new String[]{StadiaCacheMain.liveMatchData.getMatch().getHome_team_short(),
                StadiaCacheMain.liveMatchData.getMatch().getAway_team_short()};
    }

    @Test
    public void voteForTheManOfTheMatchOfTheOpenMatch() throws Exception {
        storeProfile();
        StadiaHome home = fanTab("Man of the match");
        RecyclerView history = list(home.findViewById(R.id.fan_experience_pager), R.id.rvMOTMHistory);
        // Row 0 is the open match, the only one expected to offer a vote button.
        View current = row(history, 0);
        assertEquals(View.VISIBLE, current.findViewById(R.id.btnVote).getVisibility());
        Run.tap(current.findViewById(R.id.btnVote));
        idle();
        assertTrue(shown(home) instanceof ManOfTheMatchFragment);

        String player = voteFirstPlayer(home);
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.btnVote).getVisibility());
        // Exactly one vote request carries this customer's id, so the vote was sent once and under
        // the stored profile.
        assertEquals(1, requests(backend, "motm", "vote", "\"customer_id\":\"" + CUSTOMER_ID + "\""));

        // Going back re-creates the history list, whose first row then shows the name that was
        // voted for.
        home.getSupportFragmentManager().popBackStack();
        idle();
        RecyclerView again = list(home.findViewById(R.id.fan_experience_pager), R.id.rvMOTMHistory);
        Run.until(() -> player.equals(text(row(again, 0), R.id.tvMOTMVoteName)), 8000);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.btnVote).getVisibility());
    }

    @Test
    public void voteHistoryShowsTheWinnersOfPastMatches() {
        storeProfile();
        StadiaHome home = fanTab("Man of the match");
        RecyclerView history = list(home.findViewById(R.id.fan_experience_pager), R.id.rvMOTMHistory);
        // More than two rows, so the last row is a past match rather than the open one.
        assertTrue(history.getAdapter().getItemCount() > 2);
        View past = row(history, history.getAdapter().getItemCount() - 1);
        assertTrue(text(past, R.id.tvMOTMName).length() > 0);
        // A past row shows its full-time score as digits, a dash and digits, for example 2-1.
        assertTrue(text(past, R.id.tvResultScoreFT).matches("\\d+-\\d+"));
        assertEquals(View.GONE, past.findViewById(R.id.btnVote).getVisibility());
    }

    @Test
    public void leaderboardOfTheMonthWithOwnPositionAndLastWinner() {
        storeProfile();
        StadiaHome home = fanTab("Leaderboard");
        TableLayout table = home.findViewById(R.id.tlStandings);
        Run.until(() -> table.getChildCount() > 3, 8000);
        // Table rows as checked here: child 1 is the own-position header, child 2 the own row,
        // child 3 the monthly leaderboard header and child 4 the top entry.
        assertEquals(home.getString(R.string.motm_YOURSELF), text(table.getChildAt(1), R.id.tvStHeader));
        // The own row shows a dash as its rank here.
        assertEquals("-", text(table.getChildAt(2), R.id.tvStNumber));
        assertEquals("Sanne Jansen", text(table.getChildAt(2), R.id.tvStPlayer));
        // The month name is formatted with Locale.US to match the English header text.
        String month = new SimpleDateFormat("MMMM", Locale.US).format(new Date());
        assertEquals(home.getString(R.string.motm_LEADERBOARD) + " - " + month, text(table.getChildAt(3), R.id.tvStHeader));
        assertEquals("1", text(table.getChildAt(4), R.id.tvStNumber));
        assertEquals("Anouk de Vries", text(table.getChildAt(4), R.id.tvStPlayer));
        assertEquals("Anouk de Vries", text(home.findViewById(R.id.fan_experience_pager), R.id.tvLastWinner));

        // Pulling to refresh fetches the leaderboard again, now the overall one.
        backend.setLeaderboardType("overall");
        // The leaderboard is a child of the pager fragment, so it is found among that fragment's
        // children and its refresh handler is called directly.
        for (Fragment f : shown(home).getChildFragmentManager().getFragments()) {
            if (f instanceof MOTMLeaderboardFragment) ((MOTMLeaderboardFragment) f).onRefresh();
        }
        // For the overall leaderboard the header has no month suffix.
        Run.until(() -> home.getString(R.string.motm_LEADERBOARD).equals(text(table.getChildAt(3), R.id.tvStHeader)), 8000);
    }

    @Test
    public void guessTheScoreFromTheHomeScreen() {
        storeProfile();
        StadiaHome home = home();
        View button = home.findViewById(R.id.llGuessTheScore);
        // The button is visible before its listener is set, so both are waited on to keep the
        // click from being lost.
        Run.until(() -> button.getVisibility() == View.VISIBLE && button.hasOnClickListeners(), 8000);
        button.performClick();
        idle();
        GuessTheScoreFragment gts = guessScore(home, 2, 1);
        assertEquals("2 - 1", text(gts.getView(), R.id.tvGuessedScore));
        assertEquals(View.GONE, gts.getView().findViewById(R.id.btnGuessTheScore).getVisibility());
        // Exactly one guess request with home score 2 reached the backend.
        assertEquals(1, requests(backend, "fanexperience", "guess_the_score", "\"home_team_score\":\"2\""));
    }

    @Test
    public void scoreHistoryShowsTheGuessAndThenTheResult() {
        storeProfile();
        StadiaHome home = fanTab("Guess the score");
        RecyclerView rv = list(home.findViewById(R.id.fan_experience_pager), R.id.rvGuessTheScore);
        // An open match without a guess shows "- : -" in the history.
        assertEquals("- : -", text(row(rv, 0), R.id.tvGuessScore));
        Run.tap(row(rv, 0).findViewById(R.id.btnGuessTheScore));
        idle();
        guessScore(home, 1, 0);
        home.getSupportFragmentManager().popBackStack();
        idle();
        RecyclerView again = list(home.findViewById(R.id.fan_experience_pager), R.id.rvGuessTheScore);
        // History rows write the guess as "home : away", unlike the guess screen's "home - away".
        Run.until(() -> "1 : 0".equals(text(row(again, 0), R.id.tvGuessScore)), 8000);

        String[] teams = currentTeams();
        finishCurrentMatch(backend, 5);
        // Picking the drawer item again rebuilds the pager, so the lists reload from the shifted
        // schedule.
        home.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        tab(home, R.id.fan_experience_tab, "Guess the score");
        View played = historyRow(list(home.findViewById(R.id.fan_experience_pager), R.id.rvGuessTheScore),
                R.id.tvMatchHomeTeam, R.id.tvMatchAwayTeam, teams[0], teams[1]);
        assertEquals("1 : 0", text(played, R.id.tvGuessScore));
        // Once the match is over the row shows the real result as a number, and the guess button
        // is hidden.
        assertTrue(text(played, R.id.tvHomeTeamScore).matches("\\d+"));
        assertEquals(View.GONE, played.findViewById(R.id.btnGuessTheScore).getVisibility());
    }

    @Test
    public void guessTheAttendanceWithinTheCapacity() throws Exception {
        storeProfile();
        StadiaHome home = fanTab("Guess the attendance");
        RecyclerView rv = list(home.findViewById(R.id.fan_experience_pager), R.id.rvGuessTheAttendance);
        Run.tap(row(rv, 0).findViewById(R.id.btnGuessTheAttendance));
        idle();
        assertTrue(shown(home) instanceof GuessTheAttendanceFragment);
        View v = shown(home).getView();
        waitVisible(v, R.id.btnGuessTheAttendance);
        // The maximum is fetched by its own request. The test waits for it to be sent and then
        // sleeps so the response is applied before guessing above it.
        Run.until(() -> requests(backend, "fanexperience", "guess_the_attendance_max", "") > 0, 8000);
        Thread.sleep(500);

        ((TextView) v.findViewById(R.id.etAttendanceText)).setText("12000");
        Run.tap(v.findViewById(R.id.btnGuessTheAttendance));
        // A guess of 12000 is above the limit, so the error names the limit reported for this
        // match.
        assertEquals(home.getString(R.string.max_attendance_error) + " 9000",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.attendanceTextWrapper)).getError()));

        guessAttendance(home, "6500");
        // 6500 is below the limit and is shown back exactly as entered.
        assertEquals("6500", text(v, R.id.tvGuessedAttendance));
        assertEquals(View.GONE, v.findViewById(R.id.btnGuessTheAttendance).getVisibility());
    }

    @Test
    public void attendanceHistoryNamesTheClosestGuess() {
        storeProfile();
        StadiaHome home = fanTab("Guess the attendance");
        Run.tap(row(list(home.findViewById(R.id.fan_experience_pager), R.id.rvGuessTheAttendance), 0)
                .findViewById(R.id.btnGuessTheAttendance));
        idle();
        guessAttendance(home, "6500");

        String[] teams = currentTeams();
        finishCurrentMatch(backend, 5);
        home.selectNavDrawerItem(R.id.nav_drawer_fan_experience);
        idle();
        tab(home, R.id.fan_experience_tab, "Guess the attendance");
        View played = historyRow(list(home.findViewById(R.id.fan_experience_pager), R.id.rvGuessTheAttendance),
                R.id.tvMatchHomeTeam, R.id.tvMatchAwayTeam, teams[0], teams[1]);
        assertEquals("6500", text(played, R.id.tvGuessAttendance));
        assertTrue(text(played, R.id.tvAttendance).matches("\\d+"));
        // The only guess for this match is this profile's 6500, so that profile is named as the
        // closest guess. The adapter prefixes both values with a space.
        assertEquals(" Sanne Jansen", text(played, R.id.tvWinnerName));
        assertEquals(" 6500", text(played, R.id.tvWinnerGuess));
    }

    @Test
    public void answerPollsAndSeeTheResults() {
        storeProfile();
        StadiaHome home = fanTab("Polls");
        RecyclerView polls = list(home.findViewById(R.id.fan_experience_pager), R.id.rvPolls);

        // Row 1 holds the kit poll and row 0 the other poll. The order comes from the backend's
        // data.
        View kit = row(polls, 1);
        assertEquals(home.getString(R.string.Poll) + ": What do you think of the new away kit?", text(kit, R.id.tvPoll));
        RecyclerView answers = kit.findViewById(R.id.rvPollAnswers);
        Run.tap(row(answers, 0).findViewById(R.id.btnPollAnswer));
        // After answering, the list rebinds with statistics, so the wait needs both three answers
        // and a stat view on the first row.
        Run.until(() -> answers.getAdapter().getItemCount() == 3 && row(answers, 0).findViewById(R.id.tvStat) != null, 8000);
        // The percentage goes through FormatUtils.formatPrice, so the expected text uses the same
        // decimal format as the app.
        assertEquals("Love it (" + FormatUtils.formatPrice(62.8) + "%)", text(row(answers, 0), R.id.tvStat));
        assertEquals(home.getString(R.string.You_Answered) + "\nLove it", text(kit, R.id.tvPollAnswer));

        View scorer = row(polls, 0);
        RecyclerView scorerAnswers = scorer.findViewById(R.id.rvPollAnswers);
        Run.tap(row(scorerAnswers, 1).findViewById(R.id.btnPollAnswer));
        // This poll shows no statistics after voting. Its answers are hidden and a thank-you text
        // is shown instead.
        Run.until(() -> "Thanks for voting!".equals(text(scorer, R.id.tvPollEmpty)), 8000);
        assertEquals(View.VISIBLE, scorer.findViewById(R.id.tvPollEmpty).getVisibility());
        assertEquals(View.GONE, scorerAnswers.getVisibility());
    }

    @Test
    public void fanActionHoldsUpAFullScreenColour() {
        // No profile is stored, so this screen works without one.
        StadiaHome home = fanTab("Fan action");
        Run.tap(home.findViewById(R.id.btnFFAYellow));
        idle();
        assertTrue(shown(home) instanceof FanActionFragmentColorsFullScreen);
        View panel = home.findViewById(R.id.llFanActionFragmentColorsFullScreen);
        // The yellow button fills the panel with the accent colour, checked through the panel's
        // ColorDrawable.
        assertEquals(home.getColor(R.color.accent_color),
                ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor());
        assertEquals(View.GONE, home.mToolbar.getVisibility());

        // Tapping the panel leaves the full-screen fragment and shows the toolbar again.
        panel.performClick();
        idle();
        assertNotEquals(FanActionFragmentColorsFullScreen.class, shown(home).getClass());
        assertEquals(View.VISIBLE, home.mToolbar.getVisibility());
    }

    @Test
    public void screensNeedingAProfileSendTheUserToWelcome() throws Exception {
        // No profile is stored. The leaderboard's own row asks to create one and links to
        // WelcomeActivity.
        StadiaHome home = fanTab("Leaderboard");
        TableLayout table = home.findViewById(R.id.tlStandings);
        Run.until(() -> table.getChildCount() > 2, 8000);
        TextView name = table.getChildAt(2).findViewById(R.id.tvStPlayer);
        assertEquals(home.getString(R.string.create_profile), name.getText().toString());
        Run.tap(name);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        StadiaHome motm = fanTab("Man of the match");
        assertEquals(home.getString(R.string.motm_empty_profile),
                ((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(motm).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(motm.isFinishing());

        StadiaHome lottery = open(R.id.nav_drawer_lottery);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
        // Neither screen requests its data without a profile.
        assertEquals(0, requests(backend, "lottery", "lottery_info", ""));
        assertEquals(0, requests(backend, "motm", "get_vote_history", ""));
    }
}
