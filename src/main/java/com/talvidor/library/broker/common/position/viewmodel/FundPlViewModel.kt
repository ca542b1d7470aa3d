/*
 * Loads fund profit-and-loss trend points for one ticker and picks the request model by the
 * account's broker type. Each model reports success by putting the list into the LiveData and
 * calling the stored callback with true and an empty message. It reports failure by calling the
 * callback with false and the message, with null turned into an empty string.
 */
package com.talvidor.library.broker.common.position.viewmodel

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.FundPLModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.UsFundPLModel
import com.talvidor.library.broker.wbsg.fund.position.model.SgFundPLModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class FundPlViewModel : AppViewModel<List<FundPLTrendInfo>>() {

    /**
     * This default callback does nothing. Any non-null callback passed to loadFundPl replaces it
     * and is kept for later calls that pass null.
     */
    private var resultCallback: (Boolean, String) -> Unit = { success, message ->

    }

    fun loadFundPl(accountInfo: AccountInfo, tickerId: String?, resultCallback: ((Boolean, String) -> Unit)?): Boolean {
        resultCallback?.let {
            this.resultCallback = it
        }
        // The branches are checked in order. An account that matches none of them starts no
        // request, and the callback is never called.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            UsFundPLModel(accountInfo.secAccountId, tickerId, { data ->
                this.data.value = data
                this.resultCallback.invoke(true, "")
            }, { errorCode, message ->
                this.resultCallback.invoke(false, message.orEmpty())
            }).refresh()
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            SgFundPLModel(accountInfo.secAccountId, tickerId, { data ->
                this.data.value = data
                this.resultCallback.invoke(true, "")
            }, { errorCode, message ->
                this.resultCallback.invoke(false, message.orEmpty())
            }).refresh()
        } else if (TradeHelper.isBroker9(accountInfo)) {
            FundPLModel(accountInfo.secAccountId, tickerId, { data ->
                this.data.value = data
                this.resultCallback.invoke(true, "")
            }, { errorCode, message ->
                this.resultCallback.invoke(false, message.orEmpty())
            }).refresh()
        }
        // The method returns true on every path, including when no request is made.
        return true
    }


}
