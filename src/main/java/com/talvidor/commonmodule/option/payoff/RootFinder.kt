/*
 * Finds a root, minimum or maximum of a one-variable function by halving an interval. Each pass
 * evaluates f at the midpoint and at one comparison point, then keeps one half. It stops when the
 * half-width drops below tolerance, or returns the left bound after the loop. Zero mode assumes f
 * changes sign inside [left, right], and Min and Max assume a single peak or valley there.
 */
package com.talvidor.commonmodule.option.payoff

import kotlin.math.sign

class RootFinder {
    enum class Mode {
        Zero, Max, Min
    }

    companion object {
        /**
         * Bisects [left, right]. Zero keeps the half where the sign changes. Min and Max compare
         * f(center) with f(center - tolerance / 2) and move toward the lower or higher value.
         */
        fun bisect(
            f: (Double) -> Double,
            left: Double,
            right: Double,
            tolerance: Double = 1E-3,
            maxIterations: Int = 30,
            method: Mode = Mode.Zero
        ): Double {
            if (tolerance <= 0.0 || maxIterations < 1) {
                throw RuntimeException("maxIterations >=1 && tolerance>0")
            }
            if (left > right) {
                throw RuntimeException("Left must be less than right")
            }

            var iterativeLeft = left
            var iterativeRight = right

            // The inclusive range runs maxIterations + 1 passes. With [0, 1] and tolerance 1E-3
            // the half-width after k halvings is 0.5 / 2^k, which first falls below 0.001 at k = 9
            // (about 0.00098), so pass 9 returns the midpoint.
            for (i in 0..maxIterations) {
                val center = (iterativeLeft + iterativeRight) / 2.0
                if ((iterativeRight - iterativeLeft) / 2.0 < tolerance) {
                    return center
                }
                val fCenter = f(center)
                // Zero compares against the current left end, while Min and Max use a point half a
                // tolerance left of center to read the local slope.
                val fLeft = f(if (method == Mode.Zero) iterativeLeft else center - tolerance / 2.0)
                // In Zero mode, matching signs at left and center place the crossing in the right
                // half. In Min mode, a lower value at center than just left of it means f is still
                // falling, so the minimum lies to the right; Max mirrors this.
                if ((method == Mode.Zero && sign(fLeft) == sign(fCenter))
                    || (method == Mode.Min && fCenter < fLeft)
                    || (method == Mode.Max && fCenter > fLeft)
                ) {
                    iterativeLeft = center
                } else {
                    iterativeRight = center
                }
            }
            // Reached only when the iteration limit ends the loop before the tolerance test
            // succeeds.
            return iterativeLeft
        }
    }

}
