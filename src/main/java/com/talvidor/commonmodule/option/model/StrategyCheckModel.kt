/*
 * Asks the trade API whether an account may trade a given option strategy type and passes the
 * result to successCallback. load passes the request through ifBothNotNull, and the base model
 * then runs sendNetworkRequest and loadSuccess while reporting states to requestStateCallback.
 */
package com.talvidor.commonmodule.option.model

import com.talvidor.commonmodule.networkinterface.tradeapi.KUSTradeApiInterface
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.OptionStrategyCanTradeResult
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.networkapi.logging.Logger2

class StrategyCheckModel(
    private val secAccountId: String,
    private val strategyTypeCode: String,
    private val requestStateCallback: (loadState: LoadState) -> Unit,
    private val successCallback: (result: PagedData<OptionStrategyCanTradeResult>) -> Unit
) :
    AppRequestModel<KUSTradeApiInterface, OptionStrategyCanTradeResult>(parentRequestState = requestStateCallback) {

    override fun load() {
        // ifBothNotNull chooses between logging an IllegalArgument error and calling super.load().
        // On the logging branch no request is sent.
        ifBothNotNull(secAccountId,strategyTypeCode,{
            Logger2.logError("StrategyCheckModel", "IllegalArgument")
        }){
            super.load()
        }
    }

    override fun loadSuccess(prompt: String?) {
        // A null response returns early without calling successCallback.
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response ?: return))
    }

    override fun sendNetworkRequest() {
        this.mApiService.optionStrategyCanTrade(secAccountId, strategyTypeCode)
    }

}
