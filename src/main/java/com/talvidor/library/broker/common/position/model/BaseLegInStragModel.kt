/*
 * Holds the state shared by the per-region leg-in-strategy models: the legs from the last load,
 * the legs a subclass selects through addStrategyLegs, and the last load's message and success
 * flag. Subclasses write this state through the protected setters, and callers read it back, with
 * getCheckedLegs matching the two leg lists.
 */
package com.talvidor.library.broker.common.position.model

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean
import com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

abstract class BaseLegInStragModel<S, D> : TradeSinglePageModel<S, D>() {

    private var legs: List<LegInStrategyBean>? = null

    /**
     * The shown subclasses only ever append to this list, so each call to addStrategyLegs adds to
     * the entries already there.
     */
    protected val selectedLegs: MutableList<LegInStrategyBean> by lazy { ArrayList() }

    private var message: String? = null
    private var success = false

    protected fun setLegs(legs: List<LegInStrategyBean>?) {
        this.legs = legs
    }

    // Loaded legs that also appear among the selected legs
    fun getCheckedLegs(): List<LegInStrategyBean>? {
        // Returns null until a load has stored legs, and an empty list while nothing is selected;
        // the result keeps the loaded order.
        return legs?.filter { selectedLegs.isNotEmpty() && selectedLegs.contains(it) }
    }

    fun getMessage(): String? {
        return message
    }

    protected fun setMessage(message: String?) {
        this.message = message
    }

    fun isSuccess(): Boolean {
        return success
    }

    protected fun setSuccess(success: Boolean) {
        this.success = success
    }

    abstract fun registerAndLoad(listener: ModelListener)

    abstract fun addStrategyLegs(isSpread: Boolean, isSell: Boolean, isCall: Boolean?)

}
