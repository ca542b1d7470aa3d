/*
 * Pairs a numeric screener type with the screener list bean it belongs to.
 */
package com.talvidor.marketmodule.screener.common.builder

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean

class ScreenerListInfo(
    val screenerType: Int,
    val stockScreenerListBean: StockScreenerListBean
)
