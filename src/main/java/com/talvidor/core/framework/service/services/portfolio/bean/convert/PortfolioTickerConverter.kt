package com.talvidor.core.framework.service.services.portfolio.bean.convert

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.networkapi.logging.JsonUtils
import java.lang.reflect.Type

/**
 * A ticker as a portfolio entry, the way back of TickerBeanMapper: the shared fields go over by
 * their JSON names, secType, name and region by hand.
 */
object PortfolioTickerConverter {

    /**
     * Null for a null ticker or one that does not parse.
     */
    @JvmStatic
    fun convert(ticker: TickerBase?): PortfolioTicker? {
        if (ticker == null) {
            return null
        }
        val type: Type = object : TypeToken<Map<String?, Any?>?>() {}.type
        val map = JsonUtils.fromJson<MutableMap<String, Any>>(JsonUtils.toJson(ticker), type)
        // secType is an int array here and secTypeArr there; it is set after parsing.
        map?.remove("secType")
        return JsonUtils.fromJson<PortfolioTicker>(JsonUtils.toJson(map), PortfolioTicker::class.java)?.apply {
            secTypeArr = ticker.secType
            symbolFullName = ticker.name
            regionID = ticker.regionId.toString()
        }
    }
}
