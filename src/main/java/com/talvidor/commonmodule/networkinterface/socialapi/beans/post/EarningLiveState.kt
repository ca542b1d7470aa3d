/*
 * Serializable holder for an earnings live stream's URL, ticker id and status.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.post

import java.io.Serializable

class EarningLiveState : Serializable {
    var url: String = ""
    var tickerId: Int = 0
    var status: Int = 0
}
