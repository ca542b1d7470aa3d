/*
 * Loads the index option strategy list for one page. With a trade login it sends the
 * getIndexAllStrategy request; without one it passes the local data for paperId straight into the
 * same result path with code 1. Both onDataLoadFinish and the local branch go through
 * handleLoadResult, which submits successful non-empty lists to StrategyListHelper and then
 * notifies the UI.
 */
package com.talvidor.commonmodule.option.strategy.selecter

import com.talvidor.commonmodule.networkinterface.tradeapi.USTradeApiInterface
import com.talvidor.commonmodule.option.strategy.IndexStrategy
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.core.ktx.app.service.getService

class IndexOptionStrategyModel(private val paperId: String?) : SinglePageModel<USTradeApiInterface, List<IndexStrategy>>() {

    override fun onDataLoadFinish(code: Int, errorMsg: String?, data: List<IndexStrategy>?) {
        handleLoadResult(code, errorMsg, data)
    }

    override fun sendNetworkRequest() {
        val tradeService = getService(TradeService::class.java)
        if (tradeService?.isTradeLoggedIn() == true) {
            val service = apiService as USTradeApiInterface
            service.getIndexAllStrategy()
        } else {
            // Without a trade login, fall back to the locally bundled index strategies
            handleLoadResult(1, "", IndexStrategy.getHkAndSgLocalIndexStrategyData(paperId))
        }
    }

    protected fun handleLoadResult(reqCode: Int, errorMsg: String?, data: List<IndexStrategy>?) {
        if (reqCode == 1 && data!=null && data.isNotEmpty()) {
            StrategyListHelper.submitStrategies(data)
        }
        // The UI is told about every result, and the flag is true only for a null list, so an
        // empty list is not reported as missing data.
        sendMessageToUI(reqCode, errorMsg, data == null)
    }
}
