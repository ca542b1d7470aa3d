/*
 * Lists the setting rows for one account as AccountSettingItem values of section number, item code
 * and account. buildSettingItems gives the full list in sections 0 to 3. Its rows are switched on
 * by the account's capability checks and by a fractional-trading A/B test, and it ends with one
 * row per inactive account. addSettingItems appends a shorter set under one section given by the
 * caller. Model updates are ignored and no trade model is made, so the rows depend only on
 * accountInfo and the managers at call time.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

public class EtfAccountSettingViewModel : BrokerSettingModel {

    override fun onModelUpdated(model: BaseModel<*>) {
    }

    public override fun buildSettingItems(): List<AccountSettingItem> {
        val list = mutableListOf<AccountSettingItem>()
        list.add(AccountSettingItem(0, 1, accountInfo))
        list.add(AccountSettingItem(0, 2, accountInfo))
        list.add(AccountSettingItem(0, 3, accountInfo))
        // With every check false the result is codes 1, 2, 3 in section 0 and codes 7, 8 in
        // section 2, leaving section 1 empty.
        if (accountInfo.supportEtf) {
            list.add(AccountSettingItem(1, 21, accountInfo))
        }
        if (accountInfo.isSupportOptionTrade()) {
            list.add(AccountSettingItem(1, 4, accountInfo))
        }
        if (accountInfo.isSupportFund()) {
            list.add(AccountSettingItem(1, 20, accountInfo, null, null))
        }
        if (accountInfo.isSupportCrypto()) {
            list.add(AccountSettingItem(1, 5, accountInfo))
        }
        if (accountInfo.isSupportUsFract()) {
            list.add(AccountSettingItem(1, 22, accountInfo))
        }
        if (BrokerABTestManager.getInstance().supportsFractionalTrade(accountInfo)) {
            list.add(AccountSettingItem(2, 34, accountInfo))
        }
        list.add(AccountSettingItem(2, 7, accountInfo))
        list.add(AccountSettingItem(2, 8, accountInfo))

        // Each inactive account gets a code 16 row in section 3 that carries that account, not
        // accountInfo.
        val accounts = TradeAccountDataManager.getInstance().inactiveAccounts
        for (inactiveAccount in accounts) {
            list.add(AccountSettingItem(3, 16, inactiveAccount))
        }
        return list
    }

    public override fun addSettingItems(i: Int, list: MutableList<AccountSettingItem>) {
        // Leaves out code 1 and the inactive accounts, and every row uses section i.
        list.add(AccountSettingItem(i, 2, accountInfo))
        list.add(AccountSettingItem(i, 3, accountInfo))
        // Gated on isOpenETFTrade, while buildSettingItems gates code 21 on supportEtf, so the two
        // lists can differ for one account.
        if (accountInfo.isOpenETFTrade) {
            list.add(AccountSettingItem(i, 21, accountInfo))
        }
        if (accountInfo.isSupportOptionTrade()) {
            list.add(AccountSettingItem(i, 4, accountInfo))
        }
        if (accountInfo.isSupportFund()) {
            list.add(AccountSettingItem(i, 20, accountInfo, null, null))
        }
        if (accountInfo.isSupportCrypto()) {
            list.add(AccountSettingItem(i, 5, accountInfo))
        }
        if (accountInfo.isSupportUsFract()) {
            list.add(AccountSettingItem(i, 22, accountInfo))
        }
        if (BrokerABTestManager.getInstance().supportsFractionalTrade(accountInfo)) {
            list.add(AccountSettingItem(i, 34, accountInfo))
        }
        list.add(AccountSettingItem(i, 7, accountInfo))
        list.add(AccountSettingItem(i, 8, accountInfo))
    }

    public constructor(accountInfo: AccountInfo) : super(accountInfo) {}

    protected override fun createTradeModel(): TradeSinglePageModel<*, *>? {
        return null
    }
}
