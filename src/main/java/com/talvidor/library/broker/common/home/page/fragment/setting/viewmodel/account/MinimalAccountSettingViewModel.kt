/*
 * Lists a fixed set of setting rows for one account, with no capability or A/B checks.
 * buildSettingItems gives seven rows in sections 0 and 2, plus one section 3 row per inactive
 * account. addSettingItems appends six of those rows under a section given by the caller. Model
 * updates are ignored and no trade model is made.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

public class MinimalAccountSettingViewModel : BrokerSettingModel {

    override fun onModelUpdated(model: BaseModel<*>) {
    }

    public override fun buildSettingItems(): List<AccountSettingItem> {
        val list = mutableListOf<AccountSettingItem>()
        // The code 1 row is built with a null account rather than accountInfo.
        list.add(AccountSettingItem(0, 1, null))
        list.add(AccountSettingItem(0, 2, accountInfo))
        list.add(AccountSettingItem(0, 33, accountInfo))
        list.add(AccountSettingItem(0, 32, accountInfo))
        list.add(AccountSettingItem(2, 34, accountInfo))
        list.add(AccountSettingItem(2, 7, accountInfo))
        list.add(AccountSettingItem(2, 8, accountInfo))

        val accounts = TradeAccountDataManager.getInstance().inactiveAccounts
        // Each inactive account adds one code 16 row carrying that account; with none, the list
        // ends at seven rows.
        for (inactiveAccount in accounts) {
            list.add(AccountSettingItem(3, 16, inactiveAccount))
        }
        return list
    }

    public override fun addSettingItems(i: Int, list: MutableList<AccountSettingItem>) {
        // Same rows as buildSettingItems minus code 1, all placed in section i.
        list.add(AccountSettingItem(i, 2, accountInfo))
        list.add(AccountSettingItem(i, 33, accountInfo))
        list.add(AccountSettingItem(i, 32, accountInfo))
        list.add(AccountSettingItem(i, 34, accountInfo))
        list.add(AccountSettingItem(i, 7, accountInfo))
        list.add(AccountSettingItem(i, 8, accountInfo))
    }

    public constructor(accountInfo: AccountInfo) : super(accountInfo) {}

    protected override fun createTradeModel(): TradeSinglePageModel<*, *>? {
        return null
    }
}
