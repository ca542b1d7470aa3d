/*
 * Fetches the data level for one exchange code and passes the parsed DataLevelBean to the success
 * callback. The base request model calls sendNetworkRequest and later loadSuccess. Results are
 * cached per exchange and per account for ten minutes.
 */
package com.talvidor.ticker.common.data.request

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.utils.AccountUtils

internal class TickerDataLevelRequest(
    private val exchangeCode: String,
    private val success: ((DataLevelBean) -> Unit)
) : AppRequestModel<FastjsonQuoteGwInterface, DataLevelBean>() {
    /**
     * Calls success only when a response was parsed; a null response is dropped without notice.
     */
    override fun loadSuccess(prompt: String?) {
        response?.let(success)
    }

    /**
     * An empty exchange code sends no request at all.
     */
    override fun sendNetworkRequest() {
        if (exchangeCode.isNotEmpty()) {
            apiService.getDataLevel(exchangeCode)
        }
    }

    override fun getCacheFileName(): String {
        return "${className()}_${exchangeCode}_${AccountUtils.getCurrentUuid().orEmpty()}"
    }

    override val cacheTimeOut: Long get() {
        return 10 * 60 * 1000L
    }
}
