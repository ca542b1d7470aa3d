package com.talvidor.commonmodule.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvidor.core.framework.notification.NotificationUtils;
import com.talvidor.core.ktx.permission.BundleKt;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Posts the notification of an FCM push message. A tap broadcasts the raw fmData to the app's
 * InternalPushBroadcastReceiver, which hands it to the push parser.
 */
public class PushNotifier {

    private static final String RECEIVER = "org.quadarix.stocks.push.fcm.InternalPushBroadcastReceiver";

    public static void showNotification(Context context, String title, String soundId, String channelId,
                                        String content, String fmData, String messageId) {
        Intent intent = new Intent();
        intent.setClassName(context, RECEIVER);
        intent.putExtra("broadcast_data", fmData);
        intent.putExtra("messageId", messageId);
        // Each message gets its own request code and id, so one push does not replace another.
        int notifyId = messageId == null ? (int) System.currentTimeMillis() : messageId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, BundleKt.immutablePendingIntentFlags());
        Notification notification = NotificationUtils.buildPushNotification(context, title, soundId, channelId, content, pendingIntent);
        if (notification == null) {
            Logger2.warn("FCMLogTag", "PushNotifier notification == null");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notifyId, notification);
        }
    }
}
