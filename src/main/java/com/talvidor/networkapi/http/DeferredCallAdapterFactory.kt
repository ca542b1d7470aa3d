/*
 * Chooses a Retrofit adapter for service methods that return a Deferred, looking at the type
 * argument: a Response wrapper gets DeferredResponseAdapter, and any other type gets
 * DeferredBodyAdapter.
 */
package com.talvidor.networkapi.http

import kotlinx.coroutines.Deferred
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class DeferredCallAdapterFactory private constructor() : CallAdapter.Factory() {
    companion object {
        fun create(): DeferredCallAdapterFactory {
            return DeferredCallAdapterFactory()
        }
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for non-Deferred return
        // types.
        if (getRawType(returnType) != Deferred::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalAccessException("returnType must be ParameterizedType")
        }
        // For Deferred<User> this gives User, so DeferredBodyAdapter reads User; for
        // Deferred<Response<User>> it gives Response<User>, and the response type becomes User
        // below.
        val type = getParameterUpperBound(0, returnType)

        if (getRawType(type) != Response::class.java) {
            return DeferredBodyAdapter<Any>(type)
        }

        if (type !is ParameterizedType) {
            throw IllegalAccessException("innerType must be ParameterizedType")
        }
        val responseType = getParameterUpperBound(0, type)
        return DeferredResponseAdapter<Any>(responseType)
    }
}
