/*
 * Tests the stadium Wi-Fi features with StadiaSettings.hasWiFi forced on and restored after each
 * test. signUp registers through the profile screen and waits until the stored profile holds a
 * Wi-Fi user. joinNetwork fakes a Wi-Fi connection on the shadow managers and sends the
 * connectivity broadcast, and runStartedServices then runs the queued intent services
 * synchronously. Results are read from views, preferences, notifications and the portal and
 * request records that the backend keeps. Events from the REST classes reach the events list
 * through the @Subscribe methods.
 */
package com.ixvorix.stvv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.WiFiGetValidSSIDData;
import com.ixvorix.stvv.custom.WiFiIsRegisteredData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataWiFiGetValidSSID;
import com.ixvorix.stvv.rest.RestDataWiFiIsRegistered;
import com.ixvorix.stvv.rest.RestDataWiFiRegister;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;
import com.ixvorix.stvv.wispr.LogOffService;
import com.ixvorix.stvv.wispr.NotificationCleaningService;
import com.ixvorix.stvv.wispr.WISPrLoggerService;
import com.ixvorix.stvv.wispr.logger.LoggerResult;
import com.ixvorix.stvv.wispr.logger.WISPrLogger;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stadium Wi-Fi (hasWiFi turned on here): the Wi-Fi screen, the Wi-Fi account, WISPr auto-login. */
@RunWith(RobolectricTestRunner.class)
public class WiFiTest {
    /**
     * Set on the shadow WifiInfo without quotes; the app later reports and stores it wrapped in
     * double quotes.
     */
    private static final String STADIUM = "Riverside WiFi";
    /**
     * Static counter that, together with nanoTime, makes every sign-up email unique across tests.
     */
    private static int signUps;

