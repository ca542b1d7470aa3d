/*
 * Delivers a list of fund type items, or an error message.
 */
package com.talvidor.marketmodule.list.callback

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeItemBean

interface FundTypeCallback {
    fun showFundTypes(data: List<FundTypeItemBean>)
    fun showError(msg: String?)
}
