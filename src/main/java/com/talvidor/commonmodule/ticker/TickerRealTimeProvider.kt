/*
 * Holds the latest quote for one ticker as two observable streams, one for regular trading and one
 * for extended hours. setTickerData routes each incoming quote to exactly one of them, and callers
 * observe only the read-only LiveData views.
 */
package com.talvidor.commonmodule.ticker

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

open class TickerRealTimeProvider: AppViewModel<String>() {
    val realTimeLiveData: LiveData<TickerQuote>
        get() = _realTimeLiveData

    private val _realTimeLiveData = ObservableData<TickerQuote>()

    val extendedHoursLiveData: LiveData<TickerQuote>
        get() = _extendedHoursLiveData

    private val _extendedHoursLiveData = ObservableData<TickerQuote>()

    var tickerId: String = ""

    /**
     * A null quote is dropped and neither stream changes.
     */
    open fun setTickerData(data: TickerQuote?, abNormalTrading: Boolean) {
        data?.let {
            if (abNormalTrading) {
                _extendedHoursLiveData.value = it
            } else {
                _realTimeLiveData.value = it
            }
        }
    }
}
