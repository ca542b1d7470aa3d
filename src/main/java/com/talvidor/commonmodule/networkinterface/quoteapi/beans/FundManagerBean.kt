/*
 * Holds one fund manager's tenure and profile as a list item; termOfOffice is 0 when the
 * constructor omits it.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class FundManagerBean(
        val managerId:Int,
        val endDate:String?,
        val incomeOfTerm:String?,
        val introduction:String?,
        val manager:String?,
        val startDate:String?,
        val termOfOffice:Int=0
):ListItem()
