/*
 * Supplies a fixed set of setting rows for its account. It has no trade model, so
 * refreshWithCallback reports success at once.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

class BasicBrokerSettingModel(accountInfo: AccountInfo) : BrokerSettingModel(accountInfo) {

    override fun buildSettingItems(): List<AccountSettingItem> {
        val settings = mutableListOf<AccountSettingItem>()
        // The single-account list puts all three rows at position 0, each with this account.
        settings.add(AccountSettingItem(0, 1, accountInfo))
        settings.add(AccountSettingItem(0, 2, accountInfo))
        settings.add(AccountSettingItem(0, 7, accountInfo))
        return settings
    }

    override fun addSettingItems(pos: Int, list: MutableList<AccountSettingItem>) {
        // The multi-account version leaves out the row whose second argument is 1 and uses the
        // given position.
        list.add(AccountSettingItem(pos, 2, accountInfo))
        list.add(AccountSettingItem(pos, 7, accountInfo))
    }

    override fun onModelUpdated(model: BaseModel<*>) {

    }

    override fun createTradeModel(): TradeSinglePageModel<*, *>? {
        return null
    }
}
