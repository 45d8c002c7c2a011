/*
 * Robolectric tests of the league and cup menus against the default fake backend, with the cached
 * standings cleared before each test so they are fetched again. The standings test walks the phase
 * pager and checks the arithmetic and order of the table rows. The results test checks which round
 * each results pager opens at and how played, unplayed and cup scores are formatted. The helpers
 * read numbers from table cells and reach the view of the page a pager currently shows.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** League menu: standings by phase, league results by round; cup menu: cup results by round. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {

    @Before
    public void setUp() {
        Run.backend();
        StadiaCacheMain.allStandings = null;
    }

    /**
     * Parses the cell with the given id in the given table row; a cell that is not a whole number
     * throws NumberFormatException.
     */
    static int number(TableLayout table, int row, int id) {
        return Integer.parseInt(((TextView) table.getChildAt(row).findViewById(id)).getText().toString());
    }

    /** The view of the page the pager shows. */
    static View shown(ViewPager pager) {
        // Asks the adapter for the item at the current position and takes its view; the cast fails
        // if the pages are not fragments.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static ListView shownRound(ViewPager pager) {
        return shown(pager).findViewById(R.id.lvResultRound);
    }

    @Test
    public void standingsShowOnePagePerPhase() {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_league);
        ViewPager pages = home.findViewById(R.id.standings_pager);
        Run.until(() -> pages.getAdapter() != null, 8000);
        // Three phases, so three standings pages.
        assertEquals(3, pages.getAdapter().getCount());
        MatchesTest.layout(home);

        TableLayout table = home.findViewById(R.id.tlStandings);
        assertEquals("Regular season", ((TextView) home.findViewById(R.id.tvStandingsPhase)).getText().toString());
        // One header row plus eight teams.
        assertEquals(1 + 8, table.getChildCount());
        for (int row = 1; row < 9; row++) {
            assertEquals(row, number(table, row, R.id.tvStNumber));
            assertEquals(7, number(table, row, R.id.tvStPlayed));
            // Points must equal three per win plus one per draw, for example 5 wins and 1 draw
            // give 16, and each row may not outscore the row above it.
            assertEquals(3 * number(table, row, R.id.tvStWin) + number(table, row, R.id.tvStDraw), number(table, row, R.id.tvStPoints));
            if (row > 1) assertTrue(number(table, row - 1, R.id.tvStPoints) >= number(table, row, R.id.tvStPoints));
        }
        String updated = ((TextView) home.findViewById(R.id.tvStandingsUpdated)).getText().toString();
        // Accepts both day and days; the text is passed as the failure message.
        assertTrue(updated, updated.matches("Updated: \\d+ days? ago"));

        pages.setCurrentItem(2);
        // An always-true condition with a bound of 50, used as a short step between the page
        // change and the layout.
        Run.until(() -> true, 50);
        MatchesTest.layout(home);
        View period = shown(pages);
        assertEquals("Period 2", ((TextView) period.findViewById(R.id.tvStandingsPhase)).getText().toString());
        assertEquals(2, number(period.findViewById(R.id.tlStandings), 1, R.id.tvStPlayed));
    }

    @Test
    public void leagueAndCupResultsOpenAtTheLatestPlayedRound() {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_league);
        ((ViewPager) home.findViewById(R.id.league_pager)).setCurrentItem(1);
        Run.until(() -> true, 50);
        ViewPager rounds = home.findViewById(R.id.results_pager);
        Run.until(() -> rounds.getAdapter() != null && rounds.getAdapter().getCount() > 0, 8000);
        assertEquals(14, rounds.getAdapter().getCount());
        // The pager opens at the latest played round; index 6 is round 7 because positions start
        // at 0.
        assertEquals(6, rounds.getCurrentItem());
        assertEquals("Round: Regular season 7", rounds.getAdapter().getPageTitle(6).toString());
        MatchesTest.layout(home);
        ListView played = shownRound(rounds);
        assertEquals(4, played.getAdapter().getCount());
        View row = played.getChildAt(0);
        // Played matches show the full-time score as goals-goals and the half-time score in
        // parentheses.
        assertTrue(((TextView) row.findViewById(R.id.tvResultScoreFT)).getText().toString().matches("\\d+-\\d+"));
        assertTrue(((TextView) row.findViewById(R.id.tvResultScoreHT)).getText().toString().matches("\\(\\d+-\\d+\\)"));

        rounds.setCurrentItem(7);
        Run.until(() -> true, 50);
        MatchesTest.layout(home);
        // The next round is not played yet, so its score shows only a spaced dash.
        assertEquals(" - ", ((TextView) shownRound(rounds).getChildAt(0).findViewById(R.id.tvResultScoreFT)).getText().toString());

        home.selectNavDrawerItem(R.id.nav_drawer_cup);
        Run.until(() -> true, 50);
        ViewPager cup = home.findViewById(R.id.results_pager);
        Run.until(() -> cup.getAdapter() != null && cup.getAdapter().getCount() > 0, 8000);
        assertEquals(1, cup.getCurrentItem());
        assertEquals("Round: Second round", cup.getAdapter().getPageTitle(1).toString());
        MatchesTest.layout(home);
        String score = ((TextView) shownRound(cup).getChildAt(0).findViewById(R.id.tvScore)).getText().toString();
        // Cup scores put the home and away goals on separate lines.
        assertTrue(score, score.matches("\\d+\n- \\d+"));
    }
}
