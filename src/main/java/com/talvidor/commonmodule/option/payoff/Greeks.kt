/*
 * Holds nullable option sensitivities that start null unless passed in and can be changed later.
 */
package com.talvidor.commonmodule.option.payoff

open class Greeks(
    delta: Double? = null,
    gamma: Double? = null,
    theta: Double? = null,
    vega: Double? = null,
    rho: Double? = null
) {
    var delta: Double? = delta
    var gamma: Double? = gamma
    var theta: Double? = theta
    var vega: Double? = vega
    var rho: Double? = rho
}
