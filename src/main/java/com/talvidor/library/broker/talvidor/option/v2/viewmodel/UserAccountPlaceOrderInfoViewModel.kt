/*
 * Fetches day-trade limit information for an account and symbol through an
 * OptionTickerConstraintManager and republishes each loaded result as orderInfo.
 * startOrderInfoTask replaces any running manager with a fresh one that reports back to this view
 * model as its listener, and onCleared releases the last one.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.trade.optionorder.OptionTickerConstraintManager
import com.talvidor.library.trade.optionorder.PlaceOrderInfoListener
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo

class UserAccountPlaceOrderInfoViewModel(private var symbol: String?, var accountInfo: AccountInfo?) :
    AppViewModel<Int>(), PlaceOrderInfoListener {

    private val orderInfoData = ObservableData<DayTradeLimitInfo>()
    val orderInfo: LiveData<DayTradeLimitInfo> = orderInfoData
    private var placeOrderTask: OptionTickerConstraintManager? = null

    /**
     * Read only when startOrderInfoTask runs, so a change takes effect at the next start.
     */
    var pendingSymbol: String? = null

    fun startOrderInfoTask(context: Context) {
        // The old manager is released and its listener cleared before the new one takes over.
        placeOrderTask?.run {
            release()
            clearListener()
            placeOrderTask = null
        }

        val task = OptionTickerConstraintManager()
        placeOrderTask = task
        task.setListener(this)
        task.init(context, accountInfo, symbol, pendingSymbol)

        placeOrderTask?.startTimer()
    }

    fun pauseOrderInfoTask() {
        if (placeOrderTask != null) {
            placeOrderTask?.restart()
        }
    }

    override fun onCleared() {
        super.onCleared()
        placeOrderTask?.run {
            release()
            clearListener()
        }
    }

    override fun onPlaceOrderInfoLoaded(accId: Int, limitInfo: DayTradeLimitInfo?) {
        // A null result is dropped, leaving the last limit info visible.
        if (limitInfo != null) {
            orderInfoData.value = limitInfo
        }
    }

    override fun onPlaceOrderInfoFailed() {}
}
