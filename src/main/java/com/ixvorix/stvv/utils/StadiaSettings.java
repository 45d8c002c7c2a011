/*
 * Holds app-wide settings for the club: fixed names, identifiers, feed parameters, navigation menu
 * positions, tab sizes and payment method keys. Most values are compile-time constants. The
 * non-final fields, such as BARCODE_OR_QRCODE, NOTIF_CHANGED, LEAGUE_NAME, DATE_TIME_LOCALE and
 * the has* feature switches, are plain statics that any code can change at runtime.
 */
package com.ixvorix.stvv.utils;

import java.util.Locale;

public class StadiaSettings {
    public static final int API_VERSION = 2;
    public static int BARCODE_OR_QRCODE = 2;
    /**
     * The same literal that ProfileUtils, SWUtil and other log calls pass to Log directly.
     */
    public static final String TAG = "SC_DB";
    public static final String STADIUM_NAME = "Riverside Arena";
    public static final int STADIUM_ID = 1;
    //** Notification parameters *****************************************************
    public static final String NOTIF_MATCH_DATA = "match_data";
    public static final String NOTIF_PROMOTIONS = "promotions";
    public static final String NOTIF_GOALS = "goals";
    /**
     * A mutable flag, unlike the final notification keys above it.
     */
    public static boolean NOTIF_CHANGED = false;
    //** WiFi parameters *****************************************************
    public static final String SUPPORTED_SSID_START = "Riverside WiFi";
    //** Fixed feeds parameters *****************************************************
    public static final String APP_ID = "YOUR_APP_ID";
    public static String LEAGUE_NAME = "Keuken Kampioen Divisie";
    public static final String TEAM_ID = "DBO";
    public static final String TEAM_NAME = "Riverside United";
    public static final String NEWS_SOURCE = "Riverside";
    public static final String TWEET_TAG = "Riverside";
    public static final String UPDATE_PATH = "Riverside-Update";
    public static final int ABE_LENSTRA_STADION = 10;
    /**
     * Day-first pattern with a 24-hour clock, separated by dots; DATETIME_FORMAT below uses an
     * abbreviated month name and seconds instead.
     */
    public static final String DATETIME_GAME_FORMAT = "dd.MM.yyyy HH:mm";
    public static final String FIXTURES_IMPORT_URL = null;
    public static final String DATETIME_FORMAT = "dd MMM yyyy HH:mm:ss";
    public static final String DATE_TIMEZONE = "CET";
    //** Active menu parameters *****************************************************
    public static final int HOME_MENU_POSITION = 1;
    public static final int LATEST_MENU_POSITION = 2;
    public static final int MATCHES_MENU_POSITION = 3;
    public static final int ORDERS_MENU_POSITION = 4;
    public static final int VIDEO_MENU_POSITION = 5;
    public static final int TEAM_MENU_POSITION = 6;
    public static final int LEAGUE_MENU_POSITION = 7;
    public static final int CUP_MENU_POSITION = 8;
    public static final int FANZONE_MENU_POSITION = 9;
    public static final int PROFILE_MENU_POSITION = 11;
    public static final int SETTINGS_MENU_POSITION = 12;
    public static final int ABOUT_MENU_POSITION = 13;
    //** fields for tab size handling *************************************************************************
    public static final float TAB_SIZE_NEWS = 600;
    public static final float TAB_SIZE_MATCHES = 420;
    public static final float TAB_SIZE_LEAGUE = 300;
    public static final float TAB_SIZE_MEDIA = 300;
    public static final float TAB_SIZE_PROFILE = 480;
    public static final float TAB_SIZE_SETTINGS = 300;
    public static final float TAB_SIZE_MOTM = 300;
    public static final float TAB_SIZE_FAN_EXPERIENCE = 800;
    //------------------------------------------------------------------------
    public static final String DB_NAME = "club_riverside" + "" + ".db";
    //** paid methods
    public static final String PAID_IDEAL = "ideal";
    public static final String PAID_STRIPE = "stripe";
    //**
    public static Locale DATE_TIME_LOCALE = Locale.getDefault();
    //*************************************************************************************************
    public static boolean hasMOTM = true; //Man of the Match
    public static boolean hasFacebook = false;
    public static boolean hasTwitter = true;
    public static boolean hasInstagram = false;
    public static boolean hasWiFi = false;
    public static boolean hasTicketing = true;
    public static boolean hasPoll = true;
    public static boolean hasGTS = true;
    public static boolean hasGTA = false;
    public static boolean hasFacebookLogin = false;
    public static boolean hasGoogleLogin = false;
}
