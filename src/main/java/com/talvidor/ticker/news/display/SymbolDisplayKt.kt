/*
 * Picks a ticker's shown label: display name for non-crypto mainland-China or Hong Kong tickers,
 * display symbol otherwise.
 */
package com.talvidor.ticker.news.display

import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.utils.ColorUtils

fun Ticker.resolveDisplaySymbol(): String = if (isCrypto) {
    displaySymbol
} else if (ColorUtils.isCnRegion(regionId) || ColorUtils.isHkRegion(regionId)) {
    displayName
} else {
    displaySymbol
}
