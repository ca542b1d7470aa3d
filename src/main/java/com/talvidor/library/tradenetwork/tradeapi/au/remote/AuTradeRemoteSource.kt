/*
 * Fetches the broker GTC configuration through a lazily built AuTradeApiInterfaceKt and wraps the
 * result in RemoteData using the base class's callSafely.
 */
package com.talvidor.library.tradenetwork.tradeapi.au.remote

import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.au.remote.bean.GtcSettings
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class AuTradeRemoteSource : BaseRemoteSource() {

    /**
     * SYNCHRONIZED makes concurrent first calls build the service once; later calls reuse that
     * instance.
     */
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TradeApiClientAlt.fallbackToHttp1().createDnsService(AuTradeApiInterfaceKt::class.java)
    }

    private fun getApiInterface(): AuTradeApiInterfaceKt = apiLazy.value

    /**
     * 获取 GTC 设置
     */
    suspend fun getBrokerConfig(): RemoteData<GtcSettings> {

        return callSafely {
            // The body is the JSON serialisation of an empty map, sent with the JSON media type.
            getApiInterface().getBrokerConfig(emptyMap<String, Any>().toJson2().toRequestBody(MediaTypes.JSON))
        }
    }
}
