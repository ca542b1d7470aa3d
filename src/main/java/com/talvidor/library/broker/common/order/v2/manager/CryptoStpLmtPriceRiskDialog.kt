/*
 * A variant of the risk dialog that swaps in its own buy and sell templates. When the risk is
 * accepted, it disables the tip for the account id set through setAccountId instead of the
 * limit-price tip.
 */
package com.talvidor.library.broker.common.order.v2.manager

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import kotlin.jvm.JvmStatic

class CryptoStpLmtPriceRiskDialog : CryptoLmtPriceRiskDialog() {

    companion object {
        @JvmStatic
        fun newInstance(tickerBase: TickerBase?, lastPrice: String?, accountId: String?): CryptoLmtPriceRiskDialog = CryptoStpLmtPriceRiskDialogLauncher.newInstance(
            tickerBase,
            lastPrice,
            accountId,
        )
    }

    override var tickerBase: TickerBase? = null
    override var lastPrice: String? = null

    /**
     * This stays null unless setAccountId is called before confirm, and null is then passed on as
     * is.
     */
    private var accountId: String? = null

    fun setAccountId(e: String?) {
        accountId = e
    }

    override fun getBuyDescription(param: String): String {
        return getFormattedString(R.string.Order_Type_Dscpt_1072, param)
    }

    override fun getSellDescription(param: String): String {
        return getFormattedString(R.string.Order_Type_Dscpt_1073, param)
    }

    /**
     * Still runs only when the base dialog sees the confirm box ticked.
     */
    override fun onRiskAccepted() {
        CryptoTradeUtils.disableStpLimitRiskTip(accountId)
    }
}
