/*
 * Lists setting rows for one account and attaches the details view model of a loaded
 * WbHkAccountDetailsModel through the hkAccountDetails argument. createTradeModel supplies that
 * model, and onModelUpdated keeps its accountDetails so later list builds can pass it on. Until
 * then, or after an update with another model type, the kept value is null. buildSettingItems
 * places rows in fixed sections 0 to 3, gating them on UserFeatures flags, account capability
 * checks and a US stock transfer condition, then adds one row per inactive account.
 * addSettingItems appends a close copy of those rows, in a slightly different order, under one
 * section given by the caller.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.broker.wbhk.model.WbHkAccountDetailsModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager

public class WbHkAccountSettingViewModel : BrokerSettingModel {

    private var accountViewModel: AccountDetailsViewModel? = null

    override fun onModelUpdated(model: BaseModel<*>) {
        // The as? cast yields null for any other model type, which clears a previously stored
        // value.
        accountViewModel = (model as? WbHkAccountDetailsModel)?.accountDetails
    }

    public override fun buildSettingItems(): List<AccountSettingItem> {
        val list = mutableListOf<AccountSettingItem>()
        list.add(AccountSettingItem(0, 1, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(0, 2, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(0, 3, accountInfo, hkAccountDetails = accountViewModel))
        // Notification and statement rows stay in section 0, while the document row opens section
        // 1.
        if (UserFeatures.getInstance().isNotificationEnabled()) {
            list.add(AccountSettingItem(0, 19, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (UserFeatures.getInstance().isStatementEnabled()) {
            list.add(AccountSettingItem(0, 23, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (UserFeatures.getInstance().isDocumentEnabled()) {
            list.add(AccountSettingItem(1, 18, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportOptionTrade()) {
            list.add(AccountSettingItem(1, 4, accountInfo, hkAccountDetails = accountViewModel))
        }
        // Code 25 needs all three conditions: US stocks opened, not a cash account, and the
        // transfer feature on. Evaluation stops at the first false check.
        if (UsStockGuard.isUsStockOpened(accountInfo) && !TradeHelper.isCashAccount(accountInfo) && UserFeatures.getInstance().isTransferEnabled()) {
            list.add(AccountSettingItem(1, 25, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportFund()) {
            list.add(AccountSettingItem(1, 20, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportCrypto()) {
            list.add(AccountSettingItem(1, 5, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportUsFract()) {
            list.add(AccountSettingItem(1, 22, accountInfo, hkAccountDetails = accountViewModel))
        }
        // Code 17 is added unconditionally, so section 1 always has at least this row.
        list.add(AccountSettingItem(1, 17, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(2, 7, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(2, 8, accountInfo, hkAccountDetails = accountViewModel))
        // Inactive account rows still carry the view model loaded for accountInfo, not one for
        // their own account.
        val accounts = TradeAccountDataManager.getInstance().inactiveAccounts
        for (inactiveAccount in accounts) {
            list.add(AccountSettingItem(3, 16, inactiveAccount, hkAccountDetails = accountViewModel))
        }
        return list
    }

    public override fun addSettingItems(i: Int, list: MutableList<AccountSettingItem>) {
        // Leaves out code 1 and the inactive accounts. With every flag and check false this
        // appends codes 2, 3, 17, 7, 8 in section i, while buildSettingItems gives six rows (1, 2,
        // 3, 17, 7, 8) when there are no inactive accounts.
        list.add(AccountSettingItem(i, 2, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(i, 3, accountInfo, hkAccountDetails = accountViewModel))
        if (UserFeatures.getInstance().isNotificationEnabled()) {
            list.add(AccountSettingItem(i, 19, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (UserFeatures.getInstance().isStatementEnabled()) {
            list.add(AccountSettingItem(i, 23, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (UserFeatures.getInstance().isDocumentEnabled()) {
            list.add(AccountSettingItem(i, 18, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportOptionTrade()) {
            list.add(AccountSettingItem(i, 4, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportCrypto()) {
            // Here the crypto row comes before the transfer and fund rows, whereas
            // buildSettingItems adds it after the fund row.
            list.add(AccountSettingItem(i, 5, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (UsStockGuard.isUsStockOpened(accountInfo) && !TradeHelper.isCashAccount(accountInfo) && UserFeatures.getInstance().isTransferEnabled()) {
            list.add(AccountSettingItem(i, 25, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportFund()) {
            list.add(AccountSettingItem(i, 20, accountInfo, hkAccountDetails = accountViewModel))
        }
        if (accountInfo.isSupportUsFract()) {
            list.add(AccountSettingItem(i, 22, accountInfo, hkAccountDetails = accountViewModel))
        }
        list.add(AccountSettingItem(i, 17, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(i, 7, accountInfo, hkAccountDetails = accountViewModel))
        list.add(AccountSettingItem(i, 8, accountInfo, hkAccountDetails = accountViewModel))
    }

    public constructor(accountInfo: AccountInfo) : super(accountInfo) {}

    public override fun createTradeModel(): TradeSinglePageModel<*, *> {
        // Returns a new WbHkAccountDetailsModel for accountInfo on every call.
        return createDetailsModel()
    }

    protected fun createDetailsModel(): WbHkAccountDetailsModel {
        return WbHkAccountDetailsModel(accountInfo)
    }
}
