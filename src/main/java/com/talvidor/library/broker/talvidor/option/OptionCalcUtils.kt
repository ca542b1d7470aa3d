/*
 * Turns a list of option legs into OptionChainData that summarises the strategy's profit and loss.
 * calculateStrategy sorts the legs and returns a single-leg model straight from
 * OptionPayoffCalculator.buildPayoffModel. For several legs it prices the strategy at a set of
 * underlying prices and adds one OptionItem per price: an empty price as a baseline, each stock
 * leg at the current stock price, each option leg's strike, and 40 and 100 times the stock price.
 * It then fills the payoff chart. calculateChartData hands the legs to OptionCalculateHelper and
 * copies its maximum profit, maximum loss and break-even prices into a fresh OptionChainData.
 */
package com.talvidor.library.broker.talvidor.option

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.talvidor.option.constants.OptionConstants
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition.OptionCalculateHelper
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionChainData
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionItem
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import java.math.BigDecimal

object OptionCalcUtils {
    /**
     * 根据期权的腿数据计算可以表示为[OptionChainData]的数据
     */
    fun calculateStrategy(list: List<OptionLeg>?, tickerId: String?, stockPrice: String?, quantity: Int, orderPrice: String?, strategy: String?): OptionChainData? {
        // Every later loop and comparison follows this sorted order, including which strike first
        // matches the baseline.
        val optionLegs = OptionStrategyManager.sortLegs(list) // 排序
        Logger2.d("OptionCalcUtils", "option calc start")
        // The emptiness check is made on the sorted result, and in that case the end log line is
        // not written.
        if (CollectionUtils.isEmpty(optionLegs)) return null
        if (optionLegs.size == 1) {
            // 单腿期权直接返回
            return OptionPayoffCalculator.buildPayoffModel(optionLegs[0].tickerOptionBean, tickerId, stockPrice, quantity, orderPrice)
        }
        // Break-even prices are worked out once and passed to every calcStrategyPnl call below, so
        // all points share them.
        val breakEvenList = OptionPayoffCalculator.calcLegsValue(optionLegs, orderPrice, strategy)

        val model = OptionChainData()
        model.setTitle(stockPrice)
        // Priced with an empty underlying price; this baseline becomes the first item and is what
        // each strike P&L is compared against.
        val originalPnl = OptionPayoffCalculator.calcStrategyPnl(optionLegs, orderPrice, "", quantity, breakEvenList)
        val originalCharge = OptionItem(originalPnl, "0", 0, "0")
        model.addItem(originalCharge)

        var strikePnl: BigDecimal? = null
        var hasStockPrice = false
        var needReFilter = true
        for (leg in optionLegs) {
            if (leg.isStock) {
                hasStockPrice = true
                // A stock leg is priced at the current stock price, and hasStockPrice then stops
                // the current-price item from being inserted again after the loop.
                val v: Float = OptionPayoffCalculator.calcStrategyPnl(optionLegs, orderPrice, stockPrice, quantity, breakEvenList).toFloat()
                model.addItem(OptionItem(stockPrice, OptionConstants.STOCK_LABEL, 50, v, stockPrice))
            } else {
                // strikePnl is overwritten per option leg, so after the loop it holds the last
                // sorted option leg's value, which the bound check below compares against.
                strikePnl = OptionPayoffCalculator.calcStrategyPnl(optionLegs, orderPrice, leg.tickerOptionBean!!.strikePrice, quantity, breakEvenList)
                // Each option leg overwrites these two fields, so the last sorted option leg's
                // expiry date and strike are the ones kept.
                model.setOpenInterest(leg.tickerOptionBean!!.expireDate)
                model.setDescription(leg.tickerOptionBean!!.strikePrice)

                // 收益首次等于初始值时只过滤一次
                if (needReFilter && strikePnl.compareTo(originalPnl) == 0) {
                    needReFilter = false
                    model.filterItems()
                }
                model.addItem(OptionItem(strikePnl, "", 50, leg.tickerOptionBean!!.strikePrice))
            }
        }

        // 按股价的40倍和100倍计算两端收益
        val maxPrice = NumberUtils.toBigDecimalValue(stockPrice).multiply(NumberUtils.toBigDecimalValue(40))
        val leftPnl = OptionPayoffCalculator.calcStrategyPnl(optionLegs, orderPrice, maxPrice.toString(), quantity, breakEvenList)
        val rightPnl = OptionPayoffCalculator.calcStrategyPnl(optionLegs, orderPrice, NumberUtils.toBigDecimalValue(stockPrice).multiply(NumberUtils.toBigDecimalValue(100)).toString(), quantity, breakEvenList)
        if (leftPnl.compareTo(rightPnl) == 0 && leftPnl.compareTo(strikePnl!!) != 0) {
            val leftItem = OptionItem(leftPnl, OptionConstants.UPPER_BOUND_LABEL, 100, maxPrice.toString())
            model.addItem(leftItem)
        } else if (leftPnl.compareTo(rightPnl) < 0) {
            val leftItem = OptionItem(OptionConstants.LOWER_BOUND_LABEL,
                OptionConstants.MIDDLE_LABEL,
                100,
                leftPnl.toFloat(),
                maxPrice.toString()
            )
            model.addItem(leftItem)
        } else if (leftPnl.compareTo(rightPnl) > 0) {
            val leftItem = OptionItem(OptionConstants.LOWER_BOUND_LABEL,
                OptionConstants.UPPER_BOUND_LABEL,
                100,
                leftPnl.toFloat(),
                maxPrice.toString()
            )
            model.addItem(leftItem)
        }

        // 加入当前股价
        if (!hasStockPrice && model.getAllItems().size < 3 && OptionPayoffCalculator.isPriceInRange(stockPrice, optionLegs)) {
            model.insertItem(OptionItem(stockPrice, OptionConstants.STOCK_LABEL, 50,
                OptionPayoffCalculator.calcStrategyPnl(optionLegs, orderPrice, stockPrice, quantity, breakEvenList).toFloat(), stockPrice), 1)
        }
        // The chart is filled only after every item is in place; rank and count both take the
        // order quantity.
        OptionPayoffCalculator.fillPayoffChart(model)
        model.setRank(quantity)
        model.setCount(quantity)
        Logger2.d("OptionCalcUtils", "option calc end")
        return model
    }

    fun calculateChartData(
        list: List<OptionLeg>?,
        tickerId: String?, stockPrice: String?, quantity: Int, orderPrice: String?, strategy: String?, rate: String?, iv: String?
    ): OptionChainData? {
        val optionLegs = OptionStrategyManager.sortLegs(list) // 排序
        Logger2.d("OptionCalcUtils", "option calc start")
        if (CollectionUtils.isEmpty(optionLegs)) return null

        // calculate() must run before the profit, loss and break-even values are read; quantity is
        // passed as a string.
        val calculator = OptionCalculateHelper(strategy, optionLegs, orderPrice, quantity.toString(), rate, stockPrice, iv)
        calculator.calculate()
        val model = OptionChainData()
        // A null maximum profit or loss is passed on as null rather than as text.
        model.setChange(calculator.maxProfitValue?.toString())
        model.setLastPrice(calculator.maxLossValue?.toString())
        // callItems is replaced by a new list holding one OptionItem per break-even price, in the
        // helper's order.
        model.setCallItems(ArrayList())
        calculator.breakEvenList.forEach {
            model.callItems.add(
                OptionItem(it.price)
            )
        }
        return model
    }
}
