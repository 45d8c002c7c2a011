/*
 * Builds the profile settings screen from three independent sections. Each section reads its
 * current state once in onCreateView and writes changes back from its own listener. The language
 * choice lives in default SharedPreferences; when it changes, it is applied through LocaleHelper
 * and StadiaCacheMain, and then the host activity is recreated. The notification switches and the
 * API log switch store their state through IxvoRixDatabaseHelper and then start a REST task.
 * mContext is the application context, so the helpers and tasks it is handed do not hold the
 * activity.
 */
package com.ixvorix.stvv.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.rest.RestDataUpdateApiLogAsync;
import com.ixvorix.stvv.rest.RestDataUpdateNotificationAsync;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.HashMap;

/**
 * Settings tab of the profile: app language, push-notification types and the API log switch.
 */
public class SettingsFragment extends Fragment {

    /**
     * Preference key holding "nl", "en" or the empty string, where the empty string selects the
     * system option.
     */
    private static final String PREF_LANGUAGE = "app_lang";
    /**
     * NOTIF_TYPES and NOTIF_TITLES are parallel arrays: index i gives both the stored type key and
     * its switch label, so they must keep the same length and order.
     */
    private static final String[] NOTIF_TYPES = {StadiaSettings.NOTIF_MATCH_DATA, StadiaSettings.NOTIF_GOALS, StadiaSettings.NOTIF_PROMOTIONS};
    private static final int[] NOTIF_TITLES = {R.string.notif_match_data, R.string.notif_goals, R.string.notif_promotions};

    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first because every setup method below reads mContext.
        mContext = requireActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        setupLanguage((RadioGroup) rootView.findViewById(R.id.rgLanguage));
        setupNotifications((LinearLayout) rootView.findViewById(R.id.llNotifications));
        setupApiLog((SwitchCompat) rootView.findViewById(R.id.swApiLog));
        return rootView;
    }

    private void setupLanguage(RadioGroup rgLanguage) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Matching is by prefix, so any stored value beginning with "nl" selects the Dutch button.
        // Anything that starts with neither prefix, including the default empty string, selects
        // the system option.
        String lang = prefs.getString(PREF_LANGUAGE, "");
        if (lang.startsWith("nl")) {
            rgLanguage.check(R.id.rbLangNl);
        } else if (lang.startsWith("en")) {
            rgLanguage.check(R.id.rbLangEn);
        } else {
            rgLanguage.check(R.id.rbLangSystem);
        }

        // The listener is registered after the initial check, so setting the starting selection
        // does not run it and recreate the activity.
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The system button, or any other id, maps to the empty string.
                String newLang = "";
                if (checkedId == R.id.rbLangNl) {
                    newLang = "nl";
                } else if (checkedId == R.id.rbLangEn) {
                    newLang = "en";
                }
                // Reselecting the language already stored returns early, so nothing is written and
                // the activity is not recreated.
                if (newLang.equals(prefs.getString(PREF_LANGUAGE, ""))) {
                    return;
                }
                // The preference is stored, the locale applied and the cached language parameter
                // refreshed before recreate(), so the rebuilt activity starts with the new
                // language.
                prefs.edit().putString(PREF_LANGUAGE, newLang).apply();
                LocaleHelper.setLocale(mContext, newLang);
                StadiaCacheMain.checkAndSetLanguageStaticParam(mContext);
                // getActivity() is null once the fragment is detached; in that case the change is
                // stored but the screen is not rebuilt here.
                if (getActivity() != null) {
                    getActivity().recreate();
                }
            }
        });
    }

    /**
     * One switch per push type; a type without a stored row counts as on.
     */
    private void setupNotifications(LinearLayout llNotifications) {
        // The stored values are read once and the helper is closed straight away, so the switches
        // keep no database handle.
        IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(mContext);
        HashMap<String, Boolean> values = helper.getAllNotificationValues(helper.getReadableDatabase());
        helper.close();

        for (int i = 0; i < NOTIF_TYPES.length; i++) {
            final String type = NOTIF_TYPES[i];
            SwitchCompat swNotif = new SwitchCompat(requireContext());
            swNotif.setText(NOTIF_TITLES[i]);
            // setPadding takes pixels, so the 16 is not scaled for screen density.
            swNotif.setPadding(0, 16, 0, 16);
            // A type missing from the map starts on. For example, if values holds only the goals
            // type mapped to false, the match-data and promotions switches start on and the goals
            // switch starts off.
            swNotif.setChecked(!values.containsKey(type) || values.get(type));
            // The listener is attached after setChecked, so the initial state is not written back
            // to the database.
            swNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle opens its own helper, replaces the row for this customer and
                    // type, and closes it. The upload task is started only after the local row is
                    // replaced.
                    IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(mContext);
                    db.replaceNotification(db.getWritableDatabase(),
                            new NotificationBean(ProfileUtils.getCustomerId(mContext), type, isChecked));
                    db.close();
                    new RestDataUpdateNotificationAsync(mContext).execute("");
                }
            });
            llNotifications.addView(swNotif, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The API log flag is stored on the profile row, so it is only offered with a profile.
     */
    private void setupApiLog(SwitchCompat swApiLog) {
        IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(mContext);
        // The && short-circuits the second query: without a profile the log flag is never read and
        // apiLog stays false.
        boolean hasProfile = helper.hasProfile(helper.getReadableDatabase());
        boolean apiLog = hasProfile && helper.getCustomerApiLog(helper.getReadableDatabase());
        helper.close();

        // Without a profile the switch is hidden, not removed; it is still set unchecked and still
        // receives the listener.
        swApiLog.setVisibility(hasProfile ? View.VISIBLE : View.GONE);
        swApiLog.setChecked(apiLog);
        // Attached after setChecked, so showing the stored value does not trigger a write or an
        // upload.
        swApiLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the flag on the profile row first, then starts RestDataUpdateApiLogAsync.
                IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(mContext);
                db.updateProfileApiLog(db.getWritableDatabase(), isChecked);
                db.close();
                new RestDataUpdateApiLogAsync(mContext).execute("");
            }
        });
    }
}
