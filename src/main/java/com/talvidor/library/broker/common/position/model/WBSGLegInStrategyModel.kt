/*
 * Loads the strategies an option position on an SG account can be legged into, and builds the
 * candidate legs to match them against. registerAndLoad registers the listener and then issues the
 * request for the account and position. onDataLoaded records success, legs and message in the base
 * class before sending the message on. addStrategyLegs fills the selected list that getCheckedLegs
 * filters the loaded legs by.
 */
package com.talvidor.library.broker.common.position.model

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean
import com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface

class WBSGLegInStrategyModel(private val secAccountId: Long, private val positionId: String) :
    BaseLegInStragModel<SGTradeApiInterface, List<LegInStrategyBean>>() {

    private var listener: ModelListener? = null

    override fun requestData() {
        (apiService as SGTradeApiInterface).getOptionLegInStrategy(secAccountId, positionId)
    }

    override fun onDataLoaded(
        code: Int,
        msg: String?,
        data: List<LegInStrategyBean>?
    ) {
        // Code 1 means success; the base-class state is set first so that listeners notified by
        // sendMessage read this response rather than the previous one.
        setSuccess(code == 1)
        setLegs(data)
        setMessage(msg)
        // The emptiness flag is true for an empty list and, through orElse(true), for a null one.
        sendMessage(code, msg, data?.isEmpty().orElse(true))
    }

    override fun registerAndLoad(listener: ModelListener) {
        // Registration precedes requestData so the response is not delivered before a listener
        // exists.
        register(listener)
        requestData()
    }

    override fun register(listener: ModelListener) {
        super.register(listener)
        this.listener = listener
    }

    override fun unRegister(listener: ModelListener) {
        super.unRegister(listener)
        this.listener = null
    }

    override fun addStrategyLegs(isSpread: Boolean, isSell: Boolean, isCall: Boolean?) {
        if (isSpread) {
            // isCall may be null; orElse(false) then chooses put legs.
            addSpreadLegs(isSell, isCall.orElse(false))
        } else {
            addCoveredStockLegs(isSell)
        }
    }

    /**
     * For example, a sell put spread appends Sell/Vertical/put followed by Sell/Calendar/put.
     */
    private fun addSpreadLegs(isSell: Boolean, isCall: Boolean) {
        val side = if (isSell) "Sell" else "Buy"
        val openPosition = if (isCall) "call" else "put"
        selectedLegs.add(LegInStrategyBean(side, "Vertical", openPosition))
        selectedLegs.add(LegInStrategyBean(side, "Calendar", openPosition))
    }

    private fun addCoveredStockLegs(isSell: Boolean) {
        // The put leg always takes the side opposite the call leg: isSell true yields Sell call
        // and Buy put, false yields Buy call and Sell put.
        if (isSell) {
            selectedLegs.add(
                LegInStrategyBean(
                    "Sell",
                    "CoveredStock",
                    "call"
                )
            )
            selectedLegs.add(
                LegInStrategyBean(
                    "Buy",
                    "CoveredStock",
                    "put"
                )
            )
        } else {
            selectedLegs.add(
                LegInStrategyBean(
                    "Buy",
                    "CoveredStock",
                    "call"
                )
            )
            selectedLegs.add(
                LegInStrategyBean(
                    "Sell",
                    "CoveredStock",
                    "put"
                )
            )
        }
    }
}
