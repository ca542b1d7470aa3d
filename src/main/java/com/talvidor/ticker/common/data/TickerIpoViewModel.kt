/*
 * Holds one ticker's IPO info in an observable that callers read through the getter and replace
 * through the setter, where passing null clears it.
 */
package com.talvidor.ticker.common.data

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.common.base.TickerBaseViewModel

class TickerIpoViewModel : TickerBaseViewModel() {
    private val ipoInfo = ObservableData<TickerIpoInfo>()

    fun getIpoInfo(): ObservableData<TickerIpoInfo> = ipoInfo

    fun setIpoInfo(info: TickerIpoInfo?) {
        ipoInfo.value = info
    }
}
