/*
 * Wraps ColorUtils region and crypto checks for a ticker; a null ticker is never region-supported.
 */
package com.talvidor.library.placeorder

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ColorUtils

class RegionHelper {

    fun isRegionSupported(tickerBase: TickerBase?): Boolean {
        return tickerBase?.let { ColorUtils.isValidRegionId(it.regionId) } ?: false
    }

    fun isCrypto(tickerBase: TickerBase?): Boolean {
        return ColorUtils.isCrypto(tickerBase)
    }
}
