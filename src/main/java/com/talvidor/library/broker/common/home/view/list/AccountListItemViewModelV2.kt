/*
 * Holds one row of the account list: an optional account plus display strings for value and profit
 * figures, tagged with a view type from the companion constants. The two comparison methods let a
 * diffing adapter decide whether old and new rows are the same row and whether it needs rebinding.
 * The total row is matched by view type alone, and other rows also by broker id.
 */
package com.talvidor.library.broker.common.home.view.list

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

data class AccountListItemViewModelV2(
    val accountInfo:AccountInfo? = null,
    var currencyId:Int? = null,
    var netValue:String? = null,
    var openPl:String? = null,
    var openPlRate:String? = null,
    var advisorTotalPL:String? = null,
    var dayProfitLoss:String? = null
) : ListItem() {

    companion object {
        const val TYPE_TOTAL = 1 //一级item
        const val TYPE_ITEM_ACTIVE = 2 //券商是激活状态
        const val TYPE_ITEM_DEPOSIT = 3 //券商是入金后状态
        const val TYPE_ITEM_UN_OPEN = 4 //券商在未开户状态
    }

    /**
     * The total row ignores accountInfo, so the single summary row keeps its identity even when it
     * has no account; a null newItem never matches.
     */
    fun areItemsTheSame(newItem: AccountListItemViewModelV2?): Boolean {
        if(viewType == TYPE_TOTAL) {
            return newItem != null && viewType == newItem.viewType
        }else {
            return newItem != null && viewType == newItem.viewType && accountInfo?.brokerId == newItem.accountInfo?.brokerId
        }
    }

    /**
     * On top of the identity checks, only netValue, openPl and openPlRate are compared, so a
     * change limited to currencyId, advisorTotalPL or dayProfitLoss reports the contents as
     * unchanged.
     */
    fun areContentsTheSame(newItem: AccountListItemViewModelV2?): Boolean {
        if(viewType == TYPE_TOTAL) {
            return newItem != null && viewType == newItem.viewType
                    && this.netValue == newItem.netValue
                    && this.openPl == newItem.openPl
                    && this.openPlRate == newItem.openPlRate

        }else {
            return newItem != null && viewType == newItem.viewType && accountInfo?.brokerId == newItem.accountInfo?.brokerId
                    && this.netValue == newItem.netValue
                    && this.openPl == newItem.openPl
                    && this.openPlRate == newItem.openPlRate
        }
    }
}
