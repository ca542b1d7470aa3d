/*
 * Request model that fetches the cumulative profit-and-loss trend list for one fund ticker from
 * the SG trade API. It passes the response list to successCallback, and failures reach the failure
 * lambda through TradeRequestModel.
 */
package com.talvidor.library.broker.wbsg.fund.position.model

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface

/**
 * Function: 查询累计收益列表接口
 */
class SgFundPLModel(val accountId: Long?, val tickerId: String?, private val successCallback: (List<FundPLTrendInfo>?) -> Unit, failure: (Int, String?) -> Unit)
    : TradeRequestModel<SGTradeApiInterface, List<FundPLTrendInfo>>(failure) {
    
    override fun initPageIndex()= 1

    override fun sendNetworkRequest() {
        // A null or empty tickerId sends no request at all, so no callback from this class fires.
        if(!TextUtils.isEmpty(tickerId)) {
            apiService.getFundPLTrend(accountId.orElse(0L), tickerId.orElse(""), null, null)
        }
    }

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }
}
