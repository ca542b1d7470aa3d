/*
 * Holds one lazily built, thread-safe GsonApi that sets up its SSL certificate helper and then the
 * base initialization, and decodes bodies with Gson.
 */
package com.talvidor.networkapi.http

import android.content.Context
import com.talvidor.networkapi.NetworkConfig
import com.talvidor.networkapi.http.ssl.SslCertificateHelper
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class GsonApi private constructor() : ApiFactoryBase() {

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GsonApi() }
        fun getInstance(): GsonApi {
            return lazyInstance.value
        }
    }

    override fun init(
        context: Context,
        debugMode: Boolean,
        config: NetworkConfig,
        tokenListener: TokenListener
    ) {
        // The certificate helper is assigned before the base init runs.
        certConfig = SslCertificateHelper(context)
        super.init(context, debugMode, config, tokenListener)
    }

    /**
     * Returns a Gson converter factory built from the network config's Gson; the boolean
     * argument's meaning lies in NetworkConfig.
     */
    override fun getCallAdapterFactory(): Converter.Factory {
        return GsonConverterFactory.create(networkConfig.createGson(true))
    }
}
