/*
 * Short-circuits every request while stop returns true.
 */
package com.talvidor.networkapi.interceptor

import com.talvidor.networkapi.http.MediaTypes
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class NetworkClosedInterceptor(
    private val stop: () -> Boolean
) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        // stop is checked on each request, so the network can be closed or reopened at runtime.
        if (stop()) {
            // A local 503 with an empty plain-text body is returned, and no request goes out.
            return Response.Builder()
                .code(503)
                .protocol(Protocol.HTTP_1_1)
                .message("Network is closed")
                .body("".toResponseBody(MediaTypes.TEXT_PLAIN))
                .request(chain.request())
                .build()
        }
        return chain.proceed(chain.request())
    }
}
