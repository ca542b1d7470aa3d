/*
 * Holds gtcExpireDays as nullable text, left null when absent.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean

import java.io.Serializable

class GtcExpireConfig: Serializable{
    var gtcExpireDays:String? = null
}
