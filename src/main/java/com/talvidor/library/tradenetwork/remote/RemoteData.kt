/*
 * Result wrapper carrying a string code, optional data and an optional error message. A result
 * counts as a success only when its code equals SUCCESS's code. The factories build success and
 * error results, and map converts the data while keeping the code and message.
 */
package com.talvidor.library.tradenetwork.remote

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R

class RemoteData<T>(private val code: String, val data: T?, private val errMsg: String? = null) {
    /**
     * serialId is set only by error() and is left out of equals, hashCode, toString and map.
     */
    var serialId: String? = null

    val code2: String
        get() = code

    val message: String
        get() = errMsg ?: ""

    val isSuccess: Boolean
        get() = (code == ResponseCode.SUCCESS.code)

    /**
     * The callback runs whenever data is non-null, whatever the code, and is skipped when data is
     * null.
     */
    fun onSuccess(next: (T) -> Unit) {
        data?.let { next(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteData<*>) return false

        if (code != other.code) return false
        if (data != other.data) return false
        if (errMsg != other.errMsg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (errMsg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RemoteDataCollect(code=$code, data=$data, errMsg=$errMsg)"
    }

    enum class ResponseCode(val code: String, val msg: String) {
        SUCCESS("ResponseEnum.SUCCESS", ""),
        /**
         * Each message is resolved once, when the enum class initializes.
         */
        UNKNOWN("ResponseEnum.UNKNOWN", getFormattedString(R.string.Android_error_unknown)),
        PARSE_ERROR("ResponseEnum.PARSE_ERROR", getFormattedString(R.string.Android_error_unknown)),
        NETWORK_ERROR("ResponseEnum.NETWORK_ERROR", getFormattedString(R.string.Android_code_network_error)),
        SSL_ERROR("ResponseEnum.SSL_ERROR", getFormattedString(R.string.Android_code_network_error)),
        TIMEOUT_ERROR("ResponseEnum.TIMEOUT_ERROR", getFormattedString(R.string.Android_code_network_error)),
        ;
    }

    companion object factory {

        fun <D> success(o: D) : RemoteData<D> {
            return RemoteData(ResponseCode.SUCCESS.code, o)
        }

        fun <T> error(code: String, errMsg: String?, lastSerialId: String) : RemoteData<T> {
            return RemoteData<T>(code, null, errMsg).apply {
                serialId = lastSerialId
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T, R> map(source: RemoteData<out T?>, convertMethod: (T) -> R): RemoteData<R> {
            // The unchecked cast lets a nullable source type feed a converter that takes a
            // non-null T.
            return RemoteData(source.code2, convertMethod.invoke(source.data as T), source.errMsg)
        }
    }
}
