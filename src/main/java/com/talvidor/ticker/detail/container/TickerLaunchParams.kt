/*
 * Holds the launch parameters of a ticker page as nullable strings and turns them into typed
 * values. The constructor fills the fields from the intent extras through
 * TickerIntentParamsLauncher.bind. buildTickerKey assembles a TickerKey once from the fields that
 * are set and caches it. The value getters parse numeric strings and fall back to defaults.
 */
package com.talvidor.ticker.detail.container

import android.content.Intent
import android.text.TextUtils
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.networkapi.logging.Logger2

class TickerLaunchParams(intent: Intent) {
    var launchParam: String? = null

    //模拟盘账户id
    var sourceId: String? = null

    var sortOrder: String? = null

    //当前tickerId
    var tickerId: String? = null

    //当前tickerType
    var tickerType: String? = null

    //当前secType
    var secTypeString: String? = null

    var exchangeCode: String? = null

    var disSymbol: String? = null

    var disExchangeCode: String? = null

    var exchangeId: String? = null

    var exchangeTrade: String? = null

    //名称
    var name: String? = null

    var regionId: String? = null

    var symbol: String? = null

    var extType: String? = null

    var dataLevel: String? = null

    var template: String? = null

    //数据来源，用于上报
    var source: String? = null

    var belongTickerId: String? = null

    var extra: String? = null

    var displayTypeCode: String? = null

    var displayRank: String? = null

    var tradeStatus: String? = null

    var listStatus: String? = null

    /**
     * Once built, the key is returned as it is, so field changes made after the first
     * buildTickerKey call are not reflected in it.
     */
    private var cachedTickerKey: TickerKey? = null
    fun buildTickerKey(): TickerKey {
        val cache = cachedTickerKey
        if (cache != null) return cache
        // Optional fields below are applied only when non-null, so TickerKey keeps its own values
        // for the rest; an empty string still counts as set.
        val entry = TickerKey(tickerId, tickerType, TickerKey.parseSecTypeString(secTypeString))
        template?.let {
            entry.setTemplate(it)
        }
        extType?.let {
            entry.setExtType(TickerKey.parseStringArr(it))
        }
        dataLevel?.let {
            entry.setDataLevel(TickerKey.parseStringArr(it))
        }
        exchangeCode?.let {
            entry.setExchangeCode(it)
        }
        symbol?.let {
            entry.setSymbol(it)
        }
        disExchangeCode?.let {
            entry.setDisExchangeCode(it)
        }
        disSymbol?.let {
            entry.setDisSymbol(it)
        }
        exchangeId?.let {
            entry.setExchangeID(it)
        }
        name?.let {
            entry.setName(it)
        }
        source?.let {
            entry.source = it
            // The source report is sent only on the first build, because later calls return the
            // cached key.
            TalvidorReportManager.reportTickerSource(tickerId, 10090, source, null)
        }

        // Unlike the let checks, this skips both null and an empty string.
        if (!TextUtils.isEmpty(exchangeTrade))
            entry.setExchangeTrade(TickerKey.getBoolean(exchangeTrade))
        regionId?.let {
            // 0 is passed as the fallback for a regionId that does not parse.
            entry.setRegionId(NumberUtils.parseInt(it, 0))
        }
        belongTickerId?.let {
            entry.belongTickerId = it
        }
        // A listStatus that is not an integer, for example "x", leaves setListStatus uncalled.
        listStatus?.toIntOrNull()?.apply {
            entry.setListStatus(this)
        }
        return entry.also { cachedTickerKey = it }
    }

    init {
        Logger2.log("ticker test, activity loadComponents parmater start")
        // fills the fields above from the intent extras
        TickerIntentParamsLauncher.bind(this, intent)
        BaseApplication.instance.logMessage("enter-id=" + tickerId +":" + disSymbol)
        Logger2.log("ticker test, activity loadComponents parmater end")
    }

    fun getSortOrderValue(): Int {
        // Absent or non-numeric sort order gives -1.
        return sortOrder?.toIntOrNull().orElse(-1)
    }

    fun getTradeStatusValue(): Int {
        // Absent or non-numeric trade status gives 0.
        return tradeStatus?.toIntOrNull().orElse(0)
    }

    /**
     * Examples: displayRank null returns null; "5" returns 5; "abc" returns 36 when
     * displayTypeCode is non-empty and 0 otherwise.
     */
    fun getDisplayRankValue(): Int? {
        val defaultValue = if (displayTypeCode.isNullOrEmpty()) {
            0
        } else {
            36
        }
        return if (displayRank == null) null
        else displayRank?.toIntOrNull().orElse(defaultValue)
    }
}
