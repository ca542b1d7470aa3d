/*
 * Receives ticker list responses as a TickerManager listener and copies each matching realtime
 * quote onto the held positions, then posts a change flag. The first callback and later HTTP
 * callbacks take the same path. The view model unsubscribes from TickerManager when it is cleared.
 */
package com.talvidor.commonmodule.trade.community

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.datamodule.ticker.TickerHttpListener
import com.talvidor.datamodule.ticker.TickerListResponse
import com.talvidor.datamodule.ticker.TickerManager

class CommonTradeCommunityViewModel : AppViewModel<Int>(), TickerHttpListener {

    private val applyTickerData: MutableLiveData<Boolean> = ObservableData<Boolean>()
    private var firstLoad = true
    private val positions = mutableListOf<CommonCommunityPosition>()
    private val placeholders = mutableListOf<Any>()

    override fun onTickerDataFirstCallback(l: TickerListResponse?) {
        applyTickerData(l)
    }

    override fun onTickerHttpDataCallback(l: TickerListResponse?) {
        applyTickerData(l)
    }

    /**
     * A null response is dropped without posting anything; otherwise the flag is posted even if no
     * position matched.
     */
    private fun applyTickerData(l: TickerListResponse?) {
        val response = l ?: return
        positions.forEach {
            // Positions with no ticker or a blank ticker id are skipped, and their earlier quote
            // is left as it was.
            val tickerId = it.ticker?.tickerId?.takeIf { id -> id.isNotBlank() } ?: return@forEach
            val ticker = response.getTickerData(tickerId) ?: return@forEach
            it.tickerRealtimeV2 = ticker.tickerRealtime
        }
        // postValue is used, so the update can come from a background thread.
        applyTickerData.postValue(true)
    }


    override fun onCleared() {
        super.onCleared()
        TickerManager.getInstance().unsubscribe(this)
    }

}
