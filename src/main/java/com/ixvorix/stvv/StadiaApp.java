/*
 * Application class that picks the locale before any component is created, fills shared static
 * state in StadiaCacheMain in onCreate, and keeps one static flag for foreground visibility.
 * Activities set the flag from onResume and clear it from onPause. attachBaseContext runs before
 * onCreate, so the chosen language is already in effect there.
 */
package com.ixvorix.stvv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.Locale;

public class StadiaApp extends Application {

    /**
     * Never changed in the code shown, so the getter returns false.
     */
    private boolean beaconNotificationsEnabled = false;

    // Keep track of visibility
    private static boolean activityVisible;

    public boolean isBeaconNotificationsEnabled() {
        return beaconNotificationsEnabled;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        StadiaCacheMain.checkAndSetLanguageStaticParam(getBaseContext());
        StadiaCacheMain.checkAndSetDeviceId(getBaseContext());
        StadiaCacheMain.replaceLinks();

        try {
            PackageManager manager = getBaseContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getBaseContext().getPackageName(), 0);
            // The version name is kept in static state for other code; a lookup failure is only
            // logged and leaves the previous value.
            StadiaCacheMain.currentVersionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SC_DB", "StadiaApp.getPackageInfo: " + e.getMessage());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);

        String lang = prefs.getString("app_lang", "");
        // Without a saved "app_lang", only the language part of the device locale is kept: "nl_BE"
        // becomes "nl", while "en" stays unchanged.
        if (lang.equals("")) {
            Locale locale = base.getResources().getConfiguration().locale;
            lang = locale.toString();
            if (lang.contains("_")) {
                String[] la = lang.split("_");
                Locale pLocale = new Locale(la[0], la[1]);
                lang = la[0];
            }
        }

        super.attachBaseContext(LocaleHelper.setLocale(base, lang));
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        // During a switch the old activity pauses before the new one resumes, so the flag ends up
        // true while any tracked activity is in front.
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

}
