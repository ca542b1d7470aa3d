/*
 * Holds the feature-flag settings for accounts of the Arms broker and answers which trading
 * features the bound account may use. The lazily built model is given one fixed list of flag keys
 * and loads them when refresh finds the shared manager's cached copy missing or stale, or when the
 * caller forces it. Most supportsX checks go through the local isFeatureEnabled, which always
 * answers false for non-Arms accounts before asking BrokerAbTestManager. A few answers are
 * constant, and supportsExtendedOrder asks the manager directly.
 */
package com.talvidor.library.broker.common.abtest.feature

import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager
import com.talvidor.library.broker.common.abtest.model.WBUSABTestModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * 美国账户的 ab 配置
 */
class UsAccountFeatures(mAccountInfo: AccountInfo) : BaseBrokerABTest(mAccountInfo) {
    /**
     * Created on first use by refresh or setAccountInfo. Its keys always come from the
     * constructor's account, so binding a different account later does not change the key list.
     */
    private val model by lazy { WBUSABTestModel(mAccountInfo, buildFeatureKeys(mAccountInfo)) }

    override fun refresh(force: Boolean) {
        // Returns early unless forced or the manager has no entry for the account, or its entry is
        // older than the manager's six-hour limit.
        if (!BrokerAbTestManager.getInstance().isCacheExpired(accountInfo) && !force) return
        model.load()
    }

    /**
     * Returns an empty list for non-Arms accounts, so the model then has no keys to load.
     */
    private fun buildFeatureKeys(accountInfo: AccountInfo): MutableList<String> {
        val selectKeys = mutableListOf<String>()
        if (TradeHelper.isArmsBroker(accountInfo)) {
            selectKeys.add("OPTION_COMBO_ORDER")
            selectKeys.add("CASH_RECURRING")
            selectKeys.add("MARGIN_RECURRING")
            selectKeys.add("APP_HOME_ASSET")
            //加密货币转账
            selectKeys.add("CRYPTO_WALLET_TRANSFER")
            //篮子下单
            selectKeys.add("BASKET_ORDER")
            //普通风控
            selectKeys.add("ORDER_CHECK_PLACE")
            //期权风控
            selectKeys.add("OPTION_CHECK_PLACE")
            //期权组合风控
            selectKeys.add("COMBO_CHECK_PLACE")
            selectKeys.add("ROLLING_SINGLE")
            //paypal 转账
            selectKeys.add("PAYPAL_TRANSFER")
            //加密货币 长期有效
            selectKeys.add("CRYPTO_GTC")
            //篮子定投
            selectKeys.add("BASKET_RECURRING")

            //展示资金中心
            selectKeys.add("FUNDING_CLIENT_V2")
            //期权自定义组合腿
            selectKeys.add("OPTION_CUSTOMIZE")
            //白名单
            selectKeys.add("ARMS_WHITELIST")
            //对角线期权策略显示
            selectKeys.add("DIAGONAL_STRATEGY")
            //动态定投
            selectKeys.add("DYNAMIC_RECURRING")
        }
        return selectKeys
    }

    /**
     * The Arms gate here is stricter than the manager's own check. For Singapore, AU and the other
     * presence-based brokers, the manager would report a flag as on, but this method returns
     * false.
     */
    override fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean {
        if (!TradeHelper.isArmsBroker(accountInfo))
            return false
        return BrokerAbTestManager.getInstance().isFeatureEnabled(accountInfo, key)
    }

    /**
     * Reading model here creates it if needed. Only the model's account and secAccountId are
     * updated; a null account leaves the model unchanged.
     */
    override fun setAccountInfo(accountInfo: AccountInfo?) {
        super.setAccountInfo(accountInfo)
        if (accountInfo != null) {
            model.apply {
                this.accountInfo = accountInfo
                this.secAccountId = accountInfo.secAccountId
            }
        }
    }

    /**
     * This skips the local Arms gate, so a presence-based broker whose config lists
     * BASKET_RECURRING also passes, as long as the account can trade fractional shares.
     */
    override fun supportsExtendedOrder(accountInfo: AccountInfo): Boolean {
        //开通了碎股 && 篮子定投
        return accountInfo.canTradeFract && BrokerAbTestManager.getInstance().isFeatureEnabled(accountInfo, "BASKET_RECURRING")
    }

    override fun supportsOptionOrder(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "OPTION_CHECK_PLACE")
    }

    override fun supportsIndexOption(accountInfo: AccountInfo): Boolean {
        return true
    }

    override fun supportsOptionStopLossProfit(accountInfo: AccountInfo): Boolean {
        // 使用当前绑定的账户而非参数
        return isFeatureEnabled(this.accountInfo, "OPTION_COMBO_ORDER")
    }

    override fun supportsEquityStopLossProfit(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsMarginOrder(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "ORDER_CHECK_PLACE")
    }

    override fun supportsOptionSpread(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "COMBO_CHECK_PLACE")
    }

    override fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsAdvancedFeatureS(accountInfo: AccountInfo): Boolean {
        // 使用当前绑定的账户而非参数
        return isFeatureEnabled(this.accountInfo, "DIAGONAL_STRATEGY")
    }

    override fun supportsAdvancedOrder(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "CRYPTO_WALLET_TRANSFER")
    }

    override fun supportsAdvancedFeatureT(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "DYNAMIC_RECURRING")
    }

    override fun supportsHkdCurrency(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsRestrictedAccount(mAccountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(mAccountInfo, "ARMS_WHITELIST")
    }

}
