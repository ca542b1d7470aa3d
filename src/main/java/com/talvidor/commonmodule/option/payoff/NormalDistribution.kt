/*
 * Evaluates the standard normal density and an approximation of its cumulative distribution as
 * companion functions; cumulative computes non-negative inputs directly and mirrors negative ones.
 */
package com.talvidor.commonmodule.option.payoff

open class NormalDistribution {

    companion object {
        fun density(x: Double): Double {
            return Math.exp(-Math.pow(x, 2.0) / 2) / 2.5066282746310002
        }

        fun cumulative(x: Double): Double {
            // Uses symmetry: cumulative(-1) becomes 1 - cumulative(1).
            if (x < 0) return 1 - cumulative(-x)
            val b1 = 0.31938153
            val b2 = -0.356563782
            val b3 = 1.781477937
            val b4 = -1.821255978
            val b5 = 1.330274429
            val p = 0.2316419
            val t = 1.0 / (1.0 + p * x)
            return 1.0 - Math.exp(-x * x / 2.0) / Math.sqrt(2 * Math.PI) * t *
                    (t * (t * (t * (t * b5 + b4) + b3) + b2) + b1)
        }
    }
}
