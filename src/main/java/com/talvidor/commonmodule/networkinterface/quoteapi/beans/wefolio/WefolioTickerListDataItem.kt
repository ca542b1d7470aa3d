/*
 * Holds one ticker row of a wefolio list, with mutable price, weight and timing fields, and
 * decides which symbol the inherited edit item exposes.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

data class WefolioTickerListDataItem(
    val symbol: String? = null,
    var close: String? = null,
    var changeRatio: String? = null,
    var buyingPrice: String? = null,
    var weight: String? = null,
    var lastRelocateId: String? = null,
    var lastRelocateTime: Long? = null,
    var holdDays: Int? = null,
    var byChooseDays: Int? = null,
    var createTime: Long? = null,
    var updateTime: Long? = null
) : EditWefolioPostDataItem() {
    /**
     * Returns symbol unless it is null, empty or whitespace-only; in those cases it falls back to
     * the inherited dissymbol, which may itself be null.
     */
    override fun getRightSymbol(): String? = symbol?.takeIf { !it.isBlank() } ?: dissymbol
}
