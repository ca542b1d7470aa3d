/*
 * Decides per-broker trading feature switches by keeping one BrokerABTest object for each active
 * broker, keyed by the broker id as a string. The map is filled from TradeAccountDataManager's
 * active broker list when the object is built and again on every refreshData, and each supports…
 * query looks up the account's broker id and falls back to false when there is no entry. Login and
 * account events drive its lifecycle: onLogin only sets a flag, onFinished rebuilds the map and
 * rereads the shared BrokerAbTestManager cache when that flag is set, and onLogout wipes both the
 * cache and the map. One lazily created instance is shared through getInstance.
 */
package com.talvidor.library.broker.common.abtest

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.abtest.feature.AuBrokerABTest
import com.talvidor.library.broker.common.abtest.feature.EmptyBrokerABTest
import com.talvidor.library.broker.common.abtest.feature.HkBrokerABTest
import com.talvidor.library.broker.common.abtest.feature.SgBrokerABTest
import com.talvidor.library.broker.common.abtest.feature.UsAccountFeatures
import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

/**
 * The private constructor leaves getInstance as the only way to get an object, and building it
 * registers this object as both an account-data listener and a login listener.
 */
class BrokerABTestManager private constructor() : BrokerAbTestAdapter() {

    /**
     * Set by onLogin and cleared only inside onFinished once active brokers exist; if onFinished
     * finds no active broker it returns before clearing, so the next onFinished tries the rebuild
     * again.
     */
    private var loginStatusChanged: Boolean = false

    /**
     * Keys are brokerId.toString(), so broker 8 is stored under "8"; a value is created once per
     * broker and later rebuilds update it in place through setAccountInfo rather than replacing
     * it.
     */
    private val brokerABTestMap: MutableMap<String, BrokerABTest> = mutableMapOf()

    /**
     * The shared cache is read before the per-broker objects are built, and the listeners are
     * added last, so no login or account callback can reach a half-built map.
     */
    init {
        Logger2.info("BrokerABTestManager", "==>init")
        BrokerAbTestManager.getInstance().readCache()
        initBrokerMap()
        TradeAccountDataManager.getInstance().addListener(this)
        getService(LoginService::class.java)?.addLoginListener(this)
    }

