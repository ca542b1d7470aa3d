/*
 * Requests the number of stocks matching a set of screener rules. sendNetworkRequest posts the
 * rules map together with an attach block that holds the user's HK level-1 permission flag and a
 * broker id. loadSuccess passes the response to the success callback, and failures go to the
 * callback handed to the base class.
 */
package com.talvidor.marketmodule.screener.stocks.builder.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.SearchResult
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultAttach
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 查询结果数量接口
 */
class StocksScreenerCountQueryModel(
    private val requestMap: Map<String, String>,
    private val success: (SearchResult) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, SearchResult>(failure) {
    //查询区间范围
    private val rangeValueItems = arrayListOf<RangeValueItem>()

    override fun loadSuccess(prompt: String?) {
        // A null response is replaced by an empty SearchResult, so the callback always receives an
        // object.
        success(response.orElse(SearchResult()))
    }

    override fun sendNetworkRequest() {
        val params = ResultCountRequest()

        // The rules map is sent unchanged.
        params.rules = requestMap
        params.attach = StockScreenerResultAttach().apply {
            // A missing subscription service or a null answer counts as no permission.
            hkexPrivilege = getService<ISubscriptionService>()?.hasHKLv1Permission().orElse(false)
            // brokerId is set only when the trade service exists and returns a code for argument
            // 6; otherwise it keeps its default.
            getService<TradeService>()?.getTradeCode(6)?.let {
                brokerId = it.toString()
            }
        }
        val json = JsonUtils.toDisableHttpEscapingJson(params)
        val body = json.toRequestBody(
            MediaTypes.JSON
        )
        mApiService.getStockScreenerResultCount(body)
    }
}
