/*
 * Wraps each Retrofit response body in a ProgressResponseBody without reading it, and convert
 * simply delegates to toProgressBody.
 */
package com.talvidor.networkapi.client

import okhttp3.ResponseBody
import retrofit2.Converter

class ProgressConverter : Converter<ResponseBody, ProgressResponseBody> {
    override fun convert(value: ResponseBody): ProgressResponseBody {
        return toProgressBody(value)
    }

    /**
     * ResponseBody转换器
     */
    fun toProgressBody(value: ResponseBody): ProgressResponseBody {
        return ProgressResponseBody(value)
    }
}