    private Backend backend;
    private Application app;
    /**
     * The value before the test, put back in tearDown because hasWiFi is static.
     */
    private boolean hadWiFi;
    /**
     * Filled by the bus subscribers and read by event().
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Run.backend();
        app = RuntimeEnvironment.getApplication();
        hadWiFi = StadiaSettings.hasWiFi;
        StadiaSettings.hasWiFi = true;
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        // Opening a writable database creates the schema before any test reads a profile.
        db.getWritableDatabase();
        db.close();
        // Logs out of the portal so that no session from an earlier test is still open.
        HttpUtils.getUrl(backend.baseUrl() + "/portal/logout");
    }

    @After
    public void tearDown() {
        StadiaSettings.hasWiFi = hadWiFi;
        // hasSwSsid is static and may be set by a test, so it is cleared for the next one.
        StadiaHome.hasSwSsid = false;
    }

    @Test
    public void wifiScreenShowsStatusTogglesAutoLoginAndDisconnects() throws Exception {
        signUp();
        joinNetwork(STADIUM);
        // Joining the stadium network queues the login service; running it here connects before
        // the screen is opened.
        runStartedServices();

        StadiaHome home = Run.launch(new Intent(app, StadiaHome.class));
        home.selectNavDrawerItem(R.id.nav_drawer_wifi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected to: Riverside WiFi", text(home, R.id.tvConnectedStatus));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnDisconnectWifi).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlScan).getVisibility());

        // The link toggles pref_active: the first tap turns auto-login off and shows a toast, and
        // the second turns it back on.
        Run.tap(home.findViewById(R.id.tvDisableWispr));
        assertEquals("Automatic Wi-Fi login has been turned off.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("pref_active", true));
        Run.tap(home.findViewById(R.id.tvDisableWispr));
        assertTrue(prefs().getBoolean("pref_active", false));

        Run.tap(home.findViewById(R.id.btnDisconnectWifi));
        // Disconnecting queues a service; once it runs, the portal records a logout, the log-off
        // URL is gone and Wi-Fi is off.
        runStartedServices();
        assertTrue(lastPortalEvent().contains("\"event\":\"logout\""));
        assertFalse(WiFiUtils.isConnectedWithInternet(app));
        assertNull(WiFiUtils.getLogOffUrl(app));
        assertFalse(wifi().isWifiEnabled());
    }

    @Test
    public void signUpCreatesTheWifiAccount() throws Exception {
        ProfileBean profile = signUp();
        // The radius user is "riv" followed by the profile id, so id 7 gives "riv7".
        assertEquals("riv" + profile.getId(), profile.getRadiusUsername());
        String radius = lastRequest("radius");
        // The last radius request must be a create that carries the profile's password.
        assertTrue(radius, radius.contains("\"a\":\"create\"") && radius.contains("\"pass\":\"" + profile.getPassword() + "\""));
    }

    @Test
    public void deviceRegistryRequests() {
        // Registered so the on() methods receive events; unregistered in finally so the instance
        // never stays on the bus after a failure.
        BusProvider.getInstance().register(this);
        try {
            new RestDataWiFiGetValidSSID(app).execute();
            WiFiGetValidSSIDData ssids = event(WiFiGetValidSSIDData.class);
            assertTrue(ssids.isResult());
            assertEquals("Riverside WiFi", ssids.getSsids().get(0));

            new RestDataWiFiRegister("DEV-W1", "10.0.0.7", "Riverside WiFi", "02:00:00:aa:bb:cc").execute();
            // Only the is-registered reply is awaited, and it reports true only if the register
            // call before it took effect.
            new RestDataWiFiIsRegistered("DEV-W1").execute();
            WiFiIsRegisteredData registered = event(WiFiIsRegisteredData.class);
            assertTrue(registered.isResult() && registered.isRegistered());
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Test
    public void joiningTheStadiumNetworkLogsInAndKeepsTheLogOffUrl() throws Exception {
        ProfileBean profile = signUp();
        joinNetwork(STADIUM);
        // peek leaves the intent queued, so runStartedServices still runs it.
        Intent login = shadowOf(app).peekNextStartedService();
        assertEquals(WISPrLoggerService.class.getName(), login.getComponent().getClassName());
        assertEquals(profile.getRadiusUsername(), login.getStringExtra("pref_username"));

        runStartedServices();
        assertEquals(backend.baseUrl() + "/portal/logout", WiFiUtils.getLogOffUrl(app));
        // The stored SSID keeps its surrounding quotes, as shown by the assertion.
        assertEquals("\"Riverside WiFi\"", prefs().getString("pref_ssid", null));
        assertTrue(WiFiUtils.isConnectedWithInternet(app));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The most recent notification carries the connected text.
        assertEquals("Connected to: \"Riverside WiFi\"", String.valueOf(shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void onlyTheStadiumNetworkWithAutoLoginOnLogsIn() throws Exception {
        signUp();
        // A network other than the stadium one queues only the cleaning service with the CLEAN
        // action, and no login service.
        joinNetwork("Cafe WiFi");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationCleaningService.class.getName(), started.getComponent().getClassName());
        assertEquals("CLEAN", started.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        StadiaHome home = Run.launch(new Intent(app, StadiaHome.class));
        home.selectNavDrawerItem(R.id.nav_drawer_wifi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlScan).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnDisconnectWifi).getVisibility());
        Run.tap(home.findViewById(R.id.btnScanConnect));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Scanning for the stadium Wi-Fi…", text(home, com.google.android.material.R.id.snackbar_text));

        // With auto-login off, even the stadium network starts no service.
        prefs().edit().putBoolean("pref_active", false).commit();
        joinNetwork(STADIUM);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void wisprReplyCodes() throws Exception {
        ProfileBean profile = signUp();
        // The cases here are a wrong password, a right password, the same login repeated, a probe
        // URL that serves an ordinary page, and a probe on an unreachable local port; each expects
        // its own result code.
        LoggerResult wrong = new WISPrLogger().login(profile.getRadiusUsername(), "not-the-password", app);
        assertEquals("100", wrong.getResult());
        assertEquals("Unknown Wi-Fi user or wrong password", wrong.getReplyMessage());

        LoggerResult ok = new WISPrLogger().login(profile.getRadiusUsername(), profile.getPassword(), app);
        assertEquals("50", ok.getResult());
        assertEquals("Welcome to Riverside WiFi", ok.getReplyMessage());
        assertEquals("1025", new WISPrLogger().login(profile.getRadiusUsername(), profile.getPassword(), app).getResult());

        // PROBE_URL is static, so these assignments change where every later WISPrLogger probes.
        WISPrLogger.PROBE_URL = backend.baseUrl() + "/page/terms/";
        assertEquals("1024", new WISPrLogger().login("x", "y", app).getResult());
        WISPrLogger.PROBE_URL = "http://127.0.0.1:1/generate_204";
        assertEquals("255", new WISPrLogger().login("x", "y", app).getResult());
    }

    @Test
    public void newWifiAccountLogsTheOldSessionOff() throws Exception {
        signUp();
        joinNetwork(STADIUM);
        runStartedServices();
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        // Deleting the profile lets the next signUp create a fresh account.
        db.deleteProfile(db.getWritableDatabase());
        db.close();

        signUp();
        // A new Wi-Fi account logs the previous session off with erase_cookie set, so the phone is
        // no longer online.
        Run.until(() -> lastPortalEvent().contains("\"event\":\"logout\""), 8000);
        assertTrue(lastPortalEvent().contains("\"erase_cookie\":true"));
        assertFalse(WiFiUtils.isConnectedWithInternet(app));

        // A log-off URL that is only blank space must start no further service.
        Intent blank = new Intent(app, LogOffService.class).putExtra("pref_logOffUrl", " ");
        Robolectric.buildIntentService(LogOffService.class, blank).create().handleIntent();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Subscribe
    public void on(WiFiGetValidSSIDData e) {
        events.add(e);
    }

    @Subscribe
    public void on(WiFiIsRegisteredData e) {
        events.add(e);
    }

    /**
     * Polls for up to 8000 ms for an event of the given type, then returns the first match. It
     * returns null if none is in the list after the wait.
     */
    private <T> T event(Class<T> type) {
        Run.until(() -> {
            for (Object e : events) if (type.isInstance(e)) return true;
            return false;
        }, 8000);
        for (Object e : events) if (type.isInstance(e)) return type.cast(e);
        return null;
    }

