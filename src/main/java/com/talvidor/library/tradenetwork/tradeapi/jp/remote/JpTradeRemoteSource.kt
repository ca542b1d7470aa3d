/*
 * Fetches the JP broker configuration through a lazily created JPTradeApiInterfaceKt service. It
 * posts an empty JSON object labelled with MediaTypes.JSON, and callSafely wraps the
 * GtcExpireConfig result as RemoteData.
 */
package com.talvidor.library.tradenetwork.tradeapi.jp.remote

import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.GtcExpireConfig
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * JP 交易远程数据源
 */
class JpTradeRemoteSource : BaseRemoteSource() {
    /**
     * Created once on first use, and SYNCHRONIZED makes threads that race on that first use get
     * the same service.
     */
    private val api: JPTradeApiInterfaceKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TradeApiClientAlt.fallbackToHttp1().createService(JPTradeApiInterfaceKt::class.java)
    }

    /**
     * 获取券商配置
     */
    suspend fun getBrokerConfig(): RemoteData<GtcExpireConfig> {
        return callSafely {
            api.getBrokerConfig(emptyMap<String, Any>().toJson2().toRequestBody(MediaTypes.JSON))
        }
    }
}
