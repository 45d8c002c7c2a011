/*
 * Holds the app's endpoint, webview and social link strings as public static fields. None is
 * final, so any code can read and reassign them at runtime. They are grouped by area: two older
 * pages, the versioned API endpoints, the match webview bases, the social links, a payment deep
 * link and a TEST flag.
 */
package com.ixvorix.stvv.utils;

public class HttpUtilsLinks {
//----CRM Classic-----
    public static String ACADEMY_MENU_BASE_URL = "https://academy.example/content/academy-android.php";
    public static String TERMS_URL = "https://club.example/fans/privacyverklaring/";

//-----CRM V2---------
    public static String AUTH_URL = "https://api.example/v2/auth";
    /**
     * Every versioned endpoint shares one host and path prefix, so moving the API means changing
     * each of these fields.
     */
    public static String GENERAL_URL = "https://api.example/v2/general";
    public static String CUSTOMER_URL = "https://api.example/v2/customer";
    public static String TICKETS_URL = "https://api.example/v2/tickets";
    public static String FEED_URL = "https://api.example/v2/feed";
    public static String SCHEDULE_URL = "https://api.example/v2/schedule";
    public static String WALLET_URL = "https://api.example/v2/wallet";
    public static String APP_URL = "https://api.example/v2/app";
    public static String TEAM_URL = "https://api.example/v2/team";
    public static String FAN_EXPERIENCE_URL = "https://api.example/v2/fanexperience";
    public static String FAN_NOTIFICATION_URL = "https://api.example/v2/notification";
    public static String LOTTERY_URL = "https://api.example/v2/lottery";
    public static String CRM_URL = "https://api.example/v2/sro";
    public static String LOTTERY_PRIZE_LIST_URL = "https://lottery.example/webview/prizes.php";
    public static String PARKING_URL = "https://api.example/v2/parking";
    public static String WIFI_URL = "https://api.example/v2/wifi";
    public static String AD_STATS_URL = "https://api.example/v2/advertisement";
    public static String CHECK_VERSION_URL = "https://api.example/v2/version";
    /**
     * These two have no initial value and stay null until some code assigns them, so reading them
     * earlier gives null.
     */
    public static String SAVE_LOGIN_STATS_URL;
    public static String SAVE_CONNECT_STATS_URL;
    public static String SAVE_RADIUS_USER_URL = "https://api.example/v2/radius";
    public static String MAN_OF_THE_MATCH_URL = "https://api.example/v2/motm";
    public static String MERCHANDISE_URL = "https://api.example/v2/merchandise";
    public static String COUPON_URL = "https://api.example/v2/coupon";
    public static String ORDER_URL = "https://api.example/v2/order";
    public static String STRIPE_URL = "https://api.example/v2/stripe";


//-----END CRM V2---------

//-----Match Live webview ---------
    public static String MATCH_DETAILS_BASE_URL = "http://webview.example/CLB/info/nl/";
    /**
     * Each match webview base ends with a slash and contains the fixed language segment nl.
     */
    public static String MATCH_EVENTS_BASE_URL = "http://webview.example/CLB/events/nl/";
    public static String MATCH_LINEUPS_BASE_URL = "http://webview.example/CLB/teams/nl/";
    public static String MATCH_COMMENTARY_BASE_URL = "http://webview.example/CLB/commentary/nl/";
    public static String MATCH_STATS_BASE_URL = "http://webview.example/CLB/stats/nl/";

//-----END Match Live webview ---------

//-----Social links--------------
    public static String SOCIAL_FACEBOOK_URL = "";
    /**
     * The social fields start as empty strings, not null, so a missing link reads as an empty
     * string.
     */
    public static String SOCIAL_FACEBOOK_ID = "";
    public static String SOCIAL_INSTAGRAM_URL = "";
    public static String SOCIAL_TWITTER_URL = "";
    public static String SOCIAL_SPOTIFY_URL = "";
    public static String SOCIAL_YOUTUBE_URL = "";

    //Payment Callback
    public static String PAYMENT_ACTIVITY_DEEP_LINK = "exampleapp://app.example"+ "" + ".paymentactivity";


    /**
     * TEST starts false; as a public static field that is not final, it can be switched at
     * runtime.
     */
    public static boolean TEST = false;
}
