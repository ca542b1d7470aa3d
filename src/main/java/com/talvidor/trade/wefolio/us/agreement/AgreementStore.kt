/*
 * Keeps the last account and parameters in memory to decide whether agreements need fetching
 * again, and stores a per-account signed flag in preferences; call remember after a fetch so that
 * matches can compare later requests.
 */
package com.talvidor.trade.wefolio.us.agreement

import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.trade.wefolio.us.basket.params.WefolioParamsRequest
import kotlinx.coroutines.runBlocking

/**
 * 记录当前参数，判断是否需要重新拉取协议以及协议是否已经签署
 */
class AgreementStore {
    companion object

    private var accountId: String? = null
    private var lastParams: WefolioParamsRequest? = null

    /**
     * Returns false until remember has run; only the account ID and totalAmount are compared, so
     * changes to other parameters still count as a match.
     */
    fun matches(secAccountId: String, params: WefolioParamsRequest): Boolean {
        return accountId != null
                && lastParams != null
                && accountId == secAccountId
                && lastParams!!.totalAmount == params.totalAmount
    }

    fun remember(secAccountId: String, params: WefolioParamsRequest) {
        accountId = secAccountId
        lastParams = params
    }

    fun isAgreementSigned(secAccountId: String): Boolean {
        val cacheKey = "wefolio.trade.agreement.$secAccountId.signed"
        val defValue = false
        // Blocks the calling thread until the read finishes; a null result or any exception yields
        // false.
        return runBlocking {
            return@runBlocking try {
                return@runBlocking PreferenceStoreRegistry.getStore("appConfig")
                    .get(cacheKey, Boolean::class.java, defValue) {
                    } ?: defValue
            } catch (e: Exception) {
                e.printStackTrace()
                defValue
            }
        }
    }

    fun setAgreementSigned(secAccountId: String, signed: Boolean) {
        val cacheKey = "wefolio.trade.agreement.$secAccountId.signed"
        put(cacheKey, signed)
    }
}
