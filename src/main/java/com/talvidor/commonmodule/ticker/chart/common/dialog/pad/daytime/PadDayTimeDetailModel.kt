/*
 * Holds the latest DayTimeParams for the detail fragment, and setParams posts it via postValue so
 * it can be called from any thread.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.daytime

import com.talvidor.core.framework.model.AppViewModel

class PadDayTimeDetailModel : AppViewModel<DayTimeParams>() {
    fun setParams(value: DayTimeParams) {
        data.postValue(value)
    }
}
