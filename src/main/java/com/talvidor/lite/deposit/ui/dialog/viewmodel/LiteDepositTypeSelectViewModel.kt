/*
 * Backs the deposit-method picker for one securities account. loadCards fetches the account's
 * cards and fills three observable values: the default selected card from the ACH list, the PayPal
 * approval info, and the wire-card list. create returns one shared instance per secAccountId from
 * the nearest view-model store. isPaypalTransferEnabled gates the PayPal option on the broker, the
 * global region, an app-wide A/B switch and a per-account feature flag.
 */
package com.talvidor.lite.deposit.ui.dialog.viewmodel

import android.view.View
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.request.LiteCardListRequest

class LiteDepositTypeSelectViewModel(
    private val accountInfo: AccountInfo
) : AppViewModel<String>() {

    /**
     * Set to the first ACH account after each load, or null when that list is empty.
     */
    val selectedCard = ObservableData<AchAccount?>(null)
    /**
     * Holds the wire accounts; loadCards refills this same list rather than a new one.
     */
    val cardList = ObservableData<MutableList<AchAccount>>(mutableListOf())

    val paypalInfo = ObservableData<AccountApprovalInfo?>(null)

    companion object {
        fun create(view: View, accountInfo: AccountInfo): LiteDepositTypeSelectViewModel {
            return view.context.findFragmentActivity().orElse(view.getViewModelStoreOwner()).orElse(getHolder()).getViewModel(
                LiteDepositTypeSelectViewModel::class.java,
                accountInfo.secAccountId.toString()
            ) {
                // The factory only runs when no instance exists for the key, so a reused instance
                // keeps the accountInfo it was first built with.
                LiteDepositTypeSelectViewModel(accountInfo)
            }
        }
    }

    fun loadCards() {
        LiteCardListRequest(accountInfo.secAccountId, success = {
            it?.also {
                selectedCard.value = it.achList.firstOrNull()
                paypalInfo.value = it.paypal
                val tmpData = cardList.value.orEmpty()
                // Clearing first keeps a reload from adding the wire accounts a second time.
                tmpData.clear()
                tmpData.addAll(it.wireList)
                // Assigning the same list back notifies observers even though the contents were
                // changed in place.
                cardList.value = tmpData
            }
        }).load()
    }

    fun isPaypalTransferEnabled(): Boolean {
        // Kotlin's infix and does not short-circuit, so all four checks run every time; any one
        // false disables PayPal.
        return TradeHelper.isBroker8Or80(accountInfo) and
                BaseApplication.instance.isGlobalRegion() and
                ABTestManager.getInstance().isPaypalEnabled() and
                BrokerABTestManager.getInstance().isFeatureEnabled(accountInfo, "PAYPAL_TRANSFER")
    }
}
