/*
 * Provides one lazily built ApiClient that installs its certificate helper before the base
 * initialisation and hands the progress converter factory to the base's factory hook.
 */
package com.talvidor.networkapi.client

import android.content.Context
import com.talvidor.networkapi.NetworkConfig
import com.talvidor.networkapi.http.ApiFactoryBase
import com.talvidor.networkapi.http.TokenListener
import com.talvidor.networkapi.http.ssl.SslCertificateHelper
import retrofit2.Converter

class ApiClient : ApiFactoryBase() {

    override fun init(context: Context, isDebug: Boolean, config: NetworkConfig, listener: TokenListener) {
      // This is set before super.init runs, so it is already in place while the base
      // initialisation executes.
      certConfig = SslCertificateHelper(context)
      super.init(context, isDebug, config, listener)
    }

  override fun getCallAdapterFactory(): Converter.Factory {
    return ProgressConverterFactory.create()
  }

  companion object {
    fun getInstance(): ApiClient {
      return fallbackToHttp1.value
    }

    private val fallbackToHttp1 = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ApiClient()
    }
  }
}
