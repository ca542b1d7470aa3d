package com.talvidor.networkapi.http

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * Retrofit call adapter for Deferred<T> (body-only version)
 *
 * In case that you need the whole response, check other options below
 * @see com.talvidor.networkapi.http.DeferredResponseAdapter
 * or check [DeferredCallAdapterFactory] for more details
 */
class DeferredBodyAdapter<R>(private val responseType: Type) : CallAdapter<R, Deferred<R>> {
    /**
     * Returns at once; the call runs asynchronously and the Deferred completes from the callback.
     */
    override fun adapt(call: Call<R>): Deferred<R> {
        return adaptToDeferred(call)
    }

    override fun responseType(): Type {
        return responseType
    }

    fun adaptToDeferred(call: Call<R>): Deferred<R> {
        val deferred = CompletableDeferred<R>()
        call.enqueue(DeferredBodyCallback(deferred))
        return deferred
    }

    private class DeferredBodyCallback<R>(private val deferred: CompletableDeferred<R>) : Callback<R> {
        override fun onFailure(call: Call<R>, t: Throwable) {
            deferred.completeExceptionally(t)
        }

        /**
         * A response without a body, including any non-2xx status, fails the Deferred with
         * NullPointerException instead of completing it with null.
         */
        override fun onResponse(call: Call<R>, response: Response<R>) {
            response.body()?.also {
                deferred.complete(it)
            } ?: run {
                deferred.completeExceptionally(NullPointerException())
            }
        }
    }
}
