/*
 * Holds an editable list of ticker quotes in data, seeded from TickerListCache, for reordering and
 * removal. saveChanges compares the edited list with the cache and sends status values through
 * liveItems. If anything differs, it runs a save request and updates the cache only on success.
 */
package com.talvidor.mainTab.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.TextMessage
import com.talvidor.core.framework.model.ViewModelSingletonA
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.mainTab.ticker.TickerListCache
import com.talvidor.marketmodule.utils.AccumulatingLiveData
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.setValues

class EditIndexViewModel : AppViewModel<List<@JvmSuppressWildcards TickerQuote>>() {

    /**
     * Save-status values for the UI, exposed read-only through items.
     */
    private val liveItems = AccumulatingLiveData<@JvmSuppressWildcards Any>()

    init {
        // Starts the edits from the cached order, which saveChanges later compares against.
        data.value = TickerListCache.getCachedTickers()
    }

    val items: LiveData<List<Any?>>
        get() = liveItems.asLiveData()


    fun updateItems(item: List<TickerQuote>) {
        data.value = item
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Example: with [A, B, C], moving 0 to 2 removes A to leave [B, C], then inserts it at 2
        // to give [B, C, A]. Nothing happens when data holds no list.
        data.value?.toMutableList()?.apply {
            add(toPosition, removeAt(fromPosition))
            data.value = this
        }
    }

    fun removeItem(position: Int, item: TickerQuote) {
        // Removes every entry whose tickerId matches the item's.
        data.value = data.value.orEmpty().filterNot {
            it.tickerId == item.tickerId
        }
    }

    fun saveChanges()  {
        val tickers = data.value ?: return

        // The list counts as changed when anyPairMatches finds a pair, from the edited list and
        // the cache, whose tickerIds differ.
        val changed = tickers.anyPairMatches(TickerListCache.getCachedTickers()) { a, b ->
            a.tickerId != b.tickerId
        }

        if (changed) {
            // Sent before the request starts.
            liveItems.setValues(MessageWrapper())

            SaveCardTickerModel(tickers, successCallback = {
                TickerListCache.saveTickers(tickers)
                liveItems.setValues(ViewModelSingletonB, ViewModelSingletonA)
            }, failureCallback = { _, prompt ->
                liveItems.setValues(ViewModelSingletonB, TextMessage(prompt))
            }).refresh()
        } else {
            // Nothing differs, so no request is made and only ViewModelSingletonA is sent.
            liveItems.setValues(ViewModelSingletonA)
        }

    }

}
