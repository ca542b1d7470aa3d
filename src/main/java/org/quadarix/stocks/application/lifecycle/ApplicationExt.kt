package org.quadarix.stocks.application.lifecycle

import android.app.Application

/**
 * Extension function to register activity lifecycle logging
 */
fun Application.registerActivityLogging() {
    // Each call adds one more ActivityLogCallbacks, so calling this twice logs every event twice.
    registerLifecycleCallbacks(this)
}
