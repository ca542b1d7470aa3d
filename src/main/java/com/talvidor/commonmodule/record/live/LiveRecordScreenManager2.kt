/*
 * Holds one lazily created, process-wide controller and binds or unbinds the recording service for
 * it through a single shared connection object.
 */
@file:JvmName("LiveRecordScreenManager2")

package com.talvidor.commonmodule.record.live

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.talvidor.core.framework.BaseApplication

val controller: LiveRecordScreenController by lazy { LiveRecordScreenController() }

private val serviceConnection by lazy { RecordServiceConnection() }

/**
 * Returns the controller at once when it already has a connector and the service appears among the
 * running services. Otherwise it binds with auto-create. A failed bind is printed, and the
 * controller is still returned.
 */
fun bindRecordService(): LiveRecordScreenController {
    if (controller.rtmpConnector != null && isServiceRunning(
            BaseApplication.instance,
            LiveRecordScreenService::class.java.name
        )
    ) {
        return controller
    }
    try {
        BaseApplication.instance.bindService(
            Intent(BaseApplication.instance, LiveRecordScreenService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return controller
    }
    return controller
}

fun stopRecordService() {
    // Unbinding happens only when a connector is set. Clearing the connector afterwards makes the
    // next bindRecordService bind again.
    if (controller.rtmpConnector != null) {
        BaseApplication.instance.unbindService(serviceConnection)
    }
    controller.rtmpConnector = null
}


/**
 * Compares each running service's class name with the given name, and treats any exception as not
 * running.
 */
private fun isServiceRunning(context: Context, serviceName: String): Boolean {
    return try {
        val activityManager =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        activityManager.getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == serviceName }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
