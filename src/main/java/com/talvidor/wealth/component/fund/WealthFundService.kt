/*
 * Decides whether the wealth fund tab is shown and which regional fund API applies, from the
 * user's trade positions, region flags, A/B switches and login state, and publishes the tab flag
 * through an observable. The trade service, login service and feature store are fetched lazily,
 * and the trade and feature objects subscribe this object as a listener on first use. Feature
 * changes, trade state changes and onFinished each recompute isFundTabEnabled into tabLiveData. It
 * also builds fund URLs, opens the disclaimer page and reports network responses.
 */
package com.talvidor.wealth.component.fund

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.abtest.user.FeatureChangeListener
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.logging.CollectionUtils as StringUtils
import com.talvidor.wealth.netlog.ApiRequestLogger
import com.talvidor.wealth.url.WealthUrl
import okhttp3.Request

object WealthFundService : FeatureChangeListener, TradeStateListener, RegionService {

    /**
     * The listener is registered only when this lazy is first read, which happens in hasFundAccess
     * when a position has broker 8, 80 or 11, so feature changes are not heard before then.
     */
    private val abTestUser: Lazy<UserFeatures> = lazy {
        UserFeatures.getInstance().apply {
            addListener(this@WealthFundService)
        }
    }

    private val tradeTabService: Lazy<TradeService?> = lazy {
        getService(TradeService::class.java)?.apply {
            observeTradeState()?.observeSafe(ProcessLifecycleOwner.get()) {
                // Skips values delivered while this lazy is still initializing, since
                // isFundTabEnabled would read tradeTabService and re-enter this initializer.
                if (tradeTabService.isInitialized()) {
                    getMutableTabLiveData().value = isFundTabEnabled()
                }
            }
            registerTradeListener(this@WealthFundService)
        }
    }

    private val fundService: Lazy<LoginService?> = lazy {
        getService(LoginService::class.java)
    }

    /**
     * Created on first read with the current flag; later values come from the feature, trade state
     * and onFinished callbacks.
     */
    private val tabLiveData = lazy {
        ObservableData<Boolean>().apply {
            value = isFundTabEnabled()
        }
    }

    private val fundApiNames = listOf(RegionService.hkWmRegion, RegionService.sgWmRegion)

    private fun getAbTestUser() = abTestUser.value


    private fun getTradeTabService() = tradeTabService.value
    private fun getFundService() = fundService.value

    private fun getMutableTabLiveData() = tabLiveData.value

    fun getTabLiveData(): ObservableData<Boolean> {
        return tabLiveData.value
    }

    override fun observeState(): LiveData<Boolean> {
        return getTabLiveData()
    }

    /**
     * Only the three regional types map directly; WM_FUND_API, returned when there is no trade
     * service or no matching position, falls to the region flags, checked Singapore first, then
     * Hong Kong, else US.
     */
    override fun getFundApiName(accountId: String?): String {
        return when (getRegionOption(accountId)) {
            HostConfig.ApiType.US_WM_FUND_API -> RegionService.usWmRegion
            HostConfig.ApiType.HK_WM_FUND_API -> RegionService.hkWmRegion
            HostConfig.ApiType.SG_WM_FUND_API -> RegionService.sgWmRegion
            else -> {
                if (RegionManager.getInstance().isSgRegion()) {
                    RegionService.sgWmRegion
                } else {
                    if(BaseApplication.instance.isHkRegion) {
                        RegionService.hkWmRegion
                    } else {
                        RegionService.usWmRegion
                    }
                }
            }
        }
    }

    /**
     * A non-empty accountId whose position is found decides by that position's broker alone;
     * otherwise every position is scanned with the 8/80/11 group winning over 9, and 9 over 6. For
     * positions with brokers 6 and 9 and no account id, the result is HK_WM_FUND_API.
     */
    override fun getRegionOption(accountId: String?): HostConfig.ApiType {
        val tradeTabService = (getTradeTabService() ?: return HostConfig.ApiType.WM_FUND_API)
        if (StringUtils.isEmpty(accountId).not()) {
            val brokerAccount = tradeTabService.getPositionById(NumberUtils.parseLong(accountId))
            if (brokerAccount != null) {
                return brokerAccount.brokerId.fundApiTypeForBroker()
            }
        }
        val tradePositions = tradeTabService.getPositionList()
        if (tradePositions.any { it.brokerId == 8 || it.brokerId == 80 || it.brokerId == 11 }) {
            // 认为美国账户
            return HostConfig.ApiType.US_WM_FUND_API
        }
        if (tradePositions.any { it.brokerId == 9 }) {
            // 认为香港账户
            return HostConfig.ApiType.HK_WM_FUND_API
        }
        if (tradePositions.any { it.brokerId == 6 }) {
            // 认为新加坡账户
            return HostConfig.ApiType.SG_WM_FUND_API
        }
        return HostConfig.ApiType.WM_FUND_API
    }

    /**
     * Same broker grouping as the scans in getRegionOption, applied to a single broker id.
     */
    private fun Int.fundApiTypeForBroker(): HostConfig.ApiType {
        return when (this) {
            8, 80, 11 -> {
                HostConfig.ApiType.US_WM_FUND_API
            }
            9 -> {
                HostConfig.ApiType.HK_WM_FUND_API
            }
            6 -> {
                HostConfig.ApiType.SG_WM_FUND_API
            }
            else -> {
                HostConfig.ApiType.WM_FUND_API
            }
        }
    }

