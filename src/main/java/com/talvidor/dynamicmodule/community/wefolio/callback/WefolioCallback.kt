package com.talvidor.dynamicmodule.community.wefolio.callback

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData

/**
 * Gets the wefolio as saved by an edit page.
 */
interface WefolioCallback {
    fun onResult(data: WefolioTickerListData?)
}
