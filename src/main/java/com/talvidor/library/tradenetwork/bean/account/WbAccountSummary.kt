/*
 * Holds one brokerage account's summary figures: balances, buying power, margin, profit and loss,
 * accrued and receivable amounts, day-trade limits and account-type switching state. It is a plain
 * data holder with no logic. Every amount is kept as a String, so callers must parse it before
 * doing arithmetic. All properties are mutable and nullable with null defaults, except
 * dayTradesRemaining, which is a non-null Int.
 */
package com.talvidor.library.tradenetwork.bean.account

import java.io.Serializable

/**
 * dayTradesRemaining has no default, so every constructor call must supply it. Because this is a
 * data class, equals, hashCode and copy cover every property here. All of them are var, so
 * changing one alters the hash of an instance already held in a hash-based collection.
 * Implementing Serializable lets instances go through Java serialization.
 */
data class WbAccountSummary(
    //经纪账户id
    var secAccountId: Long? = null,
    //经纪商id
    var brokerId:Long? = null,
    //账户类型
    var accountType:String? =null,
    //账户类型描述
    var accountTypeName:String? =null,
    //账户编号
    var accountNumber:String? = null,
    //账户结算币种
    var currency:String? = null,
    //账户净值
    var netLiquidationValue:String? = null,
    //证券市值
    var totalMarketValue:String?= null,
    //现金
    var totalCashValue:String? = null,
    //日交易购买力（保证金账户）
    var dayBuyingPower:String? = null,
    //隔夜购买力（保证金账户）
    var overnightBuyingPower:String? = null,
    //期权购买力
    var optionBp:String? = null,
    //清算账户货币购买力
    var creditBp:String? = null,
    //加密货币购买力
    var cryptoBp:String? = null,
    //日内交易次数
    var dayTradeCounts:List<WbAccountSummaryDayLeft>? = null,
    //未实现收益
    var unrealizedProfitLoss:String? = null,
    //未实现收益率
    var unrealizedProfitLossRate:String? = null,
    //实现收益
    var profitLoss:String? = null,
    //实现收益率
    var profitLossRate:String? = null,
    //资产配置
    var assetRatioList:List<WbAccountSummaryAssetRatio>? = null,
    //已结算资金
    var settledFunds:String? = null,
    var unsettledFunds:String? = null,
    //可提金额
    var availableWithdraw:String? = null,
    //待到账金额
    var incomingFunds:String? = null,
    //维持保证金
    var maintMargin:String? = null,
    //初始保证金要求
    var initMargin:String? = null,
    //风险数据
    var riskInfo:WbAssetsRiskInfo? = null,
    //交易是否有PDT限制
    var isPdt:Boolean? = null,
    //期权等级
    var optionTradeLevel:String? = null,
    //是否允许切换账户类型
    var allowChange:Boolean? = null,
    //切换账户类型状态
    var typeChangeStatus:String? = null,
    //日内剩余交易次数
    var dayTradesRemaining:Int,
    //应计利息
    var accruedInterest:String? = null,
    //应计股利
    var accruedDividend:String? = null,
    //应计总额
    var accruedTotal:String? = null,
    //应收利息
    var toReceiveInterest:String? = null,
    //应收股利
    var toReceiveDividend:String? = null,
    //应收总额
    var toReceiveTotal:String? = null,
    //多仓市值
    var longMarketValue:String? = null,
    //空仓市值
    var shortMarketValue:String? = null,
    //日内交易剩余次数地址
    var remainTradeTimesUrl:String? = null,
    //账户限制
    var restrictionResult: String? = null
) : Serializable
