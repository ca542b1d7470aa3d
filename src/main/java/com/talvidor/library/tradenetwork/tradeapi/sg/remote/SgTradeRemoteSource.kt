/*
 * Fetches a GtcExpireConfig holding gtcExpireDays. It does this through a lazily built SG trade
 * API service, posting an empty map that toJson2 encodes and that is sent with the JSON media
 * type. callSafely from BaseRemoteSource wraps the call, so the result comes back as RemoteData.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg.remote

import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.GtcExpireConfig
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class SgTradeRemoteSource : BaseRemoteSource() {

    /**
     * Built only on first use, under a lock so that first calls made at the same time share one
     * service instance.
     */
    private val api: SGTradeApiInterfaceKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TradeApiClientAlt.fallbackToHttp1().createService(SGTradeApiInterfaceKt::class.java)
    }

    suspend fun getBrokerConfig(): RemoteData<GtcExpireConfig> = callSafely {
        api.getBrokerConfig(emptyMap<String, Any>().toJson2().toRequestBody(MediaTypes.JSON))
    }

}
