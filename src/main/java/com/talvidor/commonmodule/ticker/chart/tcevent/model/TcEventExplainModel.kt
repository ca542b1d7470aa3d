/*
 * Carries one signal event type id through the inherited data holder, and postTcEventType posts a
 * new id to whoever observes data.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.model

import com.talvidor.core.framework.model.AppViewModel

class TcEventExplainModel : AppViewModel<Int>() {

    fun postTcEventType(eventType: Int) {
        this.data.postValue(eventType)
    }
}
