/*
 * Holds one page row as a catalog, a column span and a mutable list of table cells. Assigning the
 * catalog also sets rowIndex from its sortKey, so the row's position follows its catalog. Callers
 * fill cells and then call sortCells to put them in reverse period-key order.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.core.ktx.cast.orElse

/**
 * 记录页面的某一行的数据
 */
class FinanceDetailPageRowData() {
    companion object FinanceDetailPageRowDataFactory {

    }

    constructor(catalog: FinanceDetailCatalog?, span: Int = 1) : this() {
        // This goes through the catalog setter, so rowIndex is also set here, not only on later
        // assignments.
        this.catalog = catalog
        this.span = span
    }

    var span: Int = 1
        private set

    /** 行号，取自目录的排序值，目录为空时为0 */
    var rowIndex: Int = 0
        private set

    /** 行目录，标识当前行属于哪个目录 */
    var catalog: FinanceDetailCatalog? = null
        set(value) {
            field = value
            // A null catalog, or a catalog without a sortKey, gives rowIndex 0.
            rowIndex = value?.sortKey.orElse(0)
        }

    val cells = mutableListOf<FinanceDetailPageTableCell>()

    /**
     * 按照周期key降序排序单元格
     */
    fun sortCells() {
        // Zero or one cell needs no ordering, so the sort is skipped.
        if (cells.size > 1) {
            cells.sortWith(CellKeyComparator())
        }
    }

    private class CellKeyComparator : Comparator<FinanceDetailPageTableCell> {
        override fun compare(o1: FinanceDetailPageTableCell, o2: FinanceDetailPageTableCell): Int {
            // The arguments are swapped to sort in reverse. Period keys are strings, so they
            // compare character by character rather than as numbers.
            return compareValues(o2.getPeriodKey(), o1.getPeriodKey())
        }
    }

    override fun toString(): String {
        return "FinanceDetailPageRowData(rowIndex=$rowIndex, catalog=$catalog)"
    }


}
