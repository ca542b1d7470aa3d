/*
 * Runs remote suspend calls and turns their outcome into a RemoteData instead of throwing.
 * callSafely runs the call, lets ErrorCheckable results (or lists of them) raise an ApiException,
 * and wraps a clean result as success. A failing HttpException is first given to
 * fromHttpException, which parses the error body into a NetworkError. Anything that method cannot
 * handle falls back to fromThrowable, which maps exception types to ResponseCode values.
 */
package com.talvidor.library.tradenetwork.remote

import com.talvidor.library.tradenetwork.TradeResponseHandler
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.coroutines.cancellation.CancellationException

open class BaseRemoteSource {

    protected suspend fun <T : Any?> callSafely(function: suspend () -> T): RemoteData<T> {
        try {
            val result = function()
            when (result) {
                is List<*> -> result.checkErrors()
                is ErrorCheckable -> result.checkError()
            }
            return RemoteData.success(result)
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of
            // becoming an error result.
            if (e is CancellationException) throw e
            if (e is HttpException) {
                fromHttpException<T>(e)?.let {
                    return it
                }
            }
            // An HttpException whose body was missing or unreadable reaches here and maps to
            // UNKNOWN.
            return fromThrowable<T>(e)
        }
    }

    open fun <T : Any?> fromHttpException(e: HttpException): RemoteData<T>? {
        try {
            // The error body is read as a string, and the return inside let leaves the method with
            // the parsed result.
            e.response()?.errorBody()?.string()?.let {
                JsonUtils.getGson().fromJson(it, NetworkError::class.java).let { result ->
                    TradeResponseHandler.handleTokenExpire(result)
                    return fromResponse(result)
                }
            }
        } catch (e1: Exception) {
            // unreadable error body: fall back to generic handling
        }
        return null
    }

    open fun <T : Any?> fromResponse(result: NetworkError): RemoteData<T> {
        return RemoteData<T>(result.code, null, result.msg)
    }

    private fun <T : Any?> fromThrowable(e: Throwable): RemoteData<T> {
        val code = when (e) {
            is ApiException, is JsonUtils.ParseException -> RemoteData.ResponseCode.PARSE_ERROR
            is SSLException -> RemoteData.ResponseCode.SSL_ERROR
            is SocketTimeoutException -> RemoteData.ResponseCode.TIMEOUT_ERROR
            is ConnectException, is UnknownHostException -> RemoteData.ResponseCode.NETWORK_ERROR
            else -> RemoteData.ResponseCode.UNKNOWN
        }
        e.printStackTrace()
        Logger2.e("BaseRemoteSource", "${code.code} => ${e.message}")
        return RemoteData(code.code, null, code.msg)
    }

}
