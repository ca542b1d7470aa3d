/*
 * Posts, updates and cancels notifications through the system NotificationManager, using the
 * application instance as context. Both show methods funnel into postNotification. The progress
 * variant passes no intent and forwards its flag as the ongoing flag. The plain variant always
 * passes 100 percent, so no progress bar is drawn. Notifications are keyed by id: posting the same
 * id again replaces the shown one, and cancelNotification removes it.
 */
package com.talvidor.commonmodule.download.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.notification.NotificationUtils

object NotificationHelper {

    fun showProgressNotification(
        id: Int,
        title: String,
        message: String,
        percent: Int,
        inIndeterminate: Boolean
    ) {
        postNotification(id, title, message, percent, null, inIndeterminate)
    }

    fun showNotification(
        id: Int,
        title: String,
        message: String,
        pendingIntent: PendingIntent? = null,
        isOngoing: Boolean = false
    ) {
        postNotification(id, title, message, 100, pendingIntent, isOngoing)
    }

    private fun postNotification(
        id: Int,
        title: String,
        text: String,
        percent: Int,
        pendingIntent: PendingIntent?,
        isOngoing: Boolean
    ) {
        // Returns quietly, posting nothing, if the service cannot be cast to NotificationManager.
        val manager = BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

        // From API 26 a notification needs a channel, so the default channel id is used; older
        // versions set high priority on the builder instead.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = NotificationUtils.getDefaultChannelId(BaseApplication.instance, null, false)
            Notification.Builder(BaseApplication.instance, channelId)
        } else {
            Notification.Builder(BaseApplication.instance)
                .setPriority(Notification.PRIORITY_HIGH)
        }

        builder.setTicker(title)
            .setSmallIcon(R.drawable.notify_icon)
            .setWhen(System.currentTimeMillis())
            .setOngoing(isOngoing)
            .setAutoCancel(true)
            .setContentText(text)
            .setContentTitle(title)

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }

        // Percent 100 or more shows no bar, 0 shows an indeterminate bar, and 40 shows a
        // determinate bar at 40 of 100.
        if (percent < 100) {
            builder.setProgress(100, percent, percent == 0)
        }
        manager.notify(id, builder.build())
    }

    fun cancelNotification(id: Int) {
        val manager = BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.cancel(id)
    }
}
