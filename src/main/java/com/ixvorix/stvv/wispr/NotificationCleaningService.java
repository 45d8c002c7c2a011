/*
 * As an IntentService, onHandleIntent runs on a worker thread, and the service stops itself once
 * its queue is empty. A null intent, or one with any action other than "CLEAN", does nothing.
 */
package com.ixvorix.stvv.wispr;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvorix.stvv.utils.SWUtil;

/**
 * Removes the WiFi notification (id 12345, posted by NetworkScanReceiver and WISPrLoggerService)
 * when started with the action "CLEAN".
 */
public class NotificationCleaningService extends IntentService {

    static final int NOTIFICATION_ID = 12345;

    /**
     * The name passed to super names the worker thread.
     */
    public NotificationCleaningService() {
        super(NotificationCleaningService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"CLEAN".equals(intent.getAction())) {
            return;
        }
        if (SWUtil.logSW) Log.v("SC_DB", "NotificationCleaningService.onHandleIntent: cancelling notification");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and then the cancel is skipped; cancelling an id that
        // is not showing has no effect.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
