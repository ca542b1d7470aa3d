/*
 * Turns the legs of a rolling option order into one combined quote bean, and supplies helpers that
 * order legs, copy half of them with reversed sides, pick a display price and decide which side
 * the combined order takes. buildRollingStrategy fills each aggregated field through
 * OptionGreeksCalculator, passing the side from pickRollingSide, then copies status and size
 * fields from the first leg. getRollingPrice reads optionLegList, side, ask, bid and close back
 * from a bean of this kind. One shared instance is reached through getInstance.
 */
package com.talvidor.commonmodule.option.rolling

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.OptionGreeksCalculator
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger

/**
 * Rolling build
 *
 */
class RollingStrategyBuilder private constructor() {

    companion object {
        /**
         * Created eagerly when the companion loads, and the private constructor means no other
         * instance can be made.
         */
        private val instance = RollingStrategyBuilder()

        fun getInstance(): RollingStrategyBuilder {
            return instance
        }

        /**
         * Null or empty lists are left untouched. Otherwise strikes are sorted ascending when the
         * first leg is a call and descending in every other case, and then the legs are sorted by
         * expiry with the latest first.
         */
        fun sortLegs(optionLegList: ArrayList<OptionLeg>?) {
            if (optionLegList.isNullOrEmpty()) {
                return
            }
            val direction =
                optionLegList[0].tickerOptionBean?.direction

            // This check needs an exact lowercase "call"; any other direction text, including
            // null, takes the descending branch.
            if ("call" == direction) {
                optionLegList.sortBy { it.strikePrice }
            } else {
                optionLegList.sortByDescending { it.strikePrice }
            }

            // 日期降序排序
            optionLegList.sortByDescending {
                // sortByDescending is stable, so legs sharing an expiry keep the strike order from
                // the first pass. For example, two calls at strikes 105 and 100 on the later date
                // come before a call at strike 100 on an earlier date, and the 100 leg on the
                // later date stays ahead of the 105 leg.
                DateUtils2.parseDate(
                    it.tickerOptionBean?.expireDate,
                    "yyyy-MM-dd"
                ).time
            }
        }
    }

