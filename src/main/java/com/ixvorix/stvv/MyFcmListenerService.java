/*
 * Stores each refreshed push token and, once the device has an id, sends the token to the server.
 * Each incoming message takes one of two paths. A message carrying ad_id becomes an
 * AdvertScreenBean posted on the bus, with no notification and no stats. Any other message becomes
 * a system notification that opens SplashActivity, and its receipt is reported when it carries a
 * notification_id.
 */
package com.ixvorix.stvv;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NewAdReceived;
import com.ixvorix.stvv.rest.RestDataNotificationStatsAsync;
import com.ixvorix.stvv.rest.RestDataUpdateGCMAsync;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives push messages and token refreshes. A message is shown as a notification that opens
 * SplashActivity with the message's click action, and its receipt is reported to the stats
 * endpoint. A data message that carries an advert (ad_id) is posted on the app bus as
 * NewAdReceived instead, which the bus delivers on the main thread.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Extra key under which SplashActivity receives the click action; the value is an empty string
     * when the message had none.
     */
    public static final String NOTIFICATION_CLICK_ACTION = "notification_click_action";

    /**
     * The channel is created again for every message on Android O and later; creating one with an
     * existing id is allowed.
     */
    private static final String CHANNEL_ID = "stvv_push";

    @Override
    public void onNewToken(final String token) {
        // The token is stored even when it cannot be uploaded yet.
        StadiaCacheMain.addTokenToPrefences(token, this);

        final String deviceId = StadiaCacheMain.getDeviceId(this);
        // Without a device id the device is not registered yet, so there is no server record whose
        // token could be updated.
        if (deviceId != null && !deviceId.equals("")) {
            final Context context = getApplicationContext();
            // Firebase calls this method off the main thread; the request is started from the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> new RestDataUpdateGCMAsync(context, token).execute());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Ad messages return early, so they never produce a notification or a "received" stat.
        if (data.get("ad_id") != null) {
            AdvertScreenBean ad = new AdvertScreenBean();
            ad.setAd_id(data.get("ad_id"));
            ad.setScreen(data.get("screen"));
            ad.setType(data.get("type"));
            ad.setAd_url(data.get("ad_url"));
            ad.setLink(data.get("link"));
            BusProvider.getInstance().post(new NewAdReceived(ad));
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // The notification payload's title and body win; data-only messages use the "title" and
        // "message" data keys.
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("message");
        // A click_action in the data wins over the notification's own click action.
        String clickAction = data.get("click_action");
        if (clickAction == null && notification != null) {
            clickAction = notification.getClickAction();
        }
        final String notificationId = data.get("notification_id");

        // An empty title falls back to the app name; a null body becomes "" so the text and the
        // big-text style always get a value.
        if (title == null || title.equals("")) {
            title = getString(R.string.app_name);
        }
        if (body == null) {
            body = "";
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(NOTIFICATION_CLICK_ACTION, clickAction != null ? clickAction : "");
        // The low 32 bits of the current time serve as both the request code and the notification
        // id. Each message therefore gets its own notification, and FLAG_UPDATE_CURRENT does not
        // overwrite an earlier notification's click action. Two messages within the same
        // millisecond would share an id.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(requestCode, builder.build());

        // Stats go out only for messages with a notification_id, as a single "received" event for
        // platform "android".
        if (notificationId != null && !notificationId.equals("")) {
            final ArrayList<String> stats = new ArrayList<>();
            stats.add("received");
            final String deviceId = StadiaCacheMain.getDeviceId(this);
            final String token = StadiaCacheMain.getToken(this);
            new Handler(Looper.getMainLooper()).post(() -> new RestDataNotificationStatsAsync(
                    notificationId, "android", deviceId, token, stats).execute());
        }
    }
}
