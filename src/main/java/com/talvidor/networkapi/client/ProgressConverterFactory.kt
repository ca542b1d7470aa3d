/*
 * This Retrofit converter factory returns a new ProgressConverter whatever the type or
 * annotations, so every body becomes a ProgressResponseBody; instances come only from create.
 */
package com.talvidor.networkapi.client

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ProgressConverterFactory private constructor() : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return ProgressConverter()
    }

    companion object {
        fun create(): ProgressConverterFactory {
            return ProgressConverterFactory()
        }
    }
}
