/*
 * Builds the rows for the home account list, a summary row followed by one row per account, and
 * fills them with balance data. The constructor builds rows from HomeAccountManager, hands them to
 * onSuccess before any data arrives, and registers for account changes. A successful request
 * copies response values into the rows and calls onSuccess again. onFinished rebuilds the rows
 * from the current accounts and reapplies the last response. The same list object is passed every
 * time, so callers see it cleared and refilled.
 */
package com.talvidor.library.broker.common.home.view.list

import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountBalanceResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel

abstract class BaseAccountListModel<T : Any>(
    private val onSuccess: ((MutableList<AccountListItemViewModelV2>) -> Unit)?,
    private val onError: ((Int, String?) -> Unit)?
) : TradeRequestModel<T, AccountBalanceResponse?>(), TradeStateListener {

    /**
     * Reused across rebuilds, so any reference a caller holds changes with it.
     */
    private val mList = mutableListOf<AccountListItemViewModelV2>()

    init {
        buildList()
        // The rows have no balance values yet, so callers can show accounts before a response.
        onSuccess?.invoke(mList)
        TradeAccountDataManager.getInstance().addListener(this)
    }

    override fun loadSuccess(promptMsg: String?) {
        buildResponseData()
        onSuccess?.invoke(mList)
    }

    override fun loadFailure(code: Int, msg: String?) {
        super.loadFailure(code, msg)
        onError?.invoke(code, msg)
    }

    private fun buildList() {
        mList.clear()

        val titleViewModel = AccountListItemViewModelV2()
        // View type 1 marks the summary row. buildResponseData fills it from the top-level
        // response fields.
        titleViewModel.viewType = 1
        mList.add(titleViewModel)

        HomeAccountManager.getAccountList().forEach { account ->
            val accountItem = AccountListItemViewModelV2(account)
            accountItem.viewType = getViewType(account)
            mList.add(accountItem)
        }
    }

    /**
     * An active account gets 2 if it has a deposit, or if it is an arms broker account whose gift
     * stock has arrived. Because && binds before ||, either case alone is enough. Other active
     * accounts get 3, and inactive or null accounts get 4.
     */
    private fun getViewType(account: AccountInfo?): Int {
        if (account?.isActive() == true) {
            if (account.deposit || TradeHelper.isArmsBroker(account) && account.isGiftStockArrival) {
                return 2
            }
            return 3
        }
        return 4
    }

    private fun buildResponseData() {
        mList.forEach {
            val response = response
            if (it.viewType == 1) {
                // If the response is null, these summary fields become null.
                it.netValue = response?.netLiquidation
                it.openPl = response?.unrealizedProfitLoss
                it.openPlRate = response?.unrealizedProfitLossRate
                it.currencyId = response?.currencyId
            } else {
                // A row matches a response account by secAccountId. A row with no match, or any
                // row when the response is null, keeps its earlier values.
                val info = response?.accounts?.firstOrNull { info ->
                    it.accountInfo?.secAccountId == info.secAccountId
                }
                if (info != null) {
                    it.netValue = info.netLiquidation
                    it.openPl = info.unrealizedProfitLoss
                    it.openPlRate = info.unrealizedProfitLossRate
                    it.dayProfitLoss = info.dayProfitLoss
                    it.advisorTotalPL = info.advisorTotalPL
                    it.currencyId = info.currencyId
                }
            }
        }
    }

    /**
     * Rebuilding first drops rows for accounts that are gone and adds new ones. Reapplying the
     * stored response then fills the rows without a new request.
     */
    override fun onFinished() {
        buildList()
        buildResponseData()
        onSuccess?.invoke(mList)
    }

    override fun onFeatureChanged2(featureName: String?) {}
}
