package com.talvidor.ticker.common.base

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import kotlin.properties.Delegates

/**
 * Provide a standard VM with tickerId.
 * [TickerViewModels.getViewModel] fills it in through [updateFromEntry].
 *
 * The stored values can be retrieved from the ViewModel itself via [tickerId], [tickerEntry], and [tickerKey];
 * anyone holding the ViewModel can also fetch these values.
 *
 * [onTickerIdChanged] is triggered by [updateFromEntry] and [tickerId]'s setter when the id changes.
 */
open class TickerBaseViewModel: AppViewModel<Int>() {
    var tickerId: String = ""
        set(value) {
            if (field != value) {
                field = value
                onTickerIdChanged()
            }
        }

    /**
     * Reading this before updateFromEntry throws IllegalStateException, and so does tickerKey.
     */
    internal var tickerEntry: TickerData by Delegates.notNull()

    internal var tickerKey: TickerKey by Delegates.notNull()

    open fun onTickerIdChanged() {}

    fun updateFromEntry(entry: TickerData?) {
        // The fallbacks on the next two lines are built from the incoming id, so they match
        // the tickerId assigned below.
        val newTickerId = entry?.tickerKey?.tickerId.orEmpty()
        tickerEntry = entry orElse TickerData(TickerKey(newTickerId))
        tickerKey = entry?.tickerKey orElse TickerKey(newTickerId)
        // Assigned last so onTickerIdChanged sees the new entry and key. A null entry or key sets
        // it to empty.
        tickerId = newTickerId
    }
}
