/*
 * Screen contract for a fund list: full or appended results, two error kinds, empty state and
 * content state.
 */
package com.talvidor.marketmodule.list.callback

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks

interface FundListView : ActivityCallbacks {
    fun showFundList(data: MutableList<FundListItemBean>)
    fun appendFundList(data: MutableList<FundListItemBean>)
    fun showError(msg: String?)
    fun showLoadError(msg: String?)
    fun showEmpty()
    fun showContent()
}
