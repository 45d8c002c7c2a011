/*
 * Performs a WISPr hotspot login on the IntentService worker thread and reports the outcome as a
 * notification. Each intent carries credentials, SSID, BSSID, MAC and IP; the login itself
 * receives only the username, password and application context, and the SSID becomes the
 * notification title. On success or already connected, a non-empty log-off URL is saved to default
 * preferences together with the SSID. On failure, known codes map to error strings unless the
 * portal's reply message replaces them.
 */
package com.ixvorix.stvv.wispr;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.wispr.logger.LoggerResult;
import com.ixvorix.stvv.wispr.logger.WISPrLogger;
import com.ixvorix.stvv.wispr.util.WISPrConstants;

public class WISPrLoggerService extends IntentService {

    /**
     * Per-request values that each intent overwrites; IntentService handles intents one at a time,
     * so they never hold two requests at once.
     */
    private String username = "";
    private String mac = "";
    private int ip = 0;
    private String bssid = "";

    /**
     * The name passed to IntentService names its worker thread.
     */
    public WISPrLoggerService() {
        super(WISPrLoggerService.class.getName());
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        LoggerResult result;
        if (SWUtil.logSW) Log.v("SC_DB", "WISPrLoggerService.onHandleIntent: starting service, received intent");

        String password = "";
        String ssid = "";
        // Extras are keyed by the resource preference-key strings, so the sender must use the same
        // keys; a missing extra yields null.
        this.username = workIntent.getStringExtra(this.getString(R.string.pref_username));
        password = workIntent.getStringExtra(this.getString(R.string.pref_password));
        ssid = workIntent.getStringExtra(this.getString(R.string.pref_ssid));
        this.bssid = workIntent.getStringExtra(this.getString(R.string.pref_bssid));
        this.mac = workIntent.getStringExtra("mac");
        // A missing ip extra keeps the field's current value, which is 0 on the first intent.
        this.ip = workIntent.getIntExtra("ip", this.ip);

        WISPrLogger wispr = new WISPrLogger();
        // Blocking network work is allowed here because onHandleIntent runs on the worker thread,
        // not the main thread.
        result = wispr.login(this.username, password, getApplicationContext());
        if (SWUtil.logSW) Log.d("SC_DB", "WISPrLoggerService.onHandleIntent: LoggerResult:" + result);
        notifyConnectionResult(this, result, ssid);
    }

    /**
     * An internal error, or an unmapped code with no reply message, leaves the text empty, so
     * nothing is posted.
     */
    private void notifyConnectionResult(Context context, LoggerResult result, String defaultSSID) {
        String errorMsg = "";
        String notificationText;

        // The code must be non-null, because equals is called on it directly below.
        String resultCode = result.getResult();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null SSID falls back to the literal VENUE, which then serves as the title and as the
        // stored SSID.
        if (defaultSSID == null) defaultSSID = "VENUE";
        if (SWUtil.logSW) Log.d("SC_DB", "WISPrLoggerService.notifyConnectionResult: Result=" + resultCode);
        if (!resultCode.equals(WISPrConstants.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED) && !resultCode.equals(WISPrConstants.ALREADY_CONNECTED)) {
            if (!resultCode.equals(WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR)) {
                if (resultCode.equals(WISPrConstants.WISPR_RESPONSE_CODE_LOGIN_FAILED)) {
                    errorMsg = context.getString(R.string.notif_error_100);
                } else if (resultCode.equals(WISPrConstants.WISPR_NOT_PRESENT)) {
                    errorMsg = context.getString(R.string.notif_error_1024);
                } else if (resultCode.equals(WISPrConstants.WISPR_RESPONSE_CODE_RADIUS_ERROR)) {
                    errorMsg = context.getString(R.string.notif_error_102);
                }
                // A reply with non-whitespace content overrides the mapped text; a reply of only
                // spaces is ignored.
                if (result.getReplyMessage() != null && result.getReplyMessage().trim().length() > 0) {
                    errorMsg = result.getReplyMessage();
                }
            }
            notificationText = errorMsg;
        } else {
            // The SSID is stored only together with a non-empty log-off URL, so a success without
            // one leaves earlier saved values untouched.
            if (result.getLogOffUrl() != null && result.getLogOffUrl().length() > 0){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(context.getString(R.string.pref_logOffUrl), result.getLogOffUrl());
                editor.putString(context.getString(R.string.pref_ssid), defaultSSID);
                // apply writes asynchronously, so the handler does not wait for disk.
                editor.apply();
            }
            notificationText = context.getString(R.string.connected_to) + ": " + defaultSSID;
        }
        // Posted with no tap action under the shared NOTIFICATION_ID, replacing whatever
        // notification currently uses that id.
        if (notificationText.length() > 0) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(defaultSSID)
                    .setContentText(notificationText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(NotificationCleaningService.NOTIFICATION_ID, mBuilder.build());
        }
      }

    /**
     * Builds the same welcome notification as the receiver's helper, with the service itself as
     * context: sound, vibration, a tap that opens StadiaHome over its parent stack, and the shared
     * id.
     */
    private void showWelcomeNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.welcome_notif ))
                .setContentText(getString(R.string.welcome_notif_text))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.welcome_notif_text)).setBigContentTitle(getString(R.string.welcome_notif )));
        Intent resultIntent = new Intent(this, StadiaHome.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(StadiaHome.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT updates a matching PendingIntent instead of
        // creating another one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        Notification notification = mBuilder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(NotificationCleaningService.NOTIFICATION_ID, notification);
    }
}
