/*
 * Every throwable maps to exactly one code, and types that match no case fall to UNKNOWN. The
 * result pairs that code's key with its value as the message.
 */
package com.talvidor.core.framework.baseui.activity.kotlin.network

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Sorts a request's exception into a [NetworkErrorCode].
 */
object ErrorMapper {
    fun map(e: Throwable): ErrorInfo {
        // Order matters: SocketTimeoutException and SSLException are both IOExceptions, so they
        // are tested first; a timeout gives TIMEOUT_ERROR, not NETWORD_ERROR.
        val code = when (e) {
            is HttpException -> NetworkErrorCode.HTTP_ERROR
            is JsonParseException, is JSONException, is com.alibaba.fastjson.JSONException -> NetworkErrorCode.PARSE_ERROR
            is SocketTimeoutException -> NetworkErrorCode.TIMEOUT_ERROR
            is SSLException -> NetworkErrorCode.SSL_ERROR
            is IOException -> NetworkErrorCode.NETWORD_ERROR
            else -> NetworkErrorCode.UNKNOWN
        }
        return ErrorInfo(code.key, code.value)
    }
}
