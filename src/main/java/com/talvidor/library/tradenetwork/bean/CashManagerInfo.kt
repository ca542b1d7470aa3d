package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

/**
 * Cash manager state of a US account: whether its offer is shown, the rate it shows, and when this
 * copy was cached on the device.
 */
data class CashManagerInfo(
    var showInfo: Boolean = false,
    var rate: String? = null,
    var localCacheTime: Long = 0L
) : Serializable
