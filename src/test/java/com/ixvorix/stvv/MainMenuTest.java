/*
 * Drives the main StadiaHome activity under Robolectric against a test backend and checks the
 * navigation drawer, the settings page, the new-version offer, the no-internet dialog, device
 * registration and pushed adverts. Each test starts from switches that setUp puts on the shared
 * StadiaCacheMain and StadiaSettings statics, and opens the activity through launchHome. What the
 * app sent is read back by parsing the backend's recorded bodies in requests and adEvents. Because
 * those statics and the backend outlive a single test, setUp resets them, and tearDown sets the
 * android release back to 17 and closes any activity still held in controller.
 */
package com.ixvorix.stvv;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.NoInternetDialog;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.fragments.*;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu: drawer screens, settings, version offer, app-wide dialogs and adverts. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Test backend the app talks to. Its baseUrl builds expected links, and its records are
     * counted before an action and read again after it.
     */
    private Backend backend;
    /**
     * Kept so tearDown can pause, stop and destroy the activity. A test that sets it to null
     * leaves its activity alone.
     */
    private ActivityController<StadiaHome> controller;

    @Before
    public void setUp() {
        // Turns the lottery and hasTicketing switches on and marks the version check as done, so
        // by default the drawer carries those items and no version dialog opens on launch. Tests
        // that need otherwise change these before calling launchHome.
        backend = Run.backend();
        StadiaCacheMain.lotteryEnabled = true;
        StadiaCacheMain.checkedNewVersion = true;
        StadiaSettings.hasTicketing = true;
    }

    @After
    public void tearDown() {
        // Puts the advertised android version back to 17. aNewerVersionIsOfferedAndDownloadedOnOk
        // raises it to 18 on the backend that later tests share.
        backend.releaseVersion("android", 17);
        // Null when no activity was launched or a test cleared it.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the main activity and waits for the server menu; it is closed after the test. */
    private StadiaHome launchHome() {
        // setup() runs create, start and resume. The controller is stored for tearDown.
        controller = Robolectric.buildActivity(StadiaHome.class).setup();
        StadiaHome home = controller.get();
        // The drawer counts as loaded once the Stadium tour item is visible. Tests that compare
        // titles rely on this wait.
        Run.until(() -> titles(home).contains("Stadium tour"), 8000);
        return home;
    }

    private static Menu menu(StadiaHome home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Only visible items are listed, in menu order. A title's index here equals its getItem index
     * only while no hidden item comes before it, which the tour lookup below depends on.
     */
    private static List<String> titles(StadiaHome home) {
        List<String> out = new ArrayList<>();
        Menu menu = menu(home);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) out.add(menu.getItem(i).getTitle().toString());
        }
        return out;
    }

    private static Fragment shown(StadiaHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each record is JSON text with the action in "a" and the sent parameters in "body". Only
     * bodies whose action matches are returned, in record order, so a count taken before an action
     * is the index of the first request made after it.
     */
    private List<JsonObject> requests(String action) {
        List<JsonObject> out = new ArrayList<>();
        for (String r : backend.records("request")) {
            JsonObject o = JsonParser.parseString(r).getAsJsonObject();
            if (action.equals(o.get("a").getAsString())) out.add(o.getAsJsonObject("body"));
        }
        return out;
    }

    private static Dialog latestDialog() {
        // A dismissed dialog reads as null, so Run.until can wait for a new one to show.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Opens the screens one after another without running their content requests (their own tests do). */
    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        StartTest.storeProfile(true, "sam@fan.example");
        StadiaHome home = launchHome();
        // Cleared so tearDown does not pause, stop and destroy this activity.
        controller = null;
        // A LinkedHashMap keeps insertion order, so the screens open in this sequence and home
        // comes last.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_drawer_news, NewsTabFragment.class);
        screens.put(R.id.nav_drawer_matches, MatchesFragment.class);
        screens.put(R.id.nav_drawer_orders, OrdersTabFragment.class);
        screens.put(R.id.nav_drawer_media, MediaTabFragment.class);
        screens.put(R.id.nav_drawer_squad, SquadFragment.class);
        screens.put(R.id.nav_drawer_league, LeagueFragment.class);
        screens.put(R.id.nav_drawer_cup, ResultsFragment.class);
        screens.put(R.id.nav_drawer_fan_experience, FanExperienceTabFragment.class);
        screens.put(R.id.nav_drawer_lottery, LotteryFragment.class);
        screens.put(R.id.nav_drawer_fanshop, FanshopTabFragment.class);
        screens.put(R.id.nav_drawer_academy, AcademyFragment.class);
        screens.put(R.id.nav_drawer_profile, ProfileTabFragment.class);
        screens.put(R.id.nav_drawer_contact, ContactFragment.class);
        screens.put(R.id.nav_drawer_ewallet, EWalletFragment.class);
        screens.put(R.id.nav_drawer_cashless_card, CashlessCardFragment.class);
        screens.put(R.id.nav_drawer_club_card, ClubCardFragment.class);
        screens.put(R.id.nav_drawer_map, MapFragment.class);
        screens.put(R.id.nav_drawer_gallery, GalleryFragment.class);
        screens.put(R.id.nav_drawer_games, GamesFragment.class);
        screens.put(R.id.nav_drawer_report_issue, ReportIssueFragment.class);
        screens.put(R.id.nav_drawer_home, HomeFragment.class);
        // For each item, pending fragment transactions are executed so the switch happens before
        // the checks. The container must then hold a resumed fragment of the mapped class, and the
        // drawer item must be checked.
        for (Map.Entry<Integer, Class<?>> s : screens.entrySet()) {
            MenuItem item = menu(home).findItem(s.getKey());
            home.onNavigationItemSelected(item);
            home.getSupportFragmentManager().executePendingTransactions();
            assertTrue(s.getValue().isInstance(shown(home)));
            assertTrue(shown(home).isResumed());
            assertTrue(item.isChecked());
        }

        // The tour item has no fixed id here, so it is found by title. Instead of a fragment it
        // starts a web activity whose link is built from the backend base URL.
        MenuItem tour = menu(home).getItem(titles(home).indexOf("Stadium tour"));
        home.onNavigationItemSelected(tour);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/page/stadium-tour", web.getStringExtra("link"));
    }

    @Test
    public void settingsChangeIsSavedAndSent() throws Exception {
        StartTest.storeProfile(true, "sam@fan.example");
        StadiaHome home = launchHome();
        // The notification switches are on the second pager page (index 1). That page exists only
        // after the profile screen has been built, hence the two waits.
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        Run.until(() -> home.findViewById(R.id.profile_pager) != null, 4000);
        ((ViewPager) home.findViewById(R.id.profile_pager)).setCurrentItem(1);
        Run.until(() -> home.findViewById(R.id.llNotifications) != null, 4000);

        // The goals switch is taken as the second child of llNotifications. The title check on the
        // next line guards that position.
        SwitchCompat goals = (SwitchCompat) ((LinearLayout) home.findViewById(R.id.llNotifications)).getChildAt(1);
        assertEquals(home.getString(R.string.notif_goals), goals.getText().toString());
        // Count before the tap, so the new request sits at index sent.
        int sent = requests("notif").size();
        Run.tap(goals);

        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(home);
        // The database already holds false for NOTIF_GOALS right after the tap, before the request
        // has been awaited.
        assertFalse(db.getAllNotificationValues(db.getReadableDatabase()).get(StadiaSettings.NOTIF_GOALS));
        db.close();
        Run.until(() -> requests("notif").size() == sent + 1, 4000);
        // The body's notif field, serialised to text, must carry goals set to "N".
        assertTrue(requests("notif").get(sent).get("notif").toString().contains("{\"goals\":\"N\"}"));
    }

    @Test
    public void apiLogSwitchIsSentAndLanguageIsStored() throws Exception {
        StartTest.storeProfile(true, "sam@fan.example");
        StadiaHome home = launchHome();
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        Run.until(() -> home.findViewById(R.id.profile_pager) != null, 4000);
        ((ViewPager) home.findViewById(R.id.profile_pager)).setCurrentItem(1);
        Run.until(() -> home.findViewById(R.id.swApiLog) != null, 4000);

        // Same pattern as the goals switch: count first, tap, check the stored flag, then wait for
        // exactly one more request.
        int sent = requests("updatelog").size();
        Run.tap(home.findViewById(R.id.swApiLog));
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(home);
        assertTrue(db.getCustomerApiLog(db.getReadableDatabase()));
        db.close();
        Run.until(() -> requests("updatelog").size() == sent + 1, 4000);
        assertEquals("Y", requests("updatelog").get(sent).get("log").getAsString());

        // Choosing the English radio button stores "en" under app_lang in the default shared
        // preferences.
        Run.tap(home.findViewById(R.id.rbLangEn));
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(home).getString("app_lang", ""));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedOnOk() throws Exception {
        // Advertising version 18 and clearing checkedNewVersion makes launch run the version
        // check, which shows the offer dialog.
        backend.releaseVersion("android", 18);
        StadiaCacheMain.checkedNewVersion = false;
        StadiaHome home = launchHome();
        Run.until(() -> latestDialog() != null, 4000);
        Dialog offer = latestDialog();
        assertEquals(home.getString(R.string.new_version_message),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        ((androidx.appcompat.app.AlertDialog) offer).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the offer must end in an install-package intent being started.
        Intent install = Run.nextStarted(home, 6000);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
    }

    @Test
    public void noInternetEventShowsOneDialog() throws Exception {
        StadiaHome home = launchHome();
        // A NoInternet event on the bus shows the dialog. A second event while it is showing must
        // not create another one, so the latest dialog stays the same object.
        BusProvider.getInstance().post(new NoInternet(true));
        Dialog first = latestDialog();
        assertTrue(first instanceof NoInternetDialog);
        BusProvider.getInstance().post(new NoInternet(true));
        assertTrue(first == latestDialog());
        // Its OK button is shown and closes it.
        Run.tap(((androidx.appcompat.app.AlertDialog) first).getButton(Dialog.BUTTON_POSITIVE));
        // The positive button dismisses it.
        Run.until(() -> !first.isShowing(), 2000);
    }

    @Test
    public void switchesAndServerMenuDecideWhichItemsShowAndInWhichOrder() throws Exception {
        // With both switches off and no server menu set yet, the first twelve visible titles
        // follow this fixed order, and the wifi and report-issue items are absent.
        StadiaSettings.hasTicketing = false;
        StadiaCacheMain.lotteryEnabled = false;
        StadiaHome home = launchHome();
        assertEquals(Arrays.asList("Home", "News", "Matches", "Videos", "Squad", "League", "Cup", "Fan zone",
                "Fan shop", "Academy", "Profile", "Contact"), titles(home).subList(0, 12));
        assertFalse(titles(home).contains(home.getString(R.string.nav_wifi)));
        assertFalse(titles(home).contains(home.getString(R.string.report_issue)));

        // Server menu: profile at order 1, home retitled "Start" at order 2, and latest with
        // display false. After these, matches must come third and news must no longer be listed.
        ArrayList<NavigationMenuItem> server = new ArrayList<>();
        server.add(serverItem("profile", 1, null, true));
        server.add(serverItem("home", 2, "Start", true));
        server.add(serverItem("latest", 3, null, false));
        StadiaCacheMain.navMenuItems = server;
        StartTest.storeProfile(true, "sam@fan.example");
        // Calling setProfile(null) after replacing navMenuItems is what the following assertions
        // rely on to see the rebuilt menu.
        home.setProfile(null);
        List<String> t = titles(home);
        assertEquals(Arrays.asList(home.getString(R.string.nav_profile), "Start", home.getString(R.string.nav_matches)),
                t.subList(0, 3));
        assertFalse(t.contains(home.getString(R.string.nav_news)));
    }

    /**
     * Builds one server menu entry. A null title keeps the item's own string, as the profile
     * assertion above expects.
     */
    private static NavigationMenuItem serverItem(String id, int order, String title, boolean display) {
        NavigationMenuItem m = new NavigationMenuItem();
        m.setId(id);
        m.setOrder(order);
        m.setTitle(title);
        m.setDisplay(display);
        return m;
    }

    @Test
    public void startupRegistersTheDeviceWithItsToken() throws Exception {
        // Removing the stored device id and clearing the cached DEVICE_ID makes startup register
        // the device again, using the token saved on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove(StadiaCacheMain.DEVICE_ID_KEY).commit();
        StadiaCacheMain.DEVICE_ID = "";
        StadiaCacheMain.addTokenToPrefences("token-1", RuntimeEnvironment.getApplication());
        // Both counts are taken before launch, so the first new request of each kind sits at these
        // indexes.
        int registered = requests("register_device").size();
        int refreshed = requests("background").size();
        StadiaHome home = launchHome();
        // The device id becomes non-empty once registration is done. The register request must
        // carry the stored token as pushtoken, and exactly one background request must follow.
        Run.until(() -> !StadiaCacheMain.getDeviceId(home).isEmpty(), 4000);
        assertEquals("token-1", requests("register_device").get(registered).get("pushtoken").getAsString());
        Run.until(() -> requests("background").size() == refreshed + 1, 4000);
    }

    @Test
    public void popupAndBottomAdvertsAreShownAndReported() throws Exception {
        StadiaHome home = launchHome();
        // A popup advert shows a dialog and is cached under the home screen. The backend must then
        // record a show event for it, and a close event once the positive button is pressed.
        receiveAd("p1", "popup");
        Dialog popup = latestDialog();
        assertEquals("p1", StadiaCacheMain.adPopup.get("home").getAd_id());
        Run.until(() -> adEvents("p1").contains("show"), 4000);
        ((androidx.appcompat.app.AlertDialog) popup).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Run.until(() -> adEvents("p1").contains("close"), 4000);

        // A bottom advert makes rlAdBottom visible, is cached under home and is reported as shown.
        receiveAd("b1", "bottom");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlAdBottom).getVisibility());
        assertEquals("b1", StadiaCacheMain.adBottom.get("home").getAd_id());
        Run.until(() -> adEvents("b1").contains("show"), 4000);
    }

    /**
     * Event names recorded for one advert id, in record order.
     */
    private List<String> adEvents(String adId) {
        List<String> out = new ArrayList<>();
        for (String r : backend.records("ad_event")) {
            JsonObject o = JsonParser.parseString(r).getAsJsonObject();
            if (adId.equals(o.get("ad_id").getAsString())) out.add(o.get("ad_event").getAsString());
        }
        return out;
    }

    /**
     * Creates the messaging service and calls onMessageReceived directly with a data message that
     * carries the advert id, its type, the home screen and an image URL on the backend.
     */
    private void receiveAd(String id, String type) {
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("stvv@fcm")
                .addData("ad_id", id).addData("type", type).addData("screen", "home")
                .addData("ad_url", backend.baseUrl() + "/img/ad-1.png").build());
    }
}
