/*
 * Error body fields parsed by Gson, then re-serialized into reports.
 */
package com.talvidor.wealth.netlog

import java.io.Serializable

data class ErrorResponse(
    val code: String?,
    val msg: String?,
    val traceId: String?
): Serializable
