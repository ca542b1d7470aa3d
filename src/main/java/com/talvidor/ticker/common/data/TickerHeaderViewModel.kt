/*
 * Extends the shared ticker base view model with a private observable for header data of any type.
 */
package com.talvidor.ticker.common.data

import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.common.base.TickerBaseViewModel

class TickerHeaderViewModel : TickerBaseViewModel() {
    private val headerData = ObservableData<Any>()
}
