/*
 * Gives position view models their account and ticker. For TickerPositionViewModel,
 * TickerPositionOrderViewModel or their subclasses, it reflectively calls a constructor taking
 * (AccountInfo, TickerBase).
 */
package com.talvidor.library.broker.common.ticker.position

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TickerPositionViewModelFactory(
        private val accountInfo: AccountInfo?,
        private val tickerBase: TickerBase?
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            if (TickerPositionViewModel::class.java.isAssignableFrom(modelClass)
                    || TickerPositionOrderViewModel::class.java.isAssignableFrom(modelClass)) {
                return modelClass.getConstructor(
                        AccountInfo::class.java, TickerBase::class.java
                ).newInstance(accountInfo, tickerBase)
            }
        } catch (e: Throwable) {
            // Any failure is printed and falls through to the default no-argument creation below.
            // A missing two-argument constructor is one such failure.
            e.printStackTrace()
        }
        return super.create(modelClass)
    }
}
