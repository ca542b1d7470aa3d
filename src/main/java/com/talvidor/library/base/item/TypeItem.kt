/*
 * Sealed base for type select items that hold a type key and two string resource ids. The init
 * block fills itemTextDesc from descRes, and descHelper is only stored here.
 */
package com.talvidor.library.base.item

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.order.common.views.input.OrderSelectItem

/* *
 * @Description:  App 资产页面 通用，特殊类型 item 实体类
 */
sealed class TypeItem(

    val type: String,

    val descRes: Int,

    val descHelper: Int
) : OrderSelectItem() {
    init {
        itemTextDesc = descRes.getFormattedString()
    }
}
