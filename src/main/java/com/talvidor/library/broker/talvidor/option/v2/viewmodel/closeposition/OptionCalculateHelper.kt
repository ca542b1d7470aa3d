/*
 * Works out an option position's payoff summary at expiry: maximum profit, maximum loss and
 * break-even prices, plus the profit at any underlying price for a chart. calculate picks one of
 * two paths. With more than one expiration date among the legs it hands the whole strategy to
 * PayoffAnalyzer. Otherwise it walks the legs' own prices starting from zero and adds one far
 * point beyond them, then takes extremes and zero crossings from those samples. Both paths write
 * into the shared maxProfit, maxLoss and breakEvenList, which stay null or empty until calculate
 * runs; numeric inputs arrive as strings and are parsed where they are used.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition

import android.text.TextUtils
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.payoff.PayoffAnalyzer
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.library.broker.talvidor.option.OptionPayoffCalculator
import com.talvidor.library.broker.talvidor.option.chart.data.BreakEvenPoint
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.max

/**
 * All inputs are raw strings that may be null or unparsable. Each parse site falls back on its own
 * default: 0.0 for prices and volatility, 1 for quantity and multiplier.
 */
class OptionCalculateHelper(
    private val strategyKey: String?,
    private val optionLegList: List<OptionLeg>,
    private val optionOrderPrice: String?,
    private val quantity: String?,
    private val quoteMultiplier: String?,
    private val stockPrice: String?,
    private val impVol: String?
) {

    /**
     * Chart points where the sampled profit hits its lowest value. Ties add a point, and a new low
     * clears the list.
     */
    private val maxLossInflectionPointEntryList: MutableList<Entry> = ArrayList<Entry>(1)

    /**
     * Chart points where the sampled profit hits its highest value, kept the same way as the loss
     * list.
     */
    private val maxProfitInflectionPointEntryList: MutableList<Entry> = ArrayList<Entry>(1)

    /**
     * calculate appends to this list and nothing here clears it, so each call adds its points
     * after any earlier ones.
     */
    val breakEvenList: MutableList<BreakEvenPoint> = ArrayList<BreakEvenPoint>(1)

    /**
     * Nothing happens for an empty leg list, so the extremes stay null and breakEvenText gives
     * "--".
     */
    fun calculate() {
        if (optionLegList.isEmpty()) {
            return
        }
        val list = OptionStrategyManager.getExpirationDates(optionLegList)
        if (list.size > 1) {
            calculateStrategyResult()
        } else {
            calculateExtremes()
        }
    }

    /**
     * Uses the same expiry test as calculate, so a chart curve matches the summary's path. A
     * single-expiry profit that comes back null is drawn as 0.
     */
    fun calculateProfitAt(chartAxisValue: Float): Float {
        if (optionLegList.isEmpty()) {
            return 0f
        }
        val expirationDates = OptionStrategyManager.getExpirationDates(optionLegList)
        val sideSign = OptionStrategyManager.getSideSign(optionLegList, strategyKey)
        return if (expirationDates.size > 1) {
            // The order price is signed by the strategy side before PayoffAnalyzer sees it, the
            // same way calculateStrategyResult does.
            PayoffAnalyzer.profitAtPrice(optionLegList, chartAxisValue.toDouble(), impVol?.toDoubleOrNull() ?: 0.0, sideSign * (optionOrderPrice?.toDoubleOrNull() ?: 0.0)).toFloat()
        } else {
            calculatePortfolioProfit(optionLegList, chartAxisValue.toString())?.toFloat().orElse(0f)
        }
    }

    /**
     * Null means unknown or not computed, and positive infinity means unbounded profit.
     */
    private var maxProfit: Float? = null

    /**
     * 最大盈利
     */
    val maxProfitValue: Float?
        get() = maxProfit

    /**
     * Null means unknown or not computed, and negative infinity means unbounded loss.
     */
    private var maxLoss: Float? = null

    /**
     * 最大亏损
     */
    val maxLossValue: Float?
        get() = maxLoss

    /**
     * 计算期权状况
     */
    private fun calculateExtremes() {
        // The largest leg price seen so far; the far point is placed beyond it.
        var prevLegPrice = 0f
        var prevLegPriceText: String?

        var prevLegProfit: BigDecimal? = calculatePortfolioProfit(optionLegList, 0f.toString())
        // These locals shadow the fields of the same name. They hold the running BigDecimal
        // extremes, and the fields are assigned only at the end.
        var maxProfit: BigDecimal? = null
        var maxLoss: BigDecimal? = null
        
        prevLegPriceText = null
        // Seeds both extremes with the profit at an underlying price of zero, so the far-left end
        // of the payoff counts.
        maxProfit = updateMaxProfitEntries(0f, maxProfit, prevLegProfit)
        maxLoss = updateMaxLossEntries(0f, maxLoss, prevLegProfit)

        for (leg in optionLegList) {
            if (leg.isStock) {
                // Stock legs have no strike and add no sample point, but they still count in every
                // profit computed over the whole list.
                continue
            }
            val legProfit = calculateLegProfit(optionLegList, leg)
            // Stores the sampled profit on the leg itself, so the caller's OptionLeg objects are
            // changed.
            leg.strategyProfit = legProfit
            val legPrice = leg.legPrice
            val legPriceText = leg.legPriceText

            addBreakEven(
                prevLegPrice,
                prevLegProfit,
                legPrice,
                legProfit,
                legPriceText
            )

            // Reuse helper: update entries for this leg
            maxProfit = updateMaxProfitEntries(legPrice, maxProfit, legProfit)
            maxLoss = updateMaxLossEntries(legPrice, maxLoss, legProfit)

            prevLegProfit = legProfit
            // Kept with max, so a leg listed after a higher-priced one does not pull the far point
            // back toward zero.
            prevLegPrice = max(prevLegPrice, legPrice)
            prevLegPriceText = legPriceText
        }

        if (prevLegProfit != null) {
            // The far price is |last profit| + largest leg price + 168. Example: last profit -250
            // and largest price 100 give 518.
            val farStockPrice = prevLegProfit.abs()
                .add(BigDecimal.valueOf(prevLegPrice.toDouble()))
                .add(BigDecimal("168"))
                .toFloat()
            val finalStockPriceText = farStockPrice.toString()
            val finalStockProfit = calculatePortfolioProfit(
                optionLegList,
                finalStockPriceText
            )

            // Checks for a final zero crossing between the last sampled leg and the far point.
            addBreakEven(
                prevLegPrice,
                prevLegProfit,
                farStockPrice,
                finalStockProfit,
                prevLegPriceText
            )

            // If profit at the far point is still above every sampled value, profit keeps rising
            // beyond the legs. The field becomes +infinity and the local is dropped. A near-equal
            // float compare skips this when the two values match.
            if (!ActivityUtils.floatEquals(
                    maxProfit?.toFloat().orElse(0f),
                    finalStockProfit?.toFloat().orElse(Float.MIN_VALUE)
                )
            ) {
                if (maxProfit.orElse(BigDecimal.ZERO).compareTo(finalStockProfit) < 0) {
                    this.maxProfit = Float.POSITIVE_INFINITY
                    maxProfit = null
                }
            }
            // Mirror of the profit check: a far-point profit below the lowest sample means loss
            // grows without bound.
            if (!ActivityUtils.floatEquals(
                    maxLoss?.toFloat().orElse(Float.MIN_VALUE),
                    finalStockProfit?.toFloat().orElse(0f)
                )
            ) {
                if (maxLoss.orElse(BigDecimal.ZERO).compareTo(finalStockProfit) > 0) {
                    this.maxLoss = Float.NEGATIVE_INFINITY
                    maxLoss = null
                }
            }
        }

        // Where the local was nulled, the field keeps its current value, which is the infinity set
        // above or whatever it held before.
        this.maxLoss = maxLoss?.toFloat().orElse(this.maxLoss)
        this.maxProfit = maxProfit?.toFloat().orElse(this.maxProfit)

        // A finite maximum loss above zero is shown as 0, and a finite maximum profit below zero
        // is shown as 0.
        this.maxLoss?.let { if (!it.isInfinite() && it > 0f) this.maxLoss = 0f }
        this.maxProfit?.let { if (!it.isInfinite() && it < 0f) this.maxProfit = 0f }
    }

    /**
     * 使用profitAtPrice计算策略
     */
    private fun calculateStrategyResult() {
        if (optionLegList.isEmpty()) {
            return
        }
        // sideSign is 1 on the buy side; any other value takes the sell branch below.
        val sideSign = OptionStrategyManager.getSideSign(optionLegList, strategyKey)
        val results = PayoffAnalyzer.analyzeStrategy(optionLegList, stockPrice?.toDoubleOrNull() ?: 0.0, impVol?.toDoubleOrNull() ?: 0.0, sideSign * (optionOrderPrice?.toDoubleOrNull() ?: 0.0))
        // An unparsable quantity scales results by 1.
        val quantity = quantity?.toDoubleOrNull() ?: 1.0

        results?.breakevens?.forEach {
            breakEvenList.add(BreakEvenPoint(it.price.toString()))
        }
        // On the buy side, calendar and diagonal strategies get no maximum profit. On the sell
        // side they get no maximum loss. The other extreme is always scaled by quantity when
        // results exist.
        if (1 == sideSign) {
            //买入
            maxProfit = if (!OptionStrategyManager.isCalendarOrDiagonalName(strategyKey) && results != null) {
                (results.maxProfit * quantity).toFloat()
            } else {
                null
            }
            maxLoss = results?.maxLoss?.let { (it * quantity).toFloat() }
        } else {
            //卖出
            maxProfit = results?.maxProfit?.let { (it * quantity).toFloat() }
            maxLoss = if (!OptionStrategyManager.isCalendarOrDiagonalName(strategyKey) && results != null) {
                (results.maxLoss * quantity).toFloat()
            } else {
                null
            }
        }
    }

    /**
     * Records a break-even when two neighbouring samples have strictly opposite signs. A sample
     * that is exactly zero is not recorded here, because a zero previous profit fails the first
     * sign test.
     */
    private fun addBreakEven(
        prevLegPrice: Float,
        prevLegProfit: BigDecimal?,
        legPrice: Float,
        legProfit: BigDecimal?,
        legPriceText: String?
    ) {
        // 前后两点损益符号相反时, 中间存在盈亏平衡点
        if (prevLegProfit != null && legProfit != null &&
            prevLegProfit.signum() != 0 &&
            prevLegProfit.signum() + legProfit.signum() == 0
        ) {
            // Passes the current point first and the previous point second; a null result adds no
            // point.
            val interpolatePrice = OptionPayoffCalculator.interpolateZeroCross(
                BigDecimal.valueOf(legPrice.toDouble()),
                legProfit,
                BigDecimal.valueOf(prevLegPrice.toDouble()),
                prevLegProfit
            )
            if (interpolatePrice != null) {
                breakEvenList.add(BreakEvenPoint(interpolatePrice.toPlainString()))
            }
        }
    }

    /**
     * 盈亏平衡点
     */
    val breakEvenText: String
        get() {
            // Joins the non-empty prices, each formatted by NumberUtils, with "/" and then removes
            // the trailing slash. Example: prices "95.5" and "104" become "95.5/104" after
            // formatting. No usable price gives "--".
            val builder = StringBuilder()
            if (breakEvenList.size > 0) {
                for (point in breakEvenList) {
                    val price = point.price
                    if (!TextUtils.isEmpty(price)) {
                        builder.append(NumberUtils.formatNumber(price))
                        builder.append("/")
                    }
                }
                if (builder.length > 0) {
                    builder.deleteCharAt(builder.lastIndexOf("/"))
                    return builder.toString()
                }
            }
            return "--"
        }

    /**
     * 计算leg点的到期损益值
     *
     * @param optionLegs 策略
     * @param leg        leg点
     */
    private fun calculateLegProfit(optionLegs: List<OptionLeg>?, leg: OptionLeg): BigDecimal? {
        var strategyProfit: BigDecimal? = BigDecimal.ZERO
        var strategyPnl = BigDecimal.ZERO
        // Zero legs skip both branches and return BigDecimal.ZERO.
        val legCount = optionLegs?.size ?: 0
        when {
            legCount > 1 -> {
                // multi-leg strategy, calculate with whole legs
                val legValuesSum = if (!TextUtils.isEmpty(optionOrderPrice))
                    OptionPayoffCalculator.calcLegsValue(optionLegs, optionOrderPrice, strategyKey)
                else
                    BigDecimal.ZERO
                strategyProfit = OptionPayoffCalculator.calcStrategyPnl(
                    optionLegs,
                    optionOrderPrice,
                    leg.legPriceText,
                    contractMultiplier,
                    legValuesSum
                )
            }

            legCount == 1 -> {
                // With one leg, the profit is evaluated on the first leg, using this leg's price
                // as the underlying price.
                strategyPnl = calculateSingleLegProfit(
                    optionLegs!![0],
                    leg.legPriceText,
                    contractMultiplier
                )
                strategyProfit = strategyPnl
            }
        }
        return strategyProfit
    }

    /**
     * 计算leg点的到期损益值
     *
     * @param optionLegs 策略
     * @param legPrice        价格
     */
    private fun calculatePortfolioProfit(optionLegs: List<OptionLeg>?, legPrice: String ): BigDecimal? {
        // Same evaluation as calculateLegProfit, but it takes any underlying price as text, so
        // chart points and the zero and far samples can use it.
        var strategyProfit: BigDecimal? = BigDecimal.ZERO
        var strategyPnl = BigDecimal.ZERO
        val legCount = optionLegs?.size ?: 0
        when {
            legCount == 1 -> {
                // The single-leg case reads from optionLegList, not the optionLegs argument; every
                // caller passes optionLegList.
                strategyPnl = calculateSingleLegProfit(
                    optionLegList[0],
                    legPrice,
                    contractMultiplier
                )
                strategyProfit = strategyPnl
            }
            legCount > 1 -> {
                // multi-leg strategy, calculate with whole legs
                val legValuesSum = if (!TextUtils.isEmpty(optionOrderPrice))
                    OptionPayoffCalculator.calcLegsValue(optionLegs, optionOrderPrice, strategyKey)
                else
                    BigDecimal.ZERO
                strategyProfit = OptionPayoffCalculator.calcStrategyPnl(
                    optionLegs,
                    optionOrderPrice,
                    legPrice,
                    contractMultiplier,
                    legValuesSum
                )
            }
        }
        return strategyProfit
    }

    /**
     * 更新最大盈利点位, 返回新的最大盈利
     */
    private fun updateMaxProfitEntries(legPrice: Float, maxProfit: BigDecimal?, legProfit: BigDecimal?): BigDecimal? {
        // A null profit returns null and resets the running maximum. The next non-null point then
        // starts a new maximum without clearing the earlier entries.
        if (legProfit == null) {
            return null
        }
        if (maxProfit == null) {
            maxProfitInflectionPointEntryList.add(Entry(legPrice, legProfit.toFloat()))
        } else {
            // Example: entries [(0,-100)]; profit 50 at price 100 clears the list to [(100,50)].
            // Another 50 at price 110 ties and gives [(100,50),(110,50)].
            if (legProfit.compareTo(maxProfit) <= 0) {
                if (legProfit.compareTo(maxProfit) == 0) {
                    maxProfitInflectionPointEntryList.add(Entry(legPrice, maxProfit.toFloat()))
                }
                return maxProfit
            }
            maxProfitInflectionPointEntryList.clear()
            maxProfitInflectionPointEntryList.add(Entry(legPrice, legProfit.toFloat()))
        }
        return legProfit
    }

    /**
     * 更新最大亏损点位, 返回新的最大亏损
     */
    private fun updateMaxLossEntries(legPrice: Float, maxLoss: BigDecimal?, legProfit: BigDecimal?): BigDecimal? {
        if (legProfit == null) {
            return null
        }
        if (maxLoss == null) {
            maxLossInflectionPointEntryList.add(Entry(legPrice, legProfit.toFloat()))
        } else {
            // Mirror of the profit update: a lower profit replaces the entries, and an equal one
            // adds a point.
            if (legProfit.compareTo(maxLoss) >= 0) {
                if (legProfit.compareTo(maxLoss) == 0) {
                    maxLossInflectionPointEntryList.add(Entry(legPrice, maxLoss.toFloat()))
                }
                return maxLoss
            }
            maxLossInflectionPointEntryList.clear()
            maxLossInflectionPointEntryList.add(Entry(legPrice, legProfit.toFloat()))
        }
        return legProfit
    }

    //获取合约乘数
    private val contractMultiplier: Int
        get() = abs(NumberUtils.parseInt(quantity, 1)) * NumberUtils.parseInt(
            quoteMultiplier,
            1
        )

    /**
     * 计算单腿点位损益
     *
     * @param leg           leg
     * @param legPriceText  legPriceText
     * @param contractMultiplier 合约乘数
     */
    private fun calculateSingleLegProfit(
        leg: OptionLeg?,
        legPriceText: String?,
        contractMultiplier: Int
    ): BigDecimal {
        var legPnl = BigDecimal.ZERO
        if (null == leg) {
            return legPnl
        }
        // Stock P&L is (price − order price) × multiplier, negated unless side is "BUY". Example:
        // order 50, price 55, multiplier 100 gives 500 for BUY and −500 otherwise.
        if (leg.isStock) {
            if (TextUtils.equals("BUY", leg.side)) {
                legPnl = (NumberUtils.toBigDecimal(legPriceText)
                    .subtract(NumberUtils.toBigDecimal(optionOrderPrice))).multiply(
                    NumberUtils.toBigDecimal(contractMultiplier)
                )
            }else{
                legPnl = (NumberUtils.toBigDecimal(legPriceText)
                    .subtract(NumberUtils.toBigDecimal(optionOrderPrice))).multiply(
                    NumberUtils.toBigDecimal(contractMultiplier)
                ).negate()
            }
        }
        // A leg without option data returns at this point. A stock leg therefore keeps the value
        // above, which is already scaled by the multiplier.
        val optionBean: TickerOptionBean = leg.tickerOptionBean ?: return legPnl
        val callOrPut = leg.callOrPut
        val action = leg.action
        // action 1 pairs with the Loss calculators and −1 with the Gain ones. Any other action or
        // type leaves legPnl unchanged before scaling.
        if (action == 1 && "call".equals(callOrPut, true)) {
            legPnl = OptionPayoffCalculator.calcCallLoss(
                legPriceText,
                optionOrderPrice,
                optionBean.strikePrice
            )
        } else if (action == -1 && "call".equals(callOrPut, true)) {
            legPnl = OptionPayoffCalculator.calcCallGain(
                legPriceText,
                optionOrderPrice,
                optionBean.strikePrice
            )
        } else if (action == 1 && "put".equals(callOrPut, true)) {
            legPnl = OptionPayoffCalculator.calcPutLoss(
                legPriceText,
                optionOrderPrice,
                optionBean.strikePrice
            )
        } else if (action == -1 && "put".equals(callOrPut, true)) {
            legPnl = OptionPayoffCalculator.calcPutGain(
                legPriceText,
                optionOrderPrice,
                optionBean.strikePrice
            )
        }
        // Option P&L per unit is scaled by the contract multiplier only here.
        return legPnl.multiply(BigDecimal(contractMultiplier))
    }

    /**
     * The computed results and point lists count toward equality. Two helpers built from the same
     * inputs can therefore compare unequal when calculate has run on only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionCalculateHelper

        if (strategyKey != other.strategyKey) return false
        if (optionLegList != other.optionLegList) return false
        if (optionOrderPrice != other.optionOrderPrice) return false
        if (quantity != other.quantity) return false
        if (quoteMultiplier != other.quoteMultiplier) return false
        if (stockPrice != other.stockPrice) return false
        if (impVol != other.impVol) return false
        if (maxProfit != other.maxProfit) return false
        if (maxLoss != other.maxLoss) return false
        if (maxLossInflectionPointEntryList != other.maxLossInflectionPointEntryList) return false
        if (maxProfitInflectionPointEntryList != other.maxProfitInflectionPointEntryList) return false
        if (breakEvenList != other.breakEvenList) return false

        return true
    }

    /**
     * Hashes the same fields equals compares, in the same order, so the hash changes after
     * calculate runs.
     */
    override fun hashCode(): Int {
        var result = strategyKey?.hashCode() ?: 0
        result = 31 * result + optionLegList.hashCode()
        result = 31 * result + (optionOrderPrice?.hashCode() ?: 0)
        result = 31 * result + (quantity?.hashCode() ?: 0)
        result = 31 * result + (quoteMultiplier?.hashCode() ?: 0)
        result = 31 * result + (stockPrice?.hashCode() ?: 0)
        result = 31 * result + (impVol?.hashCode() ?: 0)
        result = 31 * result + (maxProfit?.hashCode() ?: 0)
        result = 31 * result + (maxLoss?.hashCode() ?: 0)
        result = 31 * result + maxLossInflectionPointEntryList.hashCode()
        result = 31 * result + maxProfitInflectionPointEntryList.hashCode()
        result = 31 * result + breakEvenList.hashCode()
        return result
    }

    /**
     * Lists every constructor input and every computed result.
     */
    override fun toString(): String {
        return "OptionCalculateHelper(strategyKey=$strategyKey, optionLegList=$optionLegList, optionOrderPrice=$optionOrderPrice" +
            ", quantity=$quantity, quoteMultiplier=$quoteMultiplier, stockPrice=$stockPrice, impVol=$impVol, maxProfit=" +
            "$maxProfit, maxLoss=$maxLoss, maxLossInflectionPointEntryList=$maxLossInflectionPointEntryList" +
            ", maxProfitInflectionPointEntryList=$maxProfitInflectionPointEntryList, breakEvenList=$breakEvenList)"
    }
}