    /**
     * Adds entries for new active brokers and refreshes the account info of known ones; outside
     * the SG region nothing is ever removed here, so entries for brokers that left the list remain
     * until onLogout clears the map.
     */
    private fun initBrokerMap() {
        Logger2.info("BrokerABTestManager", "==>initBrokerABTestManagerMap, activeBrokerList = ${TradeAccountDataManager.getInstance().activeBrokerList}")
        val activeBrokers = TradeAccountDataManager.getInstance().activeBrokerList
        activeBrokers.forEach {
            if (brokerABTestMap.containsKey(it.brokerId.toString())) {
                Logger2.info("BrokerABTestManager", "==>initBrokerABTestManagerMap, updateAccountInfo = $it")
                brokerABTestMap[it.brokerId.toString()]?.setAccountInfo(it)
            } else {
                // The checks run in this order and the first match wins, so a broker that passes
                // both isArmsBroker and isSingaporeBroker gets UsAccountFeatures; a broker that
                // passes none gets EmptyBrokerABTest.
                val brokerABTest: BrokerABTest = if (TradeHelper.isArmsBroker(it)) {
                    UsAccountFeatures(it)
                } else if (TradeHelper.isSingaporeBroker(it)) {
                    SgBrokerABTest(it)
                } else if (TradeHelper.isBroker9(it)) {
                    HkBrokerABTest(it)
                } else if (TradeHelper.isAuBroker(it)) {
                    AuBrokerABTest(it)
                } else {
                    EmptyBrokerABTest(it)
                }
                brokerABTestMap[it.brokerId.toString()] = brokerABTest
            }
        }
        // In the SG region the map is trimmed to the current active list: with active brokers 8
        // and 12, an entry left over under "5" is removed, and an empty list clears every entry.
        if (BaseApplication.instance.isSgRegion()) {
            val accountInfoList = TradeAccountDataManager.getInstance().activeBrokerList.map { it.brokerId.toString() }
            if (CollectionUtils.isEmpty(accountInfoList)) {
                Logger2.info("BrokerABTestManager", "==>initBrokerABTestManagerMap, accountInfoList  is empty")
                brokerABTestMap.clear()
            } else {
                Logger2.info("BrokerABTestManager", "==>initBrokerABTestManagerMap, accountInfoList  is  not empty")
                // Removing through the iterator is what lets entries be dropped during the walk
                // without a ConcurrentModificationException.
                val iterator = brokerABTestMap.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val key = entry.key
                    if (!accountInfoList.contains(key)) {
                        Logger2.info("BrokerABTestManager", "==>initBrokerABTestManagerMap, remove broker : $key")
                        iterator.remove() // 当找到不在列表中的值时，从map中移除对应的条目
                    }
                }
            }
        }
    }

    /**
     * This and the following guarded queries share one shape: a broker id with no entry gives
     * false, and otherwise the broker's own object decides, with a null result turned into false.
     */
    override fun supportsOptionStopLossProfit(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableOptionStopProfitOrder")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())) {
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsOptionStopLossProfit(accountInfo).orElse(false)
        } else{
            false
        }
    }

    override fun supportsEquityStopLossProfit(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableOptionStopProfitOrder")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())) {
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsEquityStopLossProfit(accountInfo).orElse(false)
        } else{
            false
        }
    }

    override fun supportsRecurring(accountInfo: AccountInfo, checkIbkr: Boolean): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableRecurringInvestmentOrder")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsRecurring(accountInfo,checkIbkr).orElse(false)
        }else{
            false
        }
    }

    override fun supportsExtendedOrder(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableWefolioRecurringInvestmentOrder")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsExtendedOrder(accountInfo).orElse(false)
        }else{
            false
        }
    }

    override fun supportsAdvancedOrder(accountInfo: AccountInfo): Boolean {
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            val result = brokerABTestMap[accountInfo.brokerId.toString()]?.supportsAdvancedOrder(accountInfo)
            Logger2.debug("BrokerABTestManager","enableAppCryptoWallet=>${result}")
            return result.orElse(false)
        }else{
            false
        }
    }

    /**
     * Unlike most queries this one accepts a null account and returns false for it before any
     * lookup.
     */
    override fun supportsShortOption(accountInfo: AccountInfo?): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableShortOption")
        accountInfo ?: return false
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsShortOption(accountInfo).orElse(false)
        }else{
            false
        }
    }

    override fun supportsOptionStopLimit(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableOptionStopLimit")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsOptionStopLimit(accountInfo).orElse(false)
        }else{
            false
        }
    }

    /**
     * Not an override; it gives the same answer as supportsOptionStopLimit for the same account.
     */
    fun supportsOptionStopLimitOrder(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableOptionStopLimit")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsOptionStopLimit(accountInfo).orElse(false)
        }else{
            false
        }
    }

    override fun supportsUsEquityGtc(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableUsEquityGtc")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsUsEquityGtc(accountInfo).orElse(false)
        }else{
            false
        }
    }

    override fun supportsIndexOption(accountInfo: AccountInfo): Boolean {
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsIndexOption(accountInfo).orElse(false)
        }else{
            false
        }
    }

    override fun supportsUsOptionGtc(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableUsOptionGtc")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsUsOptionGtc(accountInfo).orElse(false)
        }else{
            false
        }
    }

    override fun supportsHkEquityGtc(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableHkEquityGtc")
        return if(brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsHkEquityGtc(accountInfo).orElse(false)
        }else{
            false
        }
    }

    /**
     * A null account makes the key the string "null" through the safe call, so the answer depends
     * on whether an entry exists under that key.
     */
    override fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableFeature")
        return if (brokerABTestMap.containsKey(accountInfo?.brokerId.toString())) {
            brokerABTestMap[accountInfo?.brokerId.toString()]?.isFeatureEnabled(accountInfo, key).orElse(false)
        } else {
            false
        }
    }

    /**
     * Takes only a broker id, which is also passed on to the broker's own check.
     */
    override fun supportsCryptoGtc(brokerId: Int?): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableUsOptionGtc")
        // On an emulator this returns true before the null check and the map lookup, so even a
        // null id or an unknown broker gets true there.
        if (BaseApplication.instance.isEmulator()) return true
        return if (brokerId == null) {
            false
        } else if (brokerABTestMap.containsKey(brokerId.toString())) {
            brokerABTestMap[brokerId.toString()]?.supportsCryptoGtc(brokerId).orElse(false)
        } else {
            false
        }
    }

    /**
     * Takes no account; it asks the first active broker that passes isArmsBroker, and returns
     * false when no such broker is active.
     */
    override fun supportsBasketOrder(): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableWefolio")
        val activeBrokers = TradeAccountDataManager.getInstance().activeBrokerList
        val accountInfo = activeBrokers.filter {
            TradeHelper.isArmsBroker(it)
        }.takeIf {
            it.isNotEmpty()
        }?.get(0) ?: return false
        return if (brokerABTestMap.containsKey(accountInfo.brokerId.toString())){
            brokerABTestMap[accountInfo.brokerId.toString()]?.supportsBasketOrder().orElse(false)
        }else{
            false
        }
    }

    /**
     * Only an active broker that passes isArmsBroker and has this account's id can answer; any
     * other broker gives false even if the map still holds an entry for it.
     */
    override fun supportsMarginOrder(accountInfo: AccountInfo): Boolean {
        val activeBrokers = TradeAccountDataManager.getInstance().activeBrokerList
        val armsAccount = activeBrokers.filter {
            TradeHelper.isArmsBroker(it) && it.brokerId == accountInfo.brokerId
        }.takeIf {
            it.isNotEmpty()
        }?.get(0) ?: return false
        return if (brokerABTestMap.containsKey(armsAccount.brokerId.toString())){
            brokerABTestMap[armsAccount.brokerId.toString()]?.supportsMarginOrder(accountInfo).orElse(false)
        }else{
            false
        }
    }

    /**
     * The same Arms-only filter as supportsMarginOrder, applied before the option order check.
     */
    override fun supportsOptionOrder(accountInfo: AccountInfo): Boolean {
        val activeBrokers = TradeAccountDataManager.getInstance().activeBrokerList
        val armsAccount = activeBrokers.filter {
            TradeHelper.isArmsBroker(it) && it.brokerId == accountInfo.brokerId
        }.takeIf {
            it.isNotEmpty()
        }?.get(0) ?: return false
        return if (brokerABTestMap.containsKey(armsAccount.brokerId.toString())){
            brokerABTestMap[armsAccount.brokerId.toString()]?.supportsOptionOrder(accountInfo).orElse(false)
        }else{
            false
        }
    }

    /**
     * The same Arms-only filter again, this time for option spreads.
     */
    override fun supportsOptionSpread(accountInfo: AccountInfo): Boolean {
        val activeBrokers = TradeAccountDataManager.getInstance().activeBrokerList
        val armsAccount = activeBrokers.filter {
            TradeHelper.isArmsBroker(it) && it.brokerId == accountInfo.brokerId
        }.takeIf {
            it.isNotEmpty()
        }?.get(0) ?: return false
        return if (brokerABTestMap.containsKey(armsAccount.brokerId.toString())){
            brokerABTestMap[armsAccount.brokerId.toString()]?.supportsOptionSpread(accountInfo).orElse(false)
        }else{
            false
        }
    }


    /**
     * From here on the lookups skip containsKey; a missing key gives null, which becomes false, so
     * the result matches the guarded form.
     */
    override fun supportsRollingSingle(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableOptionRollingSingle")
        return brokerABTestMap[accountInfo.brokerId.toString()]?.supportsRollingSingle(accountInfo).orElse(false)
    }

    override fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean {
        return brokerABTestMap[accountInfo.brokerId.toString()]?.supportsFractionalTrade(accountInfo).orElse(false)
    }

    override fun supportsRestrictedAccount(accountInfo: AccountInfo): Boolean {
        return brokerABTestMap[accountInfo.brokerId.toString()]?.supportsRestrictedAccount(accountInfo).orElse(false)
    }

    override fun supportsAdvancedFeatureS(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableTradeOptionDiagonalStrategy")
        return brokerABTestMap[accountInfo.brokerId.toString()]?.supportsAdvancedFeatureS(accountInfo).orElse(false)
    }

    override fun supportsAdvancedFeatureT(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableDynamicRecurring")
        return brokerABTestMap[accountInfo.brokerId.toString()]?.supportsAdvancedFeatureT(accountInfo).orElse(false)
    }

    override fun supportsHkdCurrency(accountInfo: AccountInfo): Boolean {
        Logger2.info("BrokerABTestManager", "==>enableDynamicRecurring")
        return brokerABTestMap[accountInfo.brokerId.toString()]?.supportsHkdCurrency(accountInfo).orElse(false)
    }

    /**
     * A null account looks up the key "null", in the same way as isFeatureEnabled.
     */
    override fun supportsWealthCashManagement(accountInfo: AccountInfo?): Boolean {
        Logger2.info("BrokerABTestManager", "==>supportCashManager")
        return brokerABTestMap[accountInfo?.brokerId.toString()]?.supportsWealthCashManagement(accountInfo).orElse(false)
    }

    /**
     * The map is rebuilt first so that brokers that just became active are refreshed too; newTest
     * is passed unchanged to every entry's refresh.
     */
    fun refreshData(newTest: Boolean) {
        Logger2.info("BrokerABTestManager", "==>refreshData")
        initBrokerMap()
        brokerABTestMap.forEach {
            it.value.refresh(newTest)
        }
    }

    /**
     * Clears the shared cache and tells its listeners before emptying the map, so those listeners
     * run while the old entries are still present; afterwards every query except the emulator case
     * of supportsCryptoGtc returns false until the map is rebuilt.
     */
    override fun onLogout() {
        Logger2.info("BrokerABTestManager", "==>onLogout")
        BrokerAbTestManager.getInstance().clearCache()
        BrokerAbTestManager.getInstance().notifyListeners()
        brokerABTestMap.clear()
    }


    /**
     * No rebuild happens here; the work waits for the next onFinished, when the active broker list
     * can be read.
     */
    override fun onLogin() {
        Logger2.info("BrokerABTestManager", "==>onLogin")
        loginStatusChanged = true
    }

    /**
     * After a login with brokers 8 and 12 active, this builds entries "8" and "12", rereads the
     * cache, and refreshes both; with no login since the last run it only calls
     * refreshData(false).
     */
    override fun onFinished() {
        Logger2.info("BrokerABTestManager", "==>onChange")
        if (loginStatusChanged) {
            Logger2.info("BrokerABTestManager", "hasLoginStatusChange")
            // A login that ends with no active broker is handled like a logout, and refreshData is
            // skipped for this call.
            if (TradeAccountDataManager.getInstance().activeBrokerList.isEmpty()) {
                Logger2.info("BrokerABTestManager", "hasLoginStatusChange, no active broker")
                onLogout()
                return
            }
            // The flag is cleared before the rebuild, so a second onFinished call runs only the
            // plain refresh path.
            loginStatusChanged = false
            initBrokerMap()
            BrokerAbTestManager.getInstance().readCache()
        }
        // This calls initBrokerMap a second time on the login path; the second pass only updates
        // the existing entries through setAccountInfo.
        refreshData(false)
    }

    /**
     * Listeners are kept by the shared BrokerAbTestManager, not by this class, and onLogout
     * notifies them through notifyListeners.
     */
    fun registerListener(listener: ABTestChangeListener) {
        Logger2.info("BrokerABTestManager", "==>registerListener")
        BrokerAbTestManager.getInstance().addListener(listener)
    }

    /**
     * The account's broker runs the option strategy filter experiment.
     */
    fun isFilterExperimentEnabled(accountInfo: AccountInfo?): Boolean {
        return isFeatureEnabled(accountInfo, "option_strategy_filter_experiment")
    }

    /**
     * The account's broker shows the order type guide on the option order page.
     */
    fun isGuideEnabled(accountInfo: AccountInfo?): Boolean {
        return isFeatureEnabled(accountInfo, "option_order_type_guide")
    }

    /**
     * The account's broker lets held legs be combined into a strategy (leg-in). No caller names
     * its key; this one is taken from the callers.
     */
    fun isLegInEnabled(accountInfo: AccountInfo?): Boolean {
        return isFeatureEnabled(accountInfo, "LEG_IN")
    }

    /**
     * The account's broker lets orders related to a position be changed from the chart. No caller
     * names its key; this one is taken from the callers.
     */
    fun isChartRelatedOrderEnabled(accountInfo: AccountInfo?): Boolean {
        return isFeatureEnabled(accountInfo, "CHART_RELATED_ORDER")
    }


    companion object {

        /**
         * The lazy synchronized holder makes init run once, so the listeners are registered only
         * once.
         */
        // Not named instance: its private getter would clash with getInstance() on the JVM.
        private val sharedInstance: BrokerABTestManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BrokerABTestManager() }

        /**
         * JvmStatic lets Java callers use this as a static method; every call returns the same
         * object, and the first call runs the constructor and its listener registration.
         */
        @JvmStatic
        fun getInstance(): BrokerABTestManager {
            return sharedInstance
        }

    }

}
