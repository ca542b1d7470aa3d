/*
 * Sends a GET request for the URL through the shared client and returns the response body text.
 * The result is keyed by the URL unless a key is given.
 */
package com.talvidor.accountmodule.diagnose.probe

import okhttp3.Request

class HttpCheckTask(val url: String, override val key: String = url): DiagnoseTask {
    override fun exec(): Result<String> {
        return try {
            // A missing body gives success with an empty string. A non-2xx status still returns
            // its body as success, and any Throwable becomes a failure.
            getClient().newCall(
                Request.Builder()
                    .url(url)
                    .build()
            ).execute().body?.run { Result.success(string()) } ?: Result.success("")
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