    /**
     * Uses the same priority as getRegionOption: any broker in the 8/80/11 group makes the answer
     * depend only on the A/B switch, even if brokers 9 or 6 are also held.
     */
    private fun hasFundAccess(): Boolean {
        val tradePositions = getTradeTabService()?.getPositionList() ?: emptyList()
        if (tradePositions.any { it.brokerId == 8 || it.brokerId == 80 || it.brokerId == 11 }) {
            // 认为美国账户
            return getAbTestUser().isUsWmTabEnabled()
        }
        if (tradePositions.any { it.brokerId == 9 }) {
            // 认为香港账户
            return true
        }
        if (tradePositions.any { it.brokerId == 6 }) {
            // 认为新加坡账户
            return true
        }
        return false
    }

    /**
     * Each gate returns false at its first failure, in order: isCnLegacy, the wealth A/B switch,
     * the global/HK/SG region check, an active trade session, then login or fund API name; only
     * after all pass does hasFundAccess decide.
     */
    fun isFundTabEnabled(): Boolean {
        if (BaseApplication.instance?.isCnLegacy.orElse(false)) {
            return false
        }
        if (ABTestManager.getInstance().isWealthTabEnabled().not()) {
            return false
        }
        if (!(BaseApplication.instance.isGlobalRegion || BaseApplication.instance.isHkRegion || BaseApplication.instance.isSgRegion)) {
            return false
        }
        if (!getTradeTabService()?.isTradeSessionActive().orElse(false)) {
            return false
        }
        // Passing an empty account id skips the per-account lookup, so this passes when logged in
        // or when the position scan or region fallback yields the HK or SG name.
        if (!(
                getFundService()?.isLoggedIn().orElse(false) ||
                    fundApiNames.contains(getFundApiName(""))
            )
        ) {
            return false
        }
        return hasFundAccess()
    }

    override fun isEnabled(): Boolean {
        return isFundTabEnabled()
    }

    /**
     * Hong Kong is the restricted region, as ColorUtils.isRestrictedRegion has it.
     */
    override fun isRestrictedRegion(): Boolean {
        return BaseApplication.instance.isHkRegion
    }

    /**
     * Unlike hasFundAccess, a broker in the 8/80/11 group makes this false outright; HK or SG
     * positions defer to the full isFundTabEnabled check.
     */
    override fun isSupported(): Boolean {
        val tradePositions = getTradeTabService()?.getPositionList() ?: emptyList()
        if (tradePositions.any { it.brokerId == 8 || it.brokerId == 80 || it.brokerId == 11 }) {
            // 认为美国账户
            return false
        }
        if (tradePositions.any { it.brokerId == 9 }) {
            // 认为香港账户
            return isFundTabEnabled()
        }
        if (tradePositions.any { it.brokerId == 6 }) {
            // 认为新加坡账户
            return isFundTabEnabled()
        }
        return false
    }

    override fun onFeatureChanged(key: String) {
        getMutableTabLiveData().value = isFundTabEnabled()
    }

    override fun onFinished() {
        getMutableTabLiveData().value = isFundTabEnabled()
    }

    override fun openPage(context: Context?, tickerId: String, schemeData: String?) {
        val url = WealthUrl.FUND_DISCLAIMER_AGREEMENT_NEW.toUrl(tickerId, schemeData)
        JumpRouter.jump(context, ActionCollection.webViewUrl(url, ""))
    }

    /**
     * Each portfolio name has two accepted spellings; only MONEY_BUL forwards params, and a null
     * or unknown name yields null.
     */
    override fun formatMessage(name: String?, vararg params: Any?): String? {
        name ?: return null
        return when (name) {
            "largeGrowth",
            "LONG_TERM_GROWTH",
            -> WealthUrl.LARGE_GROWTH.toUrl()
            "CORE_BALANCED",
            "coreBalanced",
            -> WealthUrl.CORE_BALANCED.toUrl()
            "FIXED_INCOME",
            "fixedIncome",
            -> WealthUrl.FIXED_INCOME.toUrl()
            "MONEY_BUL" -> WealthUrl.MONEY_BUL.toUrl(*params)
            else -> null
        }
    }

    /**
     * Without an update, a blank social string opens the add screener for accountId, while a null
     * social falls through orFalse to the detail URL with null; for example social = " " adds, and
     * social = null shows detail.
     */
    override fun buildUrl(social: String?, accountId: String?, isSocialUpdate: Boolean): String {
        return if (isSocialUpdate) {
            WealthUrl.FUND_UPDATE_SCREENER.toUrl(social ?: "")
        } else {
            if (social?.isBlank().orFalse()) {
                WealthUrl.FUND_ADD_SCREENER.toUrl(accountId ?: "")
            } else {
                WealthUrl.FUND_SCREENER_DETAIL.toUrl(social)
            }
        }
    }

    /**
     * Reports go out only in HK or SG regions with the monitor switch on; a null request is
     * dropped.
     */
    override fun handleResponse(request: Request?, code: Int, message: String?) {
        if (BaseApplication.instance.isHkRegion || RegionManager.getInstance().isSgRegion()) {
            if (ABTestManager.getInstance().isNetworkApiMonitorEnabled()) {
                request?.let {
                    ApiRequestLogger.reportRequest(
                        request,
                        code,
                        message,
                    )
                }
            }
        }
    }

    override fun onFeatureChanged2(state: String?) {
    }
}
