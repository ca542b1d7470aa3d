/*
 * Mutable serializable holder for a market data permission status and its requested level and
 * limits.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class MarketDataPermission (
    var status: String?,
    var requestLevel: String?,
    var requestLimit: String?,
    var requestExternalLevel: String?
    ): Serializable {

}
