/*
 * Robolectric tests of the start path: the privacy dialog on the splash, the tutorial, and which
 * screen comes next. splashAnswering builds SplashActivity and answers its dialog, and
 * storeProfile writes the profile row that the splash and tutorial route by. Each test seeds the
 * skipTutorial preference and a profile, then reads the intent that was started and checks its
 * target class. setUp resets the backend through Run.backend before every test.
 */
package com.ixvorix.stvv;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvorix.stvv.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: privacy consent, tutorial, and the routing to the welcome or home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Called only for its effect here; tests that need backend data call it again for the
        // returned object.
        Run.backend();
    }

    /**
     * The privacy dialog must be the latest alert dialog once setup() returns; if no dialog was
     * shown, getLatestAlertDialog gives null and getButton fails.
     */
    static SplashActivity splashAnswering(boolean accept) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(accept ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        return splash;
    }

    /**
     * Every stored profile has id "42". Only the activated flag and the email vary, and an empty
     * email is one of the routed cases. The helper is closed after the insert.
     */
    static void storeProfile(boolean activated, String email) {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileBean p = new ProfileBean();
        p.setId("42");
        p.setName("Sam");
        p.setLastName("Fan");
        p.setEmail(email);
        p.setPassword("secret");
        p.setGender("");
        p.setActivated(activated);
        db.addProfile(db.getWritableDatabase(), p);
        db.close();
    }

    @Test
    public void firstStartShowsTutorialThenWelcome() throws Exception {
        SplashActivity splash = splashAnswering(true);
        // The splash routes after a delay, so the started intent is polled for up to 8000 ms
        // rather than read at once.
        Intent next = Run.nextStarted(splash, 8000);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());

        TutorialActivity tutorial = Run.launch(next);
        // Opening the tutorial records skipTutorial, and this is what lets a later start go past
        // it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(tutorial).contains("skipTutorial"));
        Run.tap(tutorial.findViewById(R.id.btnDone));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activatedProfileStartsAtHomeWithNextMatch() throws Exception {
        // Skips the tutorial so that the splash routes by the stored profile alone.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        storeProfile(true, "sam@fan.example");
        SplashActivity splash = splashAnswering(true);
        Intent next = Run.nextStarted(splash, 8000);
        assertEquals(StadiaHome.class.getName(), next.getComponent().getClassName());

        StadiaHome home = Run.launch(next);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof HomeFragment);
        TextView homeTeam = home.findViewById(R.id.tvNextHomeTeam);
        // The team names arrive asynchronously, so the test waits for non-empty text before
        // comparing it with the backend's current match.
        Run.until(() -> homeTeam.getText().length() > 0, 8000);
        // Index 0 holds the home team and index 1 the away team, matching the two views that are
        // checked.
        String[] teams = Run.backend().currentMatchTeams();
        assertEquals(teams[0], homeTeam.getText().toString());
        assertEquals(teams[1], ((TextView) home.findViewById(R.id.tvNextAwayTeam)).getText().toString());
    }

    @Test
    public void unactivatedProfileMustSignInAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        storeProfile(false, "sam@fan.example");
        assertEquals(ProfileLoginActivity.class.getName(),
                Run.nextStarted(splashAnswering(true), 8000).getComponent().getClassName());
    }

    @Test
    public void splashRoutesByStoredProfile() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        // With no profile stored, the splash goes to welcome. After an activated profile with an
        // empty email is stored, the same start goes to RegSuccessActivity.
        assertEquals(WelcomeActivity.class.getName(), routeFromSplash());
        storeProfile(true, "");
        assertEquals(RegSuccessActivity.class.getName(), routeFromSplash());
    }

    private static String routeFromSplash() {
        return Run.nextStarted(splashAnswering(true), 8000).getComponent().getClassName();
    }

    @Test
    public void tutorialRoutesByStoredProfile() throws Exception {
        // expected[i] pairs with profiles[i], which is {email, activated}. For example, index 1
        // has an email but is not activated, and it leads to WelcomeActivity.
        String[] expected = {RegSuccessActivity.class.getName(), WelcomeActivity.class.getName(), StadiaHome.class.getName()};
        String[][] profiles = {{"", "true"}, {"sam@fan.example", "false"}, {"sam@fan.example", "true"}};
        for (int i = 0; i < profiles.length; i++) {
            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
            // Deleting first leaves only the one profile that this round stores.
            db.deleteProfile(db.getWritableDatabase());
            db.close();
            storeProfile(Boolean.parseBoolean(profiles[i][1]), profiles[i][0]);
            TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
            Run.tap(tutorial.findViewById(R.id.btnDone));
            // A short wait after the tap, before the started activity is read.
            Run.until(() -> true, 400);
            assertEquals(expected[i], shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
            assertTrue(tutorial.isFinishing());
        }
    }

    @Test
    public void pushMessageShowsNotificationThatOpensSplash() {
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        // The data carries title, message and click_action; the click action must come back as an
        // extra on the notification's intent.
        service.onMessageReceived(new RemoteMessage.Builder("stvv@fcm")
                .addData("title", "Goal!").addData("message", "1-0 for the club").addData("click_action", "news").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification, so the test relies on this message being the only
        // one.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Goal!", shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("news", opens.getStringExtra(MyFcmListenerService.NOTIFICATION_CLICK_ACTION));
    }

    @Test
    public void decliningThePrivacyPolicyStaysOnSplash() throws Exception {
        SplashActivity splash = splashAnswering(false);
        // Real time passes and Run.until then runs briefly, so any delayed routing would have had
        // its chance; declining must start nothing and leave the splash open.
        Thread.sleep(3000);
        Run.until(() -> true, 100);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
