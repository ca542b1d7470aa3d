/*
 * Holds the simulated order's view model state. It resolves the account from the arguments, loads
 * buying power and positions through OptionBpAndPositionModel, and publishes the balance on
 * bpLiveData for the fragment. openAccountState decides the open-account banner from the user's
 * accounts, an A/B flag and the order mode.
 */
package com.talvidor.trade.simulated.option.order

import android.os.Bundle
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.library.broker.common.option.classic.OptionPlaceOrderViewModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountBalance
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager
import com.talvidor.trade.simulated.request.OrderRequestBuilder

class SimulatedOptionPlaceOrderViewModel : OptionPlaceOrderViewModel(), BaseModel.ModelListener {

    val bpLiveData = ObservableData<AccountBalance>()

    /**
     * A non-empty "paper_id" takes precedence and resolves the account through the simulated
     * account manager. Otherwise the "account_info" JSON is parsed, and a missing or unparsable
     * value makes the `!!` throw.
     */
    override fun parseAccountInfo(arguments: Bundle) {
        val paperId = arguments.getString("paper_id")
        if (CollectionUtils.isEmpty(paperId)){
            val accountInfo = arguments.getString("account_info")?.let {
                runCatching { gsonFor(true).fromJson(it, AccountInfo::class.java) }.getOrNull()
            }
            this.accountInfo = accountInfo!!
        } else {
            val account = SimulatedTradeAccountManager.getInstance().findByPaperId(NumberUtils.parseLong(paperId))
            this.accountInfo = OrderRequestBuilder.build(BaseApplication.instance, account)
        }

    }

    fun loadBpAndPosition(){
        // Each call creates and registers a new model with this view model as its listener, and
        // stockId comes from the base view model.
        OptionBpAndPositionModel(accountInfo.paperId.toString(), accountInfo.secAccountId.toString(), stockId).apply{register(this@SimulatedOptionPlaceOrderViewModel)}.load()
    }

    /**
     * Only responseCode 1 is handled; any other code, another model or a null balance posts
     * nothing. postValue lets the result be delivered from a background thread.
     */
    override fun onLoadFinish(model: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        if (responseCode != 1) {
            return
        }

        if (model is OptionBpAndPositionModel) {
            val balance = model.getBpAndPosition()
            if (balance != null){
                bpLiveData.postValue(balance)
            }
        }
    }


    // 现金模拟账户联动开户
    val openAccountState: Int
        get() {
            // Recomputed on every read from the account managers. It stays 0 unless there is a
            // securities-broker account, the A/B link flag is on and the order is neither a modify
            // nor a close. A broker 8 account whose status is neither "active" nor "audit_success"
            // gives 1; null counts as neither, and the check ignores case. Otherwise
            // displayfirstInTab gives 2, so "ACTIVE" with true yields 2.
            var state: Int = 0
            val allAccounts = TradeAccountDataManager.getInstance().allAccounts
            if (null != allAccounts) {
                // 是否有证券账户
                var hasArms = false
                for (account in allAccounts) {
                    if (TradeHelper.isArmsBroker(account)) {
                        // 有证券账户
                        hasArms = true
                        break
                    }
                }
                if (hasArms && ABTestManager.getInstance().isOpenAccountLinkEnabled() && !isModify && !isClosePosition) {
                    if (BaseApplication.instance
                            ?.isCnLegacy() == true
                    ) return 0
                    // 现金模拟交易账户开户状态
                    val tradeCashAccountInfo =
                        TradeAccountDataManager.getInstance().getAccountByBrokerId(8)
                    if (null != tradeCashAccountInfo) {
                        val cashSimulatedAccountStatus: String? = tradeCashAccountInfo.status
                        val displayfirstInTab: Boolean = tradeCashAccountInfo.displayfirstInTab
                        if (!"active".equals(cashSimulatedAccountStatus, ignoreCase = true) && !"audit_success".equals(cashSimulatedAccountStatus, ignoreCase = true)) {
                            state = 1 // 具有证券账户但是没有现金模拟交易账户
                        } else if (displayfirstInTab) {
                            state = 2 // 现金模拟交易账户已经开户
                        }
                    }
                }
            }
            return state
        }
}
