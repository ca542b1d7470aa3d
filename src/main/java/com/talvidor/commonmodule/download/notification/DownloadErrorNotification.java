/*
 * Posts a "download failed" notification whose tap is turned into a retry request.
 * showNotification builds the notification once, storing the given version in a broadcast intent,
 * and reposts it under a fixed id. When the user taps it, NotificationClickReceiver reads the
 * version back and calls dispatchRetry on the shared instance, which hands it to the callback set
 * with setCallback. If no callback is set at that moment, the tap is ignored.
 */
package com.talvidor.commonmodule.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.notification.NotificationUtils;
import com.talvidor.core.ktx.permission.BundleKt;
import com.talvidor.networkapi.logging.Logger2;

public class DownloadErrorNotification {
    /**
     * DownloadCompleteNotification posts under this same id, so each one replaces the other.
     */
    private static int notificationId = 3268;
    private static DownloadErrorNotification instance;
    private NotificationCompat.Builder builder;
    private ErrorCallback callback;

    public interface ErrorCallback {
        void onRetry(UpdateBean.AppVersion version);
    }

    public static DownloadErrorNotification getInstance() {
        if (null == instance) {
            instance = new DownloadErrorNotification();
        }
        return instance;
    }

    public void setCallback(ErrorCallback callback) {
        this.callback = callback;
    }

    public void showNotification(UpdateBean.AppVersion version) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        // Everything, including the tap intent, is built once. Later calls reuse the version
        // captured on the first call.
        if (builder == null) {
            Intent intent = new Intent(BaseApplication.instance, NotificationClickReceiver.class);
            intent.putExtra("retry_data", version);
            // A second-based request code makes each newly built PendingIntent distinct from one
            // made in an earlier second.
            int uniqueInt = (int) (System.currentTimeMillis() / 1000);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.instance, uniqueInt, intent, BundleKt.immutablePendingIntentFlags());
            // Android O and later require a channel id for every notification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = NotificationUtils.getDefaultChannelId(BaseApplication.instance, null, false);
                builder = new NotificationCompat.Builder(BaseApplication.instance, channelId);
            } else {
                builder = new NotificationCompat.Builder(BaseApplication.instance);
            }

            // Ongoing prevents swipe dismissal; auto-cancel clears it once tapped.
            builder.setOngoing(true).setAutoCancel(true);
            builder.setTicker(BaseApplication.getResString(R.string.Android_upgrade_download_error)).setSmallIcon(com.talvidor.core.R.drawable.notify_icon);
            builder.setContentTitle(BaseApplication.getResString(R.string.app_name)).setContentText(
                    BaseApplication.getResString(R.string.Android_upgrade_download_error));
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        notification.tickerText = BaseApplication.getResString(R.string.Android_upgrade_download_error);
        notificationManager.notify(notificationId, notification);
    }

    public void dispatchRetry(UpdateBean.AppVersion version) {
        if (null != callback) {
            callback.onRetry(version);
        }
    }

    public static class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info("DownloadErrorNotification", "onReceive");
            // The version is null when the extra is missing, and dispatchRetry passes it on as is.
            UpdateBean.AppVersion version = (UpdateBean.AppVersion) intent.getSerializableExtra("retry_data");
            DownloadErrorNotification.getInstance().dispatchRetry(version);
        }

    }
}
