package com.talvidor.core.ktx.shell

import com.talvidor.core.framework.BaseApplication
import com.talvidor.networkapi.logging.Logger2

/**
 * Hands caught exceptions to the application's exception handler (crash reporting), so that they
 * are seen without crashing the app.
 */
object ErrorReporter {
    @JvmStatic
    @JvmOverloads
    fun report(e: Throwable? = Throwable("report")) {
        e ?: return
        Logger2.error("ErrorReporter", e.toString())
        val app = BaseApplication.instance ?: return
        app.handleException(e as? Exception ?: RuntimeException(e))
    }
}

/**
 * Reports this caught exception through [ErrorReporter].
 */
fun Throwable?.report() = ErrorReporter.report(this)
