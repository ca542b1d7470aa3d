/*
 * Callback receiving a loaded ticker list with network and emptiness flags.
 */
package com.talvidor.datamodule.ticker.cache

import com.talvidor.datamodule.ticker.TickerListResponse

interface TickerLoadListener {
    fun onTickerLoaded(data: TickerListResponse?, affectNetwork: Boolean, isEmpty: Boolean)
}
