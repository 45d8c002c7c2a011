/*
 * Static helpers that query and control the device's WiFi and connectivity through WifiManager and
 * ConnectivityManager. Each helper catches exceptions, logs them and returns a fallback such as
 * null, false or an empty string instead of throwing. Three checks read the current SSID and BSSID
 * and pass them to SWUtil.isSupportedNetwork; on a match they set StadiaHome.hasSwSsid, and
 * isConnectedWithInternet then also fetches ONLINE_CHECK_URL and expects the body SUCCESS. Logging
 * off reads the saved log-off URL from the default shared preferences and falls back to a fixed
 * URL when none is saved. It adds an erase-cookie=1 query parameter, then either requests the URL
 * directly or hands it to LogOffService with a flag for turning WiFi off.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.wispr.LogOffService;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 *
 * <b>Overview:</b> Utils for WiFi
 * <p/>
 */
public class WiFiUtils {

    /**
     * The field is public and non-final, so other code can reassign the endpoint;
     * isConnectedWithInternet reads its current value on every call.
     */
    public static String ONLINE_CHECK_URL = "http://online-check.example/online.php";

    /**
     * Returns the MAC address
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // This stays null if the context or the WifiManager is missing, and it can still be null
        // on return if an exception is thrown before the fallback lookup runs.
        String macAddress = null;
        try {
            if(context != null) {
                WifiManager mgr = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(mgr != null) {
                    WifiInfo wifiInfo = mgr.getConnectionInfo();
                    if(wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                }
            }

            //If the answer is empty or '02:00:00:00:00:00' try the second way
            if ( macAddress == null || ("").equals(macAddress) || ("02:00:00:00:00:00").equals(macAddress) ) {
                // The all-zero-pattern address is the fixed placeholder that newer Android
                // versions report instead of the real address, so the interface-based lookup is
                // tried. That lookup returns an empty string rather than null when it finds
                // nothing.
                macAddress = WiFiUtils.getMacAddress2();
            }

        } catch(Exception e) {
            // getMacAddress2 catches its own exceptions, so this handler mainly covers the
            // system-service calls above.
            Log.e("SC_DB", "getMacAddress: Error:" + e.getMessage());
        }
        return macAddress;
    }

    /**
     * Returns MAC address of the wlan0 interface.
     * @return  mac address or empty string
     */
    public static String getMacAddress2() {
        try {
            // The loop walks every network interface looking for the name wlan0, ignoring case.
            // The first match decides the result; later interfaces are never examined.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                // An interface without a hardware address gives an empty string, the same result
                // as having no wlan0 at all.
                if (mac==null) return "";

                StringBuilder buf = new StringBuilder();
                // Each byte is written as two lowercase hex digits followed by a colon, so bytes
                // 0x0A and 0xFF give "0a:ff:". A negative byte still prints as two digits because
                // Formatter renders a Byte with %x as its unsigned value.
                for (byte aMac : mac) buf.append(String.format(aMac<0?"%02x:":"%02x:", aMac));
                // This drops the trailing colon, so "0a:ff:" becomes "0a:ff". The length guard
                // skips the deletion for a zero-length address, which then yields an empty string.
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { Log.e("SC_DB", "getMacAddress2: Error:" + ex.getMessage()); } // for now eat exceptions
        // This point is reached when no interface is named wlan0 or when an exception has been
        // logged.
        return "";
    }

    /**
     * Is the device online?
     *
     * @param context
     * @return
     */
    public static boolean isOnline(Context context, boolean online) {
        // The online argument is the fallback value. It is returned unchanged when the
        // ConnectivityManager or the active network info is missing or the lookup throws, and it
        // is replaced otherwise.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if(netInfo != null) {
                    // A network that is still connecting counts as online, so true here does not
                    // guarantee that traffic can flow yet.
                    online = netInfo.isConnectedOrConnecting();
                }
            }
        } catch(Exception e) {
            Log.e("SC_DB", "isOnline: Error:" + e.getMessage());
        }
        return online;
    }

    /**
     * Is WiFi enabled?
     *
     * @param context
     * @return
     */
    public static boolean isWifiEnabled(Context context) {

        if(context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if(wifi != null) {
                    return wifi.isWifiEnabled();
                }
            } catch(Exception e) {
                Log.e("SC_DB", "isWifiEnabled: Error:" + e.getMessage());
            }

        }
        // False is returned both when WiFi is off and when the context is null, the manager is
        // missing or an exception occurs, so callers cannot tell these cases apart.
        return false;
    }

    /**
     * Enable or disable WiFi
     *
     * @param context
     * @param active
     * @return
     */
    public static boolean enableWifi(Context context, boolean active) {

        if(context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if(wifi != null) {
                    // This passes through the boolean that WifiManager.setWifiEnabled reports for
                    // the request. False is also returned below for a null context, a missing
                    // manager or an exception.
                    return wifi.setWifiEnabled(active);
                }
            } catch(Exception e) {
                Log.e("SC_DB", "enableWifi: Error:" + e.getMessage());
            }

        }
        return false;
    }

    /**
     * Is connected with internet trying to access a URL
     *
     * @param context
     * @return
     */
    public static boolean isConnectedWithInternet(Context context) {
        // The result stays false unless the current network passes SWUtil.isSupportedNetwork and
        // the online-check fetch returns SUCCESS. Unsupported networks are never probed.
        boolean connected = false;

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();
                    if (SWUtil.logSW) {
                        Log.v("SC_DB", "WiFiUtils.isConnectedWithInternet: Connected to SSID:" + ssid + ", bssid:" + bssid + ", supplicantState:" + wifiInfo.getSupplicantState());
                    }

                    if (SWUtil.isSupportedNetwork(ssid, bssid)) {
                        // The flag is set before the probe runs, so it becomes true even when the
                        // fetch later fails; this code only ever sets it to true.
                        StadiaHome.hasSwSsid = true;
                        try {
                            String result = HttpUtils.getUrl(ONLINE_CHECK_URL);
                            // The whole response must equal SUCCESS, ignoring case. A null result
                            // or any extra text in the returned string leaves connected false.
                            connected = "SUCCESS".equalsIgnoreCase(result);
                        } catch (IOException e) {
                            if (SWUtil.logSW) {
                                Log.e("SC_DB", "WiFiUtils.isConnectedWithInternet: Error trying to connect:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            Log.e("SC_DB", "isConnectedWithInternet: Error:" + e.getMessage());
        }

        return connected;
    }

    /**
     * Is connected to a supported network?
     *
     * @param context
     * @return
     */
    public static boolean isConnectedToValidNetwork(Context context) {
        // This applies the same SSID/BSSID check as isConnectedWithInternet but without the HTTP
        // probe, so true only means the current WiFi matches a supported network.
        boolean connected = false;

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();
                    if (SWUtil.logSW) {
                        Log.v("SC_DB", "WiFiUtils.isConnectedWithInternet: Connected to SSID:" + ssid + ", bssid:" + bssid + ", supplicantState:" + wifiInfo.getSupplicantState());
                    }

                    if (SWUtil.isSupportedNetwork(ssid, bssid)) {
                        StadiaHome.hasSwSsid = true;
                        connected = true;
                    }
                }
            }
        } catch(Exception e) {
            Log.e("SC_DB", "isConnectedToValidNetwork: Error:" + e.getMessage());
        }

        return connected;
    }

    /**
     * Is connected with WiFi? Returns the name
     *
     * @param context
     * @return
     */
    public static String getConnectedNetworkSSID(Context context) {
        // The SSID is returned exactly as WifiInfo.getSSID reports it, which for a named network
        // is wrapped in double quotes. The result is null when the network is not supported or the
        // lookup fails.
        String connected = null;

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();
                    if (SWUtil.logSW) {
                        Log.v("SC_DB", "WiFiUtils.getConnectedNetworkSSID: Connected to SSID:" + ssid + ", bssid:" + bssid + ", supplicantState:" + wifiInfo.getSupplicantState());
                    }

                    if (SWUtil.isSupportedNetwork(ssid, bssid)) {
                        StadiaHome.hasSwSsid = true;
                        connected = ssid;
                    }
                }
            }
        } catch(Exception e) {
            Log.e("SC_DB", "getConnectedNetworkSSID: Error:" + e.getMessage());
        }

        return connected;
    }

    /**
     * Is connected with WiFi? Returns the name
     *
     * @param context
     * @return
     */
    public static String getConnectedWiFiSSID(Context context) {

        String ssid = null;

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if(wifiInfo != null) {
                    // Unlike getConnectedNetworkSSID, this returns the SSID of any connected
                    // network. It skips the supported-network check and does not set
                    // StadiaHome.hasSwSsid.
                    ssid = SWUtil.cleanSSID(wifiInfo.getSSID()); //require quotes removed
                }

            }
        } catch(Exception e) {
            Log.e("SC_DB", "getConnectedWiFiSSID: Error:" + e.getMessage());
        }
        return ssid;
    }

    /**
     * Scan for networks
     *
     * @param context
     */
    public static void doScan(Context context) {
        try {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "WiFiUtils.doScan: Scan Button Clicked");
            }

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifi != null) {
                // This only requests a scan. The results arrive asynchronously and are not read
                // here, and the boolean that startScan returns is ignored.
                wifi.startScan();
            }
        } catch(Exception e) {
            Log.e("SC_DB", "doScan: Error:" + e.getMessage());
        }
    }

    /**
     * Disable WiFi
     * @param context
     */
    public static void disableWiFi(Context context) {

        try {
            if (SWUtil.logSW) {
                Log.d("SC_DB", "WiFiUtils.disableWiFi: Scan Button Clicked");
            }

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The disable request is skipped when WiFi is already off.
            if((wifiManager != null) && wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        } catch(Exception e) {
            Log.e("SC_DB", "disableWiFi: Error:" + e.getMessage());
        }
    }

    /**
     * Return an updated logOff URL
     * @return
     */
    public static String getLogOffUrl(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The URL is read under the key from R.string.pref_logOffUrl, defaulting to an empty
        // string. Blank or whitespace-only values become null below (for example "  " becomes
        // null), so callers need only a null check.
        String logOffUrl = sharedPrefs.getString(context.getText(R.string.pref_logOffUrl).toString(), "");
        if(logOffUrl != null) {
            logOffUrl = logOffUrl.trim();
            if(logOffUrl.length() == 0) {
                logOffUrl = null;
            }
        }
        return logOffUrl;
    }

    /**
     * Do logout
     * @param context
     */
    public static void doLogout(Context context) {
        try {
            String logOffUrl = getLogOffUrl(context);
            if(logOffUrl == null) {
                // When no URL is saved, a fixed logout address is used instead, so some URL is
                // always requested.
                logOffUrl = "http://wifi.example/xml/logout";
            }
            if(logOffUrl != null) {
                if(!logOffUrl.contains("erase-cookie=1")) {
                    // The parameter is appended with & when the URL already has a query and with ?
                    // otherwise, so "x?a=1" becomes "x?a=1&erase-cookie=1". The contains check
                    // keeps it from being added twice.
                    logOffUrl = logOffUrl + (logOffUrl.contains("?") ? "&" : "?") + "erase-cookie=1";
                }

                try {
                    // The response is discarded, and failures are logged only when SWUtil.logSW is
                    // set.
                    HttpUtils.getUrl(logOffUrl);
                } catch(IOException e) {
                    if (SWUtil.logSW) {
                        Log.e("SC_DB", "WiFiUtils.doLogout: Error loging off", e);
                    }
                }
            }
        } catch(Exception e) {
            Log.e("SC_DB", "doLogout: Error:" + e.getMessage());
        }
    }

    /**
     * Do logout executed by a service
     * @param context
     */
    public static void doLogoutService(Context context, boolean eraseCookie, boolean turnOffWifi) {
        try {
            String logOffUrl = getLogOffUrl(context);
            if(logOffUrl == null) {
                logOffUrl = "http://wifi.example/xml/logout";
            }
            if(logOffUrl != null) {
                // In the service variant, the parameter is added only when eraseCookie is true.
                if(eraseCookie && (!logOffUrl.contains("erase-cookie=1"))) {
                    logOffUrl = logOffUrl + (logOffUrl.contains("?") ? "&" : "?") + "erase-cookie=1";
                }

                Intent intent = new Intent(context, LogOffService.class);
                // LogOffService reads the URL from the extra keyed by the same pref_logOffUrl
                // string and reads the flag from TURN_OFF_WIFI_KEY, so these keys must match what
                // it reads.
                intent.putExtra(context.getString(R.string.pref_logOffUrl), logOffUrl);
                intent.putExtra(LogOffService.TURN_OFF_WIFI_KEY, turnOffWifi);
                context.startService(intent);
            }
        } catch(Exception e) {
            Log.e("SC_DB", "doLogoutService: Error:" + e.getMessage());
        }
    }
}
