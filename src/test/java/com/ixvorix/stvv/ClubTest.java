/*
 * Robolectric tests of the club pages opened from StadiaHome's navigation drawer. Each test opens
 * a drawer item with MatchesTest.open, waits with Run.until for backend content or a fragment
 * change, and then checks views, started intents, toasts or records kept by the backend. setUp
 * clears StadiaCacheMain.players so the squad is loaded afresh instead of from a list left by an
 * earlier test. Helpers from MatchesTest, LeagueTest and StartTest are reused to open screens,
 * force layout, read the visible pager page and store a profile.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.fragments.PlayersPagerFragment;
import com.ixvorix.stvv.fragments.ReportIssueFragment;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Club pages: squad and player, academy, stadium map, contact, and reporting an issue at one's seat. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    @Before
    public void setUp() {
        Run.backend();
        StadiaCacheMain.players = null;
    }

    @Test
    public void squadIsGroupedByPositionAndOpensAPlayersPage() {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_squad);
        RecyclerView groups = home.findViewById(R.id.rvSquadGroup);
        // Waits until the adapter exists and has rows, since the squad arrives after the screen
        // opens.
        Run.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0, 8000);
        // Lays the screen out so the RecyclerViews create the child views that getChildAt reads
        // below.
        MatchesTest.layout(home);
        // Four position groups are expected, with goalkeepers first and defenders second.
        assertEquals(4, groups.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            titles.add(((TextView) groups.getChildAt(i).findViewById(R.id.tvSquadTitle)).getText().toString());
        }
        assertEquals("Goalkeepers", titles.get(0));
        assertEquals("Defenders", titles.get(1));
        RecyclerView keepers = groups.getChildAt(0).findViewById(R.id.rvSquadPlayers);
        // Two goalkeepers; the second one is read and then tapped.
        assertEquals(2, keepers.getAdapter().getItemCount());
        View second = keepers.getChildAt(1);
        String name = ((TextView) second.findViewById(R.id.tvPlayerName)).getText().toString();
        String number = ((TextView) second.findViewById(R.id.tvPlayerNumber)).getText().toString();

        Run.tap(second);
        Run.until(() -> MatchesTest.shown(home) instanceof PlayersPagerFragment, 4000);
        ViewPager pages = home.findViewById(R.id.players_pager);
        // The pager opens on index 1, matching the tapped second keeper. Its title is the number,
        // a space, then the name.
        assertEquals(1, pages.getCurrentItem());
        assertEquals(number + " " + name, pages.getAdapter().getPageTitle(1).toString());
        View page = LeagueTest.shown(pages);
        assertEquals(name, ((TextView) page.findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals(number, ((TextView) page.findViewById(R.id.tvPlayerNumber)).getText().toString());
    }

    @Test
    public void academyShowsThePageOfTheChosenTeamAndTab() throws Exception {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_academy);
        WebView page = home.findViewById(R.id.wvST);
        // Academy starts on team 19 with team.php. Picking the second team tab and the second page
        // tab must load team 17 with programma.php.
        assertTrue(MatchesTest.page(page).contains("team 19, page team.php"));
        TabLayout teams = home.findViewById(R.id.academy_tab1);
        TabLayout tabs = home.findViewById(R.id.academy_tab2);
        assertEquals(9, teams.getTabCount());
        teams.getTabAt(1).select();
        tabs.getTabAt(1).select();
        assertTrue(MatchesTest.page(page).contains("team 17, page programma.php"));
    }

    @Test
    public void stadiumMapShowsThePlanAndAHint() {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_map);
        assertNotNull(((ImageView) home.findViewById(R.id.ivMap)).getDrawable());
        // Opening the map also shows the hint as a toast.
        assertEquals(home.getString(R.string.map_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactOpensMailAndWebsiteAndHidesReportWithoutProfile() {
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_contact);
        // The report link is hidden because no profile is stored in this test.
        assertEquals(View.GONE, home.findViewById(R.id.tvReportIssue).getVisibility());
        Run.tap(home.findViewById(R.id.tvAddress3));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The tap opens a chooser whose EXTRA_INTENT holds the mail intent, with a bare mailto:
        // URI and the club address in EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("info@riverside.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Run.tap(home.findViewById(R.id.tvAddress4));
        // The second link opens the club website as a view intent with that URL.
        assertEquals("https://www.riverside.example/", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportingAnIssueAtOnesSeatReachesTheClub() {
        // A stored profile is what makes the report link visible.
        StartTest.storeProfile(true, "sam@fan.example");
        StadiaHome home = MatchesTest.open(R.id.nav_drawer_contact);
        Run.tap(home.findViewById(R.id.tvReportIssue));
        Run.until(() -> MatchesTest.shown(home) instanceof ReportIssueFragment, 4000);

        // Reporting with an empty seat field shows the seat error and sends nothing to the
        // backend.
        Run.tap(home.findViewById(R.id.btnReport));
        Run.until(() -> true, 50);
        assertEquals(home.getString(R.string.error_seat_number), String.valueOf(((TextInputLayout) home.findViewById(R.id.seatWrapper)).getError()));
        assertTrue(Run.backend().records("report").isEmpty());

        ((EditText) home.findViewById(R.id.etSeatNumber)).setText("B 12 7");
        ((EditText) home.findViewById(R.id.etProblem)).setText("My seat is broken");
        Run.tap(home.findViewById(R.id.btnReport));
        Run.until(() -> home.getString(R.string.error_report_sent).equals(ShadowToast.getTextOfLatestToast()), 8000);
        // The recorded report must carry seat_no and message exactly as typed, including the
        // spaces in B 12 7.
        String report = Run.backend().records("report").get(0);
        assertTrue(report, report.contains("\"seat_no\":\"B 12 7\"") && report.contains("\"message\":\"My seat is broken\""));
    }
}
