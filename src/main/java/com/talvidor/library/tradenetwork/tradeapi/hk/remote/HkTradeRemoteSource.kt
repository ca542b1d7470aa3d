/*
 * Fetches the HK broker configuration by posting an empty JSON object through a lazily built
 * Retrofit service, then returns the parsed GtcConfig wrapped by callSafely as RemoteData.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk.remote

import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean.GtcConfig
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * HK 交易远程数据源
 */
class HkTradeRemoteSource : BaseRemoteSource() {
    /**
     * Built once on first access, and SYNCHRONIZED makes concurrent first callers share one
     * instance.
     */
    private val api: WbHkTradeApiInterfaceKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TradeApiClientAlt.fallbackToHttp1().createService(WbHkTradeApiInterfaceKt::class.java)
    }

    /**
     * 获取券商配置
     */
    suspend fun getBrokerConfig(): RemoteData<GtcConfig> {
        return callSafely {
            api.getBrokerConfig(emptyMap<String, Any>().toJson2().toRequestBody())
        }
    }
}
