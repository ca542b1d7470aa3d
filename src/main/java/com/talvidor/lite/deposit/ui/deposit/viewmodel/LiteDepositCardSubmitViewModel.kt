/*
 * Holds deposit restriction info for the card submit step. It requests that info once, at
 * creation, and only for accounts that TradeHelper.isArmsBroker accepts; other accounts leave
 * restrictionData empty.
 */
package com.talvidor.lite.deposit.ui.deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.lite.deposit.ui.deposit.request.LiteDepositRestrictionRequest

class LiteDepositCardSubmitViewModel(private val accountInfo: AccountInfo) : AppViewModel<String>() {

    init {
        if (TradeHelper.isArmsBroker(accountInfo)) {
            loadRestriction(accountInfo.secAccountId)
        }
    }

    val restrictionData = MutableLiveData<RestrictionInfo>()

    private fun loadRestriction(accountId: Long) {
        LiteDepositRestrictionRequest(accountId) {
            // A null response is dropped, so observers keep any earlier value and never receive
            // null.
            if (it != null) {
                restrictionData.value = it
            }
        }.refresh()
    }

}
