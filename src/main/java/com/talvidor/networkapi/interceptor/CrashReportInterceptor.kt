/*
 * Turns unexpected crashes in later interceptors into IOExceptions.
 */
package com.talvidor.networkapi.interceptor

import com.talvidor.networkapi.logging.Logger2
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CrashReportInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // IOExceptions pass through untouched; any other Throwable is logged and rethrown as
            // an IOException carrying only its message.
            throw e
        } catch (e: Throwable) {
            Logger2.log("HttpCrashInterceptor", e)
            throw IOException(e.message)
        }
    }
}
