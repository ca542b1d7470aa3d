/*
 * Data class extending BaseTickerDeal whose two accessors return non-null values in place of
 * nullable fields.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.BaseTickerDeal
import com.talvidor.core.ktx.cast.orElse

data class OptionDealBean(var tickerId: Int? = null,
                          var belongTickerId: Int? = null,
                          var lastTimestamp: Long? = null,
                          var datas: List<OptionDealItem>? = null) : BaseTickerDeal() {

    /**
     * Passes lastTimestamp and 0L to orElse and converts the result with toLong.
     */
    fun getLastTimesTamp(): Long = orElse(lastTimestamp, 0L).toLong()

    /**
     * Gives callers an empty list instead of null when datas is unset.
     */
    fun getDataLists(): List<OptionDealItem> = datas ?: emptyList()
}
