/*
 * Prices options and computes their greeks with the Black-Scholes formulas. Both public functions
 * first derive d1 and d2 through the private helpers. They then branch on whether the type equals
 * "call", ignoring case, so any other type string is handled as a put. The values from
 * NormalDistribution serve as the normal CDF and density, and the greeks are written into a new
 * Greeks object.
 */
package com.talvidor.commonmodule.option.payoff

import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt

class BlackScholesCalculator {

    companion object {
        // Black-Scholes option price: s = spot, k = strike, t = time in years, r = rate, sigma = volatility
        fun price(type: String, s: Double, k: Double, t: Double, r: Double, sigma: Double): Double {
            val d1Value = d1Value(s, k, r, sigma, t)
            val d2Value = d2Value(d1Value, sigma, t)
            return if (type.equals("call", ignoreCase = true)) {
                // For example, s=100, k=100, t=1, r=0 and sigma=0.2 give d1=0.1 and d2=-0.1, so
                // the price is 100×(0.5398−0.4602), about 7.97.
                s * NormalDistribution.cumulative(d1Value) - k * exp(-r * t) * NormalDistribution.cumulative(d2Value)
            } else {
                // This mirrors the call formula using N(-x)=1−N(x), so call minus put always
                // equals s minus the discounted strike.
                k * exp(-r * t) * NormalDistribution.cumulative(-d2Value) - s * NormalDistribution.cumulative(-d1Value)
            }
        }

        // Theta is per day, vega and rho per one percentage point
        fun greeks(type: String, s: Double, k: Double, t: Double, r: Double, sigma: Double): Greeks {
            val d1Value = d1Value(s, k, r, sigma, t)
            val d2Value = d2Value(d1Value, sigma, t)
            val cumulativeDistributionFunction = NormalDistribution.cumulative(d1Value)
            val probabilityDensityFunction = NormalDistribution.density(d1Value)
            val sqrt = sqrt(t)
            val exp = exp(-r * t)
            val greeks = Greeks()
            val spotDensity = s * probabilityDensityFunction
            val decayTerm = -(spotDensity * sigma) / (2 * sqrt)
            val discountedRateTerm = r * k * exp
            if (type.equals("call", ignoreCase = true)) {
                val cumulativeDistributionFunction2 = NormalDistribution.cumulative(d2Value)
                greeks.delta = cumulativeDistributionFunction
                greeks.theta = (decayTerm - discountedRateTerm * cumulativeDistributionFunction2) / 365.0
                greeks.rho = k * t * exp * cumulativeDistributionFunction2 / 100
            } else {
                val cumulativeDistributionFunction3 = NormalDistribution.cumulative(-d2Value)
                // Put delta is call delta minus one, which keeps it between -1 and 0.
                greeks.delta = cumulativeDistributionFunction - 1.0
                greeks.theta = (decayTerm + discountedRateTerm * cumulativeDistributionFunction3) / 365.0
                greeks.rho = -k * t * exp * cumulativeDistributionFunction3 / 100
            }
            // Gamma and vega are the same for calls and puts, so they are set once after the
            // branch.
            greeks.gamma = probabilityDensityFunction / (s * sigma * sqrt)
            greeks.vega = spotDensity * sqrt / 100
            return greeks
        }

        // NaN when volatility is exactly zero
        private fun d1Value(s: Double, k: Double, r: Double, sigma: Double, t: Double): Double {
            // A t of zero makes the divisor zero as well, so d1 comes out infinite, or NaN when s
            // equals k.
            return if (sigma.compareTo(0) == 0) Double.NaN else (ln(s / k) + (r + ((sigma * sigma) / 2.0)) * t) / (sigma * sqrt(
                t
            ))
        }

        private fun d2Value(d1: Double, sigma: Double, t: Double): Double {
            return d1 - sigma * sqrt(t)
        }
    }
}
