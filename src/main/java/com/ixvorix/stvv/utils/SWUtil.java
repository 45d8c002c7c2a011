/*
 * Holds the network helpers and a status translator. isSupportedNetwork runs the SSID through
 * cleanSSID and compares it with StadiaSettings.SUPPORTED_SSID_START. haveConnection asks
 * ConnectivityManager for the active network. translateStatus swaps fixed English match-status
 * phrases for localized strings.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixvorix.stvv.R;

public class SWUtil {

    /**
     * ProfileUtils and this class check this flag before they write to the log.
     */
    public static boolean logSW = true;
    public static boolean logSWL = false;

    public static boolean isSupportedNetwork(String ssid, String bssid) {
        boolean res = false;

        // A null SSID returns false with no log line.
        if (ssid != null) {
            res = isStadiaPublic(ssid, bssid);

            if (logSW) {
                Log.d("SC_DB", "SWUtil.isSupportedNetwork: ssid=" + ssid + " res=" + res);
            }
        }

        return res;
    }

    private static boolean isStadiaPublic(String ssid, String bssid) {
        ssid = cleanSSID(ssid);
        // The whole cleaned SSID must equal the constant, ignoring case; beginning with it is not
        // enough. A quoted "riverside wifi" cleans to riverside wifi and matches, while Riverside
        // WiFi 2 does not.
        return (ssid != null && ssid.equalsIgnoreCase(StadiaSettings.SUPPORTED_SSID_START));
    }

    public static boolean haveConnection(Context context) {
        // Starts as true, so if the lookup throws, a connection is reported. Only a missing or
        // unconnected active network gives false.
        boolean haveConn = true;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm.getActiveNetworkInfo();
            haveConn = active != null && active.isConnected();
        } catch (Exception e) {
            if (SWUtil.logSW) Log.d("SC_DB", "SWUtil.haveConnection: " + e.getMessage());
        }

        return haveConn;
    }

    public static String cleanSSID(String ssid) {
        String res = null;
        if (ssid != null) {
            res = ssid.replace("\"", "");
            // Tests the input before the quotes are stripped, so only the exact text 0x, in any
            // case, becomes null.
            if ("0x".equalsIgnoreCase(ssid)) {
                res = null;
            }
        }

        return res;
    }

    public static String translateStatus(String status, Context context){
        try {
            // replaceAll reads each phrase as a regular expression and each translation as
            // replacement text. If a step throws, the catch returns the text as far as it was
            // translated, and a null status comes back as null.
            status = status.replaceAll("Match Started", context.getString(R.string.first_half));
            status = status.replaceAll("First Half", context.getString(R.string.first_half));
            status = status.replaceAll("Live Match", context.getString(R.string.live_match));
            status = status.replaceAll("Today's Match", context.getString(R.string.todays_match));
            status = status.replaceAll("Second Half", context.getString(R.string.second_half));
            status = status.replaceAll("Half Time", context.getString(R.string.half_time));
            status = status.replaceAll("Full Time", context.getString(R.string.full_time));
        } catch (Exception e) {
            return status;
        }

        return status;
    }
}
