/*
 * Loads the most recent deposit for one account into the inherited data field. The request is
 * built on the first loadLastDeposit call and refreshed on each call.
 */
package com.talvidor.lite.deposit.ui.deposit.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.lite.deposit.ui.deposit.bean.LastDepositInfo
import com.talvidor.lite.deposit.ui.deposit.request.LiteLastDepositRequest

class LiteLastDepositViewModel(
    val secAccountId: Long,
) : AppViewModel<LastDepositInfo>() {

    private val request by lazy {
        LiteLastDepositRequest(secAccountId) {
            data.value = it
        }
    }

    fun loadLastDeposit() {
        request.refresh()
    }
}
