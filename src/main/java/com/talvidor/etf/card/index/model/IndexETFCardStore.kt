/*
 * Keeps the latest ETFCardResponse and rebuilds dataList with one ETFCardTabItem per tab each time
 * handleResponse runs.
 */
package com.talvidor.etf.card.index.model

import com.talvidor.etf.network.pojo.ETFCardResponse

open class IndexETFCardStore {
    var etfCardResponse: ETFCardResponse? = null
    val dataList: MutableList<ETFCardTabItem> by lazy {
        mutableListOf()
    }

    fun handleResponse(response: ETFCardResponse?) {
        this.etfCardResponse = response
        // Clearing first means a null response or null data leaves an empty list, never stale
        // rows.
        dataList.clear()
        response?.data?.forEach {
            val item = ETFCardTabItem()
            item.etfCardTab = it
            dataList.add(item)
        }
    }
}