    /**
     * 构造Rolling组合合约
     */
    fun buildRollingStrategy(optionLegList: List<OptionLeg>): OptionStrategyBean {
        val tickerOptionStrategyBean = OptionStrategyBean()
        // An empty leg list returns a bean with all its defaults and no strategy name.
        if (CollectionUtils.isEmpty(optionLegList)) return tickerOptionStrategyBean
        tickerOptionStrategyBean.tickerId = OptionGreeksCalculator.getTickerId(optionLegList)
        tickerOptionStrategyBean.strikePrice = OptionGreeksCalculator.getStrikePrice(optionLegList)
        tickerOptionStrategyBean.expireDate = OptionGreeksCalculator.getExpireDate(optionLegList)

        // Every aggregated field takes the field name plus the side that pickRollingSide chooses.
        // That side depends only on the leg list, so each repeated call returns the same value.
        tickerOptionStrategyBean.change = OptionGreeksCalculator.calculate(optionLegList, "Change", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.changeRatio = OptionGreeksCalculator.calculate(optionLegList, "ChangeRatio", pickRollingSide(optionLegList))
        // The combined close is always shown as the placeholder "--".
        tickerOptionStrategyBean.close = "--"
        tickerOptionStrategyBean.open = OptionGreeksCalculator.calculate(optionLegList, "Open", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.preClose = OptionGreeksCalculator.calculate(optionLegList, "PreClose", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.volume = OptionGreeksCalculator.calculate(optionLegList, "Volume", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.delta = OptionGreeksCalculator.calculate(optionLegList, "Delta", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.impVol = OptionGreeksCalculator.calculate(optionLegList, "ImpVol", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.theta = OptionGreeksCalculator.calculate(optionLegList, "Theta", pickRollingSide(optionLegList))
        tickerOptionStrategyBean.expirationType = OptionGreeksCalculator.calculate(optionLegList, "ExpireDateType", pickRollingSide(optionLegList))

        tickerOptionStrategyBean.tradeStamp = OptionStrategyManager.getMaxTradeStamp(optionLegList)

        // 本期权策略的买方和卖方盘口
        val depthArray = OptionGreeksCalculator.buildDepthLevels(optionLegList,pickRollingSide(optionLegList))
        // The array must hold exactly two entries, with the ask level at index 0 and the bid level
        // at index 1. Any other shape, or a null entry, leaves that list unset, and each list that
        // is set holds a single level.
        if (null != depthArray && depthArray.size == 2) {
            depthArray[0]?.let {
                val askList = ArrayList<TickerQuote.DepthLevel>()
                askList.add(depthArray[0])
                tickerOptionStrategyBean.askList = askList
            }
            depthArray[1]?.let {
                val bidList = ArrayList<TickerQuote.DepthLevel>()
                bidList.add(depthArray[1])
                tickerOptionStrategyBean.bidList = bidList
            }
        }

        tickerOptionStrategyBean.strategy = getStrategyName()
        tickerOptionStrategyBean.optionLegList = optionLegList

        // 第一个期权合约为空时打印日志
        val firstOption = LegUtils.getFirstLeg(optionLegList)
        // This log is written only on an emulator; on a device a missing first leg is skipped
        // without a trace.
        if (firstOption == null&&BaseApplication.instance.isEmulator) {
            Logger.d("pad_option_AbstractMultiLegOptionStrategy", "firstOption == null")
        }
        if (null != firstOption) {
            val itemFirstOption = firstOption.tickerOptionBean
            if (null != itemFirstOption) {
                // 组合期权对应证券的状态采用第一根合约证券的交易状态
                tickerOptionStrategyBean.derivativeStatus = itemFirstOption.derivativeStatus
                tickerOptionStrategyBean.regionId = itemFirstOption.regionId
                tickerOptionStrategyBean.tradeTime = itemFirstOption.tradeTime
            }
            tickerOptionStrategyBean.quoteLotSize = firstOption.quoteLotSize
            tickerOptionStrategyBean.quoteMultiplier = firstOption.quoteMultiplier
            tickerOptionStrategyBean.direction = firstOption.callOrPut
            tickerOptionStrategyBean.unSymbol = firstOption.unSymbol
            // Weekly falls back to an empty string when the first leg has no option bean.
            tickerOptionStrategyBean.weekly = if (firstOption.tickerOptionBean == null) ""
            else firstOption.tickerOptionBean!!.weekly
        }

        return tickerOptionStrategyBean
    }

    /**
     * 复制并反向sides
     */
    fun invertLegs(orderLegs: ArrayList<OptionLeg>): ArrayList<OptionLeg> {
        val legCloneList = ArrayList<OptionLeg>()
        for (i in (0 until orderLegs.size)) {
            // Only the first size / 2 legs are copied (integer division), so 4 legs give clones of
            // indexes 0 and 1, 3 legs give only index 0, and 1 leg gives an empty list.
            if (i < (orderLegs.size / 2)) {
                // 当前腿复制
                val orderLeg = orderLegs[i].clone()
                // 复制出的side取反
                orderLeg.toggleSide()
                // 加入数组
                legCloneList.add(orderLeg)
            }
        }
        return legCloneList
    }

    /**
     * 按买卖方向取组合合约的盘口价格，价格无效时取收盘价
     */
    fun getRollingPrice(
        legs: ArrayList<OptionLeg>?,
        tickerOptionStrategy: OptionStrategyBean
    ): String? {
        val rollingBeanLegs = tickerOptionStrategy.optionLegList
        // A bean with exactly one leg is priced from that leg's own quote; any other count, null
        // included, uses the combined bean's quote.
        if (rollingBeanLegs?.size == 1) {
            val targetOptionLeg = rollingBeanLegs[0]
            val side = targetOptionLeg?.side
            // A case-insensitive "BUY" takes the first ask price, and every other side takes the
            // first bid price.
            val tempPrice = if ("BUY".equals(side, true)) {
                targetOptionLeg?.tickerOptionBean?.askList?.firstOrNull()?.price
            } else {
                targetOptionLeg?.tickerOptionBean?.bidList?.firstOrNull()?.price
            }
            // toString on a null price gives the text "null", so the empty check alone does not
            // catch a missing quote and the number check is needed. When close is not a valid
            // number either, the price text is returned unchanged.
            var price: String? = tempPrice.toString()
            if (TextUtils.isEmpty(price) || !NumberUtils.isValidNumber(price)) {
                if (NumberUtils.isValidNumber(targetOptionLeg?.tickerOptionBean?.close)) {
                    price = targetOptionLeg?.tickerOptionBean?.close
                }
            }
            return price
        } else {
            // Here the side comes from the combined bean, not from any leg.
            val tempPrice = if ("BUY".equals(tickerOptionStrategy.side, true)) {
                tickerOptionStrategy.ask?.price
            } else {
                tickerOptionStrategy.bid?.price
            }
            var price = tempPrice.toString()
            if (TextUtils.isEmpty(price) || !NumberUtils.isValidNumber(price)) {
                if (NumberUtils.isValidNumber(tickerOptionStrategy.close)) {
                    price = tickerOptionStrategy.close
                }
            }
            return price
        }
    }

    /**
     * Rolling策略名称
     */
    private fun getStrategyName(): String {
        return "Rolling"
    }

    /**
     * 判断目标que里的挂单类型
     */
    fun pickRollingSide(rollingOrderLegs: List<OptionLeg>): String? {
        // Returns the side of the leg that expires last. A tie on expiry goes to the lower strike
        // for calls and the higher strike for any other direction, and an empty list gives null.
        if (rollingOrderLegs.isEmpty()) return null
        var side: String? = null
        // "0" marks that no leg has been seen yet, so the first leg always seeds side, strike and
        // date.
        var dateLong = "0"
        var strikePrice = 0.0f
        for (rollingOrderLeg in rollingOrderLegs) {
            if ("0" == dateLong) {
                dateLong = DateUtils2.parseDate(
                    rollingOrderLeg.tickerOptionBean?.expireDate,
                    "yyyy-MM-dd"
                ).time.toString()
                side = rollingOrderLeg.side
                strikePrice = rollingOrderLeg.strikePrice
            } else {
                val nextDateLong =
                    DateUtils2.parseDate(
                        rollingOrderLeg.tickerOptionBean?.expireDate,
                        "yyyy-MM-dd"
                    ).time.toString()
                // Expiry times are compared as numeric strings of epoch milliseconds. A result of
                // 1 means this leg expires later and replaces the current choice, and an earlier
                // leg is ignored.
                when (NumberUtils.compareNumber(nextDateLong, dateLong)) {
                    0 -> {
                        // 日期相等时需要判断行权价
                        // Call 取较小行权价，Put 取较大行权价
                        if ("call".equals(rollingOrderLeg.tickerOptionBean?.direction, true)) {
                            // For example, two calls with the same expiry at strikes 105 then 100:
                            // the 100 leg is lower (-1), so its side wins.
                            if (rollingOrderLeg.strikePrice.compareTo(strikePrice) == -1) {
                                side = rollingOrderLeg.side
                                strikePrice = rollingOrderLeg.strikePrice
                                dateLong = nextDateLong
                            }
                        } else {
                            // For non-call legs with the same expiry, strikes 100 then 105 give 1,
                            // so the 105 leg's side wins.
                            if (rollingOrderLeg.strikePrice.compareTo(strikePrice) == 1) {
                                side = rollingOrderLeg.side
                                strikePrice = rollingOrderLeg.strikePrice
                                dateLong = nextDateLong
                            }
                        }
                    }
                    1 -> {
                        // nextDateLong > dateLong
                        side = rollingOrderLeg.side
                        strikePrice = rollingOrderLeg.strikePrice
                        dateLong = nextDateLong
                    }
                    else -> {
                        // nextDateLong < dateLong
                    }
                }
            }
        }
        return side
    }
}
