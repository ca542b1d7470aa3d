package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.model

import com.talvidor.core.framework.model.AppViewModel

/**
 * Holds the explanation the pad's explanation panel shows; scoped to the hosting activity, so the
 * texts survive the panel's recreation.
 */
class PadSupportExplainModel : AppViewModel<ExplainData>() {

    fun updateExplain(title: String, content: String) {
        this.data.postValue(ExplainData(title, content))
    }
}
