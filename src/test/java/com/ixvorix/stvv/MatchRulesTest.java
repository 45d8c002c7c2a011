/*
 * Checks the match rules below the screens: how RestScheduleAdapter formats a fixture row, what
 * RestDataAddToCalendar writes into the calendar provider, and how the home, match centre and
 * league screens treat a match in progress. Fixtures are built from JSONObjects by fixture and
 * drawn by row. The live tests move the backend schedule so that the next kick-off lies twenty
 * minutes in the past, and move it back in finally, because the backend is shared. setUp clears
 * the cached match-centre tabs and live match, so each test loads them afresh.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CalendarAddData;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.RestDataAddToCalendar;
import com.ixvorix.stvv.rest.adapter.RestScheduleAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the match screens: row formatting, the calendar entry, and a match that is live. */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

    @Before
    public void setUp() {
        Run.backend();
        StadiaCacheMain.matchCenterTabs = new ArrayList<>();
        StadiaCacheMain.liveMatchData = null;
    }

    /**
     * Full time is fixed at 2-1 and half time at 0-1. unixtime is put only when positive, so
     * passing 0 gives a fixture with no time, which the calendar test expects to produce no event.
     */
    static ScheduleData fixture(long unixtime, String venue, String city, String gameType) throws Exception {
        JSONObject o = new JSONObject().put("id", "9").put("eventType", "match").put("homeName", "Home FC").put("guestName", "Away FC")
                .put("homeLogo", "").put("guestLogo", "").put("score", "").put("gameLoc", "home").put("gameType", gameType)
                .put("dateDayWeek", "").put("dateDay", "").put("dateMonth", "").put("dateYear", "").put("dateHour", "")
                .put("venue", venue).put("venue_city", city).put("ft_score_home", 2).put("ft_score_away", 1)
                .put("ht_score_home", 0).put("ht_score_away", 1);
        if (unixtime > 0) o.put("unixtime", String.valueOf(unixtime));
        // ScheduleData is parsed with an activity that has been built but not set up as its
        // context.
        return new ScheduleData(o, Robolectric.buildActivity(Activity.class).get());
    }

    /**
     * Draws only position 0 through the adapter with item_result. showScore decides whether the
     * score is filled in, which the two rows in the first test compare.
     */
    static View row(ArrayList<ScheduleData> rows, boolean showScore) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new RestScheduleAdapter(activity, activity, R.layout.item_result, rows, showScore).getView(0, null, new FrameLayout(activity));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fixtureRowsFormatDateVenueAndScore() throws Exception {
        // Both times use the default time zone with seconds zeroed; dividing by 1000 drops the
        // leftover milliseconds. One is at midnight and the other at 20:30 on the same day.
        Calendar midnight = Calendar.getInstance();
        midnight.set(2025, Calendar.MARCH, 8, 0, 0, 0);
        Calendar evening = (Calendar) midnight.clone();
        evening.set(Calendar.HOUR_OF_DAY, 20);
        evening.set(Calendar.MINUTE, 30);

        // With no score shown and a time other than midnight, the row shows date and time, " - "
        // as the full-time score, an empty half-time score, and the venue joined to the city with
        // a comma.
        View upcoming = row(new ArrayList<>(Arrays.asList(fixture(evening.getTimeInMillis() / 1000, "Park", "Town", "League"))), false);
        assertEquals("Mar 8, 2025 20:30", text(upcoming, R.id.tvResultDate));
        assertEquals(" - ", text(upcoming, R.id.tvResultScoreFT));
        assertEquals("", text(upcoming, R.id.tvResultScoreHT));
        assertEquals("Park, Town", text(upcoming, R.id.tvResultVenue));

        // At midnight the time is left out. With scores shown, full time reads 2-1 and half time
        // is wrapped in parentheses.
        View played = row(new ArrayList<>(Arrays.asList(fixture(midnight.getTimeInMillis() / 1000, "Park", "Town", "League"))), true);
        assertEquals("Mar 8, 2025", text(played, R.id.tvResultDate));
        assertEquals("2-1", text(played, R.id.tvResultScoreFT));
        assertEquals("(0-1)", text(played, R.id.tvResultScoreHT));
    }

    @Test
    public void calendarEntryHasTheMatchFieldsAndTwoHours() throws Exception {
        // Registers the calendar provider under the calendar authority so that the task's inserts
        // land in its static list. The list is shared across tests, so it is cleared first.
        Robolectric.buildContentProvider(MatchesTest.FakeCalendar.class).create("com.android.calendar");
        MatchesTest.FakeCalendar.events.clear();
        // An array gives the anonymous listener a slot it can write to. Null means nothing has
        // been posted yet.
        final Boolean[] posted = {null};
        Object listener = new Object() {
            @Subscribe
            public void on(CalendarAddData d) {
                posted[0] = d.isResult();
            }
        };
        BusProvider.getInstance().register(listener);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ArrayList<ScheduleData> fixtures = new ArrayList<>(Arrays.asList(
                    fixture(1741462200L, "Park", "", "Cup"), fixture(0, "Park", "Town", "League")));
            new RestDataAddToCalendar(activity, activity, 7, fixtures).execute("");
            Run.until(() -> posted[0] != null, 4000);
        } finally {
            // Unregistered in finally, so a failing wait does not leave the listener on the shared
            // bus.
            BusProvider.getInstance().unregister(listener);
        }
        assertTrue(posted[0]);
        // Two fixtures go in but only the one with a time makes an event. Its empty city leaves
        // the location as the venue alone, and the game type becomes the description.
        assertEquals(1, MatchesTest.FakeCalendar.events.size());
        ContentValues e = MatchesTest.FakeCalendar.events.get(0);
        assertEquals("Home FC - Away FC", e.getAsString("title"));
        assertEquals("Park", e.getAsString("eventLocation"));
        assertEquals("Cup", e.getAsString("description"));
        // Start is unixtime seconds times 1000. End adds two hours: 1741462200000 + 7200000 =
        // 1741469400000.
        assertEquals(1741462200000L, (long) e.getAsLong("dtstart"));
        assertEquals(1741462200000L + 2 * 3600 * 1000L, (long) e.getAsLong("dtend"));
        assertEquals(TimeZone.getDefault().getID(), e.getAsString("eventTimezone"));
    }

    @Test
    public void aLiveMatchShowsItsScoreWithoutHalfTimeAndLiveTabsFirst() {
        // shift = now − 20 min − next kick-off. For a kick-off 3 h ahead, shift = −1,200,000 −
        // 10,800,000 = −12,000,000 ms, which moves that kick-off to twenty minutes ago. The
        // finally block applies −shift to restore it.
        long shift = System.currentTimeMillis() - 20 * 60_000L - Run.backend().nextKickoffMillis();
        Run.backend().shiftSchedule(shift);
        try {
            StadiaHome home = MatchesTest.open(R.id.nav_drawer_home);
            Run.until(() -> StadiaCacheMain.liveMatchData != null, 8000);
            assertEquals("Y", StadiaCacheMain.liveMatchData.getProgress().getIs_KO());
            Run.tap(home.findViewById(R.id.llMatch));
            Run.until(() -> MatchesTest.shown(home) instanceof MatchCenterFragment, 4000);
            // While live, half time is empty and full time is the home and away scores joined by a
            // dash. Live is the first tab and Statistics the fifth.
            assertEquals("", text(home.getWindow().getDecorView(), R.id.tvMatchScoreHT));
            assertEquals(StadiaCacheMain.liveMatchData.getScore().getHome_score() + "-" + StadiaCacheMain.liveMatchData.getScore().getAway_score(),
                    text(home.getWindow().getDecorView(), R.id.tvMatchScoreFT));
            ViewPager tabs = home.findViewById(R.id.match_pager);
            assertEquals("Live", tabs.getAdapter().getPageTitle(0).toString());
            assertEquals("Statistics", tabs.getAdapter().getPageTitle(4).toString());

            home.selectNavDrawerItem(R.id.nav_drawer_league);
            // A condition that is always true, used only as a short pause for the screen to
            // settle.
            Run.until(() -> true, 50);
            ((ViewPager) home.findViewById(R.id.league_pager)).setCurrentItem(1);
            Run.until(() -> true, 50);
            ViewPager rounds = home.findViewById(R.id.results_pager);
            Run.until(() -> rounds.getAdapter() != null && rounds.getAdapter().getCount() > 0, 8000);
            // The rounds pager must open at index 7, and the first row of that round shows the
            // live label in the half-time slot with a digit score.
            assertEquals(7, rounds.getCurrentItem());
            MatchesTest.layout(home);
            ListView live = LeagueTest.shownRound(rounds);
            assertEquals(home.getString(R.string.game_live), text(live.getChildAt(0), R.id.tvResultScoreHT));
            assertTrue(text(live.getChildAt(0), R.id.tvResultScoreFT).matches("\\d+-\\d+"));
        } finally {
            Run.backend().shiftSchedule(-shift);
        }
    }

    @Test
    public void aLiveMatchIsNoLongerReloadedOnceTheHomeScreenIsLeftBeforeItsLoadEnds() {
        long shift = System.currentTimeMillis() - 20 * 60_000L - Run.backend().nextKickoffMillis();
        Run.backend().shiftSchedule(shift);
        // AsyncTask work goes to a paused executor, so it runs only when finishBackgroundWork
        // drains it. That makes the order of loading and pausing exact.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            // The activity is set up and then paused before any of its background loads have run.
            Robolectric.buildActivity(StadiaHome.class).setup().pause();
            finishBackgroundWork(background);
            // Schedule "now" requests made by the first load. Two more minutes of main-looper time
            // must not add any, so no reload runs once the screen has been left.
            int loads = FanExperienceTest.requests(Run.backend(), "schedule", "now", "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            finishBackgroundWork(background);
            assertEquals(loads, FanExperienceTest.requests(Run.backend(), "schedule", "now", ""));
        } finally {
            Run.backend().shiftSchedule(-shift);
        }
    }

    private static void finishBackgroundWork(PausedExecutorService background) {
        // Alternates running queued background tasks and idling the main looper until no
        // background task remains, since main-thread callbacks may queue new ones.
        while (background.hasQueuedTasks()) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void beforeKickOffTheMatchCentreLeadsWithDetails() {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_home);
        Run.until(() -> StadiaCacheMain.liveMatchData != null, 8000);
        Run.tap(home.findViewById(R.id.llMatch));
        Run.until(() -> MatchesTest.shown(home) instanceof MatchCenterFragment, 4000);
        // Before kick-off the full-time score is "-", and the tabs open with Details followed by
        // Line-ups.
        assertEquals("-", text(home.getWindow().getDecorView(), R.id.tvMatchScoreFT));
        ViewPager tabs = home.findViewById(R.id.match_pager);
        assertEquals("Details", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals("Line-ups", tabs.getAdapter().getPageTitle(1).toString());
    }
}
