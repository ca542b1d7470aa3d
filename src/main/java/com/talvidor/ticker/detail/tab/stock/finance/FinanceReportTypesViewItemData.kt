/*
 * One report-type group: a title, its entries and a type code, plus a selected flag whose setter
 * keeps the entries' checked flags in step.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypeItemDataItem

data class FinanceReportTypesViewItemData(
    var title: String? = null,
    var dataList: List<FinanceReportTypeItemDataItem>? = null,
    var type: Int? = null
) {
    @Transient
    var selected: Boolean? = null
        set(value) {
            field = value
            // Selecting a group with nothing checked checks its first entry, deselecting unchecks
            // every entry, and setting null changes nothing.
            if (value == true && checkedItem == null) {
                dataList?.takeIf { it.isNotEmpty() }?.get(0)?.isChecked = true
            } else if (value == false) {
                dataList?.forEach {
                    it.isChecked = false
                }
            }
        }


    val checkedItem: FinanceReportTypeItemDataItem?
        get() {
            // If several entries are checked, the last one wins.
            return dataList?.findLast { it.isChecked == true }
        }
}
