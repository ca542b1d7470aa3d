package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model2

import com.talvidor.financechats.uschart.data.model.SupportResistance
import com.talvidor.financechats.uschart.data.model.TcEvent

/**
 * a TC event together with its support/resistance data
 */
class TcEventSelection(
    val event: TcEvent?,
    val detail: SupportResistance?
)
