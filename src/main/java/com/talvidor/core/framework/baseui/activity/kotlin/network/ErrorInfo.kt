package com.talvidor.core.framework.baseui.activity.kotlin.network

/**
 * A failed request as the screens show it: one of the [NetworkErrorCode] keys and its message.
 */
data class ErrorInfo(val code: Int, val msg: String)
