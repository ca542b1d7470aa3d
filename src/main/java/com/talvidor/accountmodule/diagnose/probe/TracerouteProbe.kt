/*
 * Runs a traceroute to the domain through the TraceRoute library and wraps its text output in a
 * Result.
 */
package com.talvidor.accountmodule.diagnose.probe

import com.wandroid.traceroute.TraceRoute
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.shell.ShellException

class TracerouteProbe(val domain: String) : DiagnoseTask {
    override val key: String
        get() = "Traceroute: $domain"

    override fun exec(): Result<String> {
        val shellOut = TraceRoute.traceRoute(domain, false)
        // Only exit code 0 counts as success; for a null result, the failure's code string comes
        // from orElse(-1).
        return if (shellOut != null && shellOut.code == 0) {
            Result.success(shellOut.message)
        } else {
            Result.failure(
                ShellException(
                    shellOut?.code.orElse(-1).toString(),
                    shellOut?.message.orEmpty()
                )
            )
        }
    }
}
