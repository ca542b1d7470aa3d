package com.talvidor.ticker.detail.tab.stock.reportv8.bean

/**
 * One finance subject (a line of a statement or a key indicator) that the user can pick for the
 * custom finance table. tableType is the statement it belongs to (1 key indicators, 2 income,
 * 3 balance sheet, 4 cash flow) and sort its place among the picked ones. Items are equal when
 * their ids are, so one subject found in several statements is kept once in a set.
 */
class FinanceSubjectItem {
    var id: String = ""
    var name: String = ""
    var tableType: Int = 0
    var sort: Int = 0
    var isSelect: Boolean = false

    override fun equals(other: Any?): Boolean {
        return other is FinanceSubjectItem && other.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
