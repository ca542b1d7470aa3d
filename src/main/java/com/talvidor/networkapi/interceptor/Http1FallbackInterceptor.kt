/*
 * Counts read timeouts, and after a burst of them in production it calls changedHttp1 once and
 * stores a flag per user agent so it stops counting.
 */
package com.talvidor.networkapi.interceptor

import android.util.Log
import com.talvidor.networkapi.NetworkConfig
import com.talvidor.networkapi.logging.AppSettings
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException

class Http1FallbackInterceptor(
    private val requestHeaderInfo: NetworkConfig,
    private val changedHttp1: () -> Unit
) : Interceptor {
    /**
     * The timeout window and count live in the top-level timeoutCount and lastTimeoutMillis,
     * shared by all instances.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            try {
                val mKey = "okhttp_http_version_${requestHeaderInfo.getUserAgent()}"
                if (e.message == "timeout" && !AppSettings.getInstance().getBoolean(mKey, false)) {
                    // lastTimeoutMillis starts at 0, so the first timeout opens a window with
                    // count 0; then 21 more within 120000 ms of that start push the count to 21,
                    // above 20, and trigger the switch.
                    if (System.currentTimeMillis() - lastTimeoutMillis < 2 * 60 * 1000L) {
                        timeoutCount++
                        if (timeoutCount > 20 && requestHeaderInfo.isProduction) {
                            changedHttp1()
                            timeoutCount = 0
                            AppSettings.getInstance().putBoolean(mKey, true)
                            AppSettings.getInstance().putLong("key_save_okhttp1_time", System.currentTimeMillis())
                        }
                    } else {
                        // A timeout after the window has closed starts a new window and resets the
                        // count.
                        lastTimeoutMillis = System.currentTimeMillis()
                        timeoutCount = 0
                    }
                    Log.e("info","$e: ")
                }
            } catch (e: Exception) {
                // Errors in this bookkeeping are printed and dropped, so the original timeout is
                // still thrown below.
                e.printStackTrace()
            }
            throw e
        }
    }
}
