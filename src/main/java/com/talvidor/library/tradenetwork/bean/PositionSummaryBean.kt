/*
 * Holds the account position summary as numeric strings and adjusts the floating profit and loss
 * using priceDifference. Callers set priceDifference, and each getter first asks isNeedCalc. When
 * that gives false, the getter returns the server value unchanged. When it gives true,
 * getRealTotalProfitLoss adds the difference, and getRealTotalProfitLossRate divides that result
 * by a cost worked out from marketValue. The day profit getters pass their fields through
 * unchanged.
 */
package com.talvidor.library.tradenetwork.bean

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.networkapi.logging.Logger2
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * @description: 综合账户：持仓汇总
 * 字段名称 数据类型 描述
 * positions  Array<PositionGroup>
 *
 * unrealizedProfitLoss	String	账户持仓 持仓浮动盈亏
 * unrealizedProfitLossRate	String	账户持仓 持仓浮动盈亏比例
 * currency	String	账户持仓 基础计价币种
 */

data class PositionSummaryBean(
    val currency: String?,
    val positions: List<PositionGroup>?,
    val unrealizedProfitLoss: String?,
    val unrealizedProfitLossRate: String?,
    val unrealizedProfitLossBase: String? = null,
    var dayProfitLoss: String? = null, //获取日盈亏
    var dayProfitLossRate: String? = null,
    var priceDifference: BigDecimal? = null, //计算实时盈亏时加上的盈亏差值
    var yesterdayProfitLoss: String? = null, //获取昨日盈亏
    var marketValue: String? = null,
    var totalProfitLoss: String? = null,
) : Serializable {

    //获取优化后的实时盈亏
    fun getRealTotalProfitLoss(): String? {
        // A null or zero difference means there is nothing to add, so the server string is
        // returned as it is, including null.
        if (!isNeedCalc())
            return unrealizedProfitLoss

        try {
            if (NumberUtils.isNumber(unrealizedProfitLoss)) {
                // The sum is rounded to the input's scale as NumberUtils reports it. If that is 2,
                // then "12.34" plus 0.567 gives 12.907, which rounds to "12.91".
                val scale = NumberUtils.getDecimalPlaces(unrealizedProfitLoss)
                val result =
                    NumberUtils.toBigDecimal(unrealizedProfitLoss).add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP)
                return result.toPlainString()
            }
        } catch (e: Exception) {
            Logger2.error("PositionCalc", e)
        }
        // A non-numeric input or an exception gives "" and not null, so callers get an empty
        // display value.
        return ""
    }


    //获取优化后的本位币浮动盈亏
    private fun getRealTotalProfitBase(): String? {
        if (!isNeedCalc())
            return unrealizedProfitLossBase

        try {
            if (NumberUtils.isNumber(unrealizedProfitLossBase)) {
                val scale = NumberUtils.getDecimalPlaces(unrealizedProfitLossBase)
                val result =
                    NumberUtils.toBigDecimal(unrealizedProfitLossBase).add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP)
                return result.toPlainString()
            }
        } catch (e: Exception) {
            Logger2.error("PositionCalc", e)
        }
        // This result is used only by the rate getter, as a check that the base amount is numeric.
        return ""
    }

    //获取优化后的实时盈亏率
    fun getRealTotalProfitLossRate(): String? {
        try {
            if (!isNeedCalc())
                return unrealizedProfitLossRate

            // The rate uses the adjusted total, so it shifts together with the live profit and
            // loss.
            val realTotal = getRealTotalProfitLoss()
            if (NumberUtils.isNumber(realTotal)) {
                val scale = NumberUtils.getDecimalPlaces(realTotal)
                if (NumberUtils.isNumber(getRealTotalProfitBase())) {
                    // The cost is |marketValue − raw unrealizedProfitLoss|. A null marketValue
                    // throws here, and the catch then falls back to the server rate.
                    val totalCost = BigDecimal(marketValue!!).subtract(BigDecimal(unrealizedProfitLoss!!)).abs()
                    // A zero cost would make the division fail, so that case falls through to the
                    // server rate.
                    if (totalCost.compareTo(BigDecimal.ZERO) != 0) {
                        val profitRate =
                            NumberUtils.toBigDecimal(realTotal)
                                .divide(totalCost, scale, RoundingMode.HALF_UP)
                        return profitRate.toEngineeringString()
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.error("PositionCalc", e)
        }
        // Every case that cannot be computed returns the rate from the server.
        return unrealizedProfitLossRate
    }

    //这个暂时不算实时的日盈亏
    fun getRealDayProfitValue(): String? {
        return dayProfitLoss
    }

    fun getRealDayProfitRateValue(): String? {
        return dayProfitLossRate
    }

    private fun isNeedCalc(): Boolean {
        // The mutable property is copied into a local value so that Kotlin can smart-cast it to
        // non-null for the comparison.
        val priceDifference = this.priceDifference
        return (priceDifference != null && priceDifference.compareTo(BigDecimal.ZERO) != 0)
    }

}
