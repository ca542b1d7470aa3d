/*
 * Rules a strategy supplies for filtering strike lists and validating legs. It also states whether
 * the strategy needs both call and put sides and whether it uses a single expiry.
 */
package com.talvidor.commonmodule.option.strategy

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg

interface StrategyRules {

    fun filterStrikes(low: Double?, high: Double?, target: Double?, strikes: List<String>?): List<String>?

    fun isValidLegs(legs: List<OptionLeg>): Boolean

    fun needsBothSides(): Boolean

    fun isSingleExpiry(): Boolean
}
