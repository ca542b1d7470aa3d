/*
 * Callbacks for a change of detail type and for closing.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model

interface TcDetailListener {
    fun onTypeChanged(type: Int)
    fun onClose()

}
