/*
 * Sealed base for currency select items, each built from a currency id and a description string.
 * The init block sets itemTextDesc to the first formatted string only when the id is 214, which
 * ForeignCurrencyItem passes, and to the second string for every other id.
 */
package com.talvidor.library.base.item

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.views.input.OrderSelectItem

/* *
 * @Description:  App 资产页面 美元，外币 item 实体类
 */
sealed class CurrencyItem(

    val currencyId: Int,

    var descRes: String
) : OrderSelectItem() {

    init {
        itemTextDesc = when (currencyId) {
            214 -> R.string.RBWA_Asset_1067.getFormattedString()
            else -> R.string.JY_SG_Order_1006.getFormattedString()
        }
    }
}
