/*
 * Sends page exposure and click reports through TalvidorReportManager and builds the extra
 * parameter maps for them. Four shared pre-page fields hold values that callers set. trackExposure
 * merges them into its report, and both track methods clear them afterwards, so each set of values
 * reaches at most one exposure report. The with-helpers add keys to a given map or a new one and
 * return it, so calls can be chained by passing one result as the next map.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.track

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

/**
 * WeFolio 页面埋点工具类
 * 统一处理页面曝光和点击埋点
 */
object PageTracker {

    /**
     * Shared mutable state on a singleton. These fields are read by the next trackExposure call,
     * and blank values are left out.
     */
    var preCardName: String? = null
    var preCardPos: String? = null
    var preBusinessType: String? = null
    var preContentValue: String? = null

    fun clearPreParams() {
        preCardName = null
        preCardPos = null
        preBusinessType = null
        preContentValue = null
    }

    fun trackExposure(
        page: String,
        action: String = "exp",
        map: Map<String, String>? = null,
    ) {
        val params = ReportParams.builder()
        // Caller entries are added first, then the pre-page keys.
        map?.forEach { (key, value) ->
            params.addKeyMap(key, value)
        }
        // Called with its defaults, so it reads the current pre fields. For example, preCardName
        // "a" and preCardPos " " yield only pre_card_name.
        withPreParams().forEach { (key, value) ->
            params.addKeyMap(key, value)
        }
        TalvidorReportManager.reportPageWithExtra(
            page,
            action,
            params,
        )
        // Clearing after the report keeps these values from attaching to a later exposure.
        clearPreParams()
    }

    fun trackClick(
        page: String,
        dataMap: Map<String, String>,
        action: String = "click",
    ) {
        val params = ReportParams.builder()
        dataMap.forEach { (key, value) ->
            params.addKeyMap(key, value)
        }
        TalvidorReportManager.reportPageWithExtra(
            page,
            action,
            params
        )
        // Pre-page values are not added to click reports, but they are still cleared here.
        clearPreParams()
    }


    /**
     * 创建带有前置页面参数的数据Map
     * @param cardName 卡片名称
     * @param cardPos 卡片位置
     * @param businessType 业务类型
     * @param contentValue 内容值
     * @param map 其他附加参数
     * @return 包含前置页面参数的数据Map
     */
    fun withPreParams(
        cardName: String? = preCardName,
        cardPos: String? = preCardPos,
        businessType: String? = preBusinessType,
        contentValue: String? = preContentValue,
        map: MutableMap<String, String>? = null,
    ): MutableMap<String, String> {
        // When a map is passed, it is changed and returned. Otherwise a new map is filled.
        return map.orElse(mutableMapOf()).apply {
            if (!cardName.isNullOrBlank()) put("pre_card_name", cardName)
            if (!cardPos.isNullOrBlank()) put("pre_card_pos", cardPos)
            if (!businessType.isNullOrBlank()) put("pre_business_type", businessType)
            if (!contentValue.isNullOrBlank()) put("pre_content_value", contentValue)
        }
    }

    /**
     * 创建带有内容参数的数据Map
     * @param contentType 内容类型
     * @param contentValue 内容值
     * @param map 其他附加参数
     * @return 包含内容参数的数据Map
     */
    fun withContentParams(
        contentType: String,
        contentValue: String? = null,
        map: MutableMap<String, String>? = null,
    ): MutableMap<String, String> {
        return map.orElse(mutableMapOf()).apply {
            // content_type is always put, even when blank, while content_value is put only when
            // not blank.
            put("content_type", contentType)
            if (!contentValue.isNullOrBlank()) put("content_value", contentValue)
        }
    }

    /**
     * 创建带有ticker参数的数据Map
     * @param tickerId ticker的唯一标识
     * @param symbol ticker符号
     * @param tickerName ticker名称
     * @param map 其他附加参数
     * @return 包含ticker参数的数据Map
     */
    fun withTickerParams(
        tickerId: String,
        symbol: String? = null,
        tickerName: String? = null,
        map: MutableMap<String, String>? = null,
    ): MutableMap<String, String> {
        return map.orElse(mutableMapOf()).apply {
            // ticker_id is always put. symbol and ticker_name are skipped when null or blank.
            put("ticker_id", tickerId)
            if (!symbol.isNullOrBlank()) put("symbol", symbol)
            if (!tickerName.isNullOrBlank()) put("ticker_name", tickerName)
        }
    }

}
