/*
 * Computes the profit profile of an option position at its latest expiry. payoffAt sums every leg
 * at one underlying price: option legs through legValue and blackScholesPrice, weighted by gravity
 * and action, and stock legs at that price times quoteMultiplier. analyzeStrategy probes payoffAt
 * at the strikes, at 0 and at an upper bound. It then either scans 501 samples and refines them
 * with RootFinder (several legs) or interpolates between the probes (one leg), and scales the
 * extremes by the first option's quoteMultiplier. hasZeroImpVol gates both the entry point and
 * every single evaluation.
 */
package com.talvidor.commonmodule.option.payoff

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.utils.RiskFreeRateManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.ktx.cast.orElse
import java.util.TimeZone
import kotlin.math.sign

class PayoffAnalyzer {

    companion object {
        /**
         * Threshold below which a sample-to-sample payoff change counts as flat in the slope scan.
         */
        private val tolerance = 0.0001

        /**
         * Hands r ahead of vol to BlackScholesCalculator.greeks, the reverse of this function's
         * own parameter order.
         */
        fun priceOption(type: String, S: Double, K: Double, T: Double, vol: Double, r: Double): Greeks {
            return BlackScholesCalculator.greeks(type, S, K, T, r, vol)
        }

        /**
         * Returns the min and max profit net of cost, scaled by the first option leg's
         * quoteMultiplier, plus breakevens. Returns null when the longest-dated option leg lacks a
         * nonzero impVol, or when any exception is caught, including the no-options case below.
         */
        fun analyzeStrategy(optionLegs: List<OptionLeg>, priceMin: Double, iv: Double, cost: Double): PayoffResult? {
            try {
                val options = optionLegs.filter { it.isOption }
                // Strikes are where expiry payoffs bend, so they serve as probe points; the set
                // collapses legs that share a strike.
                val xValuesSet = options.map { it.strikePrice.toDouble() }.toSet()
                val xValues = xValuesSet.toMutableList()
                if (xValues.isEmpty()) throw RuntimeException("Not implemented for no options")
                if (hasZeroImpVol(optionLegs)) return null

                val days2Expiry = daysToExpiry(optionLegs)
                val maxStrike = xValues.reduce { a, b -> maxOf(a, b) }
                xValues.add(0.0)
                // With strikes 90 and 100 and priceMin 10, maxStrike is 100, priceMax is 210 and
                // the sorted probes become 0, 90, 100, 210.
                val priceMax = priceMin + (2 * maxStrike)
                xValues.add(priceMax)
                if (xValues.size > 1) {
                    // After sorting, index 0 holds 0.0, so xValues[1] below is the lowest strike
                    // when strikes are non-negative.
                    xValues.sortBy { it }
                }
                var profitMax: Double? = null
                var profitMin: Double? = null
                var profitMaxPrice: Double? = null
                var profitMinPrice: Double? = null
                // Keeps the lowest and highest payoff seen over the probes; profitMaxPrice stores
                // the payoff at maxStrike and profitMinPrice the payoff at priceMax.
                xValues.forEach {
                    val probe = payoffAt(optionLegs, it, days2Expiry, iv)
                    if (profitMin == null || probe < profitMin!!) {
                        profitMin = probe
                    }
                    if (profitMax == null || probe > profitMax!!) {
                        profitMax = probe
                    }
                    when {
                        it == maxStrike -> profitMaxPrice = probe
                        it == priceMax -> profitMinPrice = probe
                    }
                }

                profitMin = profitMin!!
                profitMax = profitMax!!
                if (xValues.size == 1) {
                    if (profitMaxPrice != null && profitMinPrice != null) {
                        profitMax = when {
                            profitMinPrice!! > profitMaxPrice!! + tolerance -> Double.POSITIVE_INFINITY
                            profitMinPrice!! < profitMaxPrice!! - tolerance -> Double.NEGATIVE_INFINITY
                            else -> profitMax
                        }
                    }
                }

                val breakevenSet: HashSet<Breakeven> = hashSetOf()
                // Several legs get a dense scan with root refinement; a single leg falls through
                // to linear interpolation between the probes.
                if (optionLegs.size != 1) {
                    // sample the payoff curve densely
                    var cu = 5.0
                    // Sampling window around the strikes: with priceMin 10 and strikes 90 and 100,
                    // xDelta = max(2, 10) * 5 = 50, so xMin = 40, xMax = 150 and each of the 500
                    // steps is 0.22.
                    var xDelta = Math.max(priceMin / cu, Math.abs(maxStrike - xValues[1]))
                    xDelta *= cu
                    val xMin = Math.max(0.0, xValues[1] - xDelta)
                    val xMax = maxStrike + xDelta
                    var basePrice = xMin
                    // Paired probes 10 apart beyond each end: prof1 and firstProf below xMin
                    // (clamped at 0.1 and 0), and midProf and lastProf at priceMax and 10 above
                    // it. A gap above 0.01 means the payoff keeps moving outward.
                    val prof1 = payoffAt(optionLegs, Math.max(basePrice-100,0.1),days2Expiry,iv)
                    val midProf = payoffAt(optionLegs, priceMax, days2Expiry, iv)
                    val firstProf = payoffAt(optionLegs, Math.max(basePrice-110,0.0),days2Expiry, iv)
                    val lastProf = payoffAt(optionLegs, priceMax+10, days2Expiry, iv)
                    /*
                    -check if the price is above the maxProf and check for an asymptote 10 units further out
                    -check if the price is below the minProf and check for an asymptote 10 units further out
                    --if value is bottom or top then keep at neg or positive infinity
                     */
                    if (prof1 >= profitMax!!) {
                        profitMax = if ((firstProf - prof1) > 0.01) {Double.POSITIVE_INFINITY} else {prof1}
                    } else if (prof1 <= profitMin!!) {
                        profitMin = if ((firstProf - prof1) < -0.01) {Double.NEGATIVE_INFINITY} else {prof1}
                    }
                    // A long call rising by 10 between priceMax and priceMax + 10 sets profitMax
                    // to positive infinity; a flat tail only replaces the extreme with that tail
                    // value.
                    if (midProf >= profitMax!!) {
                        profitMax = if ((lastProf - midProf) > 0.01) {Double.POSITIVE_INFINITY} else {midProf}
                    } else if (midProf <= profitMin!!) {
                        profitMin = if ((lastProf - midProf) < -0.01) {Double.NEGATIVE_INFINITY} else {midProf}
                    }

                    var lastPrice = 0.0
                    var lastSlope: Double? = null
                    var lastPayoff: Double? = null
                    var lastPayoffPrice: Double? = null
                    // 501 evenly spaced samples, with both ends of the window included.
                    for (i in 0..500) {
                        val x: Double = xMin + i * (xMax - xMin) / 500
                        val payoff = payoffAt(optionLegs, x, days2Expiry, iv)
                        val payoffAtTarget = payoff - cost
                        // Payoff change from the previous sample; on the first pass lastPrice is
                        // 0, but lastSlope is still null, so that value is never compared.
                        val slope = payoff - lastPrice

                        // -- This bit to set the max and min values //

                        val slopeSign = if (Math.abs(slope) < tolerance) 0.0 else slope  // if too small just call it zero
                        if (lastSlope != null) {
                            // A sign flip in the flattened slope marks a turning point between the
                            // previous sample and x. Min mode is requested when the slope turns
                            // positive and Max otherwise; a flat stretch (sign 0) also counts as a
                            // flip.
                            if (Math.signum(lastSlope!!) != Math.signum(slopeSign)) {
                                val rootMode = if (slopeSign > 0) RootFinder.Mode.Min else RootFinder.Mode.Max // for convergence
                                val maybeExtremum = if (lastPayoffPrice != null) RootFinder.bisect(
                                    { pp -> payoffAt(optionLegs, pp, days2Expiry, iv) }, lastPayoffPrice!!, x,
                                    1.0e-3, 30, rootMode
                                ) else null
                                if (maybeExtremum != null) {
                                    val extremum = payoffAt(optionLegs, maybeExtremum, days2Expiry, iv)
                                    // The refined extreme only widens the range; a value inside
                                    // the current min and max is ignored.
                                    if (extremum < profitMin!!) {
                                        profitMin = extremum
                                    } else if (extremum > profitMax!!) {
                                        profitMax = extremum
                                    }
                                }
                            }
                        }  // otherwise do nothing until next time

                        // -- This bit to set range of breakevens //
                        if (lastPayoff != null) {
                            // Payoff minus cost changing sign brackets a breakeven; direction is 1
                            // when moving up, for example from -0.5 to 0.3, and -1 when moving
                            // down.
                            if (Math.signum(lastPayoff!!) != Math.signum(payoffAtTarget)) {
                                val bretDir = if (Math.signum(lastPayoff!!) < Math.signum(payoffAtTarget)) 1 else -1
                                val maybeBreakeven = if (lastPayoffPrice != null) RootFinder.bisect(
                                    { pp -> payoffAt(optionLegs, pp, days2Expiry, iv) - cost }, lastPayoffPrice!!,
                                    x,
                                    1.0e-3,
                                    30
                                ) else null
                                if (maybeBreakeven != null) {
                                    // Duplicates are rejected only on exact price equality.
                                    if (!breakevenSet.any { it.price == maybeBreakeven.toDouble() }) {
                                        breakevenSet.add(Breakeven(maybeBreakeven, bretDir))
                                    }
                                }
                            }
                        }

                        lastSlope = slopeSign
                        lastPrice = payoff
                        lastPayoff = payoffAtTarget
                        lastPayoffPrice = x

                    }
                    // With multiplier 100, profitMin 2 and cost 3, the reported low is 100 * (2 -
                    // 3) = -100.
                    val firstProfitPerUnit = options.first().quoteMultiplier.toDouble() * (profitMin!! - cost)
                    val secondProfitPerUnit = options.first().quoteMultiplier.toDouble() * (profitMax!! - cost)
                    val closest = mutableListOf<Breakeven>()
                    val strike = options.first().strikePrice.toDouble()
                    // compareTo splits breakevens into those below (-1) and above (1) the first
                    // option leg's strike. One lying exactly at the strike is dropped, and only
                    // the nearest on each side is kept, so at most two are returned.
                    val breakevensGroupedByCompare = breakevenSet.groupBy { it.price.compareTo(strike) }
                    breakevensGroupedByCompare[-1]?.maxByOrNull { it.price }
                        ?.let { closest.add(it) } // closest breakeven below the first strike
                    breakevensGroupedByCompare[1]?.minByOrNull { it.price }
                        ?.let { closest.add(it) } // closest breakeven above the first strike
                    return PayoffResult(firstProfitPerUnit, secondProfitPerUnit, closest.sortedBy { it.price })
                } else {

                    // interpolate breakevens between the strike points
                    var lastValue: Double? = null
                    var lastX: Double? = null;
                    xValues.forEach() {
                        val ret = payoffAt(optionLegs, it, days2Expiry, iv)
                        val newValue = ret - cost
                        // Linear interpolation across a sign change: values of -2 at 90 and 3 at
                        // 100 give 90 + 10 * (2 / 5) = 94. A zero value also counts as a sign
                        // change.
                        if (lastValue != null && newValue.sign != lastValue!!.sign && lastX != null) {
                            val bretDir = if (lastValue!!.sign < newValue.sign) 1 else -1
                            val xDelta = it - lastX!!
                            val vLast = payoffAt(optionLegs, lastX!!, days2Expiry, iv) - cost
                            val vDelta = payoffAt(optionLegs, it, days2Expiry, iv) - cost - vLast
                            val breakeven = lastX!! + xDelta * (-vLast / vDelta)
                            if (!breakevenSet.any { it.price == breakeven }) {
                                breakevenSet.add(Breakeven(breakeven, bretDir))
                            }
                        }
                        lastValue = newValue
                        lastX = it
                    }
                    // Unlike the scan branch, every interpolated breakeven is returned, ordered by
                    // price.
                    val multiplier = options.first().quoteMultiplier.toDouble()
                    return PayoffResult(multiplier * (profitMin!! - cost), multiplier * (profitMax!! - cost), breakevenSet.sortedBy { it.price })
                }
            } catch (e: Exception) {
                // Prints the trace and falls through to the null result.
                e.printStackTrace()
            }
            return null
        }

        /**
         * Net profit at one price, scaled like analyzeStrategy; it has no try block, so a list
         * without option legs throws from first().
         */
        fun profitAtPrice(optionLegs: List<OptionLeg>, price: Double, iv: Double, cost: Double): Double {
            // calculate the summary values for this effective position
            val days2Expiry = daysToExpiry( optionLegs)
            val firstOptionLeg = optionLegs.filter { it.isOption }.first()
            val position = payoffAt(optionLegs, price, days2Expiry, iv)
            val ret = position - cost
            return ret * firstOptionLeg.quoteMultiplier.toDouble()
        }

        /**
         * Returns the largest day count among option leg dates, parsed as yyyy-MM-dd in New York
         * time, or 0 when there are no option legs.
         */
        private fun daysToExpiry(optionLegs: List<OptionLeg>): Int {
            val nearestDay =
                optionLegs.filter { it.isOption }
                    .map {
                        DateUtils2.dateToDays(it.date, "yyyy-MM-dd", TimeZone.getTimeZone("America/New_York"))
                    }
                    .maxOrNull()
            return nearestDay?.toInt() ?: 0
        }

        /**
         * True when the option leg with the latest expireDateKey has an impVol that is missing,
         * unparsable or zero, and also when there are no option legs.
         */
        private fun hasZeroImpVol(optionLegs: List<OptionLeg>): Boolean {
            val maybeVol =
                optionLegs.filter { it.isOption }
                    .maxByOrNull { DateUtils2.dateToDays(it.expireDateKey, "yyyy-MM-dd", TimeZone.getTimeZone("America/New_York")) }
                    ?.impVol
                    ?.let { it.toDoubleOrNull() }
            val longestImpVol = orElse(maybeVol, 0.0)
            return longestImpVol == 0.0
        }

        private fun payoffAt(optionLegs: List<OptionLeg>, price: Double, daysToExpiry: Int, iv: Double): Double {
            if (hasZeroImpVol(optionLegs)) return Double.NaN
            var sum = 0.0;
            optionLegs.forEach {
                // Option legs add value × gravity × action, stock legs add price × gravity ×
                // action × quoteMultiplier, and any other leg adds 0.
                sum += if (it.isOption) {
                    val strike = it.strikePrice.toString()
                    val vol: Double = orElse(it.impVol?.let { it.toDoubleOrNull() },0.0)
                    legValue(price, strike, daysToExpiry, it.callOrPut, it.date, vol) * it.gravity * it.action
                } else if (it.isStock) {
                    val price2 = price.identity() * it.gravity * it.action
                    price2 * it.quoteMultiplier.toDouble()
                } else {
                    0.0
                }
            }
            return sum
        }

        private fun legValue(
            stockPrice: Double,
            strike: String,
            daysToExpiry: Int,
            callOrPut: String,
            date: String,
            vol: Double
        ): Double {
            val expiryDate = DateUtils2.dateToDays(date, "yyyy-MM-dd", TimeZone.getTimeZone("America/New_York"))
            // payoffAt passes the latest expiry among the same legs, so daysLeft is 0 or negative.
            // Expiries at day 100 and 130 give -30 and 0, and blackScholesPrice then returns
            // intrinsic value.
            val daysLeft = expiryDate - daysToExpiry
            val riskFreeRate = RiskFreeRateManager.getInstance().getRiskFreeRate2(date)
            if (vol.isNaN()) return Double.NaN // then we cannot calc vol
            return blackScholesPrice(stockPrice, strike.toDouble(), callOrPut, daysLeft, vol, riskFreeRate)
        }

        fun blackScholesPrice(
            stockPrice: Double,
            strike: Double,
            type: String,
            daysLeft: Long,
            vol: Double,
            riskFreeRate: Double
        ): Double {
            // At or past expiry the value is intrinsic. Only "call" (in any case) is treated as a
            // call and any other type as a put; for example, a call with S 105 and K 100 gives 5.
            if (daysLeft <= 0) {
                return if ("call".equals(type, ignoreCase = true)) {
                    Math.max(stockPrice - strike, 0.0)
                } else {
                    Math.max(strike - stockPrice, 0.0)
                }
            } else {
                // Years on a 365-day basis; for example, 73 days gives 0.2.
                val timeLeft = Math.max((daysLeft / 365.0), 0.0)
                return BlackScholesCalculator.price(type, stockPrice, strike, timeLeft, riskFreeRate, vol)
            }
        }

        private fun Double.identity(): Double = this
    }

    /**
     * direction is 1 for a rising crossing and -1 for a falling one; it is private and has no
     * accessor.
     */
    class Breakeven(val price: Double, private val direction: Int)

    /**
     * maxLoss carries the scaled minimum profit and maxProfit the scaled maximum; either may be
     * infinite after the tail checks.
     */
    class PayoffResult(val maxLoss: Double, val maxProfit: Double, val breakevens: List<Breakeven>)

}
