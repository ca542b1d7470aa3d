/*
 * Loads a real-time quote for one ticker and delivers it to the callback. sendNetworkRequest picks
 * one of four gateway endpoints by ticker kind and the useV4 flag, and the base model then calls
 * loadSuccess. Cached results are keyed by ticker, suffix, flag and account, and expire after five
 * minutes.
 */
package com.talvidor.ticker.common.data.request

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.utils.TickerIdWhitelist
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.bean.HkWarrantChecker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.StringUtils

class TickerRealTimeV2Request(
    private var tickerId: String,
    private var suffix: String,
    private var useV4: Boolean,
    private var callback: (TickerQuote) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, TickerQuote>() {

    override fun loadSuccess(prompt: String?) {
        response?.let {
            callback.invoke(it)
        }
    }

    override fun sendNetworkRequest() {
        if (StringUtils.isNotEmpty(tickerId)) {
            // All four endpoints receive these same three parameters, so the branch below changes
            // only which endpoint is called.
            val param = mapOf(
                "includeSecu" to "1",
                "tickerId" to tickerId,
                "orderSize" to "50"
            )
            // Order matters: the crypto check comes before the HK warrant check, and both come
            // before useV4. A crypto ticker therefore never reaches V4, even when useV4 is true.
            when {
                TickerIdWhitelist.isCryptoTickerId(tickerId) -> {
                    apiService.getCryptoRealTimeTickerV3(param)
                }

                HkWarrantChecker.checkIsHkWarrant(tickerId) -> {
                    apiService.getRealTimeWarrant(param)
                }

                this.useV4 -> {
                    apiService.getRealTimeTickerV4(param)
                }

                else -> {
                    apiService.getRealTimeTickerV3(param)
                }
            }
        }
    }

    /**
     * useV4 is part of the key, so V3 and V4 answers for the same ticker never share a cache
     * entry.
     */
    override fun getCacheFileName(): String {
        return "${className()}_${tickerId}_$${suffix}_${useV4}_${AccountUtils.getCurrentUuid().orEmpty()}"
    }

    /**
     * 300 × 1000 ms is five minutes.
     */
    override val cacheTimeOut: Long get() {
        return 300 * 1000L
    }
}
