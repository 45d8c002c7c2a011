/*
 * A background worker that performs a log-off request handed to it by WiFiUtils.doLogoutService,
 * reading the URL and a turn-off-WiFi flag from the intent extras. After the request returns, it
 * asks NotificationCleaningService to clean, clears the saved log-off URL from the default shared
 * preferences and optionally disables WiFi. If the request throws IOException, none of these
 * follow-up steps run.
 */
package com.ixvorix.stvv.wispr;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;

public class LogOffService extends IntentService {
    public static String TURN_OFF_WIFI_KEY = "turnOffWifi";

    public LogOffService() {
        // IntentService uses this name to label its worker thread.
        super(LogOffService.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String logOffUrl = intent.getStringExtra(getString(R.string.pref_logOffUrl));
        boolean turnOffWiFi = intent.getBooleanExtra(TURN_OFF_WIFI_KEY, false);
        if (SWUtil.logSWL) {
            Log.d("SC_DB", "LogOffService: Saved logoff URL:" + logOffUrl);
        }

        try {
            // A missing or blank URL makes the whole intent a no-op, with no notification cleaning
            // and no WiFi change.
            if((logOffUrl != null) && (logOffUrl.trim().length() > 0)) {
                HttpUtils.getUrl(logOffUrl);

                //Clean the notification
                Intent intentNot = new Intent(LogOffService.this, NotificationCleaningService.class);
                intentNot.setAction("CLEAN");
                startService(intentNot);

                //Remove the logoffUrl
                try {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // Storing null under the key removes the entry, so the next
                    // WiFiUtils.getLogOffUrl call returns null and falls back to the fixed URL.
                    editor.putString(getApplicationContext().getString(R.string.pref_logOffUrl), null); // remove logofff
                    editor.apply();
                } catch(Exception e) {
                    if (SWUtil.logSW) {
                        Log.e("SC_DB", "LogOffService.remove logoff url. Error: " + e.getMessage());
                    }
                }

                // The flag defaults to false when the extra is absent.
                if(turnOffWiFi) {
                    WiFiUtils.disableWiFi(getApplicationContext());
                }
            }
        } catch(IOException e) {
            if (SWUtil.logSW) {
                Log.e("SC_DB", "LogOffService.onHandleIntent: Error loging off", e);
            }
        }
    }
}
