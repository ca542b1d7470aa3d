/*
 * Posts a price-alert notification. Tapping it broadcasts the alert's ticker fields, fmData and
 * messageId to a receiver named by a class string. showNotification fills an explicit Intent and
 * wraps it in an immutable broadcast PendingIntent keyed by notifyId. It has NotificationUtils
 * build the notification and posts it under the same notifyId. Nothing is posted when the builder
 * returns null or no NotificationManager is available.
 */
package com.talvidor.commonmodule.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvidor.core.framework.notification.NotificationUtils;
import com.talvidor.core.framework.service.services.alert2.TickerWarningData;
import com.talvidor.core.ktx.permission.BundleKt;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Posts the notification of a price alert push (type 2). A tap broadcasts the alert's ticker to
 * JumpBroadcastReceiver, which opens the ticker page and reports the click from fm_data.
 */
public class WarningPushNotifier {

    /**
     * The receiver is named only by this string, so if that class is renamed or moved, taps stop
     * reaching it and nothing fails at compile time.
     */
    private static final String RECEIVER = "com.talvidor.accountmodule.alert.local.broadcast.JumpBroadcastReceiver";

    /**
     * warningData must not be null, since its fields are read without a check.
     */
    public static void showNotification(Context context, String title, String soundId, String channelId,
                                        String content, String fmData, TickerWarningData warningData, String messageId) {
        Intent intent = new Intent();
        intent.setClassName(context, RECEIVER);
        // tickerId and type go in as strings through String.valueOf, so the receiver must read
        // them as string extras.
        intent.putExtra("tickerId", String.valueOf(warningData.tickerId));
        intent.putExtra("exchangeCode", warningData.exchangeCode);
        intent.putExtra("disSymbol", warningData.disSymbol);
        intent.putExtra("tickerType", String.valueOf(warningData.type));
        intent.putExtra("dis_exchangeCode", warningData.disExchangeCode);
        intent.putExtra("name", warningData.name);
        intent.putExtra("symbol", warningData.symbol);
        intent.putExtra("region_id", warningData.regionId);
        intent.putExtra("ext_type", warningData.extType);
        intent.putExtra("data_level", warningData.dataLevel);
        intent.putExtra("sec_type", warningData.secType);
        // ext is sent as its toString text only when present; otherwise ext_data is left out
        // rather than sent as a text.
        if (warningData.ext != null) {
            intent.putExtra("ext_data", warningData.ext.toString());
        }
        intent.putExtra("fm_data", fmData);
        intent.putExtra("messageId", messageId);
        // Each alert gets its own request code and id, so one alert does not replace another.
        int notifyId = messageId == null ? (int) System.currentTimeMillis() : messageId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, BundleKt.immutablePendingIntentFlags());
        Notification notification = NotificationUtils.buildPushNotification(context, title, soundId, channelId, content, pendingIntent);
        // On null the method only logs, and the PendingIntent built above goes unused.
        if (notification == null) {
            Logger2.warn("FCMLogTag", "WarningPushNotifier notification == null");
            return;
        }
        // If getSystemService returns null, the alert is dropped without a log.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notifyId, notification);
        }
    }
}
