package com.talvidor.commonmodule.navigation.action

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection

/**
 * The link that opens this ticker's detail page.
 */
val TickerData.tickerDetailUrl: String
    get() = ActionCollection.tickerDetailUrl(this)
