/*
 * Drives the order screen's title bar. It reads the screen's mode flags from the opening bundle
 * and builds the title from the current account. When the mode allows switching accounts, it also
 * publishes the filtered list of usable accounts, with an icon that shows whether there is more
 * than one to choose from. loadFromBundle must run before updateTitle or updateAccountList, since
 * both read the flags it sets; until then every flag is false and no list is published. Results
 * reach the UI only through the title, icon and accountList live data.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import java.lang.ref.WeakReference

class PlaceOptionOrderActivityViewModel constructor(optionStrategyAsyncViewModel: OptionStrategyAsyncViewModel) :
    BasePlaceOptionOrderViewModel(optionStrategyAsyncViewModel) {

    /**
     * Held weakly and dropped in onCleared, so the view model does not keep the action bar's
     * callback alive.
     */
    var actionBarCallback: WeakReference<TradeActionBar.ActionCallback>? = null

    /**
     * When true, an account passes the list filter only through TradeHelper.isArmsBroker, whatever
     * showOptionAll and isShortSell are.
     */
    var accountFilterOn: Boolean = false

    private val mTitle = ObservableData<String>()
    val title: LiveData<String> = mTitle

    private val mIcon = ObservableData<Int>()
    val icon: LiveData<Int> = mIcon

    private val mAccountList = ObservableData<List<AccountInfo>>()
    val accountList: LiveData<List<AccountInfo>> = mAccountList

    //更改委托
    var isModify = false
        private set

    //股票合约-条件单
    var isStopLossProfit = false
        private set

    /**
     * 分腿策略标识，非空时不显示账户列表
     */
    var legInStrategy: String? = null
        private set

    /**
     * 简单模式
     */
    var isSimpleMode: Boolean = false
        private set

    /**
     * 是否显示账户列表
     */
    var isShowAccountList: Boolean = false
        private set

    override fun onCleared() {
        super.onCleared()
        actionBarCallback = null
    }

    fun loadFromBundle(
        account: AccountInfo?,
        bundle: Bundle?,
        showOptionAll: Boolean,
        isShortSell: Boolean
    ) {
        // With a null bundle the flags keep their earlier values, but the title is still rebuilt
        // below.
        bundle?.run {
            isSimpleMode = getBoolean("option_is_simple_mode")
            isStopLossProfit = getBoolean("option_is_stop_loss_profit")
            isModify = getBoolean("intent_key_is_modify", false)
            val isClose = getBoolean("intent_key_is_close_position", false)
            legInStrategy = getString("leg_in_strategy")
            // The account list is offered only for a fresh order: modifying, closing a position or
            // a non-blank leg_in_strategy each turn it off.
            isShowAccountList = !isModify && !isClose && legInStrategy.isNullOrBlank()
        }
        updateTitle(account, showOptionAll, isShortSell)
    }

    fun updateTitle(
        currentAccountInfo: AccountInfo?,
        showOptionAll: Boolean,
        isShortSell: Boolean
    ) {
        // Modify mode shows a fixed label with the account id and never touches the account list;
        // a null account leaves the title as it was in either branch.
        if (isModify) {
            currentAccountInfo?.let { account ->
                mTitle.value = "%s (%s)".format(
                    getFormattedString(R.string.JY_ZHZB_DDXQ_1081),
                    account.brokerAccountId
                )
            }
        } else {
            currentAccountInfo?.let { account ->
                mTitle.value = "%s (%s)".format(account.brokerName, account.brokerAccountId)
            }
            updateAccountList(showOptionAll, isShortSell)
        }
    }

    fun updateAccountList(showOptionAll: Boolean, isShortSell: Boolean) {
        // When the list is hidden, neither the list nor the icon is written, so observers keep
        // whatever they last received.
        if (isShowAccountList) {
            // 账户列表
            val accountList = TradeAccountDataManager.getInstance().usableAccounts
            val accounts = mutableListOf<AccountInfo>()
            for (account in accountList) {
                var isArmsBroker = false
                // Example: with showOptionAll true and the filter off, every non-null account is
                // kept; for a short sell without the filter, an account also passes via isBroker9,
                // isSingaporeBroker or isAuBrokerEnabledForAccount, provided isCashAccount is
                // false.
                if (showOptionAll) {
                    if (accountFilterOn) {
                        if (TradeHelper.isArmsBroker(account)) {
                            isArmsBroker = true
                        }
                    } else {
                        account?.run {
                            isArmsBroker = true
                        }
                    }
                } else {
                    if (!isShortSell || accountFilterOn) {
                        if (TradeHelper.isArmsBroker(account)) {
                            isArmsBroker = true
                        }
                    } else {
                        if (TradeHelper.isArmsBroker(account)
                            || ((TradeHelper.isBroker9(account) || TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBrokerEnabledForAccount(
                                account
                            )) && !TradeHelper.isCashAccount(account))
                        ) {
                            isArmsBroker = true
                        }
                    }
                }
                if (isArmsBroker) {
                    accounts.add(account)
                }
            }
            mAccountList.value = accounts
            // Example: five usable accounts of which one passes give -1, meaning no icon; two or
            // more kept accounts give the expand icon.
            mIcon.value = if (CollectionUtils.isEmpty(accounts) || accounts.size <= 1) {
                -1
            } else {
                R.drawable.ic_zhankai_24
            }
        }
    }
}
