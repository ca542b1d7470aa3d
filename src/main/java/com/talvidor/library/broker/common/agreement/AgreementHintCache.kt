/*
 * Keeps re-sign hint settings per account and device in memory, and persists them as JSON through
 * CacheManager per logged-in user and device. requestHint fetches a setting from the broker's API,
 * stores it and saves the whole map. getHintText and isHintEnabled read only the in-memory map.
 * Nothing is saved or loaded while no user is logged in.
 */
package com.talvidor.library.broker.common.agreement

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.JsonUtils
import retrofit2.Call

/**
 * 协议重签提示缓存，按账户和设备保存
 */
class AgreementHintCache {

    /**
     * Keyed by buildCacheKey. It is null until a load or a successful request fills it, and a
     * value may itself be null.
     */
    private var hintCache: HashMap<String, AgreementConfig?>? = null

    /**
     * Loads when the singleton is created. If no one is logged in then, the map stays null until
     * requestHint succeeds, which loads the stored copy first so it is not saved over.
     */
    init {
        loadHints()
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy creates one instance on the first getInstance call, so init's load
         * runs once per process.
         */
        private val instanceLazy: Lazy<AgreementHintCache> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AgreementHintCache() }
        @JvmStatic
        fun getInstance(): AgreementHintCache { return instanceLazy.value }
    }

    fun saveHints() {
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService?.isLoggedIn() == true) {
            // The storage key joins a fixed prefix, the session uuid and the device id, so each
            // user on each device has a separate entry.
            CacheManager.getInstance().put(
                "agreement_hint_cache_data${loginService.getSession()?.uuid}${DeviceUtils.getDeviceId()}", JsonUtils.toJson(hintCache)
            )
        }
    }

    fun loadHints() {
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService?.isLoggedIn() == true) {
            val cacheData = CacheManager.getInstance().get("agreement_hint_cache_data${loginService.getSession()?.uuid}${DeviceUtils.getDeviceId()}")
            try {
               // A parse failure is swallowed and leaves hintCache as it was.
               hintCache = JsonUtils.fromJson(cacheData, object : TypeToken<HashMap<String, AgreementConfig>>() {}.type)
            } catch (e: Exception) {

            }
        }
    }

    fun requestHint(
        broker: AccountInfo
    ) {
        val requestCallback = object : ApiCallback<AgreementConfig> {
            override fun onSuccess(call: Call<AgreementConfig>?, result: AgreementConfig?) {
                if (hintCache == null) {
                    loadHints()
                }
                if (hintCache == null) {
                    hintCache = linkedMapOf()
                }
                // The result is stored even when null, replacing any earlier entry for this
                // account.
                hintCache?.put(
                    buildCacheKey(broker), result
                )
                saveHints()
            }

            // Errors are ignored, so any earlier cached setting stays in use.
            override fun onError(errorCode: ErrorResponse) {

            }

        }
        when {
            // Checks run in order and the first match wins. A broker matching none sends no
            // request and fires no callback.
            TradeHelper.isArmsBroker(broker) -> {
                UsTradeRequests.queryReSignHint(broker.secAccountId, requestCallback)
            }
            TradeHelper.isSingaporeBroker(broker) -> {
                SgTradeApis.queryReSignHint(broker.secAccountId, requestCallback)
            }
            TradeHelper.isAuBroker(broker) -> {
                AuTradeRequests.queryReSignHint(broker.secAccountId, requestCallback)
            }
        }

    }

    private fun buildCacheKey(broker: AccountInfo) : String {
        // For example, account 123 on device abc gives "123_abc".
        return broker.secAccountId.toString() + "_" + DeviceUtils.getDeviceId()
    }

    fun getHintText(context: Context, broker: AccountInfo) : String {
        // Falls back to the default string when no entry exists or its hint is null or empty.
        return hintCache?.get(buildCacheKey(broker))?.resignHint.takeIf {
            !it.isNullOrEmpty()
        } ?: context.getString(R.string.Agree_Ment_Mgt_1002)
    }

    fun isHintEnabled(broker: AccountInfo): Boolean {
        val definedEnabled = ABTestManager.getInstance().isUsAgreementV1Enabled()
        // Needs both the A/B flag and the cached enable flag; a missing entry or a null flag
        // counts as false.
        return definedEnabled && hintCache?.get(buildCacheKey(broker))?.enable.orElse(false)
    }
}
