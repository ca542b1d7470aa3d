/*
 * Declares the feature-gate contract that a broker-specific implementation answers. Callers keep
 * it pointed at the current account with setAccountInfo, call refresh to reload the flags, then
 * ask either the generic isFeatureEnabled with a string key or one of the named supports
 * predicates. In the shown implementations, each named predicate either forwards to
 * isFeatureEnabled with a fixed key or returns a constant, so one account can get different
 * answers from different brokers.
 */
package com.talvidor.library.broker.common.abtest

import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Nullability differs per method. setAccountInfo, isFeatureEnabled, supportsShortOption and
 * supportsWealthCashManagement accept a null account, and the other account-taking predicates do
 * not. supportsCryptoGtc and supportsBasketOrder take no account, so an implementation must answer
 * them from an account it already holds, as BaseBrokerABTest does with its stored account.
 */
interface BrokerABTest {

    /**
     * 设置账户信息
     */
    fun setAccountInfo(accountInfo: AccountInfo?)

    /**
     * 接口刷新
     * @param force 是否强制刷新，为true时，直接调用接口拉取最新数据
     */
    fun refresh(force: Boolean)

    /**
     * 对外暴露的根据字符串key，获取对应功能是否可用的接口
     */
    fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean

    /**
     * 定投功能配置
      */
    fun supportsRecurring(accountInfo: AccountInfo, forCrypto: Boolean): Boolean

    /**
     * 加密货币是否支持GTC Day单
     */
    fun supportsCryptoGtc(timeInForce: Int?): Boolean

    /**
     * 篮子
     */
    fun supportsBasketOrder(): Boolean

    /**
     * 期权止盈止损不单
     * Sg.限制，只有Sg地区支持
     */
    fun supportsOptionStopLossProfit(accountInfo: AccountInfo): Boolean

    /**
     * 正股止盈止损，不单
     * SG.限制，只有sg地区支持这个功能
     */
    fun supportsEquityStopLossProfit(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持拓展时间
     */
    fun supportsExtendedOrder(accountInfo: AccountInfo): Boolean

    /**
     * 高级交易入口
     */
    fun supportsAdvancedOrder(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持期权开空
     */
    fun supportsShortOption(accountInfo: AccountInfo?): Boolean

    /**
     * 期权止损限价单: OPTION_STOP_LIMIT
     */
    fun supportsOptionStopLimit(accountInfo: AccountInfo): Boolean

    /**
     * 正股GTC: US_EQUITY_GTC
     */
    fun supportsUsEquityGtc(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持指数期权，目前只有singapore支持
     */
    fun supportsIndexOption(accountInfo: AccountInfo): Boolean

    /**
     * 美股期权GTC: US_OPTION_GTC
     */
    fun supportsUsOptionGtc(accountInfo: AccountInfo): Boolean

    /**
     * 港股正股GTC: HK_EQUITY_GTC
     */
    fun supportsHkEquityGtc(accountInfo: AccountInfo): Boolean

    /**
     * 保证金单
     */
    fun supportsMarginOrder(accountInfo: AccountInfo): Boolean

    /**
     * 支持期权单
     */
    fun supportsOptionOrder(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持价差单
     */
    fun supportsOptionSpread(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持滚仓
     */
    fun supportsRollingSingle(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持零股交易
     */
    fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean
    /**
     * 是否支持受限账户展示
     */
    fun supportsRestrictedAccount(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持新加坡 高级功能,放开板块2（版块-1）
     */
    fun supportsAdvancedFeatureS(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持日本 高级功能,放开板块2（版块-1）
     */
    fun supportsAdvancedFeatureT(accountInfo: AccountInfo): Boolean

    /**
     * 是否支持香港存股展示货币HKD
     */
    fun supportsHkdCurrency(accountInfo: AccountInfo): Boolean

    /**
     * 券商是否支持现金管理功能
     */
    fun supportsWealthCashManagement(accountInfo: AccountInfo?): Boolean
}
