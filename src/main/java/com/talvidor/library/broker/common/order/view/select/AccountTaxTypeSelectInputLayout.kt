/*
 * Offers a choice between SpecificItem and GeneralItem through the V7 select input. The init block
 * registers a factory that opens AccountTaxTypeSelectDialog with the current list and selection,
 * and setData turns a chosen item into its position in that list.
 */
package com.talvidor.library.broker.common.order.view.select

import android.content.Context
import android.util.AttributeSet
import com.talvidor.library.base.item.GeneralItem
import com.talvidor.library.base.item.SpecificItem
import com.talvidor.library.base.item.TypeItem
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7
import com.talvidor.library.trade.order.common.views.input.accounttype.AccountTaxTypeSelectDialog

class AccountTaxTypeSelectInputLayout constructor(
    context: Context, attributeSet: AttributeSet?
) : OrderSelectInputLayoutV2<TypeItem>(context, attributeSet) {
    /**
     * The order sets the index that setData passes on: SpecificItem is 0 and GeneralItem is 1.
     */
    private val taxTypes = listOf(SpecificItem, GeneralItem)

    init {
        super.setV7SelectStyle(true)
        super.setSelectDialogCreatorV7 { list, it ->
            createSelectDialog(list, it)
        }
        super.setShowHelp(false)
        // Starts on GeneralItem, so index 1 is selected before any caller picks a value.
        setData(GeneralItem)
    }

    private fun createSelectDialog(
        list: List<TypeItem>,
        selectType: TypeItem?
    ): BaseOrderSelectDialogV7<TypeItem> {
        val dialog = AccountTaxTypeSelectDialog()
        return dialog.setItemsAndSelected(list, selectType)
    }

    fun setData(selectType: TypeItem) {
        // indexOf returns -1 for an item that is in neither slot, and that value goes to setData3
        // unchanged.
        super.setData3(taxTypes, taxTypes.indexOf(selectType))
    }
}
