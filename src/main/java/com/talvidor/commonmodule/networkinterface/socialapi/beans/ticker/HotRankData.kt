/*
 * Holds one ranking point: a rank, a time string and a hot value.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import java.io.Serializable

class HotRankData : Serializable {
    var rank = 0
        private set
    val time: String = ""
    var hotValue = 0
        private set
}
