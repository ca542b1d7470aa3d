/*
 * Holds one pending pair of selector column lists in a process-wide singleton. setLists replaces
 * both lists with the given contents. useLists then hands them to a callback once and empties
 * them, so a later useLists without a new setLists sees two empty lists.
 */
package com.talvidor.marketmodule.screener.common.selector

import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.core.ktx.cast.orElse

/**
 * 选股器设置属性临时存储器
 */
internal object SelectorStore {
    /**
     * 选股器设置所目录-表头
     */
    private val headList: MutableList<ScreenerColumn> = mutableListOf()

    /**
     * 选股器设置所目录-数值
     */
    private val valueList: MutableList<ColumnBase> = mutableListOf()

    fun setLists(headList: List<ScreenerColumn>, valueList: List<ColumnBase>) {
        this.headList.clear()
        if (headList.isNotEmpty() orElse false) {
            this.headList.addAll(headList)
        }

        this.valueList.clear()
        if (valueList.isNotEmpty() orElse false) {
            this.valueList.addAll(valueList)
        }
    }

    fun useLists(func: (List<ScreenerColumn>, List<ColumnBase>) -> Unit) {
        func(headList, valueList)
        // The lists are cleared only after func returns, and the callback gets these same mutable
        // lists, so it must copy anything it keeps.
        clearLists()
    }

    private fun clearLists() {
        headList.clear()
        valueList.clear()
    }
}
