package com.talvidor.dynamicmodule.community.wefolio.listener

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData

/**
 * Gets a wefolio after it was saved; onFolioUpdated hands it to setTickerListData.
 */
interface WefolioCallback {
    fun setTickerListData(data: WefolioTickerListData?)

    fun onFolioUpdated(data: WefolioTickerListData?) {
        setTickerListData(data)
    }
}
