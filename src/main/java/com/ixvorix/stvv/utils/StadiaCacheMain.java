/*
 * Process-wide static cache shared between screens: ad maps, match and squad data, sponsor and
 * background image paths with timestamps, and order, season-ticket, club-card and lottery lists
 * paired with fetched flags and pager positions. Alongside it sit helpers that keep the app
 * language, device id and push token in the default SharedPreferences. LANGUAGE is set by
 * checkAndSetLanguage or checkAndSetLanguageStaticParam and then read by replaceLinks, so that
 * rewrite must come after one of them. Reset methods put the per-user order data back to empty
 * lists and zeroed positions, so a new session does not show the previous one.
 */
package com.ixvorix.stvv.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.bean.FanExperianceTab;
import com.ixvorix.stvv.bean.MatchCenterTab;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.rest.bean.ClubCard;
import com.ixvorix.stvv.rest.bean.FunctionsWrapperBean;
import com.ixvorix.stvv.rest.bean.LeaderboardBean;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.LotteryTickets;
import com.ixvorix.stvv.rest.bean.LotteryWinners;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.rest.v3.FixtureV3;
import com.ixvorix.stvv.rest.v3.SquadFunctionV3;
import com.ixvorix.stvv.rest.v3.SquadMemberV3;
import com.ixvorix.stvv.rest.v3.StandingV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StadiaCacheMain {

    /**
     * Both ad maps start empty rather than null, so lookups on them never meet a null map.
     */
    public static HashMap<String, AdvertScreenBean> adBottom = new HashMap<>();
    public static HashMap<String, AdvertScreenBean> adPopup = new HashMap<>();
    public static LiveScoreSeasonData homeMatchData;
    public static LiveScoreSeasonData liveMatchData;

    public static FixtureV3 liveMatchDataV3;

    public static String newVersionDownloadLink = "";

    public static boolean checkedNewVersion = false;

    public static FunctionsWrapperBean functions = null;

    /**
     * Stays null until something assigns it, so readers must tell "not loaded" apart from an empty
     * map.
     */
    public static HashMap<String, PlayerBean> players = null;

    //New functions and players lists for API v3
    public static List<SquadFunctionV3> functionsV3 = null;

    public static HashMap<String, SquadMemberV3> playersV3 = null;

    public static ArrayList<StandingsBean> allStandings = null;

    public static ArrayList<StandingV3> allStandingsV3 = null;

    public static LeaderboardBean leaderboard = null;

    /**
     * getMotmMatchDataById iterates this list without a null check, so it must be assigned before
     * that call.
     */
    public static ArrayList<MotmMatch> motmHistory = null;

    public static String homeBgTimestamp = null;

    public static String homeBgFilepath = null;

    public static String headerBgTimestamp = null;

    public static String headerBgFilepath = null;

    public static boolean checkGetAccounts = true;

    public static boolean checkPhoneState = true;

    public static boolean checkLocation = true;

    public static String sponsorImgFilepath = null;

    public static String sponsorImgTimestamp = null;

    public static String homescreenSponsorImgFilepath = null;

    public static String homescreenSponsorImgTimestamp = null;

    public static String homescreenSponsorImgLink = null;

    public static String specialSponsorImgFilepath = null;

    public static String specialSponsorImgTimestamp = null;

    public static String specialSponsorImgLink = null;

    public static String motmSponsorImgFilepath = null;

    public static String motmSponsorImgLink = null;

    public static String motmSponsorImgTimestamp = null;

    public static String motmBackgroundImgFilepath = null;

    public static String motmBackgroundImgTimestamp = null;

    public static String gtsSponsorImgFilepath = null;

    public static String gtsSponsorImgLink = null;

    public static String gtsSponsorImgTimestamp = null;

    public static String gtsBackgroundImgFilepath = null;

    public static String gtsBackgroundImgTimestamp = null;

    public static String gtaSponsorImgFilepath = null;

    public static String gtaSponsorImgLink = null;

    public static String gtaSponsorImgTimestamp = null;

    public static String gtaBackgroundImgFilepath = null;

    public static String gtaBackgroundImgTimestamp = null;

    public static String pollSponsorImgFilepath = null;

    public static String pollSponsorImgLink = null;

    public static String pollSponsorImgTimestamp = null;

    public static TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean = null;

    public static int ticketOrParkingSelected = 0;

    public static boolean seasonTicketOrParkingSelected = false;

    public static boolean directTicketOrParking = false;

    public static boolean directSeasonTicketOrParking = false;

    public static String seasonTicketSaleTitleSelected="";

    public static String seasonTicketSaleUrlSelected="";

    /**
     * Each fetched flag goes together with the list after it; a reset sets the flag to false and
     * gives the list a new empty instance together.
     */
    public static boolean openAndPastOrdersFetched = false;

    public static ArrayList<OpenAndPastOrdersOrderBean> openOrders = new ArrayList<>();

    public static ArrayList<OpenAndPastOrdersOrderBean> pastOrders = new ArrayList<>();

    public static int openOrdersSelectedItemPosition = 0;

    public static int pastOrdersSelectedItemPosition = 0;

    public static int orderDetailPagerCurrentItem = 0;

    public static int orderDetailPagerLastItem = 0;

    public static boolean seasonTicketOrdersFetched = false;

    public static ArrayList<SeasonTicketOrdersBean> seasonTicketOrders = new ArrayList<>();

    public static int seasonTicketorderDetailPagerCurrentItem = 0;

    public static boolean clubCardsFetched = false;

    public static ArrayList<ClubCard> clubCards = new ArrayList<>();

    /**
     * -1 means no pager page has been chosen yet; the same holds for lotteryPagerIndex and
     * shopAndTicketSaleFragmentFrom.
     */
    public static int ordersPagerIndex = -1;

    public static int lotteryPagerIndex = -1;

    public static ProgressDialog dialogOpenOrderClick = null;

    public static int shopAndTicketSaleFragmentFrom = -1;

    public static boolean activeAndPastLotteryFetched = false;

    public static ArrayList<LotteryTickets> lotteryTickets = new ArrayList<>();

    public static boolean lotteryWinnersFetched = false;

    public static ArrayList<LotteryWinners> lotteryWinners = new ArrayList<>();

    /**
     * Empty until a language check runs. checkAndSetLanguageStaticParam always sets it, while
     * checkAndSetLanguage sets it only when the stored language differs from the device's.
     */
    public static String LANGUAGE= "";

    public static final String DEVICE_ID_KEY = "device_id";

    /**
     * An empty value means not cached yet. getDeviceId then falls back to preferences, and
     * checkAndSetDeviceId or addDeviceIdToPrefences fill it.
     */
    public static String DEVICE_ID = "";

    public static String currentVersionName = "";

    public static ArrayList<FanExperianceTab> fanExperianceTabs = new ArrayList<>();

    public static ArrayList<MatchCenterTab> matchCenterTabs = new ArrayList<>();

    public static boolean lotteryEnabled = false;

    public static String buyLotteryLink = "";

    public static ArrayList<NavigationMenuItem> navMenuItems = new ArrayList<>();

    public static String ticketsUrl = "";

    public static void resetUserCache() {
        resetOpenPastAndSeasonOrdersData();
        leaderboard = null;
    }

    /**
     * Has the same effect as resetUserCache: clears the order data and drops the leaderboard.
     */
    public static void resetUserCacheWOCart() {
        resetOpenPastAndSeasonOrdersData();
        leaderboard = null;
    }

    /**
     * Assigns new lists instead of clearing the old ones, so any earlier reference to the old
     * lists still sees their old contents.
     */
    public static void resetOpenPastAndSeasonOrdersData() {
        openAndPastOrdersFetched = false;
        openOrders = new ArrayList<>();
        pastOrders = new ArrayList<>();

        openOrdersSelectedItemPosition = 0;
        pastOrdersSelectedItemPosition = 0;
        orderDetailPagerCurrentItem = 0;
        orderDetailPagerLastItem = 0;

        seasonTicketOrdersFetched = false;
        seasonTicketOrders = new ArrayList<>();
        seasonTicketorderDetailPagerCurrentItem = 0;
    }

    /**
     * @param id Id of match to find
     * @return MotmMatch if exists/otherwise null
     */
    public static MotmMatch getMotmMatchDataById(String id) {
        // Linear scan that returns the first entry whose match id equals id. A null id throws, and
        // so does a null motmHistory.
        for (int i = 0; i < motmHistory.size(); i++) {
            if (id.equals(motmHistory.get(i).getMatch().getId())) {
                return motmHistory.get(i);
            }
        }
        return null;
    }

    /**
     * Applies the language stored in preferences to the activity's resources.
     */
    public static void checkAndSetLanguage(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        String lgCode = sharedPref.getString("app_lang", "");

        // An empty preference means no override, so the device locale is left alone and LANGUAGE
        // is not touched.
        if(!lgCode.equals("")) {
            String deviceLang = activity.getResources().getConfiguration().locale.toString();
            // From Android N on, the first entry of the locale list replaces the deprecated single
            // locale in the comparison.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceLang = activity.getResources().getConfiguration().getLocales().get(0).toString();
            }
            if (!lgCode.equals(deviceLang)) {
                Locale locale;
                // A code such as en_GB becomes Locale("en","GB") with LANGUAGE set to en, while a
                // plain nl becomes Locale("nl").
                if (lgCode.contains("_")) {
                    String[] data = lgCode.split("_");
                    locale = new Locale(data[0], data[1]);
                    LANGUAGE = data[0];
                } else {
                    locale = new Locale(lgCode);
                    LANGUAGE = lgCode;
                }

                // Changes the JVM default locale for the whole process as well as the base
                // context's resources.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                activity.getBaseContext().getResources().updateConfiguration(config,
                        activity.getBaseContext().getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * Unlike checkAndSetLanguage, this only records the language code and leaves resources
     * untouched. Without a stored preference it uses the device locale, so for example nl_BE gives
     * nl.
     */
    public static void checkAndSetLanguageStaticParam(final Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgCode = sharedPref.getString("app_lang", "");

        if(lgCode.equals(""))
            lgCode = context.getResources().getConfiguration().locale.toString();

        if (lgCode.contains("_")) {
            String[] data = lgCode.split("_");
            LANGUAGE = data[0];
        } else {
            LANGUAGE = lgCode;
        }
    }

    public static void checkAndSetDeviceId(final Context context) {
        DEVICE_ID = getDeviceId(context);
    }

    public static String getRegistrationId(final Context context) {
        String registrationId = getToken(context);
        // Both branches return the same value, so the result always equals getToken.
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    public static void addTokenToPrefences(String token, final Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(context.getString(R.string.gcm_id), token);
        // apply() writes asynchronously. The in-memory SharedPreferences already holds the new
        // token, so an immediate getToken sees it.
        editor.apply();
    }

    public static String getDeviceId(final Context context) {
        // Prefers the in-memory id. A value read from preferences is returned but not stored in
        // DEVICE_ID; checkAndSetDeviceId does that.
        if(TextUtils.isEmpty(DEVICE_ID)) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String deviceId = prefs.getString(DEVICE_ID_KEY, "");
            if (deviceId.isEmpty()) {
                return "";
            }
            return deviceId;
        } else {
            return DEVICE_ID;
        }
    }

    public static String getToken(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(R.string.gcm_id), "");
    }

    public static void addDeviceIdToPrefences(String deviceId, final Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEVICE_ID_KEY, deviceId);
        editor.apply();
        // Updates the in-memory copy as well, so later getDeviceId calls skip the preferences.
        DEVICE_ID = deviceId;
    }

    public static void replaceLinks() {
        // No rewrite happens for nl or an unset language, so the base URLs keep their nl form.
        if(LANGUAGE != null && !LANGUAGE.equals("") && !LANGUAGE.equals("nl")) {
            // String.replace swaps every occurrence of nl in each URL for the language code and
            // stores the result back into the static field. After one run, a later call with
            // another language finds no nl left where the first call replaced it.
            HttpUtilsLinks.MATCH_DETAILS_BASE_URL = HttpUtilsLinks.MATCH_DETAILS_BASE_URL.replace("nl", LANGUAGE);
            HttpUtilsLinks.MATCH_LINEUPS_BASE_URL = HttpUtilsLinks.MATCH_LINEUPS_BASE_URL.replace("nl", LANGUAGE);
            HttpUtilsLinks.MATCH_EVENTS_BASE_URL = HttpUtilsLinks.MATCH_EVENTS_BASE_URL.replace("nl", LANGUAGE);
            HttpUtilsLinks.MATCH_COMMENTARY_BASE_URL = HttpUtilsLinks.MATCH_COMMENTARY_BASE_URL.replace("nl", LANGUAGE);
            HttpUtilsLinks.MATCH_STATS_BASE_URL = HttpUtilsLinks.MATCH_STATS_BASE_URL.replace("nl", LANGUAGE);
        }
    }
}
