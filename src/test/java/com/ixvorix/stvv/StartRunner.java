/*
 * Drives the app through its start screens and saves a screenshot of each screen it reaches,
 * without asserting anything. follow walks a chain of activities: it captures the current screen,
 * finds the activity that screen starts, and launches it. Each test first resets the backend with
 * Run.backend and seeds the preferences and profile that the start path reads, which decides the
 * chain of screens that is captured.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not one of the tests: runs the app from SplashActivity against the
 * backend stand-in and saves a screenshot of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /**
     * screens counts captures, not transitions: 3 gives the files prefix1-, prefix2- and prefix3-,
     * and after the last capture the loop breaks before it waits for another activity.
     */
    private static void follow(Activity first, String prefix, int screens) throws Exception {
        Activity current = first;
        for (int i = 1; i <= screens; i++) {
            Run.until(() -> true, 1500);
            System.out.println("screen " + current.getClass().getSimpleName() + ": "
                    + Run.screenshot(current, prefix + i + "-" + current.getClass().getSimpleName()).getAbsolutePath());
            if (i == screens) break;
            Intent next;
            // The tutorial only moves on when its done button is clicked, so the next intent is
            // read straight from the shadow after the click instead of being waited for.
            if (current instanceof TutorialActivity) {
                current.findViewById(R.id.btnDone).performClick();
                next = shadowOf(current).getNextStartedActivity();
            } else {
                next = Run.nextStarted(current, 10000);
            }
            current = Run.launch(next);
        }
    }

    @Test
    public void firstStart() throws Exception {
        Run.backend();
        follow(StartTest.splashAnswering(true), "first-start-", 3);
    }

    @Test
    public void startWithActivatedProfile() throws Exception {
        Run.backend();
        // With skipTutorial set and an activated profile stored, the splash skips the tutorial, so
        // two captures cover the whole path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        StartTest.storeProfile(true, "sam@fan.example");
        follow(StartTest.splashAnswering(true), "signed-in-", 2);
    }
}
