/*
 * Carries the GTC expiry setting returned by the broker config call.
 */
package com.talvidor.library.tradenetwork.tradeapi.au.remote.bean

import java.io.Serializable

/**
 * GTC 订单设置
 */
class GtcSettings : Serializable {
    var gtcExpireDays: String? = null

}
