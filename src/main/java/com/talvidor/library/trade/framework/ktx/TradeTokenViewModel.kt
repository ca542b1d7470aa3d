/*
 * Holds the token-expiry and login listeners that registerTradeToken assigns, registers and later
 * removes.
 */
package com.talvidor.library.trade.framework.ktx

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.tradenetwork.session.TradeStatusListener

class TradeTokenViewModel : AppViewModel<Int>() {
    lateinit var tradeTokenExpireListener: TradeStatusListener
    lateinit var tradeLoginListener: TradeLoginListener
}
