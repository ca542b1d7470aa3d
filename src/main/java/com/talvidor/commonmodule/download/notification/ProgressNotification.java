/*
 * Shows download progress in a notification, throttled so that it is not reposted on every update.
 * showProgress accepts values 0 to 99 and lets only one in eleven accepted calls through. It then
 * builds a single shared builder on first use, sets the bar and reposts under a fixed id. cancel2
 * removes that notification.
 */
package com.talvidor.commonmodule.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.notification.NotificationUtils;
import com.talvidor.networkapi.logging.Logger2;

public class ProgressNotification {
    private static int notificationId = 3234;
    private static ProgressNotification instance;
    /**
     * Starting at 10 lets the very first valid call pass the throttle and post at once.
     */
    private int updateCounter = 10;

    public static ProgressNotification getInstance() {
        if (null == instance) {
            instance = new ProgressNotification();
        }
        return instance;
    }

    private NotificationCompat.Builder builder;

    public void showProgress(int progress) {
        Logger2.debug("ProgressNotification", "showProgress, progress = " + progress);
        // Rejected values return before the counter moves. Because 100 is rejected, the bar never
        // shows full through this method.
        if (progress < 0 || progress >= 100) {
            Logger2.debug("ProgressNotification", "showProgress error, progress = " + progress);
            return;
        }

        // Only every eleventh progress update refreshes the notification
        if (updateCounter++ != 10) {
            return;
        }
        // Trace: a call passing at 10 resets the counter to 0. The next ten calls see 0 through 9
        // and return, and the eleventh sees 10 and posts.
        updateCounter = 0;
        NotificationManager notificationManager = (NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        // Created once; later updates change only the progress value.
        if (builder == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = NotificationUtils.getDefaultChannelId(BaseApplication.instance, null, false);
                builder = new NotificationCompat.Builder(BaseApplication.instance, channelId);
            } else {
                builder = new NotificationCompat.Builder(BaseApplication.instance);
            }

            builder.setTicker(BaseApplication.getResString(R.string.Android_update_downloading_notify)).setSmallIcon(com.talvidor.core.R.drawable.notify_icon);
            builder.setWhen(System.currentTimeMillis());
            builder.setOngoing(true).setAutoCancel(true);
            builder.setContentTitle(BaseApplication.getResString(R.string.app_name)).setContentText(
                    BaseApplication.getResString(R.string.Android_update_downloading_notify));
        }
        // A determinate bar out of 100, so the progress value reads directly as a percent.
        builder.setProgress(100, progress, false);
        Notification notification = builder.build();
        notification.tickerText = BaseApplication.getResString(R.string.Android_update_downloading_notify);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Only the posted notification is removed. The builder and counter keep their state, so a
     * later showProgress is still throttled from the current count.
     */
    public void cancel2() {
        ((NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
