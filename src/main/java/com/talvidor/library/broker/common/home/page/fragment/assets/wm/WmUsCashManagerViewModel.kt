/*
 * Holds the US cash-manager info for one account and decides when to refetch it. Setting account
 * loads that account's cached JSON into data, then queries the account source. Only an omnibus
 * answer triggers the cash-manager query, whose result goes into data, into CacheManager and into
 * flags in the wm_cash_manage_file_name prefs. A looping animator keeps rewriting data to drive a
 * pulse effect.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.fromJsonSafe
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.ResultCallback2
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.CashManagerInfo
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import com.talvidor.library.tradenetwork.tradeapi.us.UsWmApiInterface
import retrofit2.Call
import java.net.URLEncoder

/**
 * Cache data after query, no need to query for repeat query in short time(5min)
 *
 */
class WmUsCashManagerViewModel : AppViewModel<CashManagerInfo>() {

    /**
     * Reads the cache with the incoming value's key before assigning field. Field is assigned
     * before queryOmniStatus because that query reads account inside its callbacks.
     */
    var account: AccountInfo? = null
        set(value) {
            data.value = CacheManager.getInstance().get(buildCacheKey(value)).fromJsonSafe(CashManagerInfo::class.java)
            field = value
            queryOmniStatus()
        }
    // US: omni status
    val omniEnabled = ObservableData<Boolean>(false)

    /**
     * Starts true, so the first query goes to the network even when the cache is fresh. After the
     * first successful fetch sets it false, a fresh cache returns early.
     */
    private var cacheAllowed = true
    fun setCacheAllowed(value: Boolean) {
        cacheAllowed = value
    }

    /**
     * Oscillates from 1 to 0.3 and back every 800 ms, forever. Each frame reassigns data to itself
     * so that observers redraw using getPulseValue.
     */
    private val pulseAnimator by lazy {
        ObjectAnimator.ofFloat(1f, 0.3f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 800
            addUpdateListener {
                data.value = data.value // refresh triggers
            }
        }
    }

    fun startPulse() {
        if (!pulseAnimator.isStarted) {
            pulseAnimator.start()
        }
    }

    fun getPulseValue(): Float {
        return pulseAnimator.animatedValue as Float
    }

    /**
     * Listeners are removed before cancel so the animator stops writing data once the model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        pulseAnimator.removeAllUpdateListeners()
        pulseAnimator.cancel()
    }

    // query omni status
    private fun queryOmniStatus() {
        // Uses -1 when no account is set. The body is compared with the quoted form, so it is
        // expected to carry JSON quotes. Each result is saved per secAccountId for use by onError.
        val tradeAltInterface = TradeApiClientAlt.fallbackToHttp1().createService(USTradeApiInterface::class.java)
        tradeAltInterface.getAccountSource(account?.secAccountId.orElse(-1L)).enqueue(ResultCallback2(object : ApiCallback<String?> {
            override fun onSuccess(call: Call<String?>?, data: String?) {
                if (data == "\"OMNIBUS\"") {
                    omniEnabled.value = true
                    queryCashManagerInfo2(account)
                    put("wm_cash_manage_omni_key_" + account?.secAccountId, true, "wm_cash_manage_file_name")
                } else {
                    omniEnabled.value = false
                    put("wm_cash_manage_omni_key_" + account?.secAccountId, false, "wm_cash_manage_file_name")
                }
            }

            // On error omniEnabled falls back to this account's last stored status, false if none.
            override fun onError(errorCode: ErrorResponse) {
                omniEnabled.value = getOrDefault("wm_cash_manage_omni_key_" + account?.secAccountId, false, "wm_cash_manage_file_name")
            }
        }))
    }

    companion object

    // query us wm condition here, and refresh data.
    private fun queryCashManagerInfo2(accountInfo: AccountInfo?) {

        // A fresh cache still rewrites the stored open flag from the cached showInfo before the
        // request may be skipped.
        val pathCache = isCacheFresh()
        if (pathCache) {
            put("wm_cash_manage_open_key_" + accountInfo?.secAccountId, data.value?.showInfo, "wm_cash_manage_file_name")
            if (!cacheAllowed) {
                return
            }
        }

        val tradeAltInterface = TradeApiClientAlt.fallbackToHttp1().createService(UsWmApiInterface::class.java)
        tradeAltInterface.queryCashManagerInfo(accountInfo?.secAccountId.orElse(-1L))?.enqueue(ResultCallback2(object : ApiCallback<CashManagerInfo?> {
            override fun onSuccess(call: Call<CashManagerInfo?>?, info: CashManagerInfo?) {
                setCacheAllowed(false)
                // Stamping the fetch time restarts the freshness window checked by isCacheFresh.
                info?.localCacheTime = System.currentTimeMillis()

                data.value = info

                // Written under the key the account setter reads, so switching back to this
                // account shows this info first.
                CacheManager.getInstance().put(buildCacheKey(accountInfo), info?.toJson2())
                put("wm_cash_manage_open_key_" + accountInfo?.secAccountId, info?.showInfo, "wm_cash_manage_file_name")
            }

            override fun onError(errorCode: ErrorResponse) {

            }
        }))
    }

    /**
     * Shown info stays fresh for the rest of the calendar day; otherwise it stays fresh for 5
     * minutes. For example, info stamped at 10:00 is fresh at 10:04 (240000 < 300000) and stale at
     * 10:06. With no data the time is 0, so the entry counts as stale.
     */
    private fun isCacheFresh(): Boolean {
        val isToday = if (data.value?.showInfo == true) {
            DateUtils2.isSameDay(data.value?.localCacheTime.orElse(0L), System.currentTimeMillis())
        } else {
            System.currentTimeMillis() - data.value?.localCacheTime.orElse(0L) < 300_000L
        }
        return isToday
    }

    /**
     * A null account yields a key ending in null.
     */
    private fun buildCacheKey(accountInfo: AccountInfo?) = "wm_us_cash_manager_cache_data_" + accountInfo?.secAccountId

    fun buildCashManagerUrl(accountInfo: AccountInfo?): String {
        val url = WealthManagementUrl.CASH_MANAGER.toUsUrl()
        // Arguments fill the template in this order, secAccountId then brokerId; null fields
        // format as null.
        val cacheUrl = String.format(url, accountInfo?.secAccountId, accountInfo?.brokerId)
        val param = mapOf("hideNav" to "true", "isNotPulldown" to "true", "supportTheme" to "true")
        // The three flags are JSON-encoded, URL-encoded in UTF-8 and appended as the __app_cfg__
        // parameter.
        return WebViewUrlUtils.appendParam(cacheUrl, "__app_cfg__",
                URLEncoder.encode(param.toJson2(), "UTF-8"))
    }

    fun invalidateAndReload() {
        // Reset cache time so that next queryCashManagerInfo2 will definitely request the network
        data.value?.localCacheTime = 0L
        queryCashManagerInfo2(account)
    }
}
