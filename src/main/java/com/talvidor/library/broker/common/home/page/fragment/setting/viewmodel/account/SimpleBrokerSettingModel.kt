/*
 * Builds the ordered list of setting rows for one broker account. The rows are AccountSettingItem
 * values that all share this model's account and its current account-details view model.
 * createTradeModel supplies a WbAccountDetailsModel, and onModelUpdated later keeps that model's
 * viewModel. The build methods then read the viewModel at the moment they are called, so items
 * built before the first update carry null. Which rows appear depends on the count of active
 * accounts, the account's option and crypto support and an A/B test flag.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.broker.talvidor.account.model.WbAccountDetailsModel
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

class SimpleBrokerSettingModel(accountInfo: AccountInfo) : BrokerSettingModel(accountInfo) {
    /**
     * Holds the view model from the latest update. It is null until onModelUpdated receives a
     * WbAccountDetailsModel.
     */
    private var viewModel: AccountDetailsViewModel? = null

    /**
     * Each call creates a new WbAccountDetailsModel for the same account.
     */
    override fun createTradeModel(): TradeSinglePageModel<*, *>? {
        return createAccountDetailsModel()
    }

    protected fun createAccountDetailsModel(): WbAccountDetailsModel {
        return WbAccountDetailsModel(accountInfo)
    }

    /**
     * The safe cast means any other model type resets viewModel to null instead of keeping the old
     * one.
     */
    override fun onModelUpdated(model: BaseModel<*>) {
        viewModel = (model as? WbAccountDetailsModel)?.viewModel
    }

    override fun buildSettingItems(): MutableList<AccountSettingItem> {
        val section0 = mutableListOf<AccountSettingItem>()
        section0.add(AccountSettingItem(0, 1, accountInfo, viewModel))
        section0.add(AccountSettingItem(0, 2, accountInfo, viewModel))
        val activeAccounts = TradeAccountDataManager.getInstance().wbActiveList
            .filter { TradeHelper.isBroker8Or80(it) }
        // Row 3 is added when zero or one active accounts pass isBroker8Or80.
        if (activeAccounts.size <= 1) {
            section0.add(AccountSettingItem(0, 3, accountInfo, viewModel))
        }
        // Rows 4, 5 and 6 use the literal 1 and row 24 uses the literal 2, so this counter only
        // drives rows 7, 8 and the inactive-account rows.
        var sectionIndex = 1
        // 期权
        // Options
        if (accountInfo.isSupportOptionTrade) {
            section0.add(AccountSettingItem(1, 4, accountInfo, viewModel))
        }
        // Crypto
        if (accountInfo.isSupportCrypto) {
            section0.add(AccountSettingItem(1, 5, accountInfo, viewModel))
        }
        section0.add(AccountSettingItem(1, 6, accountInfo, viewModel))
        if (ABTestManager.getInstance().isAccountStatusEnabled) {
            sectionIndex++
            section0.add(AccountSettingItem(2, 24, accountInfo, viewModel))
        }
        // Traced with the flag on, the counter goes 1 → 2 → 3, rows 7 and 8 get 3, and inactive
        // rows get 4. With the flag off, rows 7 and 8 get 2 and inactive rows get 3. The
        // post-increment on the next line is what moves the inactive rows one value past row 8.
        section0.add(AccountSettingItem(++sectionIndex, 7, accountInfo, viewModel))
        section0.add(AccountSettingItem(sectionIndex++, 8, accountInfo, viewModel))
        // Each inactive broker adds one row built from its own AccountInfo rather than this
        // model's account. An empty list adds none.
        val inactiveAccounts = TradeAccountDataManager.getInstance().unActiveBrokerList
        for (inactiveAccount in inactiveAccounts) {
            section0.add(AccountSettingItem(sectionIndex, 16, inactiveAccount, viewModel))
        }

        return section0
    }

    /**
     * Appends the same conditional rows as buildSettingItems, all under the caller's section
     * value. It adds no row 1 and no inactive-account rows.
     */
    override fun addSettingItems(section: Int, list: MutableList<AccountSettingItem>) {
        list.add(AccountSettingItem(section, 2, accountInfo, viewModel))
        val activeAccounts = TradeAccountDataManager.getInstance().wbActiveList
            .filter { TradeHelper.isBroker8Or80(it) }
        if (activeAccounts.size <= 1) {
            list.add(AccountSettingItem(section, 3, accountInfo, viewModel))
        }
        // 期权
        // Options
        if (accountInfo.isSupportOptionTrade) {
            list.add(AccountSettingItem(section, 4, accountInfo, viewModel))
        }
        // Crypto
        if (accountInfo.isSupportCrypto) {
            list.add(AccountSettingItem(section, 5, accountInfo, viewModel))
        }
        list.add(AccountSettingItem(section, 6, accountInfo, viewModel))
        if (ABTestManager.getInstance().isAccountStatusEnabled) {
            list.add(AccountSettingItem(section, 24, accountInfo, viewModel))
        }
        list.add(AccountSettingItem(section, 7, accountInfo, viewModel))
        list.add(AccountSettingItem(section, 8, accountInfo, viewModel))
    }
}
