/*
 * Stand-in for the Gamedock SDK, which no registry serves: its log helper, writing to logcat.
 */
package io.gamedock.sdk.utils.logging;

import android.util.Log;

public class LoggingUtil {

    private static final String TAG = "GamedockSDK";

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
