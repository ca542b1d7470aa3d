/*
 * Wraps a list of market row view models with a nullable update index and count.
 */
package com.talvidor.option.unusual.detail.bean

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class UnusualOptionPageData(
    val dataList: MutableList<CommonBaseMarketViewModel>, updateIndex: Int?, count: Int?
) {
    var updateIndex: Int? = 0

    var count: Int? = 0

    /**
     * Both fields start at 0, but init replaces them with the constructor arguments, so a null
     * argument leaves the field null.
     */
    init {
        this.count = count
        this.updateIndex = updateIndex
    }
}
