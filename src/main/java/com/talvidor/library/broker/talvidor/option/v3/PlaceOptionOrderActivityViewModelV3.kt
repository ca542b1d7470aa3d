/*
 * Holds the state for the option order screen: applyBundle reads mode flags from the launch
 * extras, then updateTitle publishes the title and, unless in modify mode, calls
 * loadAccountSelection to publish the selectable accounts. Title, icon and account list are
 * exposed as read-only LiveData backed by private ObservableData. Only this class can change the
 * flags, and account loading depends on needsAccountList, which only applyBundle sets.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import java.lang.ref.WeakReference

class PlaceOptionOrderActivityViewModelV3(optionStrategyAsyncViewModelV3: OptionStrategyAsyncViewModelV3) : BasePlaceOptionOrderViewModelV3(optionStrategyAsyncViewModelV3) {

    /**
     * Held as a WeakReference so this view model does not keep the callback reachable; dropped in
     * onCleared.
     */
    private var actionBarListener: WeakReference<TradeActionBar.ActionCallback>? = null

    private val _title = ObservableData<String>()
    val title: LiveData<String> = _title

    private val _icon = ObservableData<Int>()
    val icon: LiveData<Int> = _icon

    private val _accountList = ObservableData<List<AccountInfo>>()
    val accountList: LiveData<List<AccountInfo>> = _accountList

    var simpleMode = false
        private set

    var stopLossProfit = false
        private set
    //修改模式
    var modify = false
        private set

    /**
     * Whether to show account selection.
     */
    var needsAccountList = false
        private set

    var legInStrategy: String? = null
        private set

    var hasRollingPosition = false
        private set

    fun applyBundle(accountInfo: AccountInfo?, extras: Bundle?, isShowMultiCashAccount: Boolean) {
        extras?.let {
            simpleMode = it.getBoolean("option_is_simple_mode")
            stopLossProfit = it.getBoolean("option_is_stop_loss_profit")
            modify = it.getBoolean("intent_key_is_modify", false)
            val closePosition = it.getBoolean("intent_key_is_close_position", false)
            legInStrategy = it.getString("leg_in_strategy")
            // True only for a new order, meaning not modify, not close position and no
            // leg_in_strategy value, so a close-position launch turns it off whatever the
            // strategy.
            needsAccountList = (!modify && !closePosition) && legInStrategy.isNullOrBlank()
            val rollingPositionId = it.getString("rolling_position_id")
            hasRollingPosition = !rollingPositionId.isNullOrBlank()
        }
        // Runs even when extras is null, in which case the flags keep their earlier values.
        updateTitle(accountInfo, isShowMultiCashAccount)
    }

    fun updateTitle(activeAccountInfo: AccountInfo?, isShowMultiCashAccount: Boolean) {
        //修改模式时，不允许修改账户,并且不显示账户箭头
        if (modify) {
            activeAccountInfo?.let {
                _title.value = "%s (%s)".format(BaseApplication.instance?.getString(R.string.JY_ZHZB_DDXQ_1081), it.brokerAccountId)
            }
            return
        }

        activeAccountInfo?.let {
            val brokerName = it.brokerName
            val accountId = it.brokerAccountId
            _title.value = "%s (%s)".format(brokerName, accountId)
        }

        loadAccountSelection(isShowMultiCashAccount)
    }

    fun loadAccountSelection(isShowMultiCashAccount: Boolean) {
        if (!needsAccountList) return

        // With multi cash accounts shown, every usable account is kept; otherwise only accounts
        // TradeHelper.isArmsBroker accepts.
        val options = TradeAccountDataManager.getInstance().usableAccounts.filter {
            isShowMultiCashAccount || TradeHelper.isArmsBroker(it)
        }
        _accountList.value = options
        // The expand icon is published only when at least two accounts remain; with zero or one,
        // the icon value is left as it was.
        if (!CollectionUtils.isEmpty(options) && options.size > 1) {
            _icon.value = R.drawable.ic_zhankai_24
        }
    }

    fun setActionBarListener(actionBarListener: WeakReference<TradeActionBar.ActionCallback>?) {
        this.actionBarListener = actionBarListener
    }

    override fun onCleared() {
        super.onCleared()
        actionBarListener = null
    }

}
