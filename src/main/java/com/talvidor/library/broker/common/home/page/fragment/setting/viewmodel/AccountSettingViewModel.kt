/*
 * Turns the accounts from HomeAccountManager into a list of AccountSettingItem published through
 * data. loadSettings registers this object with TradeAccountDataManager and asks it to refresh.
 * onFinished then refreshes each account's BrokerSettingModel, and once none is still loading it
 * rebuilds the list and moves the page to Success. One account gets its model's own list; several
 * accounts get shared leading rows, a head row and rows for each account, and trailing rows for
 * inactive brokers. A failed refresh moves the page to Error only while the list is still empty.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel

import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingHeadItem
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.BasicBrokerSettingModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.BrokerSettingModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.EtfAccountSettingViewModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.FullBrokerSettingModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.WbHkAccountSettingViewModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.WbAccountSettingViewModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.MinimalAccountSettingViewModel
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account.SimpleBrokerSettingModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Builds the settings list for all available accounts, keeping one settings model per account and
 * rebuilding the list as their refreshes finish.
 */
class AccountSettingViewModel : AppViewModel<List<AccountSettingItem>>(),TradeStateListener {
    /**
     * Keeps loadSettings from adding this listener twice; onCleared clears it so a later call can
     * register again.
     */
    private var listenerRegistered = false
    /**
     * Keyed by secAccountId, so accounts sharing a brokerId each get their own model.
     */
    private val modelCache: HashMap<Long, BrokerSettingModel> by lazy { HashMap() }

    fun loadSettings() {
        if (!listenerRegistered) {
            listenerRegistered = true
            TradeAccountDataManager.getInstance().addListener(this)
        }
        // The page state is set to Idle before refreshData; the rebuild itself runs from
        // onFinished on the listener registered above.
        checkPageRequestState(LoadState.Idle) {}
        TradeAccountDataManager.getInstance().refreshData()
    }

    override fun isEmpty(): Boolean {
        // True when no list has been published yet or the last one was empty.
        return data.value.isNullOrEmpty()
    }

    override fun onFinished() {
        // Shared by all account refreshes: once one has failed, only non-empty data is shown
        var hasRequestFailed = false
        // A callback may run at once (for a model without a trade model) or later, so each one
        // checks the state again. Example: two accounts, and the first fails while the list is
        // empty, so Error is shown and no rebuild runs. The second then succeeds, but
        // hasRequestFailed stays true and the list is still empty, so Error stays.
        HomeAccountManager.getAvailableAccounts().forEach { accountInfo ->
            getOrCreateModel(accountInfo)?.refreshWithCallback { isSuccess, msg ->
                if (!isSuccess) {
                    hasRequestFailed = true
                    if (isEmpty()) {
                        onFeatureChanged2(msg)
                    }
                }
                if (!hasRequestFailed || !isEmpty()) {
                    updateSettingState()
                }
            }
        }
    }

    override fun onFeatureChanged2(errorMsg: String?) {
        // A null message becomes an empty string; the retry action calls loadSettings again.
        checkPageRequestState(LoadState.Error(0, errorMsg ?: "", true, false)) {
            loadSettings()
        }
    }

    private fun updateSettingState() {
        // getOrCreateModel may create a model here for an account that onFinished did not reach; a
        // new model is not loading, so it does not hold up the rebuild.
        val models = HomeAccountManager.getAvailableAccounts().map { getOrCreateModel(it) }
        val anyLoading = models.any { it?.isLoading == true }
        // Only the last refresh to finish rebuilds the list, since each model clears isLoading
        // before it calls back.
        if (!anyLoading) {
            fetchAccountSettings()
            // Success carries data.value, which keeps the earlier list when fetchAccountSettings
            // produced none.
            checkPageRequestState(LoadState.Success(true, false, data.value)) {}
        }
    }

    private fun fetchAccountSettings() {
        var settings: List<AccountSettingItem>? = null
        val accounts = HomeAccountManager.getAvailableAccounts()
        // With no accounts, or one account whose broker has no model, settings stays null and data
        // keeps its previous value.
        if (accounts.size == 1) {
            settings = buildSingleAccountSettings(accounts)
        } else if (accounts.size > 1) {
            settings = buildMultiAccountSettings(accounts)
        }
        if (settings != null) {
            data.value = settings!!
        }
    }

    private fun buildSingleAccountSettings(tradeAccountList: List<AccountInfo>): List<AccountSettingItem>? {
        return getOrCreateModel(tradeAccountList[0])?.buildSettingItems()
    }

    private fun buildMultiAccountSettings(tradeAccountList: List<AccountInfo>): List<AccountSettingItem> {
        val items = ArrayList<AccountSettingItem>()
        // Two leading rows at position 0, with no account, come before any account's rows.
        items.add(AccountSettingItem(0, 9, null, null, null))
        items.add(AccountSettingItem(0, 1, null, null, null))
        for (i in tradeAccountList.indices) {
            // Positions start at 1: with two accounts the first uses 1, the second 2, and the
            // inactive-broker rows below get 3.
            val pos = i + 1
            items.add(AccountSettingHeadItem(pos, tradeAccountList[i]))
            // An account without a model still gets its head row but no setting rows.
            getOrCreateModel(tradeAccountList[i])?.addSettingItems(pos, items)
        }
        for (it in TradeAccountDataManager.getInstance().unActiveBrokerList) {
            items.add(AccountSettingItem(tradeAccountList.size + 1, 16, it, null, null))
        }
        return items
    }

    private fun getOrCreateModel(accountInfo: AccountInfo): BrokerSettingModel? {
        // Null results are not cached, so createBrokerModel runs again on each call for an
        // unsupported broker.
        if (modelCache.containsKey(accountInfo.secAccountId)) return modelCache[accountInfo.secAccountId]
        return createBrokerModel(accountInfo)?.apply { modelCache[accountInfo.secAccountId] = this }
    }

    // Picks the settings model for the account's broker; null when the broker has none
    private fun createBrokerModel(accountInfo: AccountInfo): BrokerSettingModel? {
        // The first matching check wins, so a brokerId that passes several checks gets the model
        // listed earliest.
        return when {
            TradeHelper.isIraBrokerId(accountInfo.brokerId) -> WbAccountSettingViewModel(accountInfo)
            TradeHelper.isSimpleSettingBrokerId(accountInfo.brokerId) -> SimpleBrokerSettingModel(accountInfo)
            TradeHelper.isBroker88(accountInfo) -> BasicBrokerSettingModel(accountInfo)
            TradeHelper.isBroker9Id(accountInfo.brokerId) -> WbHkAccountSettingViewModel(accountInfo)
            TradeHelper.isSingaporeBrokerId(accountInfo.brokerId) -> EtfAccountSettingViewModel(accountInfo)
            TradeHelper.isAuBrokerIdSet(accountInfo.brokerId) -> MinimalAccountSettingViewModel(accountInfo)
            TradeHelper.isBrokerGroup13Id(accountInfo.brokerId) -> FullBrokerSettingModel(accountInfo)
            else -> null
        }
    }

    override fun onCleared() {
        super.onCleared()
        listenerRegistered = false
        TradeAccountDataManager.getInstance().removeListener(this)
    }
}
