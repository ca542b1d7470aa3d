/*
 * Holds PayPal account-approval data for one account. Callers set accountInfo and then call
 * refreshIfEligible, which asks the repository to refresh only when isPayPalEnabled passes. The
 * repository writes its results into data, which stateData exposes for observers, and reports load
 * states through requestStateCallback.
 */
package com.talvidor.library.broker.common.home.page

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalInfoRepository
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PayPalInfoViewModel(
    val requestStateCallback: (LoadState) -> Unit = { }
) : AppViewModel<AccountApprovalInfo>() {

    var accountInfo: AccountInfo? = null

    // Created on the first refresh, so accountInfo must be set before then. Its secAccountId is
    // read once at that point, with -1L as the fallback, and later changes to accountInfo do not
    // reach the repository.
    private val repository by lazy {
        PayPalInfoRepository(
            orElse(accountInfo?.secAccountId, -1L),
            requestStateCallback,
            {
                data.value = it
            }
        )
    }

    val stateData: ObservableData<AccountApprovalInfo> = data

    fun refreshIfEligible() {
        if (!isPayPalEnabled()) return

        repository.refresh()
    }

    fun isPayPalEnabled(): Boolean {
        // Boolean.and does not short-circuit, so every check runs. A null accountInfo still gives
        // false through the early return in the last argument.
        return TradeHelper.isBroker8Or80(accountInfo)
            .and(BaseApplication.instance.isGlobalRegion())
            .and(ABTestManager.getInstance().isPaypalEnabled)
            .and(BrokerABTestManager.getInstance().isFeatureEnabled(accountInfo ?: return false, "PAYPAL_TRANSFER"))
    }
}
