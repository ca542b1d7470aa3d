package com.talvidor.commonmodule.feedback.upload

import android.os.Build
import com.talvidor.networkapi.logging.Logger2

/**
 * Writes the device's context into the app log right before the log is packed for a feedback, so
 * the uploaded log says on what device and system it was written.
 */
object FeedBackLogger {
    private const val TAG = "FeedBackLogger"

    fun flush() {
        Logger2.info(
            TAG,
            "feedback log: device=${Build.MANUFACTURER} ${Build.MODEL}, android=${Build.VERSION.RELEASE} (sdk ${Build.VERSION.SDK_INT}), time=${System.currentTimeMillis()}"
        )
    }
}
