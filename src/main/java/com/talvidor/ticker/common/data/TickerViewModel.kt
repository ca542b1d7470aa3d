/*
 * Keeps one ticker's entry, realtime quotes, data level and permission state together. Quotes
 * arrive through setTickerData, where timer-driven (non-push) quotes also refresh support flags,
 * permissions and the stored key before the parent class handles them. Data level is fetched on
 * demand by loadDataLevel, whose callback applyDataLevel recomputes permission from the latest
 * quote and level and then publishes the level.
 */
package com.talvidor.ticker.common.data

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.TickerRealTimeProvider
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.common.data.permission.TickerPermissionViewModel
import com.talvidor.ticker.common.data.request.TickerDataLevelRequest

class TickerViewModel : TickerRealTimeProvider() {
    private var entry: TickerData? = null
    private val dataLevel = ObservableData<DataLevelBean>()
    private val permission = TickerPermissionViewModel()
    /**
     * Until setTickerEntry is called, each read builds a new TickerData from tickerId, and that
     * fallback is never stored.
     */
    val tickerEntry: TickerData
        get() = entry.orElse(TickerData(TickerKey(tickerId)))

    val tickerKey: TickerKey
        get() = tickerEntry.tickerKey.orElse(TickerKey(tickerId))

    fun setTickerEntry(entry: TickerData) {
        this.entry = entry
    }

    override fun setTickerData(realtimeV2: TickerQuote?, push: Boolean) {
        if (realtimeV2 == null) return
        if (push) {
            Logger2.log("realtime receive: push")
        } else {
            updateSupportFlags(realtimeV2)
            Logger2.log("realtime receive: http timer")
            // The permission key falls back to one built from the quote's own tickerId when the
            // entry has no key.
            val quoteKey: TickerKey = tickerEntry.tickerKey.orElse(TickerKey(realtimeV2.tickerId.orEmpty()))
            permission.updatePermission(quoteKey, realtimeV2)
            // Only an existing key is merged; the fallback key built above is discarded.
            val key = tickerEntry.tickerKey
            if (key != null) {
                key.mergeRealtime(realtimeV2)
            }
        }
        // Push and timer quotes both reach the parent, and timer quotes get there only after the
        // extra steps above.
        super.setTickerData(realtimeV2, push)
    }

    fun loadDataLevel(exc: String? = "", isForce: Boolean = false): LiveData<DataLevelBean> {
        var exchangeCode: String = exc.orEmpty()
        if (exchangeCode.isEmpty()) {
            exchangeCode = tickerEntry.tickerKey?.exchangeCode ?: ""
        }
        // A request is sent only when the throttle check tagged checkDataLevel passes for 500 ms
        // and the call is forced or no level is loaded yet; either way the same observable is
        // returned, possibly still empty.
        if (!isThrottled(500, "checkDataLevel") && (isForce || dataLevel.value == null)) {
            TickerDataLevelRequest(exchangeCode) { dataLevel ->
                applyDataLevel(dataLevel)
            }.load()
        }
        return dataLevel
    }

    fun applyDataLevel(dataLevel: DataLevelBean) {
        // A missing quote or level falls back to what the permission view model already holds.
        val quote: TickerQuote? = realTimeLiveData.value
            .orElse(permissionViewModel.quoteData)
        val level: DataLevelBean.Data? = dataLevel.data
            .orElse(permissionViewModel.permissionData)
        permission.updatePermission(tickerKey, quote, level)
        // The level is published after the permission update, so observers reacting to it see
        // refreshed permission.
        this.dataLevel.value = dataLevel
    }

    val permissionViewModel: TickerPermissionViewModel
        get() = permission
}
