/*
 * States posted by PadMyScreenerViewModel. Each time it posts ListLoaded, a paging flag or
 * AddSucceeded follows, and BeanUpdated carries the edited bean.
 */
package com.talvidor.pad.market.item.stockscreen.viewmodel

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.ListItem

sealed class ScreenerListState(){
    class ListLoaded(val items: List<ListItem>) : ScreenerListState()
    class BeanUpdated(val bean: StockScreenerListBean) : ScreenerListState()
    object HasMorePages: ScreenerListState()
    object NoMorePages : ScreenerListState()
    object AddSucceeded : ScreenerListState()
}
