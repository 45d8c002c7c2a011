/*
 * Stand-in for the Gamedock SDK, which no registry serves: init asks the user to accept the
 * privacy policy in a plain AlertDialog on the given activity and hands the answer to the
 * PrivacyPolicyCallbacks. An accept is remembered (SharedPreferences "gamedock_sdk", key
 * "privacy_policy_accepted"), so later launches get the callback at once without a dialog;
 * a decline is not remembered and the question comes back next launch. No server is contacted.
 */
package io.gamedock.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import io.gamedock.sdk.initialization.InitializationOptions;
import io.gamedock.sdk.utils.privacy.PrivacyPolicyCallbacks;

public class GamedockSDK {

    private static final String PREFS_NAME = "gamedock_sdk";
    private static final String KEY_ACCEPTED = "privacy_policy_accepted";

    private static GamedockSDK instance;

    private GamedockSDK() {
    }

    public static synchronized GamedockSDK getInstance(Context context) {
        if (instance == null) {
            instance = new GamedockSDK();
        }
        return instance;
    }

    public void init(final Activity activity, InitializationOptions options) {
        if (!options.isWithPrivacyPolicy() || !options.isAutoProcessPrivacyPolicy()) {
            return;
        }
        final PrivacyPolicyCallbacks callbacks = options.getPrivacyPolicyCallbacks();
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            callbacks.privacyPolicyStatus(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("This app processes data about your use of it. Do you accept the privacy policy?")
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    callbacks.privacyPolicyStatus(true);
                })
                .setNegativeButton("Decline", (dialog, which) -> callbacks.privacyPolicyStatus(false))
                .show();
    }

    // The real SDK syncs its clock with its server; the stand-in has none.
    public void requestServerTime() {
    }
}
