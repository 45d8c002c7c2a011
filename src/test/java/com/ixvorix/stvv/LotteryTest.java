/*
 * Robolectric tests of the lottery screen against a fresh fake backend with a stored profile.
 * setUp opens the lottery menu item and waits until the buy button is visible and the info text
 * has arrived, so every test starts from a loaded screen. pager() looks the view up again on each
 * call because the screen can be replaced, and after leaving it returns null. tearDown closes the
 * screens and the backend.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ixvorix.stvv.FanExperienceTest.list;
import static com.ixvorix.stvv.FanExperienceTest.row;
import static com.ixvorix.stvv.FanExperienceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottery menu item: info and buy link, prizes, own tickets, winners. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    Backend backend;
    StadiaHome home;

    @Before
    public void setUp() {
        backend = FanExperienceTest.freshBackend();
        FanExperienceTest.storeProfile();
        home = FanExperienceTest.open(R.id.nav_drawer_lottery);
        Run.until(() -> pager().findViewById(R.id.btnBuyLottery).getVisibility() == View.VISIBLE
                && text(pager(), R.id.tvPlaceholder).length() > 0, 8000);
    }

    @After
    public void tearDown() {
        FanExperienceTest.closeScreens(backend);
    }

    private View pager() {
        return home.findViewById(R.id.lottery_pager);
    }

    @Test
    public void infoAndBuyButtonOpenTheShopInTheBrowser() {
        View buy = pager().findViewById(R.id.btnBuyLottery);
        assertTrue(text(pager(), R.id.tvPlaceholder).startsWith("Play the half-time lottery"));
        assertEquals("Buy lottery tickets", text(pager(), R.id.btnBuyLottery));
        Run.tap(buy);
        // The buy button starts a browser view intent for the shop address built on the backend's
        // base URL.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.baseUrl() + "/page/lottery/buy", browser.getDataString());
    }

    // The user leaves the buy-tickets screen before its answer arrives.
    @Test
    public void leavingBeforeTheAnswerArrivesDropsIt() {
        PausedExecutorService background = new PausedExecutorService();
        // Background work of AsyncTasks now waits in this executor until runAll, so the answer
        // cannot arrive before the user leaves.
        ShadowPausedAsyncTask.overrideExecutor(background);
        home.selectNavDrawerItem(R.id.nav_drawer_fanshop);
        FanExperienceTest.idle();
        home.selectNavDrawerItem(R.id.nav_drawer_lottery);
        Run.until(() -> pager() != null && pager().findViewById(R.id.btnBuyLottery) != null, 4000);
        // The lottery request is queued but has not run.
        assertTrue(background.hasQueuedTasks());
        home.selectNavDrawerItem(R.id.nav_drawer_fanshop);
        FanExperienceTest.idle();
        // The answer now arrives after the fan shop has replaced the lottery screen; the lottery
        // pager must not come back.
        background.runAll();
        FanExperienceTest.idle();
        assertEquals(null, pager());
    }

    @Test
    public void prizesTabShowsThePrizePage() {
        FanExperienceTest.tab(home, R.id.lottery_tablayout, home.getString(R.string.lottery_prizes));
        WebView web = pager().findViewById(R.id.wvPrizeList);
        // The prizes tab only loads a fixed page into its WebView.
        assertEquals(HttpUtilsLinks.LOTTERY_PRIZE_LIST_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myTicketsPerMatchComingFirst() {
        FanExperienceTest.tab(home, R.id.lottery_tablayout, home.getString(R.string.lottery_my_tickets));
        RecyclerView matches = list(pager(), R.id.rvLotteryTickets);
        // Two matches, the coming one first with three tickets and the other with two.
        assertEquals(2, matches.getAdapter().getItemCount());
        View coming = row(matches, 0);
        assertTrue(text(coming, R.id.tvLotteryMatch).startsWith("RIVERSIDE UNITED - "));
        // Each match row holds its own nested ticket list under the same id.
        RecyclerView tickets = coming.findViewById(R.id.rvLotteryTickets);
        assertEquals(3, tickets.getAdapter().getItemCount());
        // Ticket numbers take the form L, digits, a dash and the ticket's position starting at 1.
        assertTrue(text(row(tickets, 0), R.id.tvTicket).matches("L\\d+-1"));
        assertEquals(2, ((RecyclerView) row(matches, 1).findViewById(R.id.rvLotteryTickets)).getAdapter().getItemCount());
    }

    @Test
    public void winnersDrawnFromTheTicketsOfThePlayedMatch() {
        FanExperienceTest.tab(home, R.id.lottery_tablayout, home.getString(R.string.lottery_winners));
        RecyclerView matches = list(pager(), R.id.rvLotteryWinners);
        // Only the played match has winners.
        assertEquals(1, matches.getAdapter().getItemCount());
        View played = row(matches, 0);
        assertTrue(text(played, R.id.tvLotteryMatch).startsWith("RIVERSIDE UNITED - "));
        RecyclerView winners = played.findViewById(R.id.rvLotteryWinners);
        assertEquals(3, winners.getAdapter().getItemCount());
        List<String> holders = Arrays.asList("Sanne Jansen", "Pieter Bos", "Lisa Mulder");
        Set<String> ticketIds = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            View w = row(winners, i);
            assertTrue(holders.contains(text(w, R.id.tvWinnerName)));
            ticketIds.add(text(w, R.id.tvWinnerTicket));
        }
        // Three distinct ticket ids, so no ticket won twice; holders may repeat.
        assertEquals(3, ticketIds.size());
    }
}
