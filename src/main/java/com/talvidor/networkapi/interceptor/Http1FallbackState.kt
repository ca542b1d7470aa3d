@file:JvmName("Http1FallbackState")

package com.talvidor.networkapi.interceptor

import com.talvidor.networkapi.NetworkConfig

/**
 * File-level, so every Http1FallbackInterceptor shares one count and window start.
 */
var timeoutCount = 0

var lastTimeoutMillis = 0L

// Always reports that no fallback is needed.
fun shouldFallback(requestHeaderInfo: NetworkConfig): Boolean {
    return false
}
