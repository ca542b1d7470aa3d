/*
 * Bundles a screener type number with its matching screener list bean.
 */
package com.talvidor.marketmodule.screener.common.builder

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean

class ScreenerTypeInfo(
    val screenerType: Int,
    val stockScreenerListBean: StockScreenerListBean
)
