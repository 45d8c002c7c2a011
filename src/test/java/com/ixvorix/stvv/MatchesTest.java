/*
 * Opens the matches screens of StadiaHome under Robolectric against the test backend. It checks
 * upcoming fixtures with the add-to-calendar flow, past results newest first, the match centre's
 * tabs and the pages they load, and the season list grouped by month. FakeCalendar is registered
 * as the calendar provider and keeps every inserted event in a static list. The static helpers
 * open, layout, texts, listOf, shown, page and pastResults serve these tests; MatchRulesTest also
 * calls some of them.
 */
package com.ixvorix.stvv;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.ixvorix.stvv.fragments.FixturesNextFragment;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.MatchCommentaryFragment;
import com.ixvorix.stvv.fragments.MatchDetailsFragment;
import com.ixvorix.stvv.fragments.MatchEventsFragment;
import com.ixvorix.stvv.fragments.MatchLineupsFragment;
import com.ixvorix.stvv.fragments.MatchStatsFragment;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches menu: upcoming fixtures and the calendar, past results, the season by month, the match centre. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /** A phone calendar: one visible calendar of the given owner; inserted events are kept. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static, so events persist across provider instances and across tests. Tests clear it
         * before use.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns the same single row with id 7, whatever is asked. Its four
            // values must line up with the projection columns the caller passes.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L, "sam@fan.example", "Sam's calendar", "sam@fan.example"});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // The returned id is the new list size, so the first insert gets 1.
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Run.backend();
    }

    /** The calendar event with this title (earlier tests' screens may add theirs too: the bus outlives them). */
    static ContentValues added(String title) {
        // Iterates a copy so inserts made meanwhile cannot disturb the loop. The first event with
        // that title is returned.
        for (ContentValues v : new ArrayList<>(FakeCalendar.events)) {
            if (title.equals(v.getAsString("title"))) return v;
        }
        return null;
    }

    static StadiaHome open(int navItem) {
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        home.selectNavDrawerItem(navItem);
        // A condition that is always true, used only as a short pause after switching screens.
        Run.until(() -> true, 50);
        return home;
    }

    /** Lays the window out at phone size, so lists create their rows. */
    static void layout(StadiaHome home) {
        View root = home.getWindow().getDecorView();
        // Exact 1080 × 1920 measure and layout, so list views create child rows that getChildAt
        // can return.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Depth first. A visible TextView with text is collected and its own children are not
        // visited; only the TextView's own visibility is tested, not its parents'.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static ListView listOf(StadiaHome home, int id) {
        ListView lv = home.findViewById(id);
        // Waits until the adapter has items, then lays out so the rows exist.
        Run.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 8000);
        layout(home);
        return lv;
    }

    @Test
    public void upcomingFixturesGoToTheCalendarAfterAskingPermission() throws Exception {
        StartTest.storeProfile(true, "sam@fan.example");
        Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar");
        FakeCalendar.events.clear();
        StadiaHome home = open(R.id.nav_drawer_matches);
        ListView lv = listOf(home, R.id.lvNext);
        long next = Run.backend().nextKickoffMillis();
        TextView home0 = lv.getChildAt(0).findViewById(R.id.tvResultHomeTeam);
        TextView away0 = lv.getChildAt(0).findViewById(R.id.tvResultAwayTeam);
        assertEquals(" - ", ((TextView) lv.getChildAt(0).findViewById(R.id.tvResultScoreFT)).getText().toString());

        // The first child fragment of the matches screen must be the upcoming-fixtures tab.
        Fragment next0 = home.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(0);
        assertTrue(next0 instanceof FixturesNextFragment);
        // Tapping add and confirming the dialog only asks for READ_CALENDAR. No event is written
        // until the permission result arrives.
        Run.tap(home.findViewById(R.id.action_fixtures_add));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> true, 50);
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(FakeCalendar.events.isEmpty());

        // Grants both calendar permissions and then delivers the result as accepted, which lets
        // the add go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        home.onRequestPermissionsResult(FixturesNextFragment.MY_PERMISSIONS_REQUEST_READ_CALENDAR,
                new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The event title is the row's home and away team texts joined by " - ".
        String title = home0.getText() + " - " + away0.getText();
        Run.until(() -> added(title) != null, 8000);
        ContentValues first = added(title);
        // The calendar id is the 7 from the provider's row, and the start equals the backend's
        // next kick-off.
        assertEquals(7L, (long) first.getAsLong("calendar_id"));
        assertEquals(next, (long) first.getAsLong("dtstart"));
        // The confirmation text ends with the calendar name from the provider's row.
        String added = home.getString(R.string.fixtures_added) + " Sam's calendar";
        Run.until(() -> texts(home.getWindow().getDecorView()).contains(added), 4000);
    }

    /** The page a web view of the match centre shows, fetched from where it points. */
    static String page(WebView wv) throws Exception {
        // Takes the last URL the web view loaded and fetches it from the backend. The \A delimiter
        // makes the Scanner return the whole stream as one token.
        String url = shadowOf(wv).getLastLoadedUrl();
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    static Fragment shown(StadiaHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static ListView pastResults(StadiaHome home) {
        ViewPager pager = home.findViewById(R.id.matches_pager);
        // Past results are on the pager's second page (index 1).
        pager.setCurrentItem(1);
        Run.until(() -> true, 50);
        return listOf(home, R.id.lvPast);
    }

    @Test
    public void pastResultsShowTheLatestResultFirst() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_matches);
        ListView lv = pastResults(home);
        // Row 0 must be later than row 1 and in the past, so the latest result comes first.
        long first = Long.parseLong(((ScheduleData) lv.getAdapter().getItem(0)).getUnixtime());
        assertTrue(first > Long.parseLong(((ScheduleData) lv.getAdapter().getItem(1)).getUnixtime()));
        assertTrue(first * 1000 < System.currentTimeMillis());
        View row = lv.getChildAt(0);
        String ft = ((TextView) row.findViewById(R.id.tvResultScoreFT)).getText().toString();
        assertTrue(ft, ft.matches("\\d+-\\d+"));
        assertTrue(((TextView) row.findViewById(R.id.tvResultScoreHT)).getText().toString().matches("\\(\\d+-\\d+\\)"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnScheduleMatchCenter).getVisibility());
    }

    @Test
    public void matchCentreShowsTheTabsAndPagesOfTheChosenMatch() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        StartTest.storeProfile(true, "sam@fan.example");
        // With the tutorial skipped and a profile stored, the splash answers and its started
        // intent is used to launch the home activity.
        StadiaHome home = Run.launch(Run.nextStarted(StartTest.splashAnswering(true), 8000));
        home.selectNavDrawerItem(R.id.nav_drawer_matches);
        Run.until(() -> true, 50);
        View row = pastResults(home).getChildAt(0);
        String homeTeam = ((TextView) row.findViewById(R.id.tvResultHomeTeam)).getText().toString();
        String ft = ((TextView) row.findViewById(R.id.tvResultScoreFT)).getText().toString();

        Run.tap(row.findViewById(R.id.btnScheduleMatchCenter));
        Run.until(() -> shown(home) instanceof MatchCenterFragment, 4000);
        assertEquals(homeTeam, ((TextView) home.findViewById(R.id.tvMatchHomeTeam)).getText().toString());
        assertEquals(ft, ((TextView) home.findViewById(R.id.tvMatchScoreFT)).getText().toString());
        ViewPager tabs = home.findViewById(R.id.match_pager);
        assertEquals(5, tabs.getAdapter().getCount());
        // The five arrays are read at the same index for each tab: title, the page's kind word,
        // the web view id and the fragment class.
        String[] titles = {"Info", "Events", "Line-ups", "Stats", "Live"};
        String[] kinds = {"info", "events", "lineups", "stats", "commentary"};
        int[] views = {R.id.wvMatchDetails, R.id.wvMatchLineups, R.id.wvMatchLineups, R.id.wvMatchStats, R.id.wvMatchCommentary};
        Class<?>[] types = {MatchDetailsFragment.class, MatchEventsFragment.class, MatchLineupsFragment.class,
                MatchStatsFragment.class, MatchCommentaryFragment.class};
        for (int i = 0; i < 5; i++) {
            tabs.setCurrentItem(i);
            Run.until(() -> true, 50);
            assertEquals(titles[i], tabs.getAdapter().getPageTitle(i).toString());
            Fragment tab = null;
            // Picks the child fragment of that exact class; if there are several, the last one
            // wins.
            for (Fragment f : shown(home).getChildFragmentManager().getFragments()) {
                if (f.getClass() == types[i]) tab = f;
            }
            String html = page(tab.getView().findViewById(views[i]));
            // Each page must name its kind and the chosen match's home team.
            assertTrue(html, html.contains("Match " + kinds[i] + ": " + homeTeam));
        }
        assertTrue(page(home.findViewById(R.id.wvMatchStats)).contains("Attendance"));
    }

    @Test
    public void matchCentreKeepsItsMatchWhenTheScreenIsRecreated() throws Exception {
        ActivityController<StadiaHome> screen = Robolectric.buildActivity(StadiaHome.class).setup();
        screen.get().selectNavDrawerItem(R.id.nav_drawer_matches);
        Run.until(() -> true, 50);
        View row = pastResults(screen.get()).getChildAt(0);
        String homeTeam = ((TextView) row.findViewById(R.id.tvResultHomeTeam)).getText().toString();
        Run.tap(row.findViewById(R.id.btnScheduleMatchCenter));
        Run.until(() -> shown(screen.get()) instanceof MatchCenterFragment, 4000);

        // After recreation the container must still hold the match centre for the same home team.
        screen.recreate();
        Run.until(() -> true, 50);
        assertTrue(shown(screen.get()) instanceof MatchCenterFragment);
        assertEquals(homeTeam, ((TextView) screen.get().findViewById(R.id.tvMatchHomeTeam)).getText().toString());
    }

    @Test
    public void seasonScheduleIsGroupedByMonth() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_games);
        RecyclerView rv = home.findViewById(R.id.rvGames);
        Run.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 8000);
        rv.scrollToPosition(0);
        layout(home);
        // shown parses a row's displayed date with the app's localized format, and month turns it
        // into the expected header text.
        SimpleDateFormat shown = new SimpleDateFormat(FormatUtils.getLocalizedDateTimeFormat(home), StadiaSettings.DATE_TIME_LOCALE);
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", StadiaSettings.DATE_TIME_LOCALE);
        String header = null;
        int items = 0;
        // Walks the laid-out children. A header child carries tvGamesGroup and must differ from
        // the header before it; every other row's date must fall in the month of the header above
        // it.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView group = child.findViewById(R.id.tvGamesGroup);
            if (group != null) {
                assertTrue(!group.getText().toString().equals(header));
                header = group.getText().toString();
                continue;
            }
            String date = ((TextView) child.findViewById(R.id.tvResultDate)).getText().toString();
            assertEquals(header, month.format(shown.parse(date)));
            items++;
        }
        assertTrue(items > 1);
        // The last item is an upcoming match, so its match centre shows "-" as the score.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(home);
        Run.tap(rv.getChildAt(rv.getChildCount() - 1));
        Run.until(() -> shown(home) instanceof MatchCenterFragment, 4000);
        assertEquals("-", ((TextView) home.findViewById(R.id.tvMatchScoreFT)).getText().toString());
    }
}
