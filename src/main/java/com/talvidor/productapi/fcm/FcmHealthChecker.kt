/*
 * Tracks when FCM messages last arrived and, after a long quiet spell, logs whether power saving
 * or background restriction may be holding them back. onMessageReceived records each arrival time
 * in memory and through AppSettings. healthCheck reads that time back and passes two gates: no
 * message in the last 10 minutes, and no check in the last 2 hours. The last check time is kept
 * only in memory, so it starts at zero in each process and the first call that passes the message
 * gate also passes the second.
 */
package com.talvidor.productapi.fcm

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import com.google.firebase.messaging.RemoteMessage
import com.talvidor.core.framework.BaseApplication
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.productapi.logDebug
import com.talvidor.productapi.logError

object FcmHealthChecker {

    private var lastReceiveTime: Long = 0
    private var lastHealthCheckTime: Long = 0

    private const val HEALTH_CHECK_MIN_DELAY = 10 * 60 * 1000L // 10 min
    private const val HEALTH_CHECK_MAX_DELAY = 120 * 60 * 1000L // 2h
    private const val KEY_LAST_FCM_MESSAGE_TIME = "LAST_FCM_MESSAGE_TIME"

    private fun saveLastReceiveTime(time: Long) {
        lastReceiveTime = time
        AppSettings.getInstance().putLong(KEY_LAST_FCM_MESSAGE_TIME, lastReceiveTime)
    }

    private fun loadLastReceiveTime(): Long {
        // Zero also means "not loaded yet", so when the stored value is zero too, the settings are
        // read again on every call.
        if (lastReceiveTime != 0L) return lastReceiveTime

        lastReceiveTime = AppSettings.getInstance().getLong(KEY_LAST_FCM_MESSAGE_TIME, 0L)
        return lastReceiveTime
    }

    @JvmStatic
    fun onMessageReceived(message: RemoteMessage) {
        val priority = message.priority;
        val originalPriority = message.originalPriority;

        "onMessageReceived priority == $priority, originalPriority == $originalPriority".logDebug()
        // These differ when the delivered priority is not the one the message was sent with; the
        // error line then carries the device's power state.
        if (priority != originalPriority) {
            "FCM message has be decrease priority, user hasEffect == ${isUserEffective()}".logError()
        }
        saveLastReceiveTime(System.currentTimeMillis())
    }

    fun healthCheck() {
        Logger2.debug("FCMLogTag", "healthCheck")
        // With no recorded message the time is 0, so the elapsed time is huge and this gate
        // passes; a message 5 minutes ago returns here.
        if (System.currentTimeMillis() - loadLastReceiveTime() < HEALTH_CHECK_MIN_DELAY) {
            "healthCheck in lastReceiveMessageTime 10 minutes".logDebug()
            return
        }

        if (System.currentTimeMillis() - lastHealthCheckTime < HEALTH_CHECK_MAX_DELAY) {
            Logger2.debug("FCMLogTag", "healthCheck in lastHealthCheck 2 hours")
            return
        }

        "FCM health check, user hasEffect == ${isUserEffective()}".logDebug()
        // Set only after a check gets this far, so calls stopped by either gate do not push back
        // the next check.
        lastHealthCheckTime = System.currentTimeMillis()
    }

    private fun isUserEffective(): Boolean {
        val context = BaseApplication.instance
        try {
            // Background restriction is only queried when power save mode is off.
            return isPowerSaveMode(context) || isBackgroundRestricted(context)
        } catch (t: Throwable) {
            "getSystemService() error.".logError()
        }
        // Any Throwable from the system service calls is logged and reported as false.
        return false
    }

    private fun isPowerSaveMode(context: Context): Boolean {
        // Below API 23, or when the service is not a PowerManager, power save is reported as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.run {
                val powerSave = isPowerSaveMode
                "PowerManager.isPowerSaveMode() == $powerSave, powerLevel = ${getBatteryPowerLevel(context)}".logDebug()
                return powerSave
            }
        }
        return false
    }

    private fun isBackgroundRestricted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager?.isBackgroundRestricted == true) {
                "ActivityManager.isBackgroundRestricted() == true".logDebug()
                return true
            }
        }
        return false
    }

    private fun getBatteryPowerLevel(context: Context): Int? {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        return batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
