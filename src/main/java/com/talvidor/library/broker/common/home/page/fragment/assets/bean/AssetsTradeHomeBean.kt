/*
 * Holds one account's asset summary for the trade home page, mostly as strings: net value, profit
 * and loss, buying power, cash, risk details, positions, and figures per currency. It is
 * Serializable so the whole bean can be passed along. When priceDifference is set and non-zero,
 * the getReal methods add it to the net value, market value, unrealized profit and loss and cost
 * base, keeping each value's original scale. The ratio method then divides the adjusted profit by
 * the adjusted base. Otherwise the methods return the raw fields unchanged, and any failure is
 * logged under the tag PositionCalc and gives an empty string.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.bean

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem
import com.talvidor.library.tradenetwork.bean.home.EdocDeliveryTips
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall
import com.talvidor.networkapi.logging.Logger2
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 账户信息bean
 */
data class AssetsTradeHomeBean(
        var currencyId: Int = 0,//货币类型id
        var netAccountValue: String? = null,//资产净值
        var totalProfitLoss: String? = null,//总盈亏
        var totalProfitLossRatio: String? = null,//总盈亏率
        var unrealizedProfitLoss: String? = null,//总浮动盈亏
        var unrealizedProfitLossRate: String? = null,//总浮动盈亏比
        var unrealizedProfitLossBase: String? = null,//总浮动盈亏比分母（总成本）
        var buyingPower: String? = null,//购买力
        var dayTradeBp: String? = null,//日内交易购买力
        var overNightBp: String? = null,//隔夜持仓购买力
        var cryptoBuyingPower: String? = null,//数字币购买力
        var settledFunds: String? = null,
        var unsettleFunds: String? = null,
        var optionBuyingPower: String? = null,//期权购买力
        var cashBalance: String? = null,// 现金
        var dTLeft: String? = null,//当日还可交易次数
        var marketValue: String? = null,//市值
        var availableToWithdraw: String? = null,//可提余额
        var availableToWithdrawCash: String? = null,//可提现金
        var totalCost: String? = null,//总成本
        var riskName: String? = null,//风险等级
        var riskLevel: String? = null,//风险等级
        var riskJumpUrl: String? = null,//风险等级页面链接
        var priceDifference: BigDecimal? = null,//股票出借收取差价
        var remainTradeTimesUrl: String? = null,//剩余交易次数url

        // margincalls 配资花费跟配资费率
        var marginCalls: MutableList<WbAssetsMarginCall>? = null,
        // 总持仓数
        var totalPositionSize: Int = 0,
        // 持仓数
        var positionSize: Int = 0,
        var positions: List<PositionItem>? = null,
        var openOrderQty: Int? = null, // 挂单数

        // 港股下拉
        var hkDayPl: String? = null, // 下拉框信息，项目盈亏
        var hkDayPlRatio: String? = null, // 下拉框信息，项目盈亏率

        // 港股汇率
        var totalMarketValueHKD: String? = null, var totalMarketValueCNY: String? = null,
        var totalMarketValueUSD: String? = null, var totalMarketValueSGD: String? = null,
        var totalMarketValueJPY: String? = null, var totalMarketValueAUD: String? = null,
        // 购买力
        var buyingPowerHKD: String? = null, var buyingPowerCNY: String? = null, var buyingPowerUSD: String? = null, var buyingPowerSGD: String? = null, var buyingPowerJPY: String? = null, var buyingPowerAUD: String? = null,
        // 现金
        var totalCashValueHKD: String? = null, var totalCashValueCNY: String? = null, var totalCashValueUSD: String? = null, var totalCashValueSGD: String? = null, var totalCashValueJPY: String? = null, var totalCashValueAUD: String? = null,
        // 显示汇率
        var showJPY: Boolean? = null, var showHKD: Boolean? = null, var showUSD: Boolean? = null, var showSGD: Boolean? = null, var showAUD: Boolean? = null,
        // 第一次登录会传true
        var remindModifyPwd: Boolean? = null,

        // 新加坡股市
        var saxoEqBp: String? = null, // 股票购买力
        var saxoCFDBp: String? = null, // CFD购买力
        var saxoMarginRatio: String? = null, // 当前占比/最大允许比例

        var edocDeliveryTips: EdocDeliveryTips? = null,
        var convertApplyStatus: String? = null // 转正申请状态

) : Serializable {

    /** 获取实际资产净值 */
    fun getRealNetAccountValue(): String? {
        // Without a non-zero priceDifference the stored string is returned as is, so it may be
        // null or non-numeric.
        if (!isNeedCalc()) return this.netAccountValue
        try {
            if (NumberUtils.isNumber(this.netAccountValue)) {
                // The sum is rounded HALF_UP back to the scale NumberUtils.getScale reports for
                // the original string; for example 100.50 plus 2.345 with a reported scale of 2
                // gives 102.845, shown as 102.85.
                return NumberUtils.parseBigDecimal(this.netAccountValue).add(priceDifference!!).setScale(NumberUtils.getScale(this.netAccountValue), RoundingMode.HALF_UP).toPlainString()
            }
        } catch (ignored: Exception) {
            // Any exception is logged and swallowed, so the getter returns the empty string below
            // instead of throwing.
            Logger2.error("PositionCalc", ignored)
        }
        // Reached when the field is null or not numeric, or when parsing threw, so callers get an
        // empty string rather than null.
        return ""
    }

    /** 获取实际市值 */
    fun getRealMarketValue(): String? {
        if (!isNeedCalc()) return this.marketValue
        try {
            if (NumberUtils.isNumber(this.marketValue)) {
                // The same adjustment and rounding as the net value, applied to the market value.
                return NumberUtils.parseBigDecimal(this.marketValue).add(priceDifference!!).setScale(NumberUtils.getScale(this.marketValue), RoundingMode.HALF_UP).toPlainString()
            }
        } catch (ignored: Exception) {
            Logger2.error("PositionCalc", ignored)
        }
        return ""
    }

    /** 获取实际持仓总盈亏 */
    fun getRealTotalProfitValue(): String? {
        if (!isNeedCalc()) return this.unrealizedProfitLoss
        try {
            if (NumberUtils.isNumber(this.unrealizedProfitLoss)) {
                // This adjusted profit and loss is also the numerator for getRealTotalProfitRatio.
                return NumberUtils.parseBigDecimal(this.unrealizedProfitLoss).add(priceDifference!!).setScale(NumberUtils.getScale(this.unrealizedProfitLoss), RoundingMode.HALF_UP).toPlainString()
            }
        } catch (ignored: Exception) {
            Logger2.error("PositionCalc", ignored)
        }
        return ""
    }

    /** 获取实际持仓总盈亏百分比 */
    fun getRealTotalProfitRatio(): String? {
        try {
            // With no adjustment the stored rate is returned directly instead of being recomputed
            // from profit and base.
            if (!isNeedCalc()) return this.unrealizedProfitLossRate
            val realTotalProfit = getRealTotalProfitValue()
            if (NumberUtils.isNumber(realTotalProfit)) {
                val scale = NumberUtils.getScale(unrealizedProfitLossRate)//使用原来的精度
                val realTotalProfitBaseStr = getRealTotalProfitBase()
                if (NumberUtils.isNumber(realTotalProfitBaseStr)) {
                    val realTotalProfitBase = NumberUtils.parseBigDecimal(realTotalProfitBaseStr)
                    // A zero base would make divide throw, so it falls through to the empty
                    // string; compareTo also treats 0.00 as zero.
                    if (realTotalProfitBase.compareTo(BigDecimal.ZERO) != 0) {
                        // For example, an adjusted profit of 10 over a base of 200 at scale 4
                        // yields 0.0500; toEngineeringString only switches to exponents in
                        // multiples of three for very small or large values.
                        return NumberUtils.parseBigDecimal(realTotalProfit).divide(realTotalProfitBase, scale, RoundingMode.HALF_UP).toEngineeringString()
                    }
                }
            }
        } catch (ignored: Exception) {
            Logger2.error("PositionCalc", ignored)
        }
        return ""
    }

    // The cost base is the ratio's denominator and is called only from getRealTotalProfitRatio,
    // after that method has passed its own isNeedCalc check.
    private fun getRealTotalProfitBase(): String? {
        if (!isNeedCalc()) return unrealizedProfitLossBase
        try {
            if (NumberUtils.isNumber(unrealizedProfitLossBase)) {
                // Side effect: the stored base is overwritten with its absolute value before the
                // adjustment, so -200 becomes 200 in the bean itself; repeated calls leave it
                // unchanged.
                this.unrealizedProfitLossBase = NumberUtils.parseBigDecimal(unrealizedProfitLossBase).abs().toPlainString()
                // The scale is read from the string that was just normalized, which has the same
                // digits apart from the sign.
                return NumberUtils.parseBigDecimal(this.unrealizedProfitLossBase).add(priceDifference!!).setScale(NumberUtils.getScale(this.unrealizedProfitLossBase), RoundingMode.HALF_UP).toPlainString()
            }
        } catch (ignored: Exception) {
            Logger2.error("PositionCalc", ignored)
        }
        return ""
    }

    private fun isNeedCalc(): Boolean {
        // This is true only for a non-null priceDifference that is unequal to zero; compareTo
        // ignores scale, so both 0 and 0.00 turn the adjustment off.
        return priceDifference != null && priceDifference?.compareTo(BigDecimal.ZERO) != 0
    }
}
