/*
 * Time-in-force picker that uses the V7 select style and opens an OrderSingleSelectDialogV7, with
 * each option's help text built by TimeInForceHelper. fieldsObj is read inside the dialog-creator
 * lambda rather than in init, so the value current when the lambda runs is the one used.
 */
package com.talvidor.library.trade.order.common.views.input.timeinforce

import android.content.Context
import android.util.AttributeSet
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.views.input.OrderSelectItem

class TimeInForceSelectLayout(context: Context, attributeSet: AttributeSet?) :
    OrderSelectInputLayoutV2<TimeInForceTextItem>(context, attributeSet) {

    private var extendedHours = false
    var fieldsObj: OrderFields? = null


    init {
        setV7SelectStyle(true)
        setSelectDialogCreatorV7 { dataList, curSelect ->

            OrderSingleSelectDialogV7<TimeInForceTextItem>().setSelection(
                curSelect,
                resources.getString(R.string.JY_XD_Quick_Trade_1131),
                TimeInForceHelper.buildOptions(getContext(), dataList, fieldsObj).toMutableList()
            )
        }
        setShowHelp(false)
    }


    /**
     * Only a fieldsObj already assigned is updated; one assigned afterwards does not receive this
     * value from here. The flag feeds the DAY help-text choice in TimeInForceHelper.
     */
    fun setContainerExtendedHours(extendedHours: Boolean) {
        this.extendedHours = extendedHours
        if (fieldsObj != null) {
            fieldsObj!!.mOutsideRegularTradingHour = extendedHours
        }
    }
}
