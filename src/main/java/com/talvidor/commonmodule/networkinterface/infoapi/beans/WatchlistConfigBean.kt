/*
 * Serializable watchlist settings whose properties are private or have private setters, so outside
 * code can only read them.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans

import java.io.Serializable
import java.util.Date

class WatchlistConfigBean : Serializable {
    var id = 0
        private set
    private var isClosePop = 0
    private var isCloseWatchlist = 0
    var updateTime: Date? = null
        private set
    var userId: Date? = null
        private set
    val createTime: String = ""
    /**
     * Returns the flag as an Int, not a Boolean.
     */
    fun isClosePop(): Int {
        return isClosePop
    }

    fun isCloseWatchlist(): Int {
        return isCloseWatchlist
    }

}
