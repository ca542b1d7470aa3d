/*
 * Holds the current ticker's ADR data. Every ticker id change sends a new request bound to this
 * view model, and its response replaces adrData, which observers receive.
 */
package com.talvidor.ticker.detail.homepage.header.adr

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.common.base.TickerBaseViewModel
import com.talvidor.ticker.common.data.request.bean.AdrResponse

class TickerAdrViewModel : TickerBaseViewModel() {

    var adrData = ObservableData<AdrResponse>()
        private set

    override fun onTickerIdChanged() {
        super.onTickerIdChanged()
        TickerAdrRequest(tickerId, { adrData.value = it.apply { } }).bindToViewModel(this).load()
    }
}
