package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

class FullBrokerSettingModel(mAccountInfo: AccountInfo) : BrokerSettingModel(mAccountInfo) {

    override fun buildSettingItems(): List<AccountSettingItem> {
        val settings = mutableListOf<AccountSettingItem>()
        // The first argument groups rows 0–3. This header row carries no account.
        settings.add(AccountSettingItem(0, 1, null))
        settings.add(AccountSettingItem(0, 2, mAccountInfo))
        // The margin row needs both margin support and the broker check.
        if (mAccountInfo.supportMargin && TradeHelper.isAuBrokerEnabledForAccount(mAccountInfo)) {
            settings.add(AccountSettingItem(0, 35, mAccountInfo))
        }
        if (mAccountInfo.supportEtf) {
            settings.add(AccountSettingItem(1, 21, mAccountInfo))
        }
        if (mAccountInfo.isSupportOptionTrade) {
            settings.add(AccountSettingItem(1, 4, mAccountInfo))
        }
        if (mAccountInfo.isSupportCrypto) {
            settings.add(AccountSettingItem(1, 5, mAccountInfo))
        }
        settings.add(AccountSettingItem(2, 34, mAccountInfo))
        settings.add(AccountSettingItem(2, 7, mAccountInfo))
        settings.add(AccountSettingItem(2, 8, mAccountInfo))
        // Inactive brokers are added here only for a single account. With several accounts the
        // view model adds them after all account groups.
        TradeAccountDataManager.getInstance().unActiveBrokerList.forEach {
            settings.add(AccountSettingItem(3, 16, it))
        }
        return settings
    }

    override fun addSettingItems(pos: Int, list: MutableList<AccountSettingItem>) {
        // Multi-account rows: the same as buildSettingItems without the header and inactive
        // brokers, all under the account's pos.
        list.add(AccountSettingItem(pos, 2, mAccountInfo))
        if (mAccountInfo.supportMargin && TradeHelper.isAuBrokerEnabledForAccount(mAccountInfo)) {
            list.add(AccountSettingItem(pos, 35, mAccountInfo))
        }
        if (mAccountInfo.supportEtf) {
            list.add(AccountSettingItem(pos, 21, mAccountInfo))
        }
        if (mAccountInfo.isSupportOptionTrade) {
            list.add(AccountSettingItem(pos, 4, mAccountInfo))
        }
        if (mAccountInfo.isSupportCrypto) {
            list.add(AccountSettingItem(pos, 5, mAccountInfo))
        }
        list.add(AccountSettingItem(pos, 34, mAccountInfo))
        list.add(AccountSettingItem(pos, 7, mAccountInfo))
        list.add(AccountSettingItem(pos, 8, mAccountInfo))
    }

    override fun onModelUpdated(model: BaseModel<*>) {

    }

    override fun createTradeModel(): TradeSinglePageModel<*, *>? {
        // No trade model, so refreshWithCallback reports success at once.
        return null
    }
}
