/*
 * Sends a batch down ReportDispatcher's real-time or batched path according to its isRealTime
 * flag.
 */
package com.talvidor.core.statistics.webullreport.dispatch

import com.talvidor.core.statistics.webullreport.EventBatch

internal object ReportRouter {
    fun report(statisticsObj: EventBatch) {
        if (statisticsObj.isRealTime) {
            reportRealtime(statisticsObj)
        } else {
            reportBatched(statisticsObj)
        }
    }
}
