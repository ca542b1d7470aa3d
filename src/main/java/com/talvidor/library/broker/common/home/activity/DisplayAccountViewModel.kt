/*
 * Supplies the picker's account list: tradable accounts with a brokerId 0 entry added in front,
 * named from a string resource.
 */
package com.talvidor.library.broker.common.home.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo

class DisplayAccountViewModel : AppViewModel<List<AccountInfo>>() {

    fun getAccounts(): LiveData<List<AccountInfo>> {
        // Each call creates a new LiveData, so every caller observes its own list.
        val accountList = MutableLiveData<List<AccountInfo>>()
        val tradableAccounts = TradeAccountDataManager.getInstance().getTradableAccounts() as MutableList<AccountInfo>
        // 列表首位加入 brokerId 为 0 的条目
        tradableAccounts.add(0, AccountInfo().apply {
            this.brokerId=0
            this.brokerName=getFormattedString(R.string.JY_ZHZB_ZH_2159)
        })
        // postValue sets the value asynchronously, so observers get it after this method returns.
        accountList.postValue(tradableAccounts)
        return accountList
    }
}