    /** Quick sign-up on the profile register screen; returns the profile once it holds its Wi-Fi user. */
    private ProfileBean signUp() {
        ProfileRegisterActivity reg = Robolectric.buildActivity(ProfileRegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.etRegName)).setText("Sam");
        ((EditText) reg.findViewById(R.id.etRegLName)).setText("Fan");
        ((EditText) reg.findViewById(R.id.etRegEmail)).setText("wifi" + (++signUps) + "." + System.nanoTime() + "@fan.example");
        ((EditText) reg.findViewById(R.id.etRegPhone)).setText("0612345678");
        reg.findViewById(R.id.btnDoRegister).performClick();
        // A one-element array lets the lambda hand the profile it read back out.
        final ProfileBean[] profile = new ProfileBean[1];
        Run.until(() -> {
            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
            profile[0] = db.getProfile(db.getReadableDatabase());
            db.close();
            // The profile counts as ready only once its radius username is set and non-empty,
            // which means the Wi-Fi account exists.
            return profile[0] != null && profile[0].getRadiusUsername() != null && !profile[0].getRadiusUsername().isEmpty();
        }, 8000);
        // Drops services queued during sign-up so that later checks see only services from the
        // steps that follow.
        shadowOf(app).clearStartedServices();
        return profile[0];
    }

    /** The phone joins a Wi-Fi network; the system announces the connectivity change. */
    private void joinNetwork(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // Wi-Fi is enabled and connection info is set before the broadcast, so the receiver sees a
        // completed connection to ssid.
        wifi().setWifiEnabled(true);
        shadowOf(wifi()).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifiNetwork);
        // Both the active network and the TYPE_WIFI entry are set, so lookups of either kind
        // report Wi-Fi as connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and runs the work it posts before the caller checks the
        // started services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the intent services the app started, in order, as the system would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Takes services in the order they were started; any service started while one runs is
        // queued and run later in the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class service = Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent();
        }
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(StadiaHome home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String lastPortalEvent() {
        List<String> events = backend.records("portal");
        // An empty string when nothing is recorded keeps the contains() checks false instead of
        // failing on an empty list.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    private String lastRequest(String area) {
        String last = "";
        for (String r : backend.records("request")) {
            // Keeps the last record for the area, or "" if the area never appears.
            if (r.contains("\"area\":\"" + area + "\"")) last = r;
        }
        return last;
    }
}
