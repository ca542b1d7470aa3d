/*
 * Holds a TickerListResponse for Singapore-broker accounts, and SGMoneyBullModel pushes its
 * results in through dataSetter. Setting accountInfo triggers a load. After bindLife, a non-null
 * AccountRef event on the default EventBus calls refreshData, which also sets autoLoad to false.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.model.SGMoneyBullModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.TickerListResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MoneyBullViewModel : AppViewModel<TickerListResponse>() {

    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            // The setter does not rebuild the model. It only asks the existing model, if there is
            // one, to load again.
            if (value != null) model?.load()
        }
    var autoLoad = true
        private set

    private val dataSetter = { ticker: TickerListResponse? ->
        data.value = ticker
    }

    private val model by lazy {
        // The model is created lazily, from the accountInfo present on first access. For a
        // non-Singapore broker it stays null for good, so later loads and refreshes do nothing. A
        // missing secAccountId is passed on as -1.
        if (TradeHelper.isSingaporeBroker(accountInfo)) {
            SGMoneyBullModel(accountInfo?.secAccountId.orElse(-1L), dataSetter)
        } else null
    }

    override fun bindLife(lifecycleOwner: LifecycleOwner) {
        super.bindLife(lifecycleOwner)
        lifecycleOwner?.also { EventBus.getDefault().registerEventBus(lifecycleOwner, this) }
    }

    @Subscribe
    fun onEvent(accountRef: AccountRef?) {
        if (accountRef != null) refreshData()
    }

    fun refreshData() {
        // autoLoad only ever changes from true to false, and this is where it changes. Its setter
        // is private and nothing sets it back.
        autoLoad = false
        model?.refresh()
    }
}
