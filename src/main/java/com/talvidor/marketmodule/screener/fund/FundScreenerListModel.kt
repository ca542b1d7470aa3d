/*
 * Loads the saved fund screeners of one kind as a single page. Type 3 requests the ETF list and
 * type 4 the mutual fund list; any other type sends no request. The list is passed on as
 * PagedData.
 */
package com.talvidor.marketmodule.screener.fund

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.networkinterface.tradeapi.USFundTradeApiInterface
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orElse

class FundScreenerListModel(
    private val type: Int,
    private val success: (PagedData<List<StockScreenerListBean>>) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<USFundTradeApiInterface, List<StockScreenerListBean>>(failure) {

    override fun loadNextPage() {
        // Once a result has arrived, hasMore is false, so further page requests stop here.
        if (hasMore) {
            super.loadNextPage()
        }
    }

    override fun loadSuccess(prompt: String?) {
        // Set before building PagedData, so every delivered page reports no more data.
        hasMore = false
        success(
            PagedData(
                isFirstPage(),
                hasMore,
                (response ?: emptyList()).onEach { item ->
                    // screeners without an id get one derived from their strategy
                    if (item.id.isNullOrEmpty() && BaseApplication.instance?.isCnLegacy() orElse false) {
                        // Items are changed in place through onEach. On the legacy CN build, a
                        // missing or empty id is replaced by the hash of strategyStr, so equal
                        // strategy strings get equal ids.
                        item.id = item.strategyStr.hashCode().toString()
                    }
                }
            )
        )
    }

    override fun sendNetworkRequest() {
        when (type) {
            3 -> {
                mApiService.getFundScreenerList("ETF")
            }
            4 -> {
                mApiService.getFundScreenerList("MUTUAL_FUND")
            }
        }
    }
}
