/*
 * Shows a single-choice list of technical alert conditions whose options depend on indicatorType,
 * with the entry matching selectedKey preselected. Both fields are read only in onCreate, so they
 * must be set before the dialog is created, and later changes have no effect on the list.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.model.TechnicalItemModel
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder

class AlertAddTechnicalTypeDialogFragment:TalvidorBaseSimpleSelectDialog<TechnicalItemModel>() {
    var selectedKey : String = ""

    var indicatorType: String = ""

    /**
     * Each row's label comes from the item's string resource id.
     */
    override fun bindItemText(holder: CommonViewHolder, position: Int, s: TechnicalItemModel) {
        holder.setTextResource(position, s.displayId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value "rsi" offers above and below, "macd" offers gold and dead, and any other value
        // gets all four of above, below, up and down.
        val datasource = if( "rsi" == indicatorType) {
            arrayListOf<TechnicalItemModel>(
                TechnicalItemModel("above", R.string.Alert_TC_Perform_1011),
                TechnicalItemModel("below", R.string.Alert_TC_Perform_1012)
            )
        } else if("macd" == indicatorType) {
            arrayListOf<TechnicalItemModel>(
                TechnicalItemModel("gold", R.string.App_Update_Watch_0004),
                TechnicalItemModel("dead", R.string.App_Update_Watch_0003)
            )
        } else {
            arrayListOf<TechnicalItemModel>(
                TechnicalItemModel("above", R.string.Alert_TC_Perform_1011),
                TechnicalItemModel("below", R.string.Alert_TC_Perform_1012),
                TechnicalItemModel("up", R.string.Alert_TC_Perform_1013),
                TechnicalItemModel("down", R.string.Alert_TC_Perform_1014),
            )
        }
        // With indicatorType "macd" and selectedKey "dead" this becomes 1, while an unmatched key
        // leaves 0, the first option.
        var defaultSelectedPos = 0

        datasource.forEachIndexed { i, item ->
            if (selectedKey == item.key) {
                defaultSelectedPos = i
            }
        }
        // Passes a mutable copy with the preselected index and the dialog title.
        setData(datasource.toMutableList(),defaultSelectedPos, resources.getString(R.string.Alert_TC_Perform_1010))
    }
}
