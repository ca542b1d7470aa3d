/*
 * Loads one page of saved screeners, either stock or option screeners depending on type, and wraps
 * it in PagedData for the caller. Pages start at 1, and another page is reported as available
 * whenever the current one is not empty. When the app's isCnLegacy flag is set, any screener
 * without an id gets one derived from its strategy string. Cached data is kept apart for each
 * account and type.
 */
package com.talvidor.marketmodule.screener.option.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.AccountUtils

class ScreenerListModel(
    private val type: Int,
    private val success: (PagedData<List<StockScreenerListBean>>) -> Unit,
    failure: (code: Int?, msg: String?) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, List<StockScreenerListBean>>(failure) {

    override fun loadSuccess(prompt: String?) {
        // Only an empty or null page ends paging, so a full list costs one extra request that
        // returns nothing.
        hasMore = !response.isNullOrEmpty()
        success(
            PagedData(isFirstPage(), hasMore, (response ?: emptyList()).also {
                // Screeners without an id get one derived from their strategy
                it.forEach { bean ->
                    if (bean.id.isNullOrEmpty() && BaseApplication.instance?.isCnLegacy.orElse(false)) {
                        // The id is the string form of the strategy hash, so two screeners with
                        // the same strategyStr end up with the same id, e.g. both get the same
                        // number such as "-123456".
                        bean.id = bean.strategyStr.hashCode().toString()
                    }
                }
            })
        )
    }

    override fun getCacheFileName(): String {
        // For example, a signed-out user loading option screeners uses the name "guest:2".
        return AccountUtils.getCurrentUuid().orElse("guest") + ":" + type
    }

    override fun initPageIndex(): Int {
        return 1
    }

    override fun sendNetworkRequest() {
        // Types other than 1 and 2 send no request at all.
        when (type) {
            1 -> {
                val params = hashMapOf<String, Any>()
                params["pageIndex"] = currentPage
                params["pageSize"] = pageSize

                // brokerId is added only when the trade service is available and returns a code;
                // otherwise the request goes out with paging fields alone.
                getService(TradeService::class.java)?.getTradeCode(6)?.let {
                    params["brokerId"] = it
                }

                mApiService.getStockScreenerList(params)
            }
            2 -> {
                // The option list takes page and size as separate arguments instead of a map, and
                // sends no broker id.
                mApiService.getOptionScreenerList(currentPage, pageSize)
            }
        }
    }
}
