/*
 * Holds a follow count and a rank, which callers can only read.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import java.io.Serializable

class TickerFollowVo : Serializable {
    var count = 0
        private set
    var rank = 0
        private set
}
