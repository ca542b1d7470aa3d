/*
 * Holds the annual, quarterly and accumulative report-type groups and derives from them a default
 * card selection and whether any group has data. getDefaultPeriod tries the groups in that order
 * and returns the first selection that buildPeriod produces, or null.
 */
package com.talvidor.ticker.detail.tab.stock.finance

data class FinanceReportTypesViewData(
    var annual: FinanceReportTypesViewItemData? = null,
    var quarterly: FinanceReportTypesViewItemData? = null,
    var accumulative: FinanceReportTypesViewItemData? = null,
    var isOtc: Boolean? = false
) {

    fun getDefaultPeriod(): FinanceCardSelection? {
        var period = annual.buildPeriod()
        if (period == null) {
            period = quarterly.buildPeriod()
        }
        if (period == null) {
            period = accumulative.buildPeriod()
        }
        return period
    }

    /**
     * Returns null unless the group exists, is selected and has a checked entry; the selection
     * takes the group's type plus that entry's fiscal year and period.
     */
    private fun FinanceReportTypesViewItemData?.buildPeriod(): FinanceCardSelection? {
        this ?: return null
        if (this.selected == true) {
            val checkedItem = this.checkedItem
            if (checkedItem != null) {
                return FinanceCardSelection(type).apply {
                    fiscalYear = checkedItem.fiscalYear
                    fiscalPeriod = checkedItem.fiscalPeriod
                }
            }
        }
        return null
    }

    /**
     * True only when all three lists are null or empty.
     */
    fun isEmpty(): Boolean {
        return this.quarterly?.dataList.isNullOrEmpty() &&
                this.annual?.dataList.isNullOrEmpty() &&
                this.accumulative?.dataList.isNullOrEmpty()
    }
}
