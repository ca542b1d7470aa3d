/*
 * Builds setting rows for its account. The margin row and the rows gated by supportEtf,
 * isSupportOptionTrade and isSupportCrypto appear only when the account allows them. It has no
 * trade model, so refreshWithCallback reports success at once. The single-account list groups rows
 * by its first argument, 0 to 3, while the multi-account list puts every row at the given
 * position.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

class FullBrokerSettingModel(accountInfo: AccountInfo) : BrokerSettingModel(accountInfo) {

    override fun buildSettingItems(): List<AccountSettingItem> {
        val settings = mutableListOf<AccountSettingItem>()
        // This leading row carries no account.
        settings.add(AccountSettingItem(0, 1, null))
        settings.add(AccountSettingItem(0, 2, accountInfo))
        // The margin row needs both supportMargin and the helper check; if either is false the row
        // is dropped.
        if (accountInfo.supportMargin && TradeHelper.isAuBrokerEnabledForAccount(accountInfo)) {
            settings.add(AccountSettingItem(0, 35, accountInfo))
        }
        if (accountInfo.supportEtf) {
            settings.add(AccountSettingItem(1, 21, accountInfo))
        }
        if (accountInfo.isSupportOptionTrade) {
            settings.add(AccountSettingItem(1, 4, accountInfo))
        }
        if (accountInfo.isSupportCrypto) {
            settings.add(AccountSettingItem(1, 5, accountInfo))
        }
        settings.add(AccountSettingItem(2, 34, accountInfo))
        settings.add(AccountSettingItem(2, 7, accountInfo))
        settings.add(AccountSettingItem(2, 8, accountInfo))
        // Each inactive broker adds its own row at position 3, after this account's rows.
        TradeAccountDataManager.getInstance().unActiveBrokerList.forEach {
            settings.add(AccountSettingItem(3, 16, it))
        }
        return settings
    }

    /**
     * Uses the same conditions as buildSettingItems but leaves out the leading row and the
     * inactive-broker rows, which AccountSettingViewModel adds once for the whole list. Example:
     * an account with only supportEtf set gives five rows at pos.
     */
    override fun addSettingItems(pos: Int, list: MutableList<AccountSettingItem>) {
        list.add(AccountSettingItem(pos, 2, accountInfo))
        if (accountInfo.supportMargin && TradeHelper.isAuBrokerEnabledForAccount(accountInfo)) {
            list.add(AccountSettingItem(pos, 35, accountInfo))
        }
        if (accountInfo.supportEtf) {
            list.add(AccountSettingItem(pos, 21, accountInfo))
        }
        if (accountInfo.isSupportOptionTrade) {
            list.add(AccountSettingItem(pos, 4, accountInfo))
        }
        if (accountInfo.isSupportCrypto) {
            list.add(AccountSettingItem(pos, 5, accountInfo))
        }
        list.add(AccountSettingItem(pos, 34, accountInfo))
        list.add(AccountSettingItem(pos, 7, accountInfo))
        list.add(AccountSettingItem(pos, 8, accountInfo))
    }

    override fun onModelUpdated(model: BaseModel<*>) {

    }

    override fun createTradeModel(): TradeSinglePageModel<*, *>? {
        return null
    }
}
