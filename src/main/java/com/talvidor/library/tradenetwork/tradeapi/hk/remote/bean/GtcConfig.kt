/*
 * Holds the HK broker's GTC expiry setting as a nullable string that callers parse themselves.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean

import java.io.Serializable

/**
 * 港股券商配置
 */
class GtcConfig : Serializable {
    var gtcExpireDays: String? = null
}
