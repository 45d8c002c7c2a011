/*
 * onAttach reads the stored code from the default preferences and passes it to setLocale.
 * setLocale splits the code at the underscore into a language and a country, makes that locale the
 * process default, and returns a context built on a copy of the current configuration with that
 * locale. Activities call onAttach from attachBaseContext, as PaymentActivity does.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the app language stored in the "app_lang" preference ("nl" or "nl_NL") to a context.
 */
public class LocaleHelper {

    private static final String PREF_LANGUAGE = "app_lang";

    /**
     * With no stored language the context is returned unchanged and the device language is used.
     */
    public static Context onAttach(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = prefs.getString(PREF_LANGUAGE, "");
        if (lang == null || lang.equals("")) {
            return context;
        }
        return setLocale(context, lang);
    }

    public static Context setLocale(Context context, String lang) {
        if (lang == null || lang.equals("")) {
            return context;
        }

        Locale locale;
        if (lang.contains("_")) {
            String[] data = lang.split("_");
            // "nl_NL" gives language nl and country NL; "nl_" splits into one part and gives nl
            // alone.
            locale = data.length > 1 ? new Locale(data[0], data[1]) : new Locale(data[0]);
        } else {
            locale = new Locale(lang);
        }
        // setDefault changes the default for the whole process, not only for this context.
        Locale.setDefault(locale);

        // The configuration is copied, so the resources of the context passed in are left
        // unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
