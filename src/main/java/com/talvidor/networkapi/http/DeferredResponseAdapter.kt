package com.talvidor.networkapi.http

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * Retrofit call adapter for Deferred<T> (response version)
 *
 * In case that you don't need the response, check other options below
 * @see com.talvidor.networkapi.http.DeferredBodyAdapter
 * or check [DeferredCallAdapterFactory] for more details
 */
class DeferredResponseAdapter<R>(private val responseType: Type) : CallAdapter<R, Deferred<Response<R>>> {
    override fun adapt(call: Call<R>): Deferred<Response<R>> {
        return adaptToDeferred(call)
    }

    override fun responseType(): Type {
        // The body type to convert, not Response itself; the factory has already unwrapped it.
        return responseType
    }

    fun adaptToDeferred(call: Call<R>): Deferred<Response<R>> {
        val deferred = CompletableDeferred<Response<R>>()
        call.enqueue(DeferredResponseCallback(deferred))
        return deferred
    }

    private class DeferredResponseCallback<R>(private val deferred: CompletableDeferred<Response<R>>) : Callback<R> {
        override fun onFailure(call: Call<R>, t: Throwable) {
            deferred.completeExceptionally(t)
        }

        /**
         * Completes with every response, non-2xx statuses included, so callers must check
         * isSuccessful. Only transport failures reach onFailure.
         */
        override fun onResponse(call: Call<R>, response: Response<R>) {
            deferred.complete(response)
        }
    }
}
