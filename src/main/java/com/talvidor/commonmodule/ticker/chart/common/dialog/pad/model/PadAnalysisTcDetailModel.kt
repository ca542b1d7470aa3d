/*
 * Holds the pad dialog's detail selection: each show call sets a type and posts a TcEventSelection
 * that carries only the event or only the support level.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model

import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model2.TcEventSelection
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.financechats.uschart.data.model.SupportResistance
import com.talvidor.financechats.uschart.data.model.TcEvent

class PadAnalysisTcDetailModel : AppViewModel<TcEventSelection>() {

    /**
     * This is 0 after showTcEvent and 1 after showSupport, and it is set before posting.
     */
    var detailType = 0
        private set
    var listener: TcDetailListener? = null

    fun showTcEvent(tcEventItem: TcEvent) {
        detailType = 0
        data.postValue(TcEventSelection(tcEventItem, null))
    }

    fun showSupport(supportInfo: SupportResistance) {
        detailType = 1
        data.postValue(TcEventSelection(null, supportInfo))
    }

}
