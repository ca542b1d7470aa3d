/*
 * Derives a ticker's permission level from the latest quote and data-level response and publishes
 * it through an observable. The private checks read the cached quoteData and permissionData
 * fields, so those fields must be updated first.
 */
package com.talvidor.ticker.common.data.permission

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.ticker.common.base.TickerBaseViewModel

class TickerPermissionViewModel : TickerBaseViewModel() {

    var quoteData: TickerQuote? = null
        private set
    var permissionData: DataLevelBean.Data? = null
        private set

    private val _permissionLevel = ObservableData<TickerPermissionLevel>()

    /**
     * The default arguments read the cached fields, so updatePermission(key) recomputes the level
     * from the last known data.
     */
    fun updatePermission(
        key: TickerKey,
        quoteData: TickerQuote? = this.quoteData,
        permissionData: DataLevelBean.Data? = this.permissionData
    ) {
        val tickerId = key.tickerId.orEmpty()
        this.quoteData = quoteData
        this.permissionData = permissionData
        // If either input is missing, the result is UnknownLevel, rank 0.
        val currentLevel: TickerPermissionLevel = if (quoteData == null || permissionData == null) {
            TickerPermissionLevel.UnknownLevel(tickerId)
        } else {
            // NBBO counts only when the quote's bboValve is 1; otherwise an NBBO owner falls
            // through to the Lv2 and Lv1 checks.
            val needCheck = quoteData.bboValve == 1
            // The first matching branch wins. For example, an EOD key with a CBOE-VIX exchange
            // code and no Lv1/Lv2 access yields OptionLevel, not LiteOptionLevel.
            when {
                needCheck && this.permissionData?.isNbboOwer.orElse(false) -> TickerPermissionLevel.NbboLevel(tickerId)
                this.permissionData?.isHadLv2Permission.orElse(false) -> TickerPermissionLevel.Lv2Level(tickerId)
                this.permissionData?.isHadLv1Permission.orElse(false) -> TickerPermissionLevel.Lv1Level(tickerId)
                isCboeRestricted(key) -> TickerPermissionLevel.OptionLevel(tickerId)
                isEodOrDelayed(key) -> TickerPermissionLevel.LiteOptionLevel(tickerId)
                isHkNoPermission(key) -> TickerPermissionLevel.BmpLevel(tickerId)
                // For data level 0 this branch is reached only when the key is not HK, because HK
                // at level 0 is taken by the BMP branch.
                permissionData.currentDataLevel == 0 -> TickerPermissionLevel.SupplyViaLevel(tickerId)
                else -> TickerPermissionLevel.NoPermissionLevel(tickerId)
            }
        }
        // A new level is stored only when the ticker id or rank changes, so observers are not
        // notified again for an equal level.
        if (!currentLevel.isSameLevel(_permissionLevel.value)) {
            _permissionLevel.value = currentLevel
        }
    }

    /**
     * Requires an EOD or delayed state plus either a listed CBOE exchange code or an exemption
     * that ExchangeUtils reports for the cached quote.
     */
    private fun isCboeRestricted(key: TickerKey): Boolean {
        val codes = listOf("CBOE-CSMI", "CBOE-VIX")
        val isCboeRestricted = codes.contains(permissionData?.exchangeCode)
        val isExemption = ExchangeUtils.isExempt(quoteData)
        return isEodOrDelayed(key) && (isCboeRestricted || isExemption)
    }

    private fun isEodOrDelayed(key: TickerKey): Boolean {
        // Data level -100 or an EOD key is enough on its own.
        return permissionData?.currentDataLevel == -100 || key.isEODTicker
    }

    private fun isHkNoPermission(key: TickerKey): Boolean {
        return permissionData?.currentDataLevel == 0 && key.isHk
    }
}
