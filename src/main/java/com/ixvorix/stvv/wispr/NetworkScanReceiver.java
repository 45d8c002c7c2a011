/*
 * Filters Wi-Fi broadcast events by time: when the global Wi-Fi flag is set, an event that arrives
 * within ten seconds of the last accepted one is only logged, and any later event becomes the new
 * reference time. The private helpers read the device's Wi-Fi state. They grade the current
 * association as none, usable or without internet, pick an open, strong, supported access point
 * from the scan results with 5 GHz preferred, find a saved configuration by cleaned SSID, and post
 * a welcome notification that opens StadiaHome. The throttle timestamp and the cached preferences
 * are static, so every receiver instance in the process shares them.
 */
package com.ixvorix.stvv.wispr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.Iterator;
import java.util.List;

public class NetworkScanReceiver extends BroadcastReceiver {
    /**
     * Minimum gap between accepted broadcasts, in milliseconds (ten seconds).
     */
    private static final int MIN_PERIOD_BTW_CALLS = 10000;

    /**
     * Epoch milliseconds of the last accepted broadcast, where -1 means none yet; static so it
     * outlives a single receiver instance.
     */
    private static long lastCalled = -1;
    /**
     * Default preferences, created on first use by getPreferences and then reused by every
     * instance.
     */
    private static SharedPreferences mPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without Wi-Fi the event is dropped before the timestamp is read or set, so it never
        // delays a later event.
        if(!StadiaSettings.hasWiFi){
            return;
        }
        long now = System.currentTimeMillis();
        if (SWUtil.logSW) Log.d("SC_DB", "NetworkScanReceiver.onReceive: Action Received: " + intent.getAction());
        // Example: with the last accept at 100000 ms, an event at 109000 has a gap of 9000 <=
        // 10000 and is ignored, while one at 110001 is accepted. Ignored events leave lastCalled
        // unchanged, so the window runs from the last accepted event. A clock that moved backwards
        // gives a negative gap and also counts as too close.
        if (lastCalled != -1 && now - lastCalled <=  MIN_PERIOD_BTW_CALLS){
            if (SWUtil.logSW) Log.v("SC_DB", "NetworkScanReceiver.onReceive: Events to close, ignoring.");
        } else {
            lastCalled = now;
        }
    }

    private SharedPreferences getPreferences(Context context) {
        if (mPreferences == null) mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mPreferences;
    }

    /**
     * Returns 0 when there is no connection info, the supplicant is in none of the listed states,
     * or the network is unsupported. Returns 2 when associated with a supported network but
     * haveConnection is false or throws. Returns 1 when associated and haveConnection is true.
     */
    private int isAlreadyConnected(WifiManager wifiManager, Context context) {
        WifiInfo currentNetWorkInfo = wifiManager.getConnectionInfo();
        if (currentNetWorkInfo != null) {
            SupplicantState supplicantState = currentNetWorkInfo.getSupplicantState();
            // Associating and handshake states count as connected, so a network that is still
            // authenticating is graded like a completed one.
            boolean isConnected   =( supplicantState != null && (supplicantState.equals(SupplicantState.ASSOCIATING) ||
                    supplicantState.equals(SupplicantState.ASSOCIATED) ||
                    supplicantState.equals(SupplicantState.COMPLETED) ||
                    supplicantState.equals(SupplicantState.FOUR_WAY_HANDSHAKE) ||
                    supplicantState.equals(SupplicantState.GROUP_HANDSHAKE)));
            if (SWUtil.logSW && isConnected) Log.d("SC_DB","SupplicantState:" + supplicantState.name());
            if (isConnected) {
                // A connected but unsupported network yields 0, the same value as no association
                // at all.
                if (!SWUtil.isSupportedNetwork(currentNetWorkInfo.getSSID(), currentNetWorkInfo.getBSSID())){
                    return 0;
                }
                try {
                    if (!SWUtil.haveConnection(context)){
                        if (SWUtil.logSW) Log.d("SC_DB","NetworkScanReceiver.isAlreadyConnected: Already connected to: " + currentNetWorkInfo.getSSID() + " supplicantState:"+ (supplicantState!=null?supplicantState.name():""));
                        if (SWUtil.logSW) Log.e("SC_DB", "NetworkScanReceiver.isAlreadyConnected: isAlreadyConnected but no internet");
                        return 2;
                    }
                } catch(Exception ex){
                    // Any failure of the internet check is treated as the no-internet case.
                    if (SWUtil.logSW) Log.e("SC_DB", "NetworkScanReceiver.isAlreadyConnected: Error trying to connect:"+ex.getMessage());
                    return 2;
                }
            }
            return isConnected ? 1 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Returns the first saved configuration whose cleaned SSID equals the scan result's cleaned
     * SSID, or null for a null list, an empty list or no match. Entries with a null SSID are
     * skipped, and the loop stops at the first match, so later duplicates are ignored.
     */
    private WifiConfiguration lookupConfigurationByScanResult(List<WifiConfiguration> networks, ScanResult scanResult) {
        WifiConfiguration personalAP = null;
        boolean thereIsPersonalSW = false;
        if (networks != null) {
            Iterator<WifiConfiguration> iterator = networks.iterator();
            WifiConfiguration swConf;

            while (!thereIsPersonalSW && iterator.hasNext()) {
                swConf = iterator.next();
                thereIsPersonalSW = (swConf.SSID != null) && SWUtil.cleanSSID(swConf.SSID).equals(SWUtil.cleanSSID(scanResult.SSID));
                if (thereIsPersonalSW) {
                    personalAP = swConf;
                }
            }
        }
        return personalAP;
    }

    /**
     * Returns null if coarse location is not granted on Android 6 or later, if there are no
     * results, if nothing qualifies, or if an exception occurs. An entry qualifies when its level
     * is at least -75 dBm, its capabilities name neither WPA nor WEP, and SWUtil accepts its SSID
     * and BSSID.
     */
    private ScanResult getSWNetwork(Context context, WifiManager wifiManager) {
        ScanResult personalAP = null;
        ScanResult lowerPriorityAP = null;
        try {
            boolean location_permission_granted;
            // Runtime permissions begin at Android 6 (M), so older versions pass without the
            // check.
            location_permission_granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (location_permission_granted) {
                boolean thereIsPersonalSW = false;
                List<ScanResult> wifiList = wifiManager.getScanResults();
                if (wifiList != null) {
                    Iterator<ScanResult> iterator = wifiList.iterator();
                    ScanResult scanResult;
                    // Stops at the first supported 5 GHz network; otherwise keeps the first supported one
                    while (!thereIsPersonalSW && iterator.hasNext()) {
                        scanResult = iterator.next();
                        // Example: -80 dBm is below -75 and skipped, while -70 dBm goes on; a weak
                        // entry can never become the fallback either.
                        if (scanResult.level < -75) {
                            if (SWUtil.logSW)
                                Log.v("SC_DB", "NetworkScanReceiver.getSWNetwork: Weak Signal. SSID:" + scanResult.SSID + " level:" + scanResult.level);
                            continue;
                        }
                        String securityDetails = scanResult.capabilities;
                        // A substring match also catches WPA2 and WPA3 strings, so only open
                        // networks remain.
                        if ((securityDetails != null) && (securityDetails.contains("WPA") || securityDetails.contains("WEP"))) {
                            if (SWUtil.logSW)
                                Log.v("SC_DB", "NetworkScanReceiver.getSWNetwork: Locked network. SSID:" + scanResult.SSID + " level:" + scanResult.level);
                            continue;
                        }

                        if (SWUtil.isSupportedNetwork(scanResult.SSID, scanResult.BSSID)) {
                            // Frequency is in MHz. Example: 5180 is taken at once and ends the
                            // loop, while 2437 is stored only if no fallback exists yet, so the
                            // earliest 2.4 GHz entry in scan order wins.
                            if (scanResult.frequency > 5000) {
                                personalAP = scanResult;
                                thereIsPersonalSW = true;
                            } else if (lowerPriorityAP == null) {
                                lowerPriorityAP = scanResult;
                            }
                        }
                    }
                    if (personalAP == null) {
                        personalAP = lowerPriorityAP;
                    }
                }
            }
        }
        catch (Exception e) {
            // Logged without the logSW check, unlike the other messages in this method.
            Log.e("SC_DB", "NetworkScanReceiver.getSWNetwork:Error: " + e.getMessage());
        }
        return personalAP;
    }

    /**
     * Posts with sound and vibration under the shared NOTIFICATION_ID, so it replaces any
     * notification already shown under that id.
     */
    private void showWelcomeNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.welcome_notif))
                .setContentText(context.getString(R.string.welcome_notif_text))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.welcome_notif_text)).setBigContentTitle(context.getString(R.string.welcome_notif)));
        Intent resultIntent = new Intent(context, StadiaHome.class);
        // Adding StadiaHome's declared parent activities means Back from the opened screen returns
        // through them.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(StadiaHome.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
        // refreshes its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        Notification notification = mBuilder.build();
        // OR-ing keeps any defaults that the builder has already set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(NotificationCleaningService.NOTIFICATION_ID, notification);
    }
}
