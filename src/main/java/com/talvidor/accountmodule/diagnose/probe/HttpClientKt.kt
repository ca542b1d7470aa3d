/*
 * Holds one OkHttpClient shared by the probes. It is built on the first getClient call and reused
 * after that.
 */
package com.talvidor.accountmodule.diagnose.probe

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

private val clientHolder = lazy {
    OkHttpClient.Builder().apply {
        retryOnConnectionFailure(true)
        // Connect, read and write each wait up to 60000 ms (60 seconds), and failed connections
        // are retried.
        connectTimeout(60000, TimeUnit.MILLISECONDS)
        readTimeout(60000, TimeUnit.MILLISECONDS)
        writeTimeout(60000, TimeUnit.MILLISECONDS)
    }.build()
}

fun getClient(): OkHttpClient{
    return clientHolder.value
}
