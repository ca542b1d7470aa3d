/*
 * A table cell that adds a highlight flag and a text colour chosen by which side of the comparison
 * it belongs to.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

/**
 * 数据行单元格数据
 */
class HighlightedTableCell(
    pageType: Int,
    tickerId: String?,
    key: String?,
    value: String?,
    tickerIdCompareIndex: Int
) : FinanceDetailPageTableCell(pageType, tickerId, key, value, tickerIdCompareIndex) {
    /** 单元格是否需要高亮显示 */
    var isHighlighted: Boolean = false

    /** 文字颜色，每次读取时按对比序号重新计算 */
    var color: Int = 0
        get() {
            // Recomputed on every read, so any stored value is ignored. compareIndex 1 gives
            // cg006, and any other value gives fz008.
            field = when (compareIndex) {
                1 -> R.attr.cg006.resolveColor()
                else -> R.attr.fz008.resolveColor()
            }
            return field
        }
        private set

    /**
     * Runs after the superclass constructor and sets the same four properties again from the same
     * arguments.
     */
    init {
        this.tickerId = tickerId
        this.key = key
        this.value = value
        this.compareIndex = tickerIdCompareIndex
    }
}
