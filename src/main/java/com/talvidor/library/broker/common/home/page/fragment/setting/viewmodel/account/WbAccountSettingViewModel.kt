/*
 * Lists setting rows for one account and attaches the AccountDetailsViewModel taken from a loaded
 * WbAccountDetailsModel. createTradeModel supplies that details model, and onModelUpdated stores
 * its viewModel so that later calls to buildSettingItems or addSettingItems pass it into each row.
 * Before any update the stored view model is null. buildSettingItems numbers sections as it goes,
 * so the section of later rows shifts with an A/B flag, and it ends with one row per inactive
 * account. addSettingItems appends a similar set under one section given by the caller.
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

public class WbAccountSettingViewModel : BrokerSettingModel {

    private var accountViewModel: AccountDetailsViewModel? = null

    override fun onModelUpdated(model: BaseModel<*>) {
        // A model of any other type yields null from the as? cast and so resets the cached view
        // model.
        accountViewModel = (model as? WbAccountDetailsModel)?.viewModel
    }

    public override fun buildSettingItems(): List<AccountSettingItem> {
        val list = mutableListOf<AccountSettingItem>()
        list.add(AccountSettingItem(0, 1, accountInfo, accountViewModel))
        list.add(AccountSettingItem(0, 2, accountInfo, accountViewModel))
        // 分组序号随可选分组递增
        var section = 1
        if (accountInfo.isSupportOptionTrade()) {
            list.add(AccountSettingItem(section, 4, accountInfo, accountViewModel))
        }
        if (accountInfo.isSupportCrypto()) {
            list.add(AccountSettingItem(section, 5, accountInfo, accountViewModel))
        }
        list.add(AccountSettingItem(section, 6, accountInfo, accountViewModel))
        // With the account-status flag on, code 24 gets section 2, codes 7 and 8 get section 3 and
        // inactive accounts get section 4; with it off those last two become sections 2 and 3.
        if (ABTestManager.getInstance().isAccountStatusEnabled()) {
            section++
            list.add(AccountSettingItem(section, 24, accountInfo, accountViewModel))
        }
        section++
        list.add(AccountSettingItem(section, 7, accountInfo, accountViewModel))
        list.add(AccountSettingItem(section, 8, accountInfo, accountViewModel))
        section++
        val accounts = TradeAccountDataManager.getInstance().inactiveAccounts
        for (inactiveAccount in accounts) {
            // Inactive account rows get no view model, since the cached one was built from
            // accountInfo.
            list.add(AccountSettingItem(section, 16, inactiveAccount, null))
        }
        return list
    }

    public override fun addSettingItems(i: Int, list: MutableList<AccountSettingItem>) {
        list.add(AccountSettingItem(i, 2, accountInfo, accountViewModel))
        if (accountInfo.isSupportOptionTrade()) {
            list.add(AccountSettingItem(i, 4, accountInfo, accountViewModel))
        }
        if (accountInfo.isSupportCrypto()) {
            list.add(AccountSettingItem(i, 5, accountInfo, accountViewModel))
        }
        // Unlike buildSettingItems, which always adds code 6, this list adds it only when
        // TradeHelper.isArmsBroker passes.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            list.add(AccountSettingItem(i, 6, accountInfo, accountViewModel))
        }
        if (ABTestManager.getInstance().isAccountStatusEnabled()) {
            list.add(AccountSettingItem(i, 24, accountInfo, accountViewModel))
        }
        list.add(AccountSettingItem(i, 7, accountInfo, accountViewModel))
        list.add(AccountSettingItem(i, 8, accountInfo, accountViewModel))
    }

    public constructor(accountInfo: AccountInfo) : super(accountInfo) {}

    public override fun createTradeModel(): TradeSinglePageModel<*, *> {
        // Returns a new WbAccountDetailsModel for accountInfo on every call.
        return createDetailsModel()
    }

    protected fun createDetailsModel(): WbAccountDetailsModel {
        return WbAccountDetailsModel(accountInfo)
    }
}
