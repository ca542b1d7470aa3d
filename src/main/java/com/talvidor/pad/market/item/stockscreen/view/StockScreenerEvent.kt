package com.talvidor.pad.market.item.stockscreen.view

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean

/**
 * What the "my screeners" list sends to its owner through its listener: a screener picked,
 * renamed, deleted or opened for its parameters, or a request for the next page.
 */
sealed class StockScreenerEvent {

    class Select(val bean: StockScreenerListBean) : StockScreenerEvent()
    class Rename(val bean: StockScreenerListBean) : StockScreenerEvent()
    class Delete(val bean: StockScreenerListBean) : StockScreenerEvent()
    class SetParameter(val bean: StockScreenerListBean) : StockScreenerEvent()
    object LoadMore : StockScreenerEvent()

}
